/*
 * Copies the views that ApplicationActivity's layout holds under five ids into the activity's
 * matching fields, and sets those fields back to null when asked.
 */
package com.syrono.fangkehui.activity;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class ApplicationActivity$$ViewInjector {
  /**
   * Each lookup is a required one, so a layout lacking any of these ids makes the bind fail
   * instead of leaving a field null.
   */
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.ApplicationActivity target, Object source) {
    target.llBack = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvRight = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.expandlist = (android.widget.ExpandableListView) finder.findRequiredView(source, R.id.expandlist, "field 'expandlist'");
    target.refreshMylist = (com.syrono.fangkehui.view.NLPullRefreshView) finder.findRequiredView(source, R.id.refresh_mylist, "field 'refreshMylist'");
  }

  /**
   * Drops every reference set by inject, so the activity no longer holds its views.
   */
  public static void reset(com.syrono.fangkehui.activity.ApplicationActivity target) {
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.expandlist = null;
    target.refreshMylist = null;
  }
}
