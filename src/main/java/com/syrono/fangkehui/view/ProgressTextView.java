/*
 * Draws a rounded horizontal bar whose filled length is progress/maxProgress of the track, with
 * the integer percentage written to its right. Setters store the value and invalidate; onDraw
 * recomputes all geometry from the current size each time and reserves fixed room for the text.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.syrono.fangkehui.util.DisplayUtil;

/**
 * 进度条：圆角横条，右侧显示百分比文字；已完成部分与文字同色。
 */
public class ProgressTextView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int maxProgress = 100;
    private double progress;

    public ProgressTextView(Context context) {
        super(context);
        trackPaint.setColor(Color.parseColor("#e5e5e5"));
        progressPaint.setColor(Color.parseColor("#4a4a4a"));
        textPaint.setColor(Color.parseColor("#4a4a4a"));
        textPaint.setTextSize(DisplayUtil.dip2px(context, 12));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    /** Colour of the filled part and of the percentage text. */
    public void setProgressTextColor(int color) {
        progressPaint.setColor(color);
        textPaint.setColor(color);
        invalidate();
    }

    /** Clamped to 0..maxProgress. */
    public void setProgress(double progress) {
        // Clamping uses the maxProgress current at this call, so set the maximum first; a later
        // setMaxProgress does not re-clamp.
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    /** Percentage text, e.g. 45.5 of 100 gives "45%". */
    private String getPercentText() {
        // Truncates, so 99.9 of 100 shows 99%; a non-positive maximum shows 0%.
        return (maxProgress > 0 ? (int) (progress * 100 / maxProgress) : 0) + "%";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = DisplayUtil.dip2px(getContext(), 24);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getPercentText();
        // Room is reserved for the widest text, so the bar's length stays the same as the
        // percentage grows.
        float textWidth = textPaint.measureText("100%");
        float gap = DisplayUtil.dip2px(getContext(), 8);
        float barHeight = DisplayUtil.dip2px(getContext(), 6);
        float right = getWidth() - getPaddingRight() - textWidth - gap;
        float left = getPaddingLeft();
        float top = (getHeight() - barHeight) / 2;
        rect.set(left, top, right, top + barHeight);
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, trackPaint);
        if (maxProgress > 0 && progress > 0) {
            // The fill's right edge scales the track width; e.g. a 200 px track at 30 of 100 ends
            // 60 px from the left, keeping the same rounded ends.
            rect.right = left + (float) ((right - left) * progress / maxProgress);
            canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, progressPaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Offsetting the baseline by half of ascent plus descent centres the text vertically in
        // the view.
        canvas.drawText(text, right + gap, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
