/*
 * Draws text as a QR code into a given ImageView using the ZXing library. initImageView converts
 * the size from dp to pixels, centres the view horizontally in a LinearLayout, and renders the
 * code at that exact pixel size. If the text is empty or encoding fails, the view keeps its new
 * size but gets no new image.
 */
package com.syrono.fangkehui.controlview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syrono.fangkehui.util.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片：把文字画成二维码显示在 ImageView 中。
 */
public class QrCodeImage {

    private ImageView imageView;

    public QrCodeImage(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Width and height in dp (200 when not positive). Empty text leaves the image empty.
     */
    public void initImageView(Activity activity, String text, int width, int height) {
        int w = DisplayUtil.dip2px(activity, width > 0 ? width : 200);
        int h = DisplayUtil.dip2px(activity, height > 0 ? height : 200);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        // The view's parent must be a LinearLayout for these params and this gravity to apply.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(params);
        Bitmap bitmap = createQrCode(text, w, h);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /** Black modules on white, w x h pixels; null for empty text or on an encoding error. */
    private static Bitmap createQrCode(String text, int w, int h) {
        if (text == null || text.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 lets non-ASCII text such as Chinese be encoded; a margin of 1 module keeps a thin
        // quiet zone around the code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
            // One ARGB value per pixel in row-major order at index y*w+x; for example with w=300,
            // the pixel at x=5, y=2 goes to slot 605.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure is logged and yields null, which initImageView treats the same
            // as empty text.
            e.printStackTrace();
            return null;
        }
    }
}
