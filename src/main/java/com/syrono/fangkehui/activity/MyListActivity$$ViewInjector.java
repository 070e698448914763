/*
 * Binds each view field of MyListActivity to the view found by its id in the given source, through
 * ButterKnife's Finder, and clears those same fields again. inject runs once the layout holding
 * these ids has been set; reset is its counterpart. Each field is written by inject and nulled by
 * reset, so a view added to one of these methods must be added to the other as well.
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

/**
 * Holds only static methods, keyed to MyListActivity. The target's fields are package-visible so
 * that these methods can assign them directly.
 */
public class MyListActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so any of these ids missing from the inflated layout stops
   * the injection. The string names the field in the error that is raised. Each cast must match
   * the view class declared in the layout, or the assignment fails at runtime.
   */
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.MyListActivity target, Object source) {
    target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.ivRight = (ImageView) finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.llRight = (LinearLayout) finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvLine = (TextView) finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.rlTopcontainer = (RelativeLayout) finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.viewHeader = (LinearLayout) finder.findRequiredView(source, R.id.view_header, "field 'viewHeader'");
    target.viewDetail = (LinearLayout) finder.findRequiredView(source, R.id.view_detail, "field 'viewDetail'");
    target.llSearchbar = (LinearLayout) finder.findRequiredView(source, R.id.ll_searchbar, "field 'llSearchbar'");
    target.llBottombar = (LinearLayout) finder.findRequiredView(source, R.id.ll_bottombar, "field 'llBottombar'");
    target.listView = (ListViewCompat) finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.refresh = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.ivEmpty = (ImageView) finder.findRequiredView(source, R.id.iv_empty, "field 'ivEmpty'");
    target.tvNoDataDesc = (TextView) finder.findRequiredView(source, R.id.tv_no_data_desc, "field 'tvNoDataDesc'");
    target.llNodata = (LinearLayout) finder.findRequiredView(source, R.id.ll_nodata, "field 'llNodata'");
    target.llMain = (RelativeLayout) finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.listSortControlTV = (TextView) finder.findRequiredView(source, R.id.listSortControlTV, "field 'listSortControlTV'");
    target.list_sortLL = (LinearLayout) finder.findRequiredView(source, R.id.list_sortLL, "field 'list_sortLL'");
    target.sortControlRootRL = (RelativeLayout) finder.findRequiredView(source, R.id.sortControlRootRL, "field 'sortControlRootRL'");
  }

  /**
   * Nulls the same twenty fields that inject sets, so the activity no longer holds those views.
   */
  public static void reset(com.syrono.fangkehui.activity.MyListActivity target) {
    target.llBack = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.tvLine = null;
    target.rlTopcontainer = null;
    target.viewHeader = null;
    target.viewDetail = null;
    target.llSearchbar = null;
    target.llBottombar = null;
    target.listView = null;
    target.refresh = null;
    target.ivEmpty = null;
    target.tvNoDataDesc = null;
    target.llNodata = null;
    target.llMain = null;
    target.listSortControlTV = null;
    target.list_sortLL = null;
    target.sortControlRootRL = null;
  }
}
