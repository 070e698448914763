package com.syrono.fangkehui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.TextView;

/**
 * 数字滚动：从 0 计数到目标值。
 */
public class CountNumberView extends TextView {

    private long duration = 1000;

    public CountNumberView(Context context) {
        super(context);
    }

    /** Animation length in ms. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Counts from 0 to number, showing each value with format (a float pattern such as
     * "%1$01.2f"); the last text shown is number itself.
     */
    public void showNumberWithAnimation(float number, final String format) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.format(format, (Float) animation.getAnimatedValue()));
            }
        });
        setText(String.format(format, 0f));
        animator.start();
    }
}
