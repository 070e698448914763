/*
 * Copies the views of DetailActivity's layout into its fields and clears them again. inject looks
 * up each of 17 ids in the given source, casts the view to the field's widget type and stores it
 * on the target. reset sets the same 17 fields back to null. DetailActivity reaches inject through
 * ButterKnife.inject(this) in onCreate, after setContentView, so the ids can be found.
 */
package com.syrono.fangkehui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class DetailActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, which does not return null: if the id is missing,
     * Butter Knife stops with an error that includes the quoted field text. The cast that follows
     * assumes the layout declares that id with the matching widget class; any other class fails
     * here when the screen is created rather than later.
     */
    public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.DetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.ivRight = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ll_toolbar_container, "field 'llToolbarContainer'");
        target.llToolbarContainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
        target.ivMenu = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ll_textcontainer, "field 'llTextcontainer'");
        target.llTextcontainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.fl_toolbar, "field 'flToolbar'");
        target.flToolbar = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
        target.llRight = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.fl_container, "field 'flContainer'");
        target.flContainer = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.ll_bottombar_bar, "field 'llBottombarBar'");
        target.llBottombarBar = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_bottombar_list, "field 'llBottombarList'");
        target.llBottombarList = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.rl_detail, "field 'rlDetail'");
        target.rlDetail = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
        target.tvLine = (TextView) view;
        view = finder.findRequiredView(source, R.id.scrcoll_detail, "field 'scrcollDetail'");
        target.scrcollDetail = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.llBack = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_detail_container, "field 'llDetailContainer'");
        target.llDetailContainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.topDetailBar, "field 'topDetailBar'");
        target.topDetailBar = (LinearLayout) view;
    }

    /**
     * Clears exactly the fields that inject assigns, and in the same order, so after this call the
     * target no longer holds any of these views. Any field added to inject needs a matching line
     * here.
     */
    public static void reset(com.syrono.fangkehui.activity.DetailActivity target) {
        target.ivRight = null;
        target.llToolbarContainer = null;
        target.ivMenu = null;
        target.llTextcontainer = null;
        target.flToolbar = null;
        target.llRight = null;
        target.flContainer = null;
        target.llBottombarBar = null;
        target.llBottombarList = null;
        target.rlDetail = null;
        target.tvLine = null;
        target.scrcollDetail = null;
        target.llBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.llDetailContainer = null;
        target.topDetailBar = null;
    }
}
