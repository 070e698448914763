/*
 * Lays out a content view across the row's full width and a button holder just beyond its right
 * edge, then reveals the holder by scrolling the row horizontally. onRequireTouchEvent, fed the
 * row's touches, turns a mainly horizontal drag into a scroll clamped between 0 and the holder
 * width. On release it snaps open or shut with a Scroller that computeScroll advances each frame.
 * The listener hears when a drag starts and the target state of each snap.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * List row that slides left to reveal buttons on its right (swipe-to-reveal). The row's own view
 * goes in with setContentView, the buttons in getHolder(). ListViewCompat feeds it touches.
 */
public class SlideView extends ViewGroup {

    public interface OnSlideListener {
        int SLIDE_STATUS_OFF = 0;
        int SLIDE_STATUS_START_SCROLL = 1;
        int SLIDE_STATUS_ON = 2;

        void onSlide(View view, int status);
    }

    private final boolean swipeFlag;
    private final Scroller scroller;
    private final int touchSlop;
    private final LinearLayout holder;
    private View content;
    private OnSlideListener listener;
    /**
     * downX/downY mark the gesture start for the slop test; lastX is the previous move's x, from
     * which each scroll step is taken.
     */
    private float downX, downY, lastX;
    private boolean dragging;

    /** With swipeFlag false the row never slides. */
    public SlideView(Context context, boolean swipeFlag) {
        super(context);
        this.swipeFlag = swipeFlag;
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        holder = new LinearLayout(context);
        holder.setOrientation(LinearLayout.HORIZONTAL);
        addView(holder);
    }

    public void setContentView(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        // Index 0 keeps the content before the holder, which the constructor added first.
        addView(view, 0);
    }

    /** Container of the buttons shown when the row is slid open. */
    public LinearLayout getHolder() {
        return holder;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    /** Closes the row. */
    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    /**
     * Handles a touch on this row; returns true while the touch is a horizontal slide, which the
     * list must then not treat as a tap or scroll.
     */
    public boolean onRequireTouchEvent(MotionEvent event) {
        // No sliding when disabled or before the holder has a laid-out width, e.g. with no
        // buttons.
        if (!swipeFlag || holder.getWidth() == 0) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping a running snap lets a new touch take over from the current offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastX = x;
                downY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only past the touch slop and when horizontal movement exceeds
                // twice the vertical, so list scrolling is left alone; e.g. slop 16, dx 30, dy 10
                // starts one.
                if (!dragging && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > 2 * Math.abs(y - downY)) {
                    dragging = true;
                    if (listener != null) {
                        listener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
                    }
                }
                if (dragging) {
                    int target = (int) (getScrollX() + lastX - x);
                    // Moving the finger left raises scrollX; the clamp keeps the holder between
                    // hidden and fully shown.
                    scrollTo(Math.max(0, Math.min(holder.getWidth(), target)), 0);
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Snaps open past half the holder width: a 200 px holder at scrollX 120 opens
                    // to 200, at 80 closes. Returning true tells the caller the gesture was a
                    // slide.
                    smoothScrollTo(getScrollX() > holder.getWidth() / 2 ? holder.getWidth() : 0);
                    dragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    private void smoothScrollTo(int x) {
        // 200 ms animation; the status is reported when it starts, not when it ends.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
        if (listener != null) {
            listener.onSlide(this, x == 0 ? OnSlideListener.SLIDE_STATUS_OFF : OnSlideListener.SLIDE_STATUS_ON);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (content != null) {
            LayoutParams lp = content.getLayoutParams();
            // Content gets the exact row width and either its fixed layout height or its natural
            // height; the row's height follows the content.
            int hSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hSpec);
            height = content.getMeasuredHeight();
        }
        // The holder takes its natural width at the row's height.
        holder.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (content != null) {
            content.layout(0, 0, w, h);
        }
        // The holder sits just past the right edge, visible only while the row is scrolled.
        holder.layout(w, 0, w + holder.getMeasuredWidth(), h);
    }
}
