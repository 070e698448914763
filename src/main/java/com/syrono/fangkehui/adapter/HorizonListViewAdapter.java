/*
 * Turns each row map in strMaps into one item of fixed width, drawn by ItemView from the htemples
 * templates, for a horizontally laid-out detail section. A click runs the detail entry's click
 * action through ActionUtil, passing the row map as the parameter source together with mMap.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syrono.fangkehui.entity.DetailDataEntity;
import com.syrono.fangkehui.entity.TempleEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.view.ItemView;

import java.util.List;
import java.util.Map;

/**
 * 详情 horizontalRollList：每行数据按模板画成一项，宽度为整个 width，横向排开。
 * 点击一项执行该详情项的 click 动作，行数据作为参数来源。
 */
public class HorizonListViewAdapter extends BaseAdapter {
    private List<List<TempleEntity>> htemples;
    private Activity activity;
    private List<Map<String, Object>> strMaps;
    private Map mMap;
    private DetailDataEntity entity;
    private int width;

    public HorizonListViewAdapter(List<List<TempleEntity>> htemples, Activity activity, List<Map<String, Object>> strMaps,
                                  Map mMap, DetailDataEntity entity, int width) {
        this.htemples = htemples;
        this.activity = activity;
        this.strMaps = strMaps;
        this.mMap = mMap;
        this.entity = entity;
        this.width = width;
    }

    @Override
    public int getCount() {
        return strMaps == null ? 0 : strMaps.size();
    }

    @Override
    public Object getItem(int position) {
        return strMaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored: a new LinearLayout and ItemView are built on every call.
        final LinearLayout item = new LinearLayout(activity);
        // width is used as pixels for both the item's layout params and the ItemView.
        item.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        item.addView(new ItemView(activity, strMaps.get(position), htemples, width).initItemView(strMaps.get(position), htemples));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the detail entry has no click action, a tap does nothing.
                if (entity.getClick() != null) {
                    new ActionUtil(activity, entity.getClick(), item, strMaps.get(position), mMap, null).ActionClick();
                }
            }
        });
        return item;
    }
}
