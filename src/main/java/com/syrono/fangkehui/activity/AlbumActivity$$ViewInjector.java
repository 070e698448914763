/*
 * Wires AlbumActivity's title-bar views and album grid into its fields and later clears them.
 * inject looks each view id up through the Finder on the given source, and reset sets the same
 * five fields back to null so the activity stops holding them.
 */
package com.syrono.fangkehui.activity;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class AlbumActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.AlbumActivity target, Object source) {
    // findRequiredView fails when the id is absent from the source; the quoted text names the
    // field in that error.
    target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.rlTopcontainer = (RelativeLayout) finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.gvAlbum = (GridView) finder.findRequiredView(source, R.id.gv_album, "field 'gvAlbum'");
  }

  public static void reset(com.syrono.fangkehui.activity.AlbumActivity target) {
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTopcontainer = null;
    target.gvAlbum = null;
  }
}
