package com.syrono.fangkehui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Grid cell that is always as tall as it is wide.
 */
public class MyGridViewItem extends RelativeLayout {

    public MyGridViewItem(Context context) {
        super(context);
    }

    public MyGridViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
