package com.syrono.fangkehui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Shows an error or server message to the user.
 */
public class NetTool {

    public static void showExceptionDialog(Context context, String message) {
        showExceptionDialog(context, message, "提示");
    }

    /**
     * A dialog with an OK button; a toast instead when the context is not a live activity.
     */
    public static void showExceptionDialog(final Context context, String message, final String title) {
        if (context == null) {
            return;
        }
        final String msg = message == null ? "" : message;
        if (!(context instanceof Activity)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                        .setPositiveButton("确定", null).show();
            }
        });
    }
}
