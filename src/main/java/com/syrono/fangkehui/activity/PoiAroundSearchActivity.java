/*
 * Shows a map centred on the latitude and longitude extras, with one marker there, at zoom 16.
 */
package com.syrono.fangkehui.activity;

import android.os.Bundle;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.util.IsNullOrEmpty;

/**
 * 周边地图（action mapRound）：以 action 的 latitude、longitude 为中心显示地图并打标记。
 */
public class PoiAroundSearchActivity extends MapScreenActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_around_search);
        initTitleBar(getString(R.string.poi_around_title));
        initMap(savedInstanceState);
        String latitude = getIntent().getStringExtra("latitude");
        String longitude = getIntent().getStringExtra("longitude");
        // Both extras must be non-empty, or the map keeps its default view without a marker; each
        // is parsed with Double.parseDouble.
        if (!IsNullOrEmpty.isEmpty(latitude) && !IsNullOrEmpty.isEmpty(longitude)) {
            LatLng center = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            mapView.getMap().addMarker(new MarkerOptions().position(center));
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(center, 16));
        }
    }
}
