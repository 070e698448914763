/*
 * Binds the three views of an ImageSelectAdapter cell to its ViewHolder fields by id, and reset
 * sets all three back to null.
 */
package com.syrono.fangkehui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class ImageSelectAdapter$ViewHolder$$ViewInjector {
  /**
   * Each id is looked up in source through the finder, and findRequiredView fails if the view is
   * absent; the quoted field name goes into that error.
   */
  public static void inject(ButterKnife.Finder finder, final ImageSelectAdapter.ViewHolder target, Object source) {
    target.shareimage = (ImageView) finder.findRequiredView(source, R.id.shareimage, "field 'shareimage'");
    target.share_select = (RelativeLayout) finder.findRequiredView(source, R.id.share_select, "field 'share_select'");
    target.checkbox2 = (CheckBox) finder.findRequiredView(source, R.id.checkbox2, "field 'checkbox2'");
  }

  public static void reset(ImageSelectAdapter.ViewHolder target) {
    target.shareimage = null;
    target.share_select = null;
    target.checkbox2 = null;
  }
}
