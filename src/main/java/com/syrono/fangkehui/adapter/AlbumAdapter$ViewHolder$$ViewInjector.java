/*
 * Binds AlbumAdapter.ViewHolder to one grid cell: inject finds four required views by id in the
 * source through Butter Knife and casts each to its field's type (ImageView, CheckBox or
 * MyGridViewItem), and reset nulls the same fields.
 */
package com.syrono.fangkehui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.view.MyGridViewItem;

// Generated code from Butter Knife. Do not modify!
public class AlbumAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.adapter.AlbumAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_album, "field 'ivAlbum'");
    target.ivAlbum = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shadow_cover, "field 'shadowCover'");
    // shadowCover is declared as a plain View, so it is stored without a cast.
    target.shadowCover = view;
    view = finder.findRequiredView(source, R.id.isselected, "field 'isselected'");
    target.isselected = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.item_album, "field 'itemAlbum'");
    target.itemAlbum = (MyGridViewItem) view;
  }

  /**
   * Sets every field back to null so the holder drops its references to the cell's views.
   */
  public static void reset(com.syrono.fangkehui.adapter.AlbumAdapter.ViewHolder target) {
    target.ivAlbum = null;
    target.shadowCover = null;
    target.isselected = null;
    target.itemAlbum = null;
  }
}
