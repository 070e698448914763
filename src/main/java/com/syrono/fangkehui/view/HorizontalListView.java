/*
 * Lays out every adapter view in one horizontal row inside a scroll view and can auto-scroll
 * through it. A registered DataSetObserver rebuilds the row on any data change. A Handler runs
 * scrollNext every interval seconds while the view is attached; attaching restarts it from the
 * stored interval, and detaching cancels it.
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.syrono.fangkehui.entity.DetailDataEntity;
import com.syrono.fangkehui.util.IsNullOrEmpty;

/**
 * 横向滚动列表：适配器的每一项横向排开，可定时自动滚到下一项，到末尾后回到开头。
 * 项的点击由适配器处理。
 */
public class HorizontalListView extends HorizontalScrollView {

    private LinearLayout row;
    private ListAdapter adapter;
    /** Auto-scroll interval in seconds; 0 = off. */
    private int interval;
    private final Handler handler = new Handler();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }
    };
    private final Runnable scrollNext = new Runnable() {
        @Override
        public void run() {
            scrollToNextItem();
            // The runnable reposts itself, so only removeCallbacks ends the cycle.
            handler.postDelayed(this, interval * 1000L);
        }
    };

    public HorizontalListView(Activity activity, DetailDataEntity entity) {
        super(activity);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        String color = entity.getBackground_color();
        if (!IsNullOrEmpty.isEmpty(color) && color.startsWith("#") && color.length() > 6) {
            setBackgroundColor(Color.parseColor(color));
        }
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter stops its changes from refilling this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRow();
    }

    private void fillRow() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each view is requested with a null convertView, so a rebuild creates every item view
            // again.
            row.addView(adapter.getView(i, null, row));
        }
    }

    /** Starts scrolling one item every interval seconds; 0 or less stops it. */
    public void startPlay(int interval) {
        this.interval = interval;
        handler.removeCallbacks(scrollNext);
        // Without a window token nothing is posted; onAttachedToWindow calls this again with the
        // stored interval.
        if (interval > 0 && getWindowToken() != null) {
            handler.postDelayed(scrollNext, interval * 1000L);
        }
    }

    /** Scrolls to the first item right of the current position, or back to the start. */
    private void scrollToNextItem() {
        int x = getScrollX();
        // maxX is the furthest possible scroll. With children at 0, 300, 600 and 900 in a 1200 px
        // row shown in 500 px, maxX is 700. Steps go 0, 300, 600, then 700 instead of 900, and
        // from 700 the loop finds nothing and scrolls back to 0.
        int maxX = Math.max(0, row.getWidth() - getWidth());
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child.getLeft() > x && x < maxX) {
                smoothScrollTo(Math.min(child.getLeft(), maxX), 0);
                return;
            }
        }
        smoothScrollTo(0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay(interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollNext);
        super.onDetachedFromWindow();
    }
}
