/*
 * Binds WelcomeActivity's logo: inject looks up R.id.iv_ealllogo in the source through Butter
 * Knife's findRequiredView and stores it in ivEalllogo as an ImageView, and reset clears that
 * field.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

// Generated code from Butter Knife. Do not modify!
public class WelcomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.WelcomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_ealllogo, "field 'ivEalllogo'");
    target.ivEalllogo = (ImageView) view;
  }

  public static void reset(com.syrono.fangkehui.activity.WelcomeActivity target) {
    target.ivEalllogo = null;
  }
}
