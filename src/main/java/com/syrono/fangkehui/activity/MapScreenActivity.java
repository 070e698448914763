package com.syrono.fangkehui.activity;

import android.os.Bundle;

import com.amap.api.maps2d.MapView;

import com.syrono.fangkehui.R;

/**
 * A screen whose layout holds the map R.id.map: it passes the screen's lifecycle on to the map.
 */
public abstract class MapScreenActivity extends BaseActivity {
    protected MapView mapView;

    /** Finds the map after setContentView and creates it. */
    protected void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
