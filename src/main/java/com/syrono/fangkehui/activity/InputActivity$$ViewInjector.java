/*
 * Copies view references out of a layout into InputActivity's fields and clears them again. inject
 * resolves eleven resource ids through the finder, casts each found view to the field's widget
 * type and assigns it; reset nulls the same eleven fields. inject needs the layout already set on
 * the source, and each id's text label names the field in the finder's error message.
 */
package com.syrono.fangkehui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class InputActivity$$ViewInjector {
    /**
     * findRequiredView throws when an id is absent instead of returning null, so once inject
     * returns every listed field holds a view.
     */
    public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.InputActivity target, Object source) {
        target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.ivRight = (ImageView) finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.llRight = (LinearLayout) finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvLine = (TextView) finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
        target.rlTopcontainer = (RelativeLayout) finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
        target.llBottom = (LinearLayout) finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
        target.llTestviewcontainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_testviewcontainer, "field 'llTestviewcontainer'");
        target.llContainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
        target.llInput = (RelativeLayout) finder.findRequiredView(source, R.id.ll_input, "field 'llInput'");
    }

    /**
     * Only the field references are cleared; the views themselves stay as they are.
     */
    public static void reset(com.syrono.fangkehui.activity.InputActivity target) {
        target.llBack = null;
        target.ivRight = null;
        target.tvRight = null;
        target.llRight = null;
        target.tvTitle = null;
        target.tvLine = null;
        target.rlTopcontainer = null;
        target.llBottom = null;
        target.llTestviewcontainer = null;
        target.llContainer = null;
        target.llInput = null;
    }
}
