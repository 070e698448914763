/*
 * Binds RingActivity's ring view, back container, title and right-hand text, reusing a single View
 * variable for each lookup, and clears them in reset. findRequiredView fails with the quoted field
 * description when an id is missing, and each cast requires the widget at that id to have the
 * field's class.
 */
package com.syrono.fangkehui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

// Generated code from Butter Knife. Do not modify!
public class RingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.RingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ring, "field 'ring'");
    target.ring = (com.syrono.fangkehui.view.RingView) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (android.widget.TextView) view;
  }

  public static void reset(com.syrono.fangkehui.activity.RingActivity target) {
    target.ring = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
  }
}
