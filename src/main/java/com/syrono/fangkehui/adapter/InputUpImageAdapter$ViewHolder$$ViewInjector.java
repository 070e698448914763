/*
 * Binds the picture and delete icon of an InputUpImageAdapter cell to its ViewHolder fields by id,
 * and reset sets both back to null.
 */
package com.syrono.fangkehui.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class InputUpImageAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails if either id is absent from source.
   */
  public static void inject(ButterKnife.Finder finder, final InputUpImageAdapter.ViewHolder target, Object source) {
    target.ivInput = (ImageView) finder.findRequiredView(source, R.id.iv_input, "field 'ivInput'");
    target.ivDelete = (ImageView) finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
  }

  public static void reset(InputUpImageAdapter.ViewHolder target) {
    target.ivInput = null;
    target.ivDelete = null;
  }
}
