/*
 * Binds the eight views of the find screen into FindActivity's package-visible fields, including
 * the paging list and its swipe-refresh wrapper, and clears them again. inject resolves each id
 * through the ButterKnife finder and casts the view to the field's type. reset nulls the same
 * fields.
 */
package com.syrono.fangkehui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.view.ListViewCompat;

public class FindActivity$$ViewInjector {
  /**
   * A view missing from source fails the lookup, and the quoted field name identifies the binding.
   * A view of another class fails the cast, so lv_find must be a ListViewCompat.
   */
  public static void inject(ButterKnife.Finder finder, final FindActivity target, Object source) {
    target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.rlTopcontainer = (RelativeLayout) finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.lvFind = (ListViewCompat) finder.findRequiredView(source, R.id.lv_find, "field 'lvFind'");
    target.ivRight = (ImageView) finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.llRight = (LinearLayout) finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.refreshFind = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.refresh_find, "field 'refreshFind'");
  }

  /**
   * Keep in step with inject, so that every field bound there is cleared here.
   */
  public static void reset(FindActivity target) {
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTopcontainer = null;
    target.lvFind = null;
    target.ivRight = null;
    target.llRight = null;
    target.refreshFind = null;
  }
}
