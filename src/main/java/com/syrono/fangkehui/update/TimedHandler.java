package com.syrono.fangkehui.update;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler that runs the timed checks.
 */
public class TimedHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }
}
