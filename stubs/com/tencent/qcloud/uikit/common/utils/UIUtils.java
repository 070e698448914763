// Stand-in for Tencent's TUIKit (not available here): UIUtils, toasts on the main thread with TUIKit's context.
package com.tencent.qcloud.uikit.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tencent.qcloud.uikit.TUIKit;

public class UIUtils {
    public static void toastLongMessage(final String message) {
        if (TUIKit.getAppContext() == null) {
            Log.w("UIUtils", message);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TUIKit.getAppContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
