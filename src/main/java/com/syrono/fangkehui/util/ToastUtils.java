/*
 * Both overloads end in one Toast.makeText call; a null context, including a missing application
 * instance, shows nothing.
 */
package com.syrono.fangkehui.util;

import android.content.Context;
import android.widget.Toast;

import com.syrono.fangkehui.EallApplication;

/**
 * Short toasts; without a context the application's is used.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        showToast(EallApplication.getInstance(), msg);
    }

    public static void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
