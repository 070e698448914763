/*
 * Builds a small borderless dialog with one message line, and checks the host activity before each
 * show so it never appears over a screen that is closing.
 */
package com.syrono.fangkehui.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.syrono.fangkehui.R;

/**
 * Small "loading" box with a spinner and a message, shown while a request runs; not cancelable
 * by touching outside.
 */
public class LoadingDialog extends Dialog {
    private final Context context;
    private final TextView tvMessage;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        // Must come before setContentView; requesting a window feature after content has been
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // A transparent window background leaves only the layout's own box visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only outside touches are ignored; the back key can still cancel, since setCancelable
        // keeps its default.
        setCanceledOnTouchOutside(false);
        tvMessage = (TextView) findViewById(R.id.tv_loading_message);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    // 界面已关闭时不再显示
    @Override
    public void show() {
        // Showing a dialog over a finishing activity can fail with a bad window token; for a
        // context that is not an Activity this check is skipped and the dialog always shows.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }
}
