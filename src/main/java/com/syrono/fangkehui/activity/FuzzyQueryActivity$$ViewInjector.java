/*
 * Binds FuzzyQueryActivity's cancel row, result list and search box. inject finds each required id
 * in the source and casts the view into the target field, and reset nulls the same three fields.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class FuzzyQueryActivity$$ViewInjector {
  /**
   * The casts must match the field types; a missing id fails at the lookup, and the message names
   * the field.
   */
  public static void inject(ButterKnife.Finder finder, final FuzzyQueryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_cancel, "field 'llCancel'");
    target.llCancel = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lv_query, "field 'lvQuery'");
    target.lvQuery = (ListView) view;
    view = finder.findRequiredView(source, R.id.et_fuzzyquery, "field 'etFuzzyquery'");
    target.etFuzzyquery = (EditText) view;
  }

  public static void reset(FuzzyQueryActivity target) {
    target.llCancel = null;
    target.lvQuery = null;
    target.etFuzzyquery = null;
  }
}
