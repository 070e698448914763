/*
 * Builds a vertical LinearLayout with one block per group in the entity's mixedLists, and returns
 * it empty when the lists are null. Each block is filled by a DetailView that gets the group's
 * items, the block width and mMap, and it gets side margins, a top gap and, when is_frame is set,
 * a framed background.
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.syrono.fangkehui.entity.DetailDataEntity;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.List;
import java.util.Map;

/**
 * 混排模板：mixedData 的每一组详情项画成一块（DetailView），块间距 gap_top，
 * 左右边距 gap_left（dp）；is_frame 时每块画底色和边框。
 */
public class MixedView {

    private Activity activity;
    private DetailDataEntity entity;
    private Map mMap;

    public MixedView(Activity activity, DetailDataEntity entity, Map mMap) {
        this.activity = activity;
        this.entity = entity;
        this.mMap = mMap;
    }

    public View drawMixedList() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        List<List<DetailDataEntity>> groups = entity.getMixedLists();
        if (groups == null) {
            return layout;
        }
        int gapLeft = DisplayUtil.dip2px(activity, entity.getGap_left());
        int gapTop = DisplayUtil.dip2px(activity, entity.getGap_top());
        // The block width is the screen width minus both side gaps. For example, a 1080 px screen
        // with gap_left 10 dp at density 3 gives 1080 - 60 = 1020 px. The same width goes to
        // DetailView and to the layout params.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth() - gapLeft * 2;
        for (List<DetailDataEntity> group : groups) {
            LinearLayout block = new LinearLayout(activity);
            block.setOrientation(LinearLayout.VERTICAL);
            if (entity.is_frame()) {
                GradientDrawable frame = new GradientDrawable();
                frame.setColor(parseColor(entity.getFrame_background_color(), Color.WHITE));
                // The stroke width is 1 raw pixel, not converted from dp.
                frame.setStroke(1, parseColor(entity.getFrame_line_color(), Color.parseColor("#dadada")));
                block.setBackgroundDrawable(frame);
            }
            new DetailView(activity, group, width, mMap).initDetailView(block);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The top gap is applied above every block, including the first, and there is no
            // bottom margin.
            params.setMargins(gapLeft, gapTop, gapLeft, 0);
            layout.addView(block, params);
        }
        return layout;
    }

    /** Accepts "#RRGGBB"/"#AARRGGBB" or a colour int written in decimal. */
    private static int parseColor(String color, int defaultColor) {
        if (IsNullOrEmpty.isEmpty(color)) {
            return defaultColor;
        }
        try {
            // Text without "#" is read as a decimal colour int, so "-1" gives opaque white.
            // NumberFormatException is an IllegalArgumentException, so a bad colour on either path
            // falls back to the default.
            return color.startsWith("#") ? Color.parseColor(color) : Integer.parseInt(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
