/*
 * Binds the views of FindReleaseActivity. inject looks up each required view id in the given
 * source, casts the view and stores it in the matching target field. reset sets the same seven
 * fields back to null.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class FindReleaseActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, whose last argument names the field for the error
   * raised when the id is missing. The casts must match the field types declared in the activity.
   */
  public static void inject(ButterKnife.Finder finder, final FindReleaseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.gv_findrelease, "field 'gvFindrelease'");
    target.gvFindrelease = (GridView) view;
    view = finder.findRequiredView(source, R.id.ll_allcontainer, "field 'llAllcontainer'");
    target.llAllcontainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
  }

  /**
   * Clears every injected field so the activity keeps no references to views after unbinding.
   */
  public static void reset(FindReleaseActivity target) {
    target.etContent = null;
    target.gvFindrelease = null;
    target.llAllcontainer = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTopcontainer = null;
  }
}
