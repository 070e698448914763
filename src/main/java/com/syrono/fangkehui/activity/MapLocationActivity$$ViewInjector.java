/*
 * Binds MapLocationActivity's back row, title and right-hand text view from their layout ids;
 * ButterKnife's finder fails with the quoted field name when a view is absent.
 */
package com.syrono.fangkehui.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class MapLocationActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final MapLocationActivity target, Object source) {
    target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
  }

  /**
   * Clears exactly the three fields that inject sets.
   */
  public static void reset(MapLocationActivity target) {
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
  }
}
