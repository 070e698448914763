/*
 * Builds one page per map in strMaps. Each position gets a new ItemView made from that map, the
 * full templeEntities list and the width, and the view returned by its initItemView becomes the
 * row; convertView is not reused.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrono.fangkehui.entity.TempleEntity;
import com.syrono.fangkehui.view.ItemView;

import java.util.List;
import java.util.Map;

//每一页
public class ItemViewAdapter extends BaseAdapter {
    private Activity activity;
    private List<Map<String, Object>> strMaps;
    private List<List<TempleEntity>> templeEntities;
    /**
     * Passed unchanged to every ItemView.
     */
    private int width;
    public ItemViewAdapter(Activity activity, List<Map<String, Object>> strMaps, List<List<TempleEntity>> templeEntities,int width) {
        this.strMaps = strMaps;
        this.templeEntities = templeEntities;
        this.activity = activity;
        this.width=width;
    }

    @Override
    public int getCount() {
        return strMaps.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every page receives all of templeEntities, not a slice for its position.
        ItemView itemView = new ItemView(activity,strMaps.get(position), templeEntities,width);
        View view= itemView.initItemView(strMaps.get(position),templeEntities);
        return view;
    }

}
