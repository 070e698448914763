/*
 * Lists the strings in selectedData, the same list the region column toggles in multi-select mode,
 * and removes an entry when its row is tapped. Both adapters hold the same List object, so a
 * removal here is seen by the region column on its next redraw. notifyDataSetChanged on this
 * adapter is what reaches the observers registered on it.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.DistrictEntity;

import java.util.List;

/**
 * 地区多选时已选中的项，点击一项即从 selectedData 中移除。
 * 区域/片区列表通过在本 adapter 上注册的观察者随之刷新。
 */
public class SelectedAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Shared with RegionAdapter, which adds and removes "district-region" strings in it; this
     * adapter works on that list directly and never copies it.
     */
    private List<String> selectedData;

    // The area/region/community adapters do not exist yet when the screens build this one, and
    // saveId, ifCommunity, placeHolder and name are handled by the column adapters.
    public SelectedAdapter(Activity activity, List<String> selectedData, AreaAdapter areaAdapter,
                           RegionAdapter regionAdapter, CommunityAdapter communityAdapter, DistrictEntity entity,
                           String saveId, boolean ifCommunity, String placeHolder, String name) {
        this.activity = activity;
        this.selectedData = selectedData;
    }

    @Override
    public int getCount() {
        return selectedData == null ? 0 : selectedData.size();
    }

    @Override
    public Object getItem(int position) {
        return selectedData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_selected, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_selected_item)).setText(selectedData.get(position));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by index, so the strings after it shift down by one; the redraw then
                // rebinds every row with its new position.
                selectedData.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
