/*
 * Binds the three views of the user selection screen from `R` ids into the matching fields of
 * `UserSelectActivity` through ButterKnife's Finder, and sets them back to null in reset; inject
 * only works after the layout holding those ids is in place.
 */
package com.syrono.fangkehui.activity;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class UserSelectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserSelectActivity target, Object source) {
    // findRequiredView fails with an error naming the field from the description string if the id
    // is not in the source, so a layout change must keep these three ids.
    target.tvCancel = (TextView) finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.etUserfuzzyquery = (EditText) finder.findRequiredView(source, R.id.et_userfuzzyquery, "field 'etUserfuzzyquery'");
    target.lvUserfuzzyquery = (ListView) finder.findRequiredView(source, R.id.lv_userfuzzyquery, "field 'lvUserfuzzyquery'");
  }

  public static void reset(UserSelectActivity target) {
    target.tvCancel = null;
    target.etUserfuzzyquery = null;
    target.lvUserfuzzyquery = null;
  }
}
