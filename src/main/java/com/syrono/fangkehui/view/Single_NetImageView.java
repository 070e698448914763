package com.syrono.fangkehui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrono.fangkehui.activity.SingleSelectActivity;
import com.syrono.fangkehui.broadcastReceiver.MapObject;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.ArrayList;

/**
 * Form widget "SingleSelectImage": shows one network image, first the widget's value, then each
 * chosen one given to setSingleView. A tap offers the select options ([{text, value, url}]) in
 * SingleSelectActivity, which answers request 26742 with result 2152 (value = url).
 */
public class Single_NetImageView extends ImageView implements MapObject {

    public Single_NetImageView(final Context context, final WidgetEntity entity) {
        super(context);
        final ArrayList<String> options = new ArrayList<String>();
        JSONArray select = IsNullOrEmpty.isEmpty(entity.getSelect()) || !entity.getSelect().startsWith("[")
                ? new JSONArray() : JSON.parseArray(entity.getSelect());
        for (int i = 0; i < select.size(); i++) {
            options.add(JSON.toJSONString(select.get(i)));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SingleSelectActivity.class);
                intent.putExtra(Global.KEY_SINGLE_SELECT, options);
                intent.putExtra("id", entity.getId());
                intent.putExtra("image", true);
                ((Activity) context).startActivityForResult(intent, 26742);
            }
        });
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
