/*
 * Binds the views of CustomApplicationActivity. inject looks up each required view by resource id
 * in the source and casts it into the matching field of the target. reset sets the same five
 * fields back to null, so the activity no longer holds those views.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.view.NLPullRefreshView;

public class CustomApplicationActivity$$ViewInjector {
  /**
   * Each lookup fails if the id is missing from the source. The quoted field name is only the text
   * used to report that failure.
   */
  public static void inject(ButterKnife.Finder finder, final CustomApplicationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.expandlist, "field 'expandlist'");
    target.expandlist = (ExpandableListView) view;
    view = finder.findRequiredView(source, R.id.refresh_mylist, "field 'refreshMylist'");
    target.refreshMylist = (NLPullRefreshView) view;
  }

  public static void reset(CustomApplicationActivity target) {
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.expandlist = null;
    target.refreshMylist = null;
  }
}
