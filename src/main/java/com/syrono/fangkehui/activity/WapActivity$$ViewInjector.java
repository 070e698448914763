/*
 * Copies the ten views of WapActivity's layout into its fields and clears them again. inject looks
 * up each id through the ButterKnife Finder, which fails when the id is absent and names the
 * quoted field in its message, then casts the view to the field's type. The order of lookups has
 * no effect, because each one is independent. The field tv_close keeps that exact name on the
 * activity. reset nulls the same ten fields, so the activity keeps no view references.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class WapActivity$$ViewInjector {
  /**
   * Reached through ButterKnife.inject in WapActivity.onCreate after setContentView, so every id,
   * the WebView included, must be in activity_wap.
   */
  public static void inject(ButterKnife.Finder finder, final WapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tv_close'");
    target.tv_close = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
  }

  /**
   * Must clear the same set of fields that inject fills; a field added to one method needs adding
   * to the other.
   */
  public static void reset(WapActivity target) {
    target.progressBar = null;
    target.ivRight = null;
    target.llRight = null;
    target.tvLine = null;
    target.llBack = null;
    target.tv_close = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTopcontainer = null;
    target.webView = null;
  }
}
