/*
 * Binds the report screen's ten views onto ReportActivity's fields and clears them again. inject
 * fetches each id from the source through the Finder and casts it. findRequiredView fails with the
 * quoted field description if an id is missing. Each cast requires the widget at that id to have
 * the matching class, and the four scrollers must be ZHscrollview or ZVscrollview. reset nulls the
 * same ten fields, dropping the references to the view hierarchy.
 */
package com.syrono.fangkehui.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.view.ZHscrollview;
import com.syrono.fangkehui.view.ZVscrollview;

public class ReportActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.ReportActivity target, Object source) {
    target.hscCols = (ZHscrollview) finder.findRequiredView(source, R.id.hsc_cols, "field 'hscCols'");
    target.scRows = (ZVscrollview) finder.findRequiredView(source, R.id.sc_rows, "field 'scRows'");
    target.hscData = (ZHscrollview) finder.findRequiredView(source, R.id.hsc_data, "field 'hscData'");
    target.scData = (ZVscrollview) finder.findRequiredView(source, R.id.sc_data, "field 'scData'");
    target.tvBack = (TextView) finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvSearch = (TextView) finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.llTitle = (LinearLayout) finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llCols = (LinearLayout) finder.findRequiredView(source, R.id.ll_cols, "field 'llCols'");
    target.llRows = (LinearLayout) finder.findRequiredView(source, R.id.ll_rows, "field 'llRows'");
    target.llData = (LinearLayout) finder.findRequiredView(source, R.id.ll_data, "field 'llData'");
  }

  /**
   * Must cover the same fields as inject; a field left out here would keep its old view after
   * reset.
   */
  public static void reset(com.syrono.fangkehui.activity.ReportActivity target) {
    target.hscCols = null;
    target.scRows = null;
    target.hscData = null;
    target.scData = null;
    target.tvBack = null;
    target.tvSearch = null;
    target.llTitle = null;
    target.llCols = null;
    target.llRows = null;
    target.llData = null;
  }
}
