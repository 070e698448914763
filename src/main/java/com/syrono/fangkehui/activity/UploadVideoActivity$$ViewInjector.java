/*
 * Binds the upload-video screen's views to the fields of UploadVideoActivity and later releases
 * them again. inject looks up each view in the source by its resource id and casts it to the type
 * of the matching field. reset sets the same fourteen fields back to null. inject has to run after
 * the activity's layout is set, because every lookup searches views that already exist.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class UploadVideoActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids fails at this call and
   * does not leave a null field. The quoted text names the field that could not be bound. The
   * casts assume that each id belongs to a widget of the declared type.
   */
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.UploadVideoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_video, "field 'llVideo'");
    target.llVideo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.bt_startupload, "field 'btStartupload'");
    target.btStartupload = (Button) view;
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
    view = finder.findRequiredView(source, R.id.iv_camera, "field 'ivCamera'");
    target.ivCamera = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_album, "field 'ivAlbum'");
    target.ivAlbum = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_video_name, "field 'tvVideoName'");
    target.tvVideoName = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
  }

  /**
   * Clears exactly the fields that inject sets, so the activity holds no references to its views
   * after it is unbound.
   */
  public static void reset(com.syrono.fangkehui.activity.UploadVideoActivity target) {
    target.llVideo = null;
    target.btStartupload = null;
    target.llBack = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.rlTopcontainer = null;
    target.ivCamera = null;
    target.ivAlbum = null;
    target.ivImage = null;
    target.ivDelete = null;
    target.tvVideoName = null;
    target.progressBar = null;
  }
}
