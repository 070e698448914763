/*
 * A side-swipe menu built on HorizontalScrollView, whose inflated child must be a LinearLayout
 * holding the content layout first and the menu layout second. onFinishInflate caches these
 * groups, and the first measure pass pins the content to the screen width so the menu starts just
 * off-screen to the right. Lifting a finger snaps the scroll either fully open by menuWidth or
 * back to zero. setMenuWidth sets both the menu's layout width and this snap distance, which keeps
 * the two in step.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class Celamenu extends HorizontalScrollView {
    private LinearLayout mWrapper;
    private ViewGroup mMenuLayout;
    private int menuRightMargin = 50;
    private ViewGroup mContentLayout;


    /**
     * Guards the one-time content width assignment in onMeasure, so later measure passes don't
     * reassign it.
     */
    private boolean once = false;//仅仅使用一次
    private boolean PositionChanged = false;
    /**
     * Snap distance in pixels; the default of 100 holds until setMenuWidth is called and is not
     * tied to the menu layout's real width before then.
     */
    private int menuWidth = 100;
    private int Swidth;

    public Celamenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置dp 单位 menuRightMargin
        Swidth = context.getResources().getDisplayMetrics().widthPixels;
        // 50dp converted to pixels for the current density, for example 150 at density 3.0.
        menuRightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());

    }

    public Celamenu(Context context) {
        this(context, null);
    }

    public Celamenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order is fixed: index 0 is the content and index 1 the menu; any other structure
        // fails on these casts.
        mWrapper = (LinearLayout) this.getChildAt(0);
        mMenuLayout = (ViewGroup) mWrapper.getChildAt(1);
        mContentLayout = (ViewGroup) mWrapper.getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width must be set before super.onMeasure so that the wrapper measures the content at
        // full screen width in this same pass.
        if (!once) {
            mContentLayout.getLayoutParams().width = Swidth;
            once = true;
        }


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void addContentView(View v) {
        mContentLayout.addView(v);
    }

    public void addMenuView(View v) {
        mMenuLayout.addView(v);
    }


    /**
     * New LinearLayout params replace the old ones, which relies on the menu's parent being the
     * LinearLayout wrapper.
     */
    public void setMenuWidth(int width) {
        menuWidth = width;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.width = width;
        mMenuLayout.setLayoutParams(lp);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_UP:
                int scrollX = getScrollX();

                // The threshold is half the menu width: with menuWidth 300, lifting at scrollX 151
                // opens the menu and at 150 closes it. ACTION_UP is consumed here, so the scroll
                // view's own release handling does not run.
                if (scrollX > menuWidth / 2) {
                    this.smoothScrollTo(menuWidth, 0);
                } else {
                    this.smoothScrollTo(0, 0);
                }

                return true;
        }
        return super.onTouchEvent(ev);
    }


}
