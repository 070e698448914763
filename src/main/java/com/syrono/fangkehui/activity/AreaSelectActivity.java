/*
 * Lets the user pick areas from district data cached in shared preferences and returns the choice
 * to the caller as an activity result. onCreate reads the intent options in initView and parses
 * the cached district JSON. Only when that data has entries does it build the adapters in
 * initAdapter. In multi-select mode, the confirm button joins the selected names and finishes with
 * Global.AREA_SELECT_RESULT, echoing the caller's id, name and placeHolder.
 */
package com.syrono.fangkehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.AreaAdapter;
import com.syrono.fangkehui.adapter.CommunityAdapter;
import com.syrono.fangkehui.adapter.RegionAdapter;
import com.syrono.fangkehui.adapter.SelectedAdapter;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.CommunityEntity;
import com.syrono.fangkehui.entity.DistrictEntity;
import com.syrono.fangkehui.entity.RegionEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择
 */
public class AreaSelectActivity extends BaseActivity {
    private String TAG = "AreaSelectActivity";
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.tv_selected)
    TextView tvSelected;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.lv_one)
    ListView lvOne;
    @InjectView(R.id.lv_two)
    ListView lvTwo;
    @InjectView(R.id.lv_three)
    ListView lvThree;
    @InjectView(R.id.lv_selected)
    ListView lvSelected;
    @InjectView(R.id.ll_selected)
    LinearLayout llSelected;
    /**
     * Set in initView from the intent extra; true hides the confirm button and the selected panel.
     */
    private boolean isSingle;
    /**
     * Stays null until initAdapter runs, and so stays null when no district data is cached.
     */
    List<String> selectedData;
    DistrictEntity entity;
    List<RegionEntity> regionEntity;
    List<CommunityEntity> communityEntity;
    AreaAdapter areaAdapter;
    SelectedAdapter selectedAdapter;
    RegionAdapter regionAdapter;
    CommunityAdapter communityAdapter;
    private boolean ifCommunity;
    private String name;
    private String saveId,placeHolder;
    private String strResult;
    UrlManager urlManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_areaselect);
        ButterKnife.inject(this);
        initSharePrefrence();
        initView();
        // The cache file is named from baseUriA via Utils.dealBaseUri, and its "district" key
        // holds the JSON. A missing key gives null, which skips parsing.
        String districtJson= getSharedPreferences(Utils.dealBaseUri(baseUriA), Context.MODE_PRIVATE).getString("district",null);
        if(!IsNullOrEmpty.isEmpty(districtJson)){
            entity = JSON.parseObject(districtJson, DistrictEntity.class);
        }
        // With no cache, no data or an empty data list, no adapters are set and the lists stay
        // empty.
        if(entity != null && entity.getData() != null && entity.getData().size() > 0){
            initAdapter();
        }
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each name is followed by ";", so ["A","B"] yields "A;B;". With nothing selected,
                // or no data, the value is "".
                strResult = "";
                if(selectedData != null)
                    for (int i = 0; i < selectedData.size(); i++) {
                        strResult += selectedData.get(i) + ";";
                    }
                Intent intent = new Intent();
                intent.putExtra("value",strResult);
                intent.putExtra("id",saveId);
                intent.putExtra("name",name);
                intent.putExtra("placeHolder",placeHolder);
                // The caller receives value plus id, name and placeHolder exactly as they were
                // passed in.
                setResult(Global.AREA_SELECT_RESULT,intent);
                AreaSelectActivity.this.finish();
            }
        });
    }

    private void initAdapter() {
        // A fresh empty list; the same instance is handed to both SelectedAdapter and AreaAdapter.
        selectedData = new ArrayList<String>();
        selectedAdapter = new SelectedAdapter(AreaSelectActivity.this, selectedData,areaAdapter,regionAdapter,communityAdapter,entity,saveId,ifCommunity,placeHolder,name);
        lvSelected.setAdapter(selectedAdapter);
        areaAdapter = new AreaAdapter(AreaSelectActivity.this, entity.getData(), lvTwo,lvThree, selectedData, selectedAdapter,isSingle,saveId,ifCommunity,tvSelected,placeHolder,name);
        lvOne.setAdapter(areaAdapter);
        areaAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // Expects the KEY_AREA_SELECT extra. A value equal to that key means multi-select,
        // KEY_AREA_SINGLE_SELECT means single-select, and any other value leaves isSingle false.
        if(getIntent().getStringExtra(Global.KEY_AREA_SELECT).equals(Global.KEY_AREA_SELECT)) {//可多选
            isSingle = false;
        }else if(getIntent().getStringExtra(Global.KEY_AREA_SELECT).equals(Global.KEY_AREA_SINGLE_SELECT)){//单选
            isSingle = true;
        }
        // These three extras are passed through unchanged into the result.
        saveId = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        placeHolder = getIntent().getStringExtra("placeHolder");
            // With ifCommunity false, the branch below hides lvThree.
            ifCommunity = false;
        if (ifCommunity) {//到小区
            lvThree.setVisibility(View.VISIBLE);
        } else {
            lvThree.setVisibility(View.GONE);
        }
        // Single mode hides the confirm button, so the confirm path in onCreate is only reachable
        // in multi-select mode.
        if (isSingle) {//单选
            llSelected.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
            tvTitle.setText(getResources().getString(R.string.areasingleselect));
        } else {
            tvTitle.setText(getResources().getString(R.string.areaselect));
        }
        // Back finishes without setting a result.
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreaSelectActivity.this.finish();
            }
        });
        tvRight.setText(getResources().getString(R.string.confirm));
    }
}
