/*
 * Binds AliyunUploadImageAdapter.ViewHolder to one upload row: inject finds five required views by
 * id (thumbnail, delete icon, type label, retry button and status label) through Butter Knife and
 * casts each to its declared type, and reset nulls all five.
 */
package com.syrono.fangkehui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

// Generated code from Butter Knife. Do not modify!
public class AliyunUploadImageAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.adapter.AliyunUploadImageAdapter.ViewHolder target, Object source) {
    View view;
    // The third argument names the field, so a missing id is reported against it.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_selected, "field 'tvSelected'");
    target.tvSelected = (TextView) view;
    view = finder.findRequiredView(source, R.id.bt_again, "field 'btAgain'");
    target.btAgain = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_progressbar, "field 'tvProgressbar'");
    target.tvProgressbar = (TextView) view;
  }

  /**
   * Clears the same five fields inject set, so the holder no longer references the row's views.
   */
  public static void reset(com.syrono.fangkehui.adapter.AliyunUploadImageAdapter.ViewHolder target) {
    target.ivImage = null;
    target.ivDelete = null;
    target.tvSelected = null;
    target.btAgain = null;
    target.tvProgressbar = null;
  }
}
