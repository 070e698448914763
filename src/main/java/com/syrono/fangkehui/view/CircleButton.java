/*
 * A Button with a white background and a rounded-rectangle outline drawn over its normal
 * rendering. Every constructor calls init, which prepares an anti-aliased stroke Paint in the
 * app's main colour, sets the text size to 15 and removes the padding. setStrokecolor changes the
 * outline colour and redraws.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

import com.syrono.fangkehui.R;

public class CircleButton extends Button {


    int strokecolor;
    Paint paint;

    public CircleButton(Context context) {
        super(context);
        init(context);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        strokecolor = context.getResources().getColor(R.color.main_color);
        paint = new Paint();
        paint.setColor(strokecolor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // setTextSize with a single argument uses scaled pixels, so the text follows the user's
        // font scale.
        setTextSize(15);
        setPadding(0, 0, 0, 0);
        this.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    public void setStrokecolor(int strokecolor) {
        paint.setColor(strokecolor);
        this.strokecolor = strokecolor;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Drawing after super puts the outline on top of the background and text. The rectangle
        // spans the measured size with 10px corner radii, and the paint keeps its default zero
        // stroke width, which draws a hairline.
        super.onDraw(canvas);
        //绘制边框
        canvas.drawRoundRect(new RectF(0F, 0F, getMeasuredWidth(), getMeasuredHeight()), 10, 10, paint);
    }
}
