/*
 * Backs a list of community search results with the list given at construction; a null list shows
 * no rows. getView inflates item_communitysearch once per recycled row and keeps its two text
 * views in a ViewHolder stored as the view tag. Each row shows the community name, and below it
 * the district and region joined by a hyphen.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.CommunitySearchEntity;

import java.util.List;

/**
 * 小区搜索结果：小区名称，下方显示所属区域与片区
 */
public class CommunitySearchAdapter extends BaseAdapter {
    private Activity activity;
    private List<CommunitySearchEntity> data;

    public CommunitySearchAdapter(Activity activity, List<CommunitySearchEntity> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; a recycled row gets its
        // holder back from the tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_communitysearch, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommunitySearchEntity entity = data.get(position);
        holder.tvCommunity.setText(entity.getCommunity());
        // For district "A" and region "B" the second line reads "A-B".
        holder.tvArea.setText(entity.getDistrict() + "-" + entity.getRegion());
        return convertView;
    }

    static class ViewHolder {
        TextView tvCommunity;
        TextView tvArea;

        ViewHolder(View view) {
            tvCommunity = (TextView) view.findViewById(R.id.tv_community);
            tvArea = (TextView) view.findViewById(R.id.tv_area);
        }
    }
}
