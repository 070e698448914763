/*
 * Lists districts in the first column of a three-level area picker and drives the next column.
 * Tapping a district highlights it, shows its name in tvSelected, and installs a fresh
 * RegionAdapter for that district in lvTwo while clearing lvThree. The shared selectedData list,
 * selectedAdapter and picker settings are handed down unchanged. In community mode the pick is
 * also written to the static CommunitySelectActivity.postEntity, which resets its region and
 * community. An observer on selectedAdapter refreshes the current region list whenever the
 * selected list changes.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.CommunitySelectActivity;
import com.syrono.fangkehui.entity.AreaEntity;

import java.util.List;

/**
 * 地区选择第一列（区域）。点击区域后在 lvTwo 显示其片区（RegionAdapter），并清空 lvThree。
 * ifCommunity 时所选层级记入 CommunitySelectActivity.postEntity。
 */
public class AreaAdapter extends BaseAdapter {
    private Activity activity;
    private List<AreaEntity> data;
    private ListView lvTwo, lvThree;
    /**
     * Shared with selectedAdapter and with every RegionAdapter created here; this class only
     * passes it on.
     */
    private List<String> selectedData;
    private SelectedAdapter selectedAdapter;
    private boolean isSingle, ifCommunity;
    private String saveId, placeHolder, name;
    private TextView tvSelected;
    /**
     * The RegionAdapter for the most recently tapped district, or null before any tap. It is
     * replaced on every tap.
     */
    private RegionAdapter regionAdapter;
    /**
     * -1 means no district has been picked yet, so no row is highlighted.
     */
    private int selectItem = -1;

    public AreaAdapter(Activity activity, List<AreaEntity> data, ListView lvTwo, ListView lvThree,
                       List<String> selectedData, SelectedAdapter selectedAdapter, boolean isSingle,
                       String saveId, boolean ifCommunity, TextView tvSelected, String placeHolder, String name) {
        this.activity = activity;
        this.data = data;
        this.lvTwo = lvTwo;
        this.lvThree = lvThree;
        this.selectedData = selectedData;
        this.selectedAdapter = selectedAdapter;
        this.isSingle = isSingle;
        this.saveId = saveId;
        this.ifCommunity = ifCommunity;
        this.tvSelected = tvSelected;
        this.placeHolder = placeHolder;
        this.name = name;
        // A removal in the selected list must untick the region shown in lvTwo.
        selectedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (regionAdapter != null) {
                    regionAdapter.notifyDataSetChanged();
                }
            }
        });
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_area, null);
        }
        TextView tvArea = (TextView) convertView.findViewById(R.id.tv_area);
        final AreaEntity area = data.get(position);
        tvArea.setText(area.getDistrict());
        // The background is set on every bind, so a recycled row loses any stale highlight.
        convertView.setBackgroundColor(position == selectItem ? Color.parseColor("#eeeeee") : Color.WHITE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced each time getView runs, so the captured position and
                // area always match the row's current item.
                selectItem = position;
                notifyDataSetChanged();
                // Region and community are cleared because they belonged to the previously chosen
                // district. Nothing is written when postEntity is null.
                if (ifCommunity && CommunitySelectActivity.postEntity != null) {
                    CommunitySelectActivity.postEntity.setDistrict(area.getDistrict());
                    CommunitySelectActivity.postEntity.setDistrict_id(area.getId());
                    CommunitySelectActivity.postEntity.setRegion("");
                    CommunitySelectActivity.postEntity.setRegion_id("");
                    CommunitySelectActivity.postEntity.setCommunity("");
                    CommunitySelectActivity.postEntity.setCommunity_id("");
                }
                tvSelected.setVisibility(View.VISIBLE);
                tvSelected.setText(area.getDistrict());
                regionAdapter = new RegionAdapter(activity, area, lvThree, selectedData, selectedAdapter,
                        isSingle, saveId, ifCommunity, tvSelected, placeHolder, name);
                lvTwo.setAdapter(regionAdapter);
                // lvThree is emptied so communities from an earlier region do not stay visible
                // under the new district.
                lvThree.setAdapter(null);
            }
        });
        return convertView;
    }
}
