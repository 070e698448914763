/*
 * Draws a circular progress ring with up to two centred lines of text, plus a moving dot carrying
 * a countdown. onDraw works inside the largest top-left square: it fills a pale disc, draws a full
 * grey ring, then draws a blue arc sweeping mProgress/mMaxProgress of a full turn from 12 o'clock.
 * Drawing the second text line records its bounds, and onTouchEvent uses those bounds to copy
 * mTxtHint1 to the clipboard and show a toast. setProgress redraws on the UI thread and
 * setProgressNotInUiThread posts the redraw from any thread.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.syrono.fangkehui.util.Utils;

public class CircleProgressView extends View {
    private static final String TAG = "CircleProgressView";
    private final Context mContext;
    /**
     * Progress and maximum only need to share units, since the arc uses their float ratio; for
     * example, 15 of 60 sweeps 90 degrees.
     */
    private int mMaxProgress = 60;
    private int mProgress = 0;
    private final int mCircleLineStrokeWidth = 20; // 圆环的宽度
    private final int mTxtStrokeWidth = 2;
    private String mTxtHint1; // 中间的文字
    private String mTxtHint2; // 中间文字下方的文字
    private final RectF mRectF;
    private final Paint mPaint;

    private String textStr;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRectF = new RectF();
        mPaint = new Paint();
    }

    public void setText(String text) {
        textStr = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();

        // 取最短的边做为绘制的正方形的边
        if (viewWidth != viewHeight) {
            // In a non-square view the drawing fits the shorter side and stays anchored at the
            // top-left, leaving the extra space on the right or bottom.
            int min = Math.min(viewWidth, viewHeight);
            viewWidth = min;
            viewHeight = min;
        }
        // The inset is half the 20px stroke plus a twentieth of the side. For a 400px square: 10 +
        // 20 = 30, so the rectangle runs from 30 to 370 and the ring radius is 170.
        mRectF.left = mCircleLineStrokeWidth / 2 + viewHeight / 20;
        mRectF.top = mCircleLineStrokeWidth / 2 + viewHeight / 20;
        mRectF.right = viewWidth - mCircleLineStrokeWidth / 2 - viewHeight / 20;
        mRectF.bottom = viewHeight - mCircleLineStrokeWidth / 2 - viewHeight / 20;
        mPaint.setColor(Color.parseColor("#ebf4ff"));
        mPaint.setAntiAlias(true); // 消除锯齿
        mPaint.setStyle(Paint.Style.FILL);
        // The pale disc's radius is the ring radius plus side/20, which is 190 in that example, so
        // it reaches 10px past the ring's 180px outer edge.
        canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), (mRectF.right - mRectF.left) / 2
                + viewHeight / 20, mPaint);
        mPaint.setAntiAlias(true); // 消除锯齿
        mPaint.setColor(Color.parseColor("#575757"));
        canvas.drawColor(Color.TRANSPARENT); // 设置画布背景颜色
        mPaint.setStrokeWidth(mCircleLineStrokeWidth); // 设置圆环的宽度
        mPaint.setStyle(Paint.Style.STROKE); // 设置空心
        canvas.drawArc(mRectF, -90, 360, false, mPaint); // 画背景圆环
        mPaint.setColor(Color.parseColor("#27a1ff"));
        canvas.drawArc(mRectF, -90, (float) mProgress / mMaxProgress * 360, false, mPaint); // 根据当前进度画圆弧
        mPaint.setStrokeWidth(mTxtStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);
        // 画中间的文字
        if (!TextUtils.isEmpty(mTxtHint1)) {
            mPaint.setStrokeWidth(mTxtStrokeWidth);
            String centerTxt = mTxtHint1;
            // Text size is the side divided by 6 in integer arithmetic (400 gives 66), and the
            // baseline sits on the centre line, so this text lies above it.
            mPaint.setTextSize(viewHeight / 6); // 设置字体大小
            mPaint.setColor(Color.BLACK);
            int startX = (int) mPaint.measureText(centerTxt, 0, centerTxt.length());
            mPaint.setStyle(Paint.Style.FILL);
            // 把文字放到中间
            canvas.drawText(centerTxt, viewWidth / 2 - startX / 2, viewHeight / 2, mPaint);
        }
        // 画第二行文字
        if (!TextUtils.isEmpty(mTxtHint2)) {
            mPaint.setStrokeWidth(mTxtStrokeWidth);
            String progressStr = mTxtHint2;
            mPaint.setTextSize(viewHeight / 16); // 设置字体大小
            mPaint.setColor(Color.parseColor("#75bfff"));
            int startX = (int) mPaint.measureText(progressStr, 0, progressStr.length());
            mPaint.setStyle(Paint.Style.FILL);
            // 放在中间文字的下方
            mTextX = viewWidth / 2 - startX / 2;
            // Example for 400px: 200 + 66 - 12 = 254.
            mTextY = viewHeight / 2 + viewHeight / 6 - viewHeight / 16 / 2;
            mTextW = startX;
            mTextH = viewHeight / 16;
            canvas.drawText(progressStr, mTextX, mTextY, mPaint);
        }
        // 画动点
        if (mProgress > 54000) {
            mPaint.setColor(Color.parseColor("#27a1ff"));
            mPaint.setStrokeWidth(3);
            mPaint.setAntiAlias(true);
            double radius = (mRectF.right - mRectF.left) / 2;
            // The angle is the progress fraction of a full turn, measured clockwise from 12
            // o'clock with sin for x and minus cos for y. In the 400px example, at a quarter of
            // the maximum the dot is at (370, 200).
            float x = (float) (mRectF.centerX() + Math.sin(mProgress * 2 * Math.PI / getMaxProgress()) * radius);
            float y = (float) (mRectF.centerY() - radius * Math.cos(mProgress * 2 * Math.PI / getMaxProgress()));
            canvas.drawCircle(x, y, viewHeight / 25, mPaint);
            mPaint.setStrokeWidth(mTxtStrokeWidth);
            mPaint.setColor(Color.parseColor("#ffffff"));
            mPaint.setTextSize(viewHeight / 20); // 设置字体大小
            // 剩余秒数
            String tailStr = "" + (getMaxProgress() - mProgress) / 1000;
            // 获取文字的长度
            int tailLen = (int) mPaint.measureText(tailStr, 0, tailStr.length());
            // 获取文字区域的高度 注意：FontMetrics.leading和FontMetrics.bottom 并不等于 FontMetrics.descent和FontMetrics.ascent比较。
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting the mean of descent and the negative ascent centres the label vertically
            // on the dot.
            float baseline = y - (fm.descent + fm.ascent) / 2;
            canvas.drawText(tailStr, x - tailLen / 2, baseline, mPaint);
        }
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.mMaxProgress = maxProgress;
    }

    // 该方法必须在UIThread中调用(Only the original thread that created a view hierarchy can
    // touch its views.)
    public void setProgress(int progress) {
        this.mProgress = progress;
        this.invalidate(); // base on ui thread (only ui thread can call it)
    }

    // 该方法可以在非UIThread中调用
    public void setProgressNotInUiThread(int progress) {
        this.mProgress = progress;
        this.postInvalidate(); // base on other thread
    }

    public String getmTxtHint1() {
        return mTxtHint1;
    }

    /**
     * The text setters don't invalidate, so new text shows on the next redraw, for example after
     * setProgress.
     */
    public void setmTxtHint1(String mTxtHint1) {
        this.mTxtHint1 = mTxtHint1;
    }

    public String getmTxtHint2() {
        return mTxtHint2;
    }

    public void setmTxtHint2(String mTxtHint2) {
        this.mTxtHint2 = mTxtHint2;
    }

    /**
     * Bounds of the second text line from the last draw, in view pixels; mTextY is the baseline,
     * so the box runs upward from mTextY - mTextH to mTextY.
     */
    private float mTextX;
    private float mTextY;
    private float mTextW;
    private float mTextH;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The area test runs on whatever event arrives, and each event inside the area copies
        // mTxtHint1 and shows a toast.
        if (x > mTextX && x < mTextX + mTextW && y > mTextY - mTextH && y < mTextY) {
            // 点击了第二行文字
            Utils.copy(mTxtHint1, mContext);
            Toast.makeText(mContext, "已复制到剪切板", Toast.LENGTH_SHORT).show();
        }
        // A non-clickable View's onTouchEvent returns false for the down event, so usually only
        // that down event reaches this method.
        return super.onTouchEvent(event);
    }
}
