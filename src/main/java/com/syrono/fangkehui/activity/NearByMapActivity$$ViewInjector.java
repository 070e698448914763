/*
 * Binds the views of NearByMapActivity. inject looks up each view by id in source, casts it and
 * stores it in the matching field, and findRequiredView fails, naming the field, when an id is
 * absent. reset sets the same fields back to null.
 */
package com.syrono.fangkehui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.syrono.fangkehui.R;

public class NearByMapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.NearByMapActivity target, Object source) {
    target.ivRight = (ImageView) finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.llRight = (LinearLayout) finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.tvLine = (TextView) finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.rlTopcontainer = (RelativeLayout) finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    // The MapView is bound here like the others, so it is set before onCreate forwards the map
    // lifecycle.
    target.map = (MapView) finder.findRequiredView(source, R.id.map, "field 'map'");
  }

  public static void reset(com.syrono.fangkehui.activity.NearByMapActivity target) {
    target.ivRight = null;
    target.llRight = null;
    target.tvLine = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTopcontainer = null;
    target.map = null;
  }
}
