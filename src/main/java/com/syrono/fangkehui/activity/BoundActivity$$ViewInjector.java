/*
 * Binds BoundActivity's title bar, preset grid and min and max inputs to its fields through
 * required id lookups, and nulls them all on reset.
 */
package com.syrono.fangkehui.activity;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class BoundActivity$$ViewInjector {
  /**
   * A layout missing any of these seven ids makes the bind fail. After it returns, every field is
   * set for the activity's initView.
   */
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.BoundActivity target, Object source) {
    target.llBack = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvRight = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.rlTopcontainer = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.gvBounds = (android.widget.GridView) finder.findRequiredView(source, R.id.gv_bounds, "field 'gvBounds'");
    target.etMin = (android.widget.EditText) finder.findRequiredView(source, R.id.et_min, "field 'etMin'");
    target.etMax = (android.widget.EditText) finder.findRequiredView(source, R.id.et_max, "field 'etMax'");
  }

  /**
   * Clears all seven references so the activity no longer holds its views.
   */
  public static void reset(com.syrono.fangkehui.activity.BoundActivity target) {
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTopcontainer = null;
    target.gvBounds = null;
    target.etMin = null;
    target.etMax = null;
  }
}
