/*
 * Copies its vertical scroll onto one linked ZVscrollview. Linking two views to each other keeps
 * them in step in both directions.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that makes a linked one follow its vertical scroll.
 */
public class ZVscrollview extends ScrollView {

    private ZVscrollview relative;

    public ZVscrollview(Context context) {
        super(context);
    }

    public ZVscrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRelativeView(ZVscrollview relative) {
        this.relative = relative;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Skipping when the other view is already at t stops mutually linked views from scrolling
        // each other back and forth.
        if (relative != null && relative.getScrollY() != t) {
            relative.scrollTo(relative.getScrollX(), t);
        }
    }
}
