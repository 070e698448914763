/*
 * Inflates a list layout for a text-based option group and chooses its adapter. A positive
 * left_width selects the left-width adapter; otherwise the plain adapter is used. Both receive the
 * options, the multi-select flag, the height, the id and the shared map mMap. The container gets
 * the entity's background colour when it starts with "#" and is longer than 6 characters, and
 * white otherwise.
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.DetailRadioAdapter;
import com.syrono.fangkehui.adapter.DetailRadioLeftAdapter;
import com.syrono.fangkehui.entity.DetailDataEntity;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.Map;

/**
 * 详情 基于文字
 */

public class DetailRadioView {

    private Activity mContext;
    private DetailDataEntity entity;
    private Map mMap;

    public DetailRadioView(Activity mContext, DetailDataEntity entity,Map mMap) {
        this.mContext = mContext;
        this.entity = entity;
        this.mMap = mMap;
    }

    public View drawItemView() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_detailradio, null);
        NoScrollListView mListView = (NoScrollListView) mView.findViewById(R.id.lv_detailradio);
        if(entity.getLeft_width()>0){
            mListView.setAdapter(new DetailRadioLeftAdapter(mContext,entity.getRadioData(),entity.is_mul(),entity.getHeight(),entity.getId(),mMap,entity.getLeft_width()));
        } else {
            mListView.setAdapter(new DetailRadioAdapter(mContext, entity.getRadioData(), entity.is_mul(), entity.getHeight(), entity.getId(), mMap));
        }
        LinearLayout mLineaLayout = (LinearLayout)mView.findViewById(R.id.ll_radiocontainer);
        if (!IsNullOrEmpty.isEmpty(entity.getBackground_color()) && entity.getBackground_color().startsWith("#") && entity.getBackground_color().length() > 6) {
            mLineaLayout.setBackgroundColor(Color.parseColor(entity.getBackground_color()));
        } else {
            mLineaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return mView;
    }
}
