/*
 * Lays out a single-line TextView followed by an ImageView in a vertically centred horizontal row.
 * When an ActionEntity is given, a click anywhere on the row hands it to ActionUtil; the image and
 * text are filled later through the two setters, in either order.
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 文字右侧带网络图标；有 action 时点击执行。
 */
public class RightImageText extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    public RightImageText(final Activity activity, final ActionEntity action) {
        super(activity);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = new TextView(activity);
        textView.setSingleLine(true);
        addView(textView);
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView);
        if (action != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new ActionUtil is built on each click, with this row as its view argument.
                    new ActionUtil(activity, action, RightImageText.this, null, null, null).ActionClick();
                }
            });
        }
    }

    /** Icon from a URL, width and height in dp. */
    public void setImageResource(String uri, int width, int height) {
        LayoutParams params = new LayoutParams(DisplayUtil.dip2px(getContext(), width),
                DisplayUtil.dip2px(getContext(), height));
        // A 3 dp gap separates the icon from the text.
        params.leftMargin = DisplayUtil.dip2px(getContext(), 3);
        imageView.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    /** Colour is used only in "#RRGGBB"/"#AARRGGBB" form; size in sp. */
    public void setTextViewText(String text, String font_color, int font_size, boolean bold) {
        textView.setText(text);
        // Only strings that start with '#' and are longer than six characters are parsed, so
        // '#RGB' or colour names are ignored and the current colour stays; other malformed values
        // still reach Color.parseColor, which throws IllegalArgumentException.
        if (!IsNullOrEmpty.isEmpty(font_color) && font_color.startsWith("#") && font_color.length() > 6) {
            textView.setTextColor(Color.parseColor(font_color));
        }
        // Zero or negative keeps the current size.
        if (font_size > 0) {
            textView.setTextSize(font_size);
        }
        textView.getPaint().setFakeBoldText(bold);
    }
}
