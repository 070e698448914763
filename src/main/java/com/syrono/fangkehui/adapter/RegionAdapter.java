/*
 * Binds one district's regions as the second column of the area picker and decides what a tap on a
 * region means. The constructor takes the region list from the AreaEntity, so a null relevance
 * list shows as an empty column. Every tap records the row in selectItem and writes
 * "district-region" into tvSelected, then takes one of three paths. In community mode it fills the
 * shared CommunitySelectActivity.postEntity and loads that region's communities into lvThree; in
 * single mode it returns the choice to the calling activity and finishes it; otherwise it toggles
 * the string in the selectedData list it shares with SelectedAdapter.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.CommunitySelectActivity;
import com.syrono.fangkehui.entity.AreaEntity;
import com.syrono.fangkehui.entity.RegionEntity;
import com.syrono.fangkehui.module.Global;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区选择第二列（片区）。三种用法：
 * ifCommunity：记入 postEntity 并在 lvThree 显示小区；
 * 单选：立即返回 {district,district_id,region,region_id}；
 * 多选：勾选切换 "区域-片区" 在 selectedData 中。
 */
public class RegionAdapter extends BaseAdapter {
    private Activity activity;
    private AreaEntity area;
    private List<RegionEntity> data;
    private ListView lvThree;
    private List<String> selectedData;
    private SelectedAdapter selectedAdapter;
    private boolean isSingle, ifCommunity;
    private String saveId, placeHolder, name;
    private TextView tvSelected;
    /**
     * Position of the last tapped row, drawn with a grey background; -1 until the first tap, so at
     * first no row is highlighted.
     */
    private int selectItem = -1;

    public RegionAdapter(Activity activity, AreaEntity area, ListView lvThree, List<String> selectedData,
                         SelectedAdapter selectedAdapter, boolean isSingle, String saveId, boolean ifCommunity,
                         TextView tvSelected, String placeHolder, String name) {
        this.activity = activity;
        this.area = area;
        this.data = area.getRelevance_region();
        this.lvThree = lvThree;
        this.selectedData = selectedData;
        this.selectedAdapter = selectedAdapter;
        this.isSingle = isSingle;
        this.saveId = saveId;
        this.ifCommunity = ifCommunity;
        this.tvSelected = tvSelected;
        this.placeHolder = placeHolder;
        this.name = name;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_region, null);
        }
        TextView tvRegion = (TextView) convertView.findViewById(R.id.tv_region);
        CheckBox cbRegion = (CheckBox) convertView.findViewById(R.id.cb_region);
        final RegionEntity region = data.get(position);
        // One string serves as both the label put in tvSelected and the key in selectedData; for
        // example district "A" and region "B" give "A-B", so the same region name under two
        // districts stays distinct.
        final String value = area.getDistrict() + "-" + region.getRegion();
        tvRegion.setText(region.getRegion());
        // Check boxes appear only in multi-select mode, meaning neither single nor community; in
        // the other modes the box is hidden and forced unticked, so a recycled row cannot show a
        // tick left over from another row.
        boolean multi = !isSingle && !ifCommunity;
        cbRegion.setVisibility(multi ? View.VISIBLE : View.GONE);
        cbRegion.setChecked(multi && selectedData.contains(value));
        // Recycled rows are repainted both ways, so only the selectItem row keeps the grey
        // highlight.
        convertView.setBackgroundColor(position == selectItem ? Color.parseColor("#eeeeee") : Color.WHITE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem = position;
                tvSelected.setText(value);
                if (ifCommunity) {
                    // The community fields are cleared together with the new region, so a
                    // community picked under the previous region is not kept.
                    if (CommunitySelectActivity.postEntity != null) {
                        CommunitySelectActivity.postEntity.setRegion(region.getRegion());
                        CommunitySelectActivity.postEntity.setRegion_id(region.getId());
                        CommunitySelectActivity.postEntity.setCommunity("");
                        CommunitySelectActivity.postEntity.setCommunity_id("");
                    }
                    lvThree.setAdapter(new CommunityAdapter(activity, region.getRelevance_community(), tvSelected, value));
                    // Redraws this column so the highlight moves to the tapped row; the single
                    // path finishes the activity instead, and the multi path relies on the
                    // observer chain noted below.
                    notifyDataSetChanged();
                } else if (isSingle) {
                    // The JSON carries the names and ids of both levels; a JSONException is only
                    // logged, and the result is still sent with whatever keys were put before the
                    // failure.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("district", area.getDistrict());
                        json.put("district_id", area.getId());
                        json.put("region", region.getRegion());
                        json.put("region_id", region.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("json", json.toString());
                    intent.putExtra("value", value);
                    intent.putExtra("id", saveId);
                    intent.putExtra("name", name);
                    intent.putExtra("placeHolder", placeHolder);
                    // The caller reads this result code and the extras; saveId, name and
                    // placeHolder are echoed back unchanged alongside the picked value.
                    activity.setResult(Global.AREA_SELECT_RESULT, intent);
                    activity.finish();
                } else {
                    // remove returns false when the value was absent, so one tap adds it and the
                    // next tap removes it; this path never adds a duplicate.
                    if (!selectedData.remove(value)) {
                        selectedData.add(value);
                    }
                    // Redraws the selected list; AreaAdapter's observer then redraws this list.
                    selectedAdapter.notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }
}
