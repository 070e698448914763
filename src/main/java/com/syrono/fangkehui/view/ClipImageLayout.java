/*
 * Shows a decoded picture under a dimmed overlay with a square frame, lets the user drag it with
 * one finger and pinch it, and cuts out the framed part. Its placement lives in one Matrix that
 * maps bitmap pixels to view pixels, and onDraw, the scale listener, onTouchEvent and clip() all
 * use it. After each gesture step keepCovered corrects that matrix. The fitted flag makes onDraw
 * reset it to a centred cover fit after a new picture or a size change.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

import com.syrono.fangkehui.util.DisplayUtil;

/**
 * Crop frame: a square window over a picture the user can drag and pinch. The picture always
 * covers the square; clip() returns what lies inside it.
 */
public class ClipImageLayout extends RelativeLayout {

    private static final int MAX_SIDE = 1280;
    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    private final Matrix matrix = new Matrix();
    private final Rect frame = new Rect();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private boolean fitted;
    private float lastX, lastY;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this line the picture, shade and border would
        // not be painted.
        setWillNotDraw(false);
        shade.setColor(Color.parseColor("#99000000"));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(DisplayUtil.dip2px(context, 1));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                // Zooming out past the cover size is undone here.
                keepCovered();
                invalidate();
                return true;
            }
        });
    }

    /** Loads the picture at a local path, scaled down so its longer side is at most 1280 px. */
    public void setImageView(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This first pass only reads the size. The sample doubles until the size fits: a 4000x3000
        // file gives 4000, then 2000, then 1000, so sample is 4 and the bitmap is 1000x750.
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        bitmap = path == null ? null : BitmapFactory.decodeFile(path, opts);
        // Clearing fitted makes the next onDraw place the new picture afresh instead of reusing
        // the old matrix.
        fitted = false;
        invalidate();
    }

    /** The part of the picture inside the frame, or null when no picture is loaded. */
    public Bitmap clip() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        // The result has the frame's size in view pixels, not the source's resolution. Shifting
        // the canvas by the frame's top-left corner puts that corner at the output origin.
        Bitmap out = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, matrix, null);
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int margin = DisplayUtil.dip2px(getContext(), 20);
        // The frame is the largest centred square that leaves the margin on both sides of the
        // shorter side. With a 1080x1500 view and a 60 px margin, side is 960 and frame is (60,
        // 270, 1020, 1230).
        int side = Math.max(0, Math.min(w, h) - 2 * margin);
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fitted = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            if (!fitted && !frame.isEmpty()) {
                // Start centred in the frame at the smallest scale that still covers it.
                float scale = Math.max((float) frame.width() / bitmap.getWidth(), (float) frame.height() / bitmap.getHeight());
                // A 1000x750 bitmap in a 960 frame gets max(0.96, 1.28) = 1.28 and becomes
                // 1280x960, so it overhangs the frame by 160 px left and right.
                matrix.setScale(scale, scale);
                matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
                fitted = true;
            }
            canvas.drawBitmap(bitmap, matrix, null);
        }
        // The four shade rectangles lie above, below, left and right of the frame without
        // overlapping, so the dimming is even and the frame stays clear.
        canvas.drawRect(0, 0, getWidth(), frame.top, shade);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
        canvas.drawRect(frame, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first, so isInProgress below already reflects this one.
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // When a finger lifts, tracking moves to a finger still down (pointer 1 if pointer 0
            // left), so the next drag step does not jump.
            int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(index);
            lastY = event.getY(index);
        } else if (action == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
            keepCovered();
            invalidate();
        }
        return true;
    }

    /** Scales up and shifts the picture so no part of the frame is left uncovered. */
    private void keepCovered() {
        if (bitmap == null) {
            return;
        }
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(r);
        // Scaling about the frame centre first makes the picture at least as large as the frame,
        // so afterwards at most one edge per axis can leave a gap.
        if (r.width() < frame.width() || r.height() < frame.height()) {
            float s = Math.max(frame.width() / r.width(), frame.height() / r.height());
            matrix.postScale(s, s, frame.centerX(), frame.centerY());
            r.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(r);
        }
        // With frame left 60 and right 1020, a picture spanning 100..1380 gives dx = -40, which
        // moves its left edge onto the frame edge.
        float dx = r.left > frame.left ? frame.left - r.left : (r.right < frame.right ? frame.right - r.right : 0);
        float dy = r.top > frame.top ? frame.top - r.top : (r.bottom < frame.bottom ? frame.bottom - r.bottom : 0);
        matrix.postTranslate(dx, dy);
    }
}
