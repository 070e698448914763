/*
 * Connects ImageSelectActivity's title bar, grid and confirm views to its fields. inject finds
 * each of the five required views by id in source and casts it to the field's type, and reset sets
 * the same fields back to null.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class ImageSelectActivity$$ViewInjector {
  /**
   * Each cast must match the view class used in the layout, otherwise inject throws a
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.ImageSelectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = (TextView) view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = (GridView) view;
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = (TextView) view;
  }

  public static void reset(com.syrono.fangkehui.activity.ImageSelectActivity target) {
    target.llBack = null;
    target.tv_title = null;
    target.tv_right = null;
    target.gridview = null;
    target.confirm = null;
  }
}
