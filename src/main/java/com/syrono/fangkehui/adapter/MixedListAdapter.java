/*
 * Each MessageItem owns a SlideView, which is built on its first bind and returned unchanged
 * afterwards. Building turns the item's detail entries into an id-to-text map, draws the entries
 * with DetailView into a block as wide as the screen minus both side gaps, and wraps the block in
 * padding. It then wires the click and adds swipe buttons through MyListAdapter.addSwipeButtons.
 * The activity receives slide events from every row.
 */
package com.syrono.fangkehui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syrono.fangkehui.activity.MixedListActivity;
import com.syrono.fangkehui.entity.DetailDataEntity;
import com.syrono.fangkehui.entity.MessageItem;
import com.syrono.fangkehui.entity.MixedListDataEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.view.DetailView;
import com.syrono.fangkehui.view.SlideView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 混合列表：每行是该行自己的 SlideView，内容为该行详情项画出的 DetailView（is_frame 时带底色和边框，
 * 边距 gap_left/gap_top），右侧为 swipe 按钮。点击行执行列表的 click 动作。
 * 行的参数来源为该行各详情项的 id → text。
 */
public class MixedListAdapter extends BaseAdapter {
    private MixedListActivity activity;
    private List<MessageItem> items;
    private MixedListDataEntity entity;

    public MixedListAdapter(MixedListActivity activity, List<MessageItem> items, MixedListDataEntity entity) {
        this.activity = activity;
        this.items = items;
        this.entity = entity;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SlideView slideView = items.get(position).getSlideView();
        // The tag is the row map set as the last step, so a non-null tag means the view is
        // complete. convertView is never used.
        if (slideView.getTag() == null) {
            List<DetailDataEntity> detail = items.get(position).getDetail();
            final Map<String, Object> row = new HashMap<String, Object>();
            for (int i = 0; detail != null && i < detail.size(); i++) {
                // Entries without an id are still drawn but are left out of the parameter map;
                // when an id repeats, the last entry's text wins.
                if (!IsNullOrEmpty.isEmpty(detail.get(i).getId())) {
                    row.put(detail.get(i).getId(), detail.get(i).getText());
                }
            }
            int gapLeft = DisplayUtil.dip2px(activity, entity.getGap_left());
            int gapTop = DisplayUtil.dip2px(activity, entity.getGap_top());
            // With gapLeft at 30 px on a 1080 px wide screen, the block is 1020 px wide.
            int width = activity.getWindowManager().getDefaultDisplay().getWidth() - gapLeft * 2;
            LinearLayout block = new LinearLayout(activity);
            block.setOrientation(LinearLayout.VERTICAL);
            if (entity.is_frame()) {
                GradientDrawable frame = new GradientDrawable();
                frame.setColor(parseColor(entity.getFrame_background_color(), Color.WHITE));
                // The frame line is 1 px wide. A missing or unparsable colour falls back to a
                // white fill and a #dadada line.
                frame.setStroke(1, parseColor(entity.getFrame_line_color(), Color.parseColor("#dadada")));
                block.setBackgroundDrawable(frame);
            }
            // DetailView is given a new empty map of its own.
            new DetailView(activity, detail, width, new HashMap()).initDetailView(block);
            LinearLayout content = new LinearLayout(activity);
            // There is no bottom padding, so only gap_top separates one row from the next.
            content.setPadding(gapLeft, gapTop, gapLeft, 0);
            content.addView(block, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a row that is slid open only closes it; the action runs only when
                    // the row is fully closed.
                    if (slideView.getScrollX() != 0) {
                        slideView.shrink();
                    } else if (entity.getClick() != null) {
                        new ActionUtil(activity, entity.getClick(), v, row, null, null).ActionClick();
                    }
                }
            });
            slideView.setContentView(content);
            MyListAdapter.addSwipeButtons(activity, slideView, entity.getSwipe(), row);
            slideView.setOnSlideListener(activity);
            slideView.setTag(row);
        }
        return slideView;
    }

    /** Accepts "#RRGGBB"/"#AARRGGBB" or a colour int written in decimal (the parser's default). */
    private static int parseColor(String color, int defaultColor) {
        // A null or empty string returns the default.
        if (IsNullOrEmpty.isEmpty(color)) {
            return defaultColor;
        }
        try {
            // NumberFormatException is a subclass of IllegalArgumentException, so one catch covers
            // both parsers. For example, "abc" and "#12" both give the default, while "-1" gives
            // Color.WHITE.
            return color.startsWith("#") ? Color.parseColor(color) : Integer.parseInt(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
