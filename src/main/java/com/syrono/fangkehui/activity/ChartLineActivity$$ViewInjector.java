/*
 * Binds ChartLineActivity's lineView and llNotescontainer fields to views found by id in source
 * through ButterKnife's Finder, where findRequiredView names the field if a view is missing; reset
 * sets both fields back to null.
 */
package com.syrono.fangkehui.activity;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.view.LineView;

public class ChartLineActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ChartLineActivity target, Object source) {
    target.lineView = (LineView) finder.findRequiredView(source, R.id.lineView, "field 'lineView'");
    target.llNotescontainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_notescontainer, "field 'llNotescontainer'");
  }

  public static void reset(ChartLineActivity target) {
    target.lineView = null;
    target.llNotescontainer = null;
  }
}
