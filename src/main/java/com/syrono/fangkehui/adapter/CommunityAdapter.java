/*
 * Lists the communities of one district-region pair and records the one tapped. Tapping a row
 * highlights it and, when CommunitySelectActivity.postEntity exists, writes the community name and
 * id into it. tvSelected then shows path, a hyphen and the community name. The adapter never reads
 * postEntity back.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.CommunitySelectActivity;
import com.syrono.fangkehui.entity.CommunityEntity;

import java.util.List;

/**
 * 小区选择第三列：点击记入 CommunitySelectActivity.postEntity 并显示完整路径，由“确定”返回。
 */
public class CommunityAdapter extends BaseAdapter {
    private Activity activity;
    private List<CommunityEntity> data;
    private TextView tvSelected;
    /**
     * Prefix shown before the community name; for example, path "A-B" with community C shows
     * A-B-C.
     */
    private String path;
    /**
     * -1 until the first tap, so no row starts highlighted. The highlight belongs to this adapter
     * and starts over when a new adapter is set.
     */
    private int selectItem = -1;

    /**
     * @param path "district-region" the communities belong to
     */
    public CommunityAdapter(Activity activity, List<CommunityEntity> data, TextView tvSelected, String path) {
        this.activity = activity;
        this.data = data;
        this.tvSelected = tvSelected;
        this.path = path;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_community, null);
        }
        final CommunityEntity community = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_community)).setText(community.getCommunity());
        // The background is set on every bind, so a recycled row does not keep the old highlight.
        convertView.setBackgroundColor(position == selectItem ? Color.parseColor("#eeeeee") : Color.WHITE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem = position;
                notifyDataSetChanged();
                // Only the community fields are touched; the district and region already in
                // postEntity are left as they are.
                if (CommunitySelectActivity.postEntity != null) {
                    CommunitySelectActivity.postEntity.setCommunity(community.getCommunity());
                    CommunitySelectActivity.postEntity.setCommunity_id(community.getId());
                }
                tvSelected.setText(path + "-" + community.getCommunity());
            }
        });
        return convertView;
    }
}
