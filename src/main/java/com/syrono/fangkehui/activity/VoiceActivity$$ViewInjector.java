/*
 * Copies the eight views of VoiceActivity's layout into its package-private fields and clears them
 * again. inject looks up each id through the ButterKnife Finder, which fails when the id is absent
 * and names the quoted field in its message, then casts the view to the field's type. A view of
 * another type therefore fails at the cast. reset nulls the same eight fields, so the activity
 * keeps no view references.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class VoiceActivity$$ViewInjector {
  /**
   * Reached through ButterKnife.inject in VoiceActivity.onCreate, which runs after setContentView,
   * so every id must already be in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final VoiceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.music_progress, "field 'musicProgress'");
    target.musicProgress = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_online_play, "field 'btnOnlinePlay'");
    target.btnOnlinePlay = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_forward, "field 'btnForward'");
    target.btnForward = (Button) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
  }

  public static void reset(VoiceActivity target) {
    target.musicProgress = null;
    target.back = null;
    target.btnOnlinePlay = null;
    target.btnForward = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTopcontainer = null;
  }
}
