/*
 * Binds ten widget fields of UploadImageActivity to views looked up by resource id, and sets the
 * same fields back to null. inject fills them and reset clears them, so the fields hold views only
 * between those two calls.
 */
package com.syrono.fangkehui.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class UploadImageActivity$$ViewInjector
{

    /**
     * Each lookup goes through the finder against source and names its field in the quoted text,
     * which ButterKnife reports when a required id is absent; each cast must match the widget type
     * in the layout or it fails with a ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, UploadImageActivity activity, Object source)
    {
        activity.btUpload = (Button)finder.findRequiredView(source, R.id.bt_startupload, "field 'btUpload'");
        activity.llTakephoto = (LinearLayout)finder.findRequiredView(source, R.id.ll_takephoto, "field 'llTakephoto'");
        activity.llAlbum = (LinearLayout)finder.findRequiredView(source, R.id.ll_album, "field 'llAlbum'");
        activity.llBack = (LinearLayout)finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        activity.tvTitle = (TextView)finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        activity.tvRight = (TextView)finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        activity.rlTopcontainer = (RelativeLayout)finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
        activity.ivCamera = (ImageView)finder.findRequiredView(source, R.id.iv_camera, "field 'ivCamera'");
        activity.ivAlbum = (ImageView)finder.findRequiredView(source, R.id.iv_album, "field 'ivAlbum'");
        activity.lvUploadimage = (ListView)finder.findRequiredView(source, R.id.lv_uploadimage, "field 'lvUploadimage'");
    }

    /**
     * Clears exactly the ten fields that inject sets, so the activity stops holding views after
     * unbinding; a field added to inject needs a matching line here.
     */
    public static void reset(UploadImageActivity activity)
    {
        activity.btUpload = null;
        activity.llTakephoto = null;
        activity.llAlbum = null;
        activity.llBack = null;
        activity.tvTitle = null;
        activity.tvRight = null;
        activity.rlTopcontainer = null;
        activity.ivCamera = null;
        activity.ivAlbum = null;
        activity.lvUploadimage = null;
    }
}
