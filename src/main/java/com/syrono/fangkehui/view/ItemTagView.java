/*
 * Draws a single-line, centred tag whose text sits inside a rounded border. The constructor fixes
 * a 1 dp stroke and zero padding, setLineColor keeps the stroke and text colours equal, and onDraw
 * strokes the border over the drawn text.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.TextView;

import com.syrono.fangkehui.util.DisplayUtil;

/**
 * 标签：文字外画圆角边框，边框与文字同色。
 */
public class ItemTagView extends TextView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ItemTagView(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtil.dip2px(context, 1));
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setSingleLine(true);
        setPadding(0, 0, 0, 0);
    }

    /** Sets the border and the text colour. */
    public void setLineColor(int color) {
        linePaint.setColor(color);
        setTextColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting the rect by half the stroke width keeps
        // the outer half of the line inside the view instead of clipped.
        float half = linePaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        // The corner radius follows the height, so a 40 px tall tag gets 10 px corners.
        float radius = getHeight() / 4f;
        canvas.drawRoundRect(rect, radius, radius, linePaint);
    }
}
