/*
 * Binds ten views of AreaSelectActivity's layout to the activity's fields by id: the title bar,
 * the lists lvOne to lvThree, lvSelected and the selected-items panel. reset clears them all.
 */
package com.syrono.fangkehui.activity;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class AreaSelectActivity$$ViewInjector {
  /**
   * Each view is looked up as required, so a missing id fails the whole bind. The activity's
   * onCreate only touches these fields after this call returns.
   */
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.AreaSelectActivity target, Object source) {
    target.rlTopcontainer = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.tvSelected = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_selected, "field 'tvSelected'");
    target.llBack = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvRight = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.lvOne = (android.widget.ListView) finder.findRequiredView(source, R.id.lv_one, "field 'lvOne'");
    target.lvTwo = (android.widget.ListView) finder.findRequiredView(source, R.id.lv_two, "field 'lvTwo'");
    target.lvThree = (android.widget.ListView) finder.findRequiredView(source, R.id.lv_three, "field 'lvThree'");
    target.lvSelected = (android.widget.ListView) finder.findRequiredView(source, R.id.lv_selected, "field 'lvSelected'");
    target.llSelected = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_selected, "field 'llSelected'");
  }

  /**
   * Sets all ten fields to null so the activity stops referencing its views; they must not be used
   * afterwards.
   */
  public static void reset(com.syrono.fangkehui.activity.AreaSelectActivity target) {
    target.rlTopcontainer = null;
    target.tvSelected = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.lvOne = null;
    target.lvTwo = null;
    target.lvThree = null;
    target.lvSelected = null;
    target.llSelected = null;
  }
}
