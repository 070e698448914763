/*
 * Binds the views of MultiSelectActivity. inject looks up each view by id in source and casts it
 * to the field's type, and findRequiredView fails with the quoted field name when a view is
 * missing. reset sets the same fields back to null.
 */
package com.syrono.fangkehui.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class MultiSelectActivity$$ViewInjector {
  /**
   * Each lookup needs its id in the inflated layout. A wrong type for an id fails on the cast, so
   * R.layout.layout_mul_select must keep both the ids and the widget types.
   */
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.MultiSelectActivity target, Object source) {
    target.rlTopcontainer = (RelativeLayout) finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.btClear = (Button) finder.findRequiredView(source, R.id.bt_clear, "field 'btClear'");
    target.llTitle = (LinearLayout) finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.lvSelect = (ListView) finder.findRequiredView(source, R.id.lv_select, "field 'lvSelect'");
    target.selectboxll = (LinearLayout) finder.findRequiredView(source, R.id.selectboxll, "field 'selectboxll'");
    target.searchKeyET = (EditText) finder.findRequiredView(source, R.id.searchKeyET, "field 'searchKeyET'");
  }

  /**
   * Clears exactly the fields inject sets, so the activity no longer holds its views.
   */
  public static void reset(com.syrono.fangkehui.activity.MultiSelectActivity target) {
    target.rlTopcontainer = null;
    target.btClear = null;
    target.llTitle = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.lvSelect = null;
    target.selectboxll = null;
    target.searchKeyET = null;
  }
}
