/*
 * Draws a filled circle centred in the view behind single-line, centred text. The two circle
 * setters call invalidate, so the next onDraw uses the new radius or colour.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形文字：实心圆上居中显示文字。
 */
public class CircleTextView extends TextView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleRadius;

    public CircleTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    /** Radius in px; 0 fits the circle to the view. */
    public void setCircleRadius(int radius) {
        circleRadius = radius;
        invalidate();
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setCircleTextColor(int color) {
        setTextColor(color);
    }

    /** Text size in px. */
    public void setCircleTextSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // A positive radius is capped at half the shorter side. In a 100x60 view, cx=50 and cy=30,
        // so radius 50 draws at 30, and radius 0 also gives 30.
        float r = circleRadius > 0 ? Math.min(circleRadius, Math.min(cx, cy)) : Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, circlePaint);
        // The circle is painted first so the text drawn by TextView lands on top of it.
        super.onDraw(canvas);
    }
}
