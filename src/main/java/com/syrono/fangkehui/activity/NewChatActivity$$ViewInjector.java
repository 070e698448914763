/*
 * Binds the chat screen's views onto the package-private fields of NewChatActivity and clears them
 * again. inject looks up each id in the source through the Finder and casts the result to the
 * field's widget type. findRequiredView fails with the quoted field description when an id is
 * absent, so every id listed must exist in the inflated layout. reset sets the same eight fields
 * back to null.
 */
package com.syrono.fangkehui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class NewChatActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.NewChatActivity target, Object source) {
    // Each cast needs the widget at that id to be the field's class, or injection stops with a
    // ClassCastException.
    target.llChatContainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_chat_container, "field 'llChatContainer'");
    target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.ivRight = (ImageView) finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.llRight = (LinearLayout) finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvLine = (TextView) finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.rlTopcontainer = (RelativeLayout) finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
  }

  public static void reset(com.syrono.fangkehui.activity.NewChatActivity target) {
    target.llChatContainer = null;
    target.llBack = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.tvLine = null;
    target.rlTopcontainer = null;
  }
}
