/*
 * Draws a ring chart from parallel values and colors arrays: setters only store them, and nothing
 * is drawn until startDraw has checked the data and set the ready flag. onDraw then recomputes the
 * sum and lays out each arc and its per-cent label from the current size.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syrono.fangkehui.exception.OnDrawingException;

/**
 * Ring chart: one arc per value, sized by its share of the total, clockwise from the top, with
 * the share in per cent written at the middle of each arc.
 */
public class RingView extends View {

    private int[] colors;
    private int[] values;
    /**
     * Set only by a successful startDraw; never cleared.
     */
    private boolean ready;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RingView(Context context) {
        super(context);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    /** Checks the data and draws it; the values must be non-negative with a positive sum. */
    public void startDraw() throws OnDrawingException {
        if (values == null || colors == null || values.length == 0) {
            throw new OnDrawingException("values and colors must be set");
        }
        // Extra colors are allowed; value i uses colors[i].
        if (colors.length < values.length) {
            throw new OnDrawingException("fewer colors than values");
        }
        int sum = 0;
        for (int v : values) {
            if (v < 0) {
                throw new OnDrawingException("negative value " + v);
            }
            sum += v;
        }
        if (sum == 0) {
            throw new OnDrawingException("values sum to 0");
        }
        ready = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!ready) {
            return;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // Ring thickness is a fifth of the smaller padded side; r is the radius of the stroke's
        // centre line, so the outer edge touches the padded box. E.g. size 200 gives stroke 40, r
        // 80, ring from 60 to 100.
        float stroke = size / 5;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = (size - stroke) / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        int sum = 0;
        for (int v : values) {
            sum += v;
        }
        // -90 degrees is the top; positive sweeps go clockwise.
        float start = -90;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(stroke / 3);
        for (int i = 0; i < values.length; i++) {
            // E.g. values {1, 3} sweep 90 and 270 degrees.
            float sweep = 360f * values[i] / sum;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(colors[i]);
            canvas.drawArc(oval, start, sweep, false, paint);
            double mid = Math.toRadians(start + sweep / 2);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // The label sits on the centre line at the arc's middle angle; stroke/9 lowers the
            // baseline toward the ring's middle. Rounded percentages need not total 100.
            canvas.drawText(Math.round(100f * values[i] / sum) + "%", cx + (float) (r * Math.cos(mid)),
                    cy + (float) (r * Math.sin(mid)) + stroke / 9, paint);
            start += sweep;
        }
    }
}
