/*
 * Connects ImageTypeSelectActivity's title-bar views and its list to their fields. inject looks up
 * each of the seven required views by id in source and casts each to its field type. reset sets
 * them all back to null.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class ImageTypeSelectActivity$$ViewInjector {
  /**
   * For an activity, views are found in its content view, so setContentView must run before this
   * is called.
   */
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.ImageTypeSelectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.lv_imageselect, "field 'lvImageselect'");
    target.lvImageselect = (ListView) view;
  }

  /**
   * After reset the activity holds no view references, so reading any of these fields before the
   * next inject gives null.
   */
  public static void reset(com.syrono.fangkehui.activity.ImageTypeSelectActivity target) {
    target.llBack = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.rlTopcontainer = null;
    target.lvImageselect = null;
  }
}
