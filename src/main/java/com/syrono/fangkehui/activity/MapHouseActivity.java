/*
 * Loads the screen's setup once: the search bar, the navigation, the map centre and the house
 * endpoint. It then fetches house clusters into markers, again each time a filter changes. The raw
 * map is the shared filter state. The search bar and navigation are given it, getHouses sends its
 * non-null entries as the POST form, and marker actions receive it. A pick made from the search
 * bar returns through onActivityResult, which fetches again and redraws. One failCallback serves
 * both requests: it closes the dialog and shows the error.
 */
package com.syrono.fangkehui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.broadcastReceiver.MapObject;
import com.syrono.fangkehui.entity.MapConstructionEntity;
import com.syrono.fangkehui.entity.MapDataMapEntity;
import com.syrono.fangkehui.entity.MapHouseEntity;
import com.syrono.fangkehui.entity.SelectHouseEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.util.NetTool;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 地图找房（action mapSearch）：GET extra url 得到 {data:{uri, map:{zoom, latitude, longitude}},
 * Navigation, SearchBar}（parseMapConstruction），再 POST baseUri + data.uri（带搜索栏的值）
 * 得到 {data:[{count, id, latitude, longitude, zoom, action}]}（parseMapHouse）并打点。
 * 点标记执行其 action，没有 action 时放大到该点的 zoom。
 */
public class MapHouseActivity extends MapScreenActivity implements AMap.OnMarkerClickListener {

    private AMap aMap;
    private LinearLayout llSearchbar;
    /**
     * Path of the house endpoint, joined to baseUri. It stays null until the first answer, so
     * getHouses does nothing before then.
     */
    private String dataUri;
    /**
     * Raw map of filter keys to values; entries with null values are left out when sent.
     */
    private final Map map = new HashMap();
    /**
     * Passed together with map to initSearchBar and onPicked.
     */
    private final Map<String, MapObject> mMapView = new HashMap<String, MapObject>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_house);
        initTitleBar(getString(R.string.map_house_title));
        llSearchbar = (LinearLayout) findViewById(R.id.ll_searchbar);
        // initMap must follow setContentView because it looks up R.id.map in the layout, and aMap
        // exists only after it.
        initMap(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMarkerClickListener(this);
        // The dialog is dismissed in every success branch and in failCallback.
        dialog.show();
        OkhttpFactory.getInstance().start(NetworkFactory.GET, getIntent().getStringExtra("url"), null, new SuccessfulCallback() {
            @Override
            public void success(String result) {
                dialog.dismiss();
                if (result == null) {
                    return;
                }
                checkVersion(result);
                MapConstructionEntity entity = JsonPaser.parseMapConstruction(MapHouseActivity.this, result);
                if (entity == null || entity.getData() == null) {
                    return;
                }
                // A JSONException while building the search bar or navigation shows the raw
                // answer, yet the camera move and the house request still run.
                try {
                    SearchBarReportActivity.initSearchBar(MapHouseActivity.this, llSearchbar, entity.getSearchBar(), map, mMapView,
                            TrackActivity.initNavigation(MapHouseActivity.this, entity.getNavigation(), map));
                } catch (JSONException e) {
                    NetTool.showExceptionDialog(MapHouseActivity.this, result);
                }
                MapDataMapEntity center = entity.getData().getMap();
                // Latitude 0 counts as no centre and keeps the map's default view.
                if (center != null && center.getLatitude() != 0) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(center.getLatitude(), center.getLongitude()), (float) center.getZoom()));
                }
                dataUri = entity.getData().getUri();
                getHouses();
            }

            @Override
            public void success(InputStream inputStream, long length) {
                dialog.dismiss();
            }
        }, failCallback);
    }

    /**
     * Instance field initializers run during construction, so this is set before onCreate uses it
     * even though it is declared below.
     */
    private final FailCallback failCallback = new FailCallback() {
        @Override
        public void fail(String message) {
            dialog.dismiss();
            NetTool.showExceptionDialog(MapHouseActivity.this, message);
        }
    };

    private void getHouses() {
        if (IsNullOrEmpty.isEmpty(dataUri)) {
            return;
        }
        // The filter values go in first and the fixed keys after, so a filter named token, b_v,
        // b_p, udid or b_w is overwritten. Values are sent through toString, so an Integer 3
        // becomes "3".
        Map<String, String> params = new HashMap<String, String>();
        for (Object key : map.keySet()) {
            if (map.get(key) != null) {
                params.put(key.toString(), map.get(key).toString());
            }
        }
        params.put("token", token);
        params.put("b_v", urlManager.getVersion());
        params.put("b_p", "android");
        params.put("udid", urlManager.getUdId());
        params.put("b_w", UrlManager.getScreenWidth(this) + "");
        dialog.show();
        OkhttpFactory.getInstance().start(NetworkFactory.POST, baseUri + dataUri, params, new SuccessfulCallback() {
            @Override
            public void success(String result) {
                dialog.dismiss();
                MapHouseEntity entity = result == null ? null : JsonPaser.parseMapHouse(MapHouseActivity.this, result);
                if (entity == null || entity.getData() == null) {
                    return;
                }
                // Old markers are removed so each answer replaces the whole set.
                aMap.clear();
                for (SelectHouseEntity house : entity.getData()) {
                    View v = LayoutInflater.from(MapHouseActivity.this).inflate(R.layout.layout_mappop, null);
                    ((TextView) v.findViewById(R.id.tv_map_name)).setText(house.getCount());
                    // The anchor (0.5, 1) puts the bubble's bottom centre on the point; the count
                    // is both the bubble text and the marker title.
                    Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f).title(house.getCount())
                            .position(new LatLng(house.getLatitude(), house.getLongitude()))
                            .icon(BitmapDescriptorFactory.fromBitmap(NearByMapActivity.convertViewToBitmap(v))));
                    // The entity is stored on the marker so onMarkerClick can read it back.
                    marker.setObject(house);
                }
            }

            @Override
            public void success(InputStream inputStream, long length) {
                dialog.dismiss();
            }
        }, failCallback);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A marker with no house returns false and is left to the map's default handling; every
        // other click returns true and is consumed.
        SelectHouseEntity house = (SelectHouseEntity) marker.getObject();
        if (house == null) {
            return false;
        }
        if (house.getAction() != null && !IsNullOrEmpty.isEmpty(house.getAction().getType())) {
            new ActionUtil(this, house.getAction(), null, null, map, null).ActionClick();
        } else if (house.getZoom() > 0) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), (float) house.getZoom()));
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Houses are fetched again only when onPicked returns true.
        if (SearchBarReportActivity.onPicked(this, data, map, mMapView)) {
            getHouses();
        }
    }
}
