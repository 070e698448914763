/*
 * Connects each view field of FindAdapter.ViewHolder to a view for ButterKnife. inject finds all
 * fourteen views by resource id inside the source and casts each one to its field's type. reset
 * sets the same fourteen fields back to null. FindAdapter.ViewHolder's constructor calls
 * ButterKnife.inject, which runs this class's inject for a newly inflated row.
 */
package com.syrono.fangkehui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.view.CircularImageView;
import com.syrono.fangkehui.view.MyGridView;
import com.syrono.fangkehui.view.NoScrollListView;

public class FindAdapter$ViewHolder$$ViewInjector {
    /**
     * Every lookup is required. findRequiredView fails when an id is not in the source, and the
     * quoted field name appears in that failure message. A layout that lacks any one of these ids
     * therefore cannot produce a holder. Each cast must also match the view's real class; for
     * example, iv_findphoto must be a CircularImageView.
     */
    public static void inject(ButterKnife.Finder finder, final FindAdapter.ViewHolder target, Object source) {
        target.ivFindphoto = (CircularImageView) finder.findRequiredView(source, R.id.iv_findphoto, "field 'ivFindphoto'");
        target.tvFindname = (TextView) finder.findRequiredView(source, R.id.tv_findname, "field 'tvFindname'");
        target.tvFinddcontent = (TextView) finder.findRequiredView(source, R.id.tv_finddcontent, "field 'tvFinddcontent'");
        target.gvFindpic = (MyGridView) finder.findRequiredView(source, R.id.gv_findpic, "field 'gvFindpic'");
        target.tvTime = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.ivFindcomment = (ImageView) finder.findRequiredView(source, R.id.iv_findcomment, "field 'ivFindcomment'");
        target.ivFindzan = (ImageView) finder.findRequiredView(source, R.id.iv_findzan, "field 'ivFindzan'");
        target.ivFinddel = (ImageView) finder.findRequiredView(source, R.id.iv_finddel, "field 'ivFinddel'");
        target.ivFindcommentZan = (ImageView) finder.findRequiredView(source, R.id.iv_findcomment_zan, "field 'ivFindcommentZan'");
        target.tvCommentpeople = (TextView) finder.findRequiredView(source, R.id.tv_commentpeople, "field 'tvCommentpeople'");
        target.llZancontainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_zancontainer, "field 'llZancontainer'");
        target.tvLine = (TextView) finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
        target.lvComment = (NoScrollListView) finder.findRequiredView(source, R.id.lv_comment, "field 'lvComment'");
        target.llCommentdetail = (LinearLayout) finder.findRequiredView(source, R.id.ll_commentdetail, "field 'llCommentdetail'");
    }

    /**
     * Clears exactly the fields that inject assigned, so the holder no longer refers to the row's
     * views.
     */
    public static void reset(FindAdapter.ViewHolder target) {
        target.ivFindphoto = null;
        target.tvFindname = null;
        target.tvFinddcontent = null;
        target.gvFindpic = null;
        target.tvTime = null;
        target.ivFindcomment = null;
        target.ivFindzan = null;
        target.ivFinddel = null;
        target.ivFindcommentZan = null;
        target.tvCommentpeople = null;
        target.llZancontainer = null;
        target.tvLine = null;
        target.lvComment = null;
        target.llCommentdetail = null;
    }
}
