/*
 * Binds the six views of the SMS code screen from `R` ids into the matching fields of
 * `VerifyActivity` through ButterKnife's Finder, and clears them again in reset.
 */
package com.syrono.fangkehui.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class VerifyActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id fails at injection time with the quoted
   * field name rather than later as a null field. btResend is the button VerifyActivity uses to
   * submit the code.
   */
  public static void inject(ButterKnife.Finder finder, final VerifyActivity target, Object source) {
    target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.rlTopcontainer = (RelativeLayout) finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.etVerify = (EditText) finder.findRequiredView(source, R.id.et_verify, "field 'etVerify'");
    target.btResend = (Button) finder.findRequiredView(source, R.id.bt_resend, "field 'btResend'");
  }

  /**
   * Drops the view references so the activity no longer holds views from a layout it is done with.
   */
  public static void reset(VerifyActivity target) {
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTopcontainer = null;
    target.etVerify = null;
    target.btResend = null;
  }
}
