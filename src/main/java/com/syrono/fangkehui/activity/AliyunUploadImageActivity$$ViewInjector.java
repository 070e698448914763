/*
 * Binds the activity's view fields to views found by id, and clears them again. inject looks up
 * ten widgets through the Finder and casts each one to its field's type. The Finder fails with the
 * quoted field name when a required view is absent. reset sets the same ten fields back to null,
 * so it pairs with inject over the views' lifetime.
 */
package com.syrono.fangkehui.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class AliyunUploadImageActivity$$ViewInjector {
  /**
   * Each lookup must find its id in source, and the cast assumes the layout declares the matching
   * widget class.
   */
  public static void inject(final ButterKnife.Finder finder, final AliyunUploadImageActivity target, Object source) {
    target.btUpload = (Button) finder.findRequiredView(source, R.id.bt_startupload, "field 'btUpload'");
    target.llTakephoto = (LinearLayout) finder.findRequiredView(source, R.id.ll_takephoto, "field 'llTakephoto'");
    target.llAlbum = (LinearLayout) finder.findRequiredView(source, R.id.ll_album, "field 'llAlbum'");
    target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.rlTopcontainer = (RelativeLayout) finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.ivCamera = (ImageView) finder.findRequiredView(source, R.id.iv_camera, "field 'ivCamera'");
    target.ivAlbum = (ImageView) finder.findRequiredView(source, R.id.iv_album, "field 'ivAlbum'");
    target.lvUploadimage = (ListView) finder.findRequiredView(source, R.id.lv_uploadimage, "field 'lvUploadimage'");
  }

  /**
   * Drops every reference that inject assigned, so the activity no longer holds the views.
   */
  public static void reset(AliyunUploadImageActivity target) {
    target.btUpload = null;
    target.llTakephoto = null;
    target.llAlbum = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTopcontainer = null;
    target.ivCamera = null;
    target.ivAlbum = null;
    target.lvUploadimage = null;
  }
}
