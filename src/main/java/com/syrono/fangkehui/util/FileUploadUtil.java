package com.syrono.fangkehui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prepares images for upload.
 */
public class FileUploadUtil {

    /**
     * Writes srcPath as a JPEG at destPath, scaled down to width pixels wide (width <= 0: kept),
     * with the watermark image and title drawn at waterLoc (1 top left, 2 top right, 3 bottom left,
     * 5 centre, otherwise bottom right) at opacity waterAlpha (0..1; 0 or less = opaque).
     * Returns the new file, or the source file itself when it cannot be decoded or written.
     */
    public static File getimage(String srcPath, String destPath, Bitmap watermark, String waterTitle,
                                String waterLoc, double waterAlpha, int width) {
        File src = new File(srcPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0) {
            return src;
        }
        int sample = 1;
        while (width > 0 && options.outWidth / (sample * 2) >= width) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return src;
        }
        if (width > 0 && bitmap.getWidth() > width) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
        }
        if (watermark != null || !IsNullOrEmpty.isEmpty(waterTitle)) {
            bitmap = addWatermark(bitmap, watermark, waterTitle, waterLoc, waterAlpha);
        }
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return src;
        }
        return dest;
    }

    private static Bitmap addWatermark(Bitmap src, Bitmap watermark, String title, String loc, double alpha) {
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(alpha > 0 && alpha < 1 ? (int) (alpha * 255) : 255);
        int w = result.getWidth(), h = result.getHeight(), margin = w / 40;
        if (watermark != null) {
            // 水印最宽为图片的三分之一
            int ww = Math.min(watermark.getWidth(), w / 3);
            int wh = watermark.getHeight() * ww / watermark.getWidth();
            int left = w - ww - margin, top = h - wh - margin;
            if ("1".equals(loc) || "3".equals(loc)) {
                left = margin;
            } else if ("5".equals(loc)) {
                left = (w - ww) / 2;
            }
            if ("1".equals(loc) || "2".equals(loc)) {
                top = margin;
            } else if ("5".equals(loc)) {
                top = (h - wh) / 2;
            }
            canvas.drawBitmap(watermark, null, new Rect(left, top, left + ww, top + wh), paint);
        }
        if (!IsNullOrEmpty.isEmpty(title)) {
            paint.setColor(Color.WHITE);
            paint.setAlpha(alpha > 0 && alpha < 1 ? (int) (alpha * 255) : 255);
            paint.setTextSize(Math.max(12, w / 30));
            canvas.drawText(title, margin, h - margin, paint);
        }
        return result;
    }

    /**
     * Size of the file in bytes.
     */
    public static long getFileSizes(File file) throws Exception {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        return file.length();
    }
}
