/*
 * Builds a vertical, centred button with a square icon above a text label. The icon side is a dp
 * value converted with DisplayUtil.dip2px, and the icon is loaded from a URL through Universal
 * Image Loader.
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图标按钮：上方网络图标，下方文字。
 */
public class CusImageButton extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    /**
     * @param image_width 图标边长(dp)，不大于 0 时为 40dp
     */
    public CusImageButton(Activity activity, int image_width) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int side = DisplayUtil.dip2px(activity, image_width > 0 ? image_width : 40);
        // The same 5 dp value pads the top and bottom and also separates the icon from the text.
        int pad = DisplayUtil.dip2px(activity, 5);
        setPadding(0, pad, 0, pad);
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(side, side));
        textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = pad;
        addView(textView, params);
    }

    /** Colour is used only in "#RRGGBB"/"#AARRGGBB" form; size in sp. */
    public void setTextViewText(String text, String font_color, int font_size) {
        textView.setText(text);
        // The colour is applied only when it is non-empty, starts with '#' and has more than 6
        // characters; otherwise the label keeps its current colour. A size of 0 or less likewise
        // leaves the size unchanged.
        if (!IsNullOrEmpty.isEmpty(font_color) && font_color.startsWith("#") && font_color.length() > 6) {
            textView.setTextColor(Color.parseColor(font_color));
        }
        if (font_size > 0) {
            textView.setTextSize(font_size);
        }
    }

    /** Loads the icon from its URL. */
    public void setImageResource(String url) {
        // An empty URL or a failed load shows default_img, and loaded images are kept in the
        // memory and disc caches.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_img).showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true).cacheOnDisc(true).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
