/*
 * A HorizontalScrollView with a helper that scrolls until a given child of its first child group
 * sits fully in view against the right edge. The helper measures every child from the first up to
 * and including the index, adds up their widths, and scrolls back to the start if the total fits
 * the visible width; otherwise it scrolls by the overflow.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class CarHorizontalScrollView extends HorizontalScrollView {

    public CarHorizontalScrollView(Context context) {
        super(context);
    }

    /**
     * Example: children 100, 120 and 150px wide in a 300px view; index 2 gives w = 370, so it
     * scrolls to x = 70 and the third child's right edge meets the view's right edge. An
     * out-of-range index does nothing, and child 0 must be a ViewGroup.
     */
    private void resetScrollWidth(int index) {
        ViewGroup group = (ViewGroup) this.getChildAt(0);
        if (index >= 0 && index < group.getChildCount()) {
            int w = 0;
            for (int i = 0; i < index; i++) {
                View v = group.getChildAt(i);
                v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                w += v.getMeasuredWidth();
            }
            View v = group.getChildAt(index);
            v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            w += v.getMeasuredWidth();
            if (w < getWidth()) {
                //没补满时，无需滚动。
                this.smoothScrollTo(0, 0);
            } else {
                //已经补满时，最后一个全显示
                this.smoothScrollTo(w - getWidth(), 0);
            }
        }
    }


}
