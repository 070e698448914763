/*
 * Binds the eleven views of VideoViewActivity's layout to its fields and clears them again. inject
 * looks up each id in source through the ButterKnife Finder and casts the view to the field's
 * type. reset sets every one of those fields back to null.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.videoplayer.SuperVideoPlayer;

public class VideoViewActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with an error that names the field in its third argument when
   * the id is not in source. A view of another type fails at the cast, so the layout must match
   * every field type.
   */
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.VideoViewActivity target, Object source) {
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
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.player, "field 'player'");
    target.player = (SuperVideoPlayer) view;
    view = finder.findRequiredView(source, R.id.ProgressNotice, "field 'ProgressNotice'");
    target.ProgressNotice = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rootLL, "field 'rootLL'");
    target.rootLL = (LinearLayout) view;
  }

  /**
   * Nulls the same eleven fields inject sets, so the activity keeps no references to the old
   * layout's views; after this, those fields cannot be used until inject runs again.
   */
  public static void reset(com.syrono.fangkehui.activity.VideoViewActivity target) {
    target.llBack = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.rlTopcontainer = null;
    target.llTop = null;
    target.player = null;
    target.ProgressNotice = null;
    target.llBottom = null;
    target.rootLL = null;
  }
}
