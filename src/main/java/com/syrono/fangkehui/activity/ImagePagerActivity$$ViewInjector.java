/*
 * Connects ImagePagerActivity's layout views to its fields. inject looks up each view by resource
 * id in source and casts it to the field's type. reset sets the same five fields back to null.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.view.HackyViewPager;

public class ImagePagerActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from source, so
   * every id listed here must exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.ImagePagerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (HackyViewPager) view;
    view = finder.findRequiredView(source, R.id.tv_pictype, "field 'tvPictype'");
    target.tvPictype = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
  }

  public static void reset(com.syrono.fangkehui.activity.ImagePagerActivity target) {
    target.mPager = null;
    target.tvPictype = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
  }
}
