package com.syrono.fangkehui.view;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrono.fangkehui.broadcastReceiver.MapObject;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;

/**
 * Form widget "SingleSelectImage": shows one network image, first the widget's value, then each
 * chosen one given to setSingleView.
 */
public class Single_NetImageView extends ImageView implements MapObject {

    public Single_NetImageView(Context context, WidgetEntity entity) {
        super(context);
        int pad = DisplayUtil.dip2px(context, 6);
        setPadding(pad, pad, pad, pad);
        setScaleType(ScaleType.FIT_START);
        setAdjustViewBounds(true);
        setSingleView(entity.getValue());
    }

    /** Shows the image at this URL; an empty one clears the view. */
    public void setSingleView(String url) {
        if (IsNullOrEmpty.isEmpty(url)) {
            setImageDrawable(null);
        } else {
            ImageLoader.getInstance().displayImage(url, this);
        }
    }
}
