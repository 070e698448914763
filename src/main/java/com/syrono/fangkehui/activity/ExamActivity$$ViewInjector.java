/*
 * Binds the thirteen views of the exam screen into ExamActivity's package-visible fields, and
 * clears them again. inject looks up each id through the ButterKnife finder and casts the view to
 * the field's declared widget type. reset sets the same thirteen fields back to null, so the
 * activity no longer holds the views.
 */
package com.syrono.fangkehui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class ExamActivity$$ViewInjector {
  /**
   * source is the object the finder searches, such as the activity itself. Each quoted string
   * names the target field, so a failed lookup can report which binding was missing. A view of a
   * different class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final ExamActivity target, Object source) {
    target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.ivRight = (ImageView) finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.llRight = (LinearLayout) finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.rlTopcontainer = (RelativeLayout) finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.timeView = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'timeView'");
    target.ivAlert = (ImageView) finder.findRequiredView(source, R.id.iv_alert, "field 'ivAlert'");
    target.tvNumber = (TextView) finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.llContainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.tvLine = (TextView) finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.llAllcontainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_allcontainer, "field 'llAllcontainer'");
    target.llMain = (LinearLayout) finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
  }

  /**
   * Must clear exactly the fields that inject sets. A new binding needs a line in both methods.
   */
  public static void reset(ExamActivity target) {
    target.llBack = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.rlTopcontainer = null;
    target.timeView = null;
    target.ivAlert = null;
    target.tvNumber = null;
    target.llContainer = null;
    target.tvLine = null;
    target.llAllcontainer = null;
    target.llMain = null;
  }
}
