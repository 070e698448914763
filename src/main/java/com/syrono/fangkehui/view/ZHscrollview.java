/*
 * Copies its horizontal scroll onto one linked ZHscrollview. Linking two views to each other keeps
 * them in step in both directions.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that makes a linked one follow its horizontal scroll.
 */
public class ZHscrollview extends HorizontalScrollView {

    private ZHscrollview relative;

    public ZHscrollview(Context context) {
        super(context);
    }

    public ZHscrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRelativeView(ZHscrollview relative) {
        this.relative = relative;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Skipping when the other view is already at l stops mutually linked views from scrolling
        // each other back and forth.
        if (relative != null && relative.getScrollX() != l) {
            relative.scrollTo(l, relative.getScrollY());
        }
    }
}
