/*
 * Binds MeActivity's nineteen profile views from the activity_me layout into its fields: text
 * views for name, phone, department, company, card title and app version; linear layouts for the
 * rows and header; the quit button; two row icons; the photo; the menu list; the scroll view and
 * the pull-to-refresh container. Custom types such as CircularImageView and NoScrollListView are
 * cast directly from the found view. reset clears the same fields again.
 */
package com.syrono.fangkehui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.view.CircularImageView;
import com.syrono.fangkehui.view.NoScrollListView;

public class MeActivity$$ViewInjector {
  /**
   * Each lookup uses ButterKnife's findRequiredView, which fails with the quoted field name if the
   * id is absent from source, so every one of these ids must exist in the layout.
   */
  public static void inject(final ButterKnife.Finder finder, final MeActivity target, Object source) {
    target.tvName = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvTel = (TextView) finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvDepartment = (TextView) finder.findRequiredView(source, R.id.tv_department, "field 'tvDepartment'");
    target.tvCompany = (TextView) finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCard = (TextView) finder.findRequiredView(source, R.id.tv_card, "field 'tvCard'");
    target.llCard = (LinearLayout) finder.findRequiredView(source, R.id.ll_card, "field 'llCard'");
    target.llScan = (LinearLayout) finder.findRequiredView(source, R.id.ll_scan, "field 'llScan'");
    target.llQuit = (LinearLayout) finder.findRequiredView(source, R.id.ll_quit, "field 'llQuit'");
    target.btQuit = (Button) finder.findRequiredView(source, R.id.bt_quit, "field 'btQuit'");
    target.llMeheader = (LinearLayout) finder.findRequiredView(source, R.id.ll_meheader, "field 'llMeheader'");
    target.llListContainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_listContainer, "field 'llListContainer'");
    target.tvAppVersion = (TextView) finder.findRequiredView(source, R.id.tv_app_version, "field 'tvAppVersion'");
    // The cast requires lv_mine to be declared in the layout as a NoScrollListView; another widget
    // type would throw a ClassCastException here.
    target.lvMine = (NoScrollListView) finder.findRequiredView(source, R.id.lv_mine, "field 'lvMine'");
    target.ivPhoto = (CircularImageView) finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.llPhoto = (LinearLayout) finder.findRequiredView(source, R.id.ll_photo, "field 'llPhoto'");
    target.iv_mine_card = (ImageView) finder.findRequiredView(source, R.id.iv_mine_card, "field 'iv_mine_card'");
    target.iv_mine_scan = (ImageView) finder.findRequiredView(source, R.id.iv_mine_scan, "field 'iv_mine_scan'");
    target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.refreshMe = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.refresh_me, "field 'refreshMe'");
  }

  /**
   * Nulls exactly the nineteen fields that inject sets, in the same order, so the activity no
   * longer refers to its views.
   */
  public static void reset(MeActivity target) {
    target.tvName = null;
    target.tvTel = null;
    target.tvDepartment = null;
    target.tvCompany = null;
    target.tvCard = null;
    target.llCard = null;
    target.llScan = null;
    target.llQuit = null;
    target.btQuit = null;
    target.llMeheader = null;
    target.llListContainer = null;
    target.tvAppVersion = null;
    target.lvMine = null;
    target.ivPhoto = null;
    target.llPhoto = null;
    target.iv_mine_card = null;
    target.iv_mine_scan = null;
    target.scrollView = null;
    target.refreshMe = null;
  }
}
