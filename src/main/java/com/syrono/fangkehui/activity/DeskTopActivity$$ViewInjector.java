/*
 * Binds six views of DeskTopActivity's layout into its fields and clears them again. inject finds
 * each id through the ButterKnife Finder on the given source and casts it to the field's type, and
 * reset nulls the same fields, so inject must run before the activity uses them.
 */
package com.syrono.fangkehui.activity;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class DeskTopActivity$$ViewInjector {
  /**
   * findRequiredView fails when the id is missing from the source, and the quoted field name is
   * the text used for that error.
   */
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.DeskTopActivity target, Object source) {
    target.gvDesktop = (com.syrono.fangkehui.view.MyGridView) finder.findRequiredView(source, R.id.gv_desktop, "field 'gvDesktop'");
    target.tvSelected = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_selected, "field 'tvSelected'");
    target.rlSearch = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch'");
    target.floatView = (com.syrono.fangkehui.view.FloatView) finder.findRequiredView(source, R.id.float_view, "field 'floatView'");
    target.bell = (android.widget.ImageView) finder.findRequiredView(source, R.id.bell, "field 'bell'");
    target.icon_red_circle = (android.widget.ImageView) finder.findRequiredView(source, R.id.icon_red_circle, "field 'icon_red_circle'");
  }

  /**
   * Sets back to null every field that inject assigns; add any new field to both methods.
   */
  public static void reset(com.syrono.fangkehui.activity.DeskTopActivity target) {
    target.gvDesktop = null;
    target.tvSelected = null;
    target.rlSearch = null;
    target.floatView = null;
    target.bell = null;
    target.icon_red_circle = null;
  }
}
