/*
 * Turns a vertical LinearLayout into pull-to-refresh by inserting a fixed-height text header as
 * child 0, hidden behind a negative top margin equal to its height. onInterceptTouchEvent records
 * the down position and takes over a downward move past the touch slop, but only while child 1
 * cannot scroll up and no refresh runs. onTouchEvent maps half the drag to the header's margin.
 * Releasing at margin 0 or more sets refreshing, pins the header and calls the listener;
 * finishRefresh clears the flag and hides the header.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrono.fangkehui.util.DisplayUtil;

/**
 * Pull-to-refresh container: pulling its content down from the top shows a header; releasing
 * once the header is fully out starts a refresh, which finishRefresh() ends.
 */
public class NLPullRefreshView extends LinearLayout {

    public interface RefreshListener {
        void onRefresh(NLPullRefreshView view);
    }

    /**
     * Child 0 of this layout; only its top margin moves it, from -headerHeight (hidden) up to
     * +headerHeight.
     */
    private final TextView header;
    private final int headerHeight, touchSlop;
    private RefreshListener refreshListener;
    /**
     * Set on a release past the threshold and cleared only by finishRefresh; while set, touches
     * are neither intercepted nor handled.
     */
    private boolean refreshing;
    /**
     * Y of the last ACTION_DOWN, written by both touch methods so the drag in onTouchEvent is
     * measured from where the intercepted gesture began.
     */
    private float downY;

    public NLPullRefreshView(Context context) {
        this(context, null);
    }

    public NLPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = DisplayUtil.dip2px(context, 50);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.GRAY);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        lp.topMargin = -headerHeight;
        addView(header, 0, lp);
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /** Hides the header after a refresh. */
    public void finishRefresh() {
        refreshing = false;
        setHeaderMargin(-headerHeight);
    }

    private void setHeaderMargin(int margin) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.topMargin = margin;
        header.setLayoutParams(lp);
        header.setText(refreshing ? "正在刷新…" : (margin >= 0 ? "松开刷新" : "下拉刷新"));
    }

    /** True when the content is scrolled to its top, so a pull down belongs to this view. */
    private boolean contentAtTop() {
        // Child 1 is treated as the scrollable content; with no such child a pull is always
        // allowed.
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return !refreshing && ev.getY() - downY > touchSlop && contentAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        // Half the drag distance minus the header height, capped at headerHeight: with a 150 px
        // header a 300 px drag gives 0 (fully shown), 400 px gives 50, no drag gives -150.
        int margin = (int) Math.min(headerHeight, (ev.getY() - downY) / 2 - headerHeight);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setHeaderMargin(Math.max(-headerHeight, margin));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel always hides the header; only an up at margin 0 or more starts a
                // refresh.
                if (margin >= 0 && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    setHeaderMargin(0);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    setHeaderMargin(-headerHeight);
                }
                return true;
            default:
                return true;
        }
    }
}
