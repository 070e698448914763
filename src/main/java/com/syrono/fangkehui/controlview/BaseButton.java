/*
 * Builds a transparent, left-aligned single-line button that shows a widget's value or, failing
 * that, its name, and can draw an icon near its right edge. When isPic is set, the button is sized
 * as a share of five sixths of the screen and gets a right-arrow icon. onDraw paints that icon
 * before the text, and setIcon swaps it later. MoreView reuses this layout and adds its own text
 * and click handling.
 */
package com.syrono.fangkehui.controlview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.io.Serializable;
import java.util.List;

/**
 * 基本按钮
 */

public class BaseButton extends Button implements Serializable {

    public int width = 0;
    private Bitmap bitmap;
    private boolean isPic;
    private int resourceId = 0;
    String baseUri, token;

    public BaseButton(Activity context, int dataIndex, int position, List<WidgetEntity> data, String desStr, boolean isPic, int color) {
        super(context);
        // Reads the stored base URI and token from the private "token" preferences, falling back
        // to empty when a key is absent.
        SharedPreferences mPerferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = mPerferences.getString("baseuriA", "");
        token = mPerferences.getString("token", "");
        this.setClickable(true);
        this.setSingleLine(true);
        this.isPic = isPic;
        WindowManager wm = context.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        if (isPic) {
            if (data.size() == 1) {
                this.setWidth(width * 5 / 6);
            } else {
                if (desStr.length() > 0) {
                    // Each of several widgets gets an equal part of five sixths of the screen,
                    // less 20 px per character of desStr. With 1080 px, 3 widgets and a
                    // 3-character desStr, that is 900 / 3 - 60 = 240 px.
                    this.setLayoutParams(new LinearLayout.LayoutParams(width * 5 / 6 / data.size() - desStr.length() * 20, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    this.setLayoutParams(new LinearLayout.LayoutParams(width * 5 / 6 / data.size(), ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
        if (!IsNullOrEmpty.isEmpty(data.get(position).getValue())) {
            // A value that starts with "{" or ends with "}" is left off the label. The name is
            // used only when the value is empty, so such a value leaves the label blank.
            if (!data.get(position).getValue().startsWith("{") && !data.get(position).getValue().endsWith("}")) {
                this.setText(data.get(position).getValue());
            }
        } else if (!IsNullOrEmpty.isEmpty(data.get(position).getName())) {
            this.setText(data.get(position).getName());
        }
        if (!isPic) {
            this.setSingleLine(true);
            this.setMaxWidth(width / data.size());
        } else {
            this.setSingleLine(true);
            this.setMaxWidth(this.getWidth() - DisplayUtil.dip2px(context, 16));
        }
        // Text measured at size 16 that is wider than the button minus 50 dp is cut off with an
        // ellipsis at the end.
        if (DisplayUtil.getTextWidth(context, this.getText().toString(), 16) > this.getWidth() - DisplayUtil.dip2px(context, 50)) {
            this.setSingleLine(true);
            this.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
        this.setPadding(0, 4, 0, 0);
        // Makes the default button background invisible, so only the text and optional icon show.
        this.getBackground().setAlpha(0);
        this.setSingleLine(true);
        // Only picture buttons load a bitmap, and onDraw reads it only in that mode.
        if (isPic) {
            resourceId = R.drawable.arrow_right;
            bitmap = BitmapFactory.decodeResource(getResources(),resourceId);
        }
        this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.setTextColor(getResources().getColor(color));
    }

    /**
     * Replaces the icon and requests a redraw; the new bitmap is painted only if the button was
     * built with isPic.
     */
    public void setIcon(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }


    @Override
    protected void onDraw (Canvas canvas) {
        // Places the icon 20 px in from the right edge and 50 px from the top, then lets the
        // superclass draw the text over it.
        if (isPic) {
            int left = getMeasuredWidth() - bitmap.getWidth() - 20;
            canvas.drawBitmap(bitmap, left, 50, null);
        }
        super.onDraw(canvas);
    }


}
