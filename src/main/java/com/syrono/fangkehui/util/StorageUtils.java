package com.syrono.fangkehui.util;

import android.content.Context;

import java.io.File;

/**
 * Cache folders for the image loader.
 */
public class StorageUtils {

    /**
     * cacheDir under external storage when it is mounted and writable by the app, else the app's
     * own cache folder.
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, cacheDir);
    }
}
