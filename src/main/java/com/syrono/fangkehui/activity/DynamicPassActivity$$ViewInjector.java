/*
 * Binds the ten title-bar, time, number and progress views of DynamicPassActivity's layout into
 * its fields and later clears them. inject looks up each id on the source through the ButterKnife
 * Finder and casts it to the field's declared type, and reset nulls the same fields. The activity
 * relies on these fields being set before it touches any view.
 */
package com.syrono.fangkehui.activity;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class DynamicPassActivity$$ViewInjector {
  /**
   * Each cast must match the class the layout declares for that id, or the assignment throws
   * ClassCastException, and any missing id makes findRequiredView fail.
   */
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.DynamicPassActivity target, Object source) {
    target.llBack = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.ivRight = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.tvRight = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.llRight = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvLine = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.rlTopcontainer = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.tvTime = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvHao = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_hao, "field 'tvHao'");
    // The layout must declare this id as CircleProgressView for the cast to succeed.
    target.progressbar = (com.syrono.fangkehui.view.CircleProgressView) finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
  }

  /**
   * Clears exactly the ten fields inject sets; keep the two lists in step.
   */
  public static void reset(com.syrono.fangkehui.activity.DynamicPassActivity target) {
    target.llBack = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.tvLine = null;
    target.rlTopcontainer = null;
    target.tvTime = null;
    target.tvHao = null;
    target.progressbar = null;
  }
}
