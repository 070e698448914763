/*
 * Downloads an image through the shared OkhttpFactory and sets it as a view's background once the
 * bytes are decoded.
 */
package com.example.eallnetwork.workUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;

import java.io.InputStream;

/**
 * Loads a picture from the network and sets it as a view's background.
 */
public class VolleyHttpFactory {
    private final Activity activity;

    private VolleyHttpFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new instance bound to the given activity, whose resources the drawable
     * is built with.
     */
    public static VolleyHttpFactory getInstance(Activity activity) {
        return new VolleyHttpFactory(activity);
    }

    /**
     * A null or empty url does nothing. A failed request is ignored, and bytes that do not decode
     * to a bitmap leave the background unchanged. The stream callback runs on the main thread, so
     * it can set the background.
     */
    public void setImageBitmapBackground(String imageUrl, final View target) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            return;
        }
        OkhttpFactory.getInstance().downloadFile(imageUrl, new SuccessfulCallback() {
            @Override
            public void success(String body) {
            }

            @Override
            public void success(InputStream in, long length) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    target.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
                }
            }
        }, new FailCallback() {
            @Override
            public void fail(String message) {
            }
        });
    }
}
