/*
 * Binds the eleven views DepartmentActivity uses. inject finds each view by resource id in the
 * source and stores it, cast to its widget type, in the matching field. reset clears all eleven
 * fields to null.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class DepartmentActivity$$ViewInjector {
  /**
   * A missing id makes findRequiredView fail with the quoted field name in its message. A view of
   * the wrong widget type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final DepartmentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = (EditText) view;
    view = finder.findRequiredView(source, R.id.lv_searchresult, "field 'lvSearchresult'");
    target.lvSearchresult = (ListView) view;
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_baseview, "field 'llBaseview'");
    target.llBaseview = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    // The activity passes scrollView to DepartmentAdapter and adds its first department list into
    // llContainer.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = (HorizontalScrollView) view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.llContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_department, "field 'tvDepartment'");
    target.tvDepartment = (TextView) view;
  }

  /**
   * Clears the same fields inject fills, in the same order, so the activity drops its references
   * to the views.
   */
  public static void reset(DepartmentActivity target) {
    target.rlTopcontainer = null;
    target.etSearch = null;
    target.lvSearchresult = null;
    target.llSearch = null;
    target.llBaseview = null;
    target.llBack = null;
    target.ivRight = null;
    target.tvRight = null;
    target.scrollView = null;
    target.llContainer = null;
    target.tvDepartment = null;
  }
}
