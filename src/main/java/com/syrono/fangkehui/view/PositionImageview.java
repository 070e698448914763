package com.syrono.fangkehui.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageView that remembers its index in a grid (its tag is left to Glide).
 */
public class PositionImageview extends ImageView {

    private int position;

    public PositionImageview(Context context, int position) {
        super(context);
        this.position = position;
        setScaleType(ScaleType.FIT_XY);
    }

    public int getPosition() {
        return position;
    }
}
