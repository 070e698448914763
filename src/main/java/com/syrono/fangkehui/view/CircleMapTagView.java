/*
 * A TextView that draws its own text centred in a filled circle, optionally framed by an outer
 * ring. onMeasure enlarges the size it is given and stores the centre, radius and rectangles.
 * onDraw then paints the ring with linePaint when needGap is set, fills the inner circle with
 * innerPaint, and draws getText() with linePaint at the current text size. The colour, gap and
 * needGap setters change this shared paint or geometry state and request a redraw.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrono.fangkehui.util.DisplayUtil;

public class CircleMapTagView extends TextView {

    private RectF rect;
    private Paint linePaint;
    private Paint innerPaint;

    private int width;
    private int height;

    float centerx;
    float centerY;
    float radius;

    private int paintColor = Color.parseColor("#4a4a4a");
    private int innerColor = Color.parseColor("#fafafa");
    /**
     * Stroke width of linePaint; the paint keeps its default FILL style, so the ring is drawn as a
     * filled disc that shows only gap pixels around the inner circle.
     */
    private int strokeWidth = 8;
    private RectF innerRect;
    private boolean needGap = true;

    /**
     * Visible ring thickness in pixels, since the inner circle's radius is radius minus gap.
     */
    private int gap = 5;

    private int padding = 20;

    private String content;

    public CircleMapTagView(Context context) {
        this(context, null);
    }

    public CircleMapTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleMapTagView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(paintColor);
        linePaint.setDither(true);
        linePaint.setTextSize(16);
        innerPaint = new Paint();
        innerPaint.setColor(innerColor);
        innerPaint.setAntiAlias(true);
        innerPaint.setDither(true);
        rect = new RectF();
        innerRect = new RectF();
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The spec size is used whatever its mode, with padding, gap and 70dp added to it. For
        // example, a 100px spec at density 3.0 gives 100 + 20 + 5 + 210 = 335px for both width and
        // height.
        final int width = specWidthSize + padding + gap + DisplayUtil.dip2px(getContext(), 70);
        final int height = specHeightSize + padding + gap + DisplayUtil.dip2px(getContext(), 70);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));
        centerx = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // The radius is half the shorter side; a square spec gets equal additions on both axes, so
        // the circle touches all four edges.
        radius = Math.min(centerx, centerY);
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
        rect.left = 0;
        rect.top = 0;
        rect.right = this.width;
        rect.bottom = this.height;
        innerRect.left = gap;
        innerRect.top = gap;
        innerRect.right = this.width - gap;
        innerRect.bottom = this.height - gap;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setGap(int gap) {
        this.gap = gap;
        innerRect.left = gap;
        innerRect.top = gap;
        innerRect.right = width - gap;
        innerRect.bottom = height - gap;
        invalidate();
    }

    public void setCircleColor(int color) {
        innerPaint.setColor(color);
        invalidate();
    }

    public void setNeedGap(boolean needGap) {
        this.needGap = needGap;
        invalidate();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
    }

    /**
     * The paint is first set to the view's current text size, so the result matches the width
     * onDraw measures.
     */
    public float getTextWidth(String text) {
        linePaint.setTextSize(getTextSize());
        return linePaint.measureText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is read again on every draw, so new text appears whenever the TextView redraws.
        content = getText().toString();
        if (needGap)
            canvas.drawCircle(centerx, centerY, radius, linePaint);
        canvas.drawCircle(centerx, centerY, radius - gap, innerPaint);
        linePaint.setTextSize(getTextSize());
        // 文字是从baseline开始往上的字体高度是ascent从baseline往下的为descent
        Paint.FontMetrics fm = linePaint.getFontMetrics();
        // Baseline for vertical centring: half the height, minus descent, plus half the text
        // height. With ascent -30 and descent 8 in a 300px view: 150 - 8 + 19 = 161.
        float y = getMeasuredHeight() / 2 - fm.descent + (fm.descent - fm.ascent) / 2;
        float find = linePaint.measureText(content);
        // Horizontal centring uses the width stored in onMeasure and linePaint, the same paint the
        // ring uses.
        float x = (width - find) / 2;
        canvas.drawText(content, x, y, linePaint);
    }
}
