/*
 * Binds the header and column-container views of a ScrollListViewActivity to its fields through
 * ButterKnife. inject looks each view up by id in the given source and casts it to the field's
 * type. reset clears the same eight fields so the activity no longer holds the views.
 */
package com.syrono.fangkehui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class ScrollListViewActivity$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, so a layout lacking one of these ids fails here, with the
     * quoted field name in the message, instead of leaving a null field.
     */
    public static void inject(ButterKnife.Finder finder, final com.syrono.fangkehui.activity.ScrollListViewActivity target, Object source) {
        target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.ivRight = (ImageView) finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.llRight = (LinearLayout) finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvLine = (TextView) finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
        target.rlTopcontainer = (RelativeLayout) finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
        target.ll_listScroll = (LinearLayout) finder.findRequiredView(source, R.id.ll_listScroll, "field 'll_listScroll'");
    }

    /**
     * Sets exactly the fields assigned in inject back to null.
     */
    public static void reset(com.syrono.fangkehui.activity.ScrollListViewActivity target) {
        target.llBack = null;
        target.ivRight = null;
        target.tvRight = null;
        target.llRight = null;
        target.tvTitle = null;
        target.tvLine = null;
        target.rlTopcontainer = null;
        target.ll_listScroll = null;
    }
}
