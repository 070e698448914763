/*
 * Draws a draggable icon bitmap inside the view, placed at the bottom-right corner once measured.
 * A touch that begins on the icon moves its centre cx, cy with the finger, clamped by revise. On
 * release the icon snaps horizontally to the nearer side, and a release close to the press point
 * also reports a tap through ClickListener. rect is both where the bitmap is drawn and the hit
 * area checked on press.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.util.DisplayUtil;

/**
 * 贴近屏幕边缘
 */
public class FloatView extends View {
    //圆心
    private int cx = 50, cy = 50;
    //半径
    private int radius = 50;
    private Paint paint;
    private int screenW;                //屏幕宽度
    private int screenH;                    //屏幕高度
    private int startx;            //触摸开始 x坐标
    private int starty;            //触摸开始 y坐标
    private Bitmap bitmap;
    private int bitW, bitH;
    private android.graphics.Rect rect;

    private ClickListener listener;

    public FloatView(Context context) {
        super(context);
        initPaint(context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }


    public FloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    public void setListener(ClickListener l) {
        listener = l;
    }

    private void initPaint(Context context) {
        // radius is converted from dp to px once per instance and is used as the icon's full side
        // length: the drawn square spans cx ± radius/2.
        radius = DisplayUtil.dip2px(context, radius);
        // These display sizes hold only until onMeasure replaces them with the view's measured
        // size.
        screenW = context.getResources().getDisplayMetrics().widthPixels;        //获取屏幕宽度
        screenH = context.getResources().getDisplayMetrics().heightPixels;  //获取屏幕高度
        paint = new Paint();
        paint.setAntiAlias(true);
        Drawable drawable = context.getResources().getDrawable(R.drawable.home_sign);
        // The cast requires home_sign to resolve to a bitmap drawable.
        bitmap = ((BitmapDrawable) drawable).getBitmap();
        bitW = bitmap.getWidth();
        bitH = bitmap.getHeight();
        rect = new Rect(cx, cy, cx + radius, cy + radius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        screenW = this.getMeasuredWidth();
        screenH = this.getMeasuredHeight();
        // Places the icon flush with the right and bottom edges. For example, radius 150 px in a
        // 1080 px wide view gives cx 1005 and a rect from 930 to 1080.
        cx = screenW - radius / 2;
        cy = screenH - radius / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor("#00000000"));
        rect.left = cx - radius / 2;
        rect.top = cy - radius / 2;
        rect.right = rect.left + radius;
        rect.bottom = rect.top + radius;
        canvas.drawBitmap(bitmap, null, rect, paint);
    }

    /**
     * 当圆超出边界时纠正
     */
    private void revise() {
        // Clamps the centre after a move or release. Near the left or top edge it is set to
        // radius; within radius of the right or bottom edge it is set to the size minus radius/2.
        if (cx <= radius)
            cx = radius;                    //当小圆进入左边框时，纠正 因为左上角才是0，0
        else if (cx >= screenW - radius)
            cx = screenW - radius / 2;            //当触摸位置x坐标大于右边框时，

        if (cy <= radius) {
            cy = radius;                    //当小圆触碰上边框时，纠正
        } else if (cy >= screenH - radius) {
            cy = screenH - radius / 2;            //当小圆触碰下边框时，纠正
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startx = (int) event.getX();
                starty = (int) event.getY();
                // Returning false for a press outside the icon declines the gesture, so its later
                // events are not delivered here.
                if (startx < rect.left || startx > rect.right || starty < rect.top || starty > rect.bottom)
                    return false;
                break;
            case MotionEvent.ACTION_MOVE:
                cx = (int) event.getX();
                cy = (int) event.getY();
                revise();
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                cx = (int) event.getX();
                cy = (int) event.getY();
                // A release within 10 px of the press on both axes counts as a tap, even if the
                // icon was dragged away and back.
                if (Math.abs(cx - startx) < 10 && Math.abs(cy - starty) < 10) {
                    if (listener != null)
                        listener.click();
                }
                revise();
                // Only x snaps: a release in the left half moves the icon flush left, otherwise
                // flush right. For example, in a 1080 px view a release at x 400 gives cx =
                // radius/2, while y keeps its clamped value.
                if (cx < screenW / 2) {
                    cx = radius / 2;
                    postInvalidate();
                } else if (cx >= screenW / 2) {
                    cx = screenW -radius/ 2;
                    postInvalidate();
                }
                break;
        }
        return true;
    }

    public interface ClickListener {
        void click();
    }
}
