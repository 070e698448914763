/*
 * Binds the six views of a MineAdapter row (icon, arrow, three text views and the clickable
 * layout) to its ViewHolder by id, failing on any id missing from source; reset sets all six
 * fields back to null.
 */
package com.syrono.fangkehui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class MineAdapter$ViewHolder$$ViewInjector {
  /**
   * The quoted string names the field in the error findRequiredView raises when a view is absent.
   */
  public static void inject(ButterKnife.Finder finder, final MineAdapter.ViewHolder target, Object source) {
    target.ivMineitem = (ImageView) finder.findRequiredView(source, R.id.iv_mineitem, "field 'ivMineitem'");
    target.ivArrowright = (ImageView) finder.findRequiredView(source, R.id.iv_arrowright, "field 'ivArrowright'");
    target.tvMineitemTitle = (TextView) finder.findRequiredView(source, R.id.tv_mineitem_title, "field 'tvMineitemTitle'");
    target.tvMineitemRight = (TextView) finder.findRequiredView(source, R.id.tv_mineitem_right, "field 'tvMineitemRight'");
    target.tvSecondTitle = (TextView) finder.findRequiredView(source, R.id.tv_second_title, "field 'tvSecondTitle'");
    target.rlItem = (RelativeLayout) finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
  }

  public static void reset(MineAdapter.ViewHolder target) {
    target.ivMineitem = null;
    target.ivArrowright = null;
    target.tvMineitemTitle = null;
    target.tvMineitemRight = null;
    target.tvSecondTitle = null;
    target.rlItem = null;
  }
}
