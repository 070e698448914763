/*
 * Connects a list row's text and container views to a MyListAdapter.ViewHolder. inject finds both
 * required views by id inside the row view passed as source, and reset clears them.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class ImageTypeSelectActivity$MyListAdapter$ViewHolder$$ViewInjector {
  /**
   * Called from the ViewHolder constructor with the freshly inflated row.
   */
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.ImageTypeSelectActivity.MyListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_itemview, "field 'llItemview'");
    target.llItemview = (LinearLayout) view;
  }

  public static void reset(com.syrono.fangkehui.activity.ImageTypeSelectActivity.MyListAdapter.ViewHolder target) {
    target.tvText = null;
    target.llItemview = null;
  }
}
