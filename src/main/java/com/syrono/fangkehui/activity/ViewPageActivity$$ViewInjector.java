/*
 * Binds the eight views of ViewPageActivity's layout to its fields and clears them again. inject
 * finds each id in source through the ButterKnife Finder and casts the view to the field type;
 * reset nulls the same fields.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class ViewPageActivity$$ViewInjector {
  /**
   * The tab strip uses the framework id android.R.id.tabs, the id TabHost looks for when it sets
   * up its TabWidget. A missing id fails with the field name given in the third argument.
   */
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.ViewPageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back_page, "field 'll_back_page'");
    target.ll_back_page = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'll_right'");
    target.ll_right = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_line_page, "field 'tv_line_page'");
    target.tv_line_page = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_title_bar_page, "field 'rl_title_bar_page'");
    target.rl_title_bar_page = (RelativeLayout) view;
    view = finder.findRequiredView(source, android.R.id.tabs, "field 'tabs'");
    target.tabs = (TabWidget) view;
    view = finder.findRequiredView(source, R.id.view_page_host, "field 'viewTabHost'");
    target.viewTabHost = (TabHost) view;
  }

  /**
   * After this, the activity's view fields stay null until inject runs again.
   */
  public static void reset(com.syrono.fangkehui.activity.ViewPageActivity target) {
    target.ll_back_page = null;
    target.ll_right = null;
    target.iv_right = null;
    target.tv_right = null;
    target.tv_line_page = null;
    target.rl_title_bar_page = null;
    target.tabs = null;
    target.viewTabHost = null;
  }
}
