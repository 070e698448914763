/*
 * Draws a route on an AMap map from points fetched by GET. The answer is passed to checkVersion
 * and then parsed by JsonPaser.parseMapData. drawTrack joins the parsed points in list order into
 * one polyline, with markers at the first and last point. If the answer has a non-empty Navigation
 * field, the static initNavigation rebuilds the title bar from it. That helper only looks up views
 * by id, so any activity with the same title bar ids can use it.
 */
package com.syrono.fangkehui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.NavigationEntity;
import com.syrono.fangkehui.entity.NearByMapEntity;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.util.NetTool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轨迹（action mapTrail）：GET extra uri，应答与地图打点相同
 * {data:[{name, latitude, longitude}], Navigation?}，按顺序连成折线，起点终点打标记。
 */
public class TrackActivity extends MapScreenActivity {

    /**
     * Taken from mapView after initMap, which must run first. drawTrack uses it from the network
     * callback.
     */
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);
        initTitleBar(getString(R.string.track_title));
        initMap(savedInstanceState);
        aMap = mapView.getMap();
        dialog.show();
        // The intent's uri is used as the full address, with no baseUri prefix and no parameters.
        OkhttpFactory.getInstance().start(NetworkFactory.GET, getIntent().getStringExtra("uri"), null, new SuccessfulCallback() {
            @Override
            public void success(String result) {
                dialog.dismiss();
                if (result == null) {
                    return;
                }
                checkVersion(result);
                drawTrack(JsonPaser.parseMapData(TrackActivity.this, result));
                // The track is drawn before Navigation is parsed, so a JSON error here still
                // leaves the route on screen; the error is only printed.
                try {
                    String navigation = new JSONObject(result).optString("Navigation");
                    if (!IsNullOrEmpty.isEmpty(navigation)) {
                        initNavigation(TrackActivity.this, JsonPaser.parseNavigation(TrackActivity.this, navigation), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void success(InputStream inputStream, long length) {
                dialog.dismiss();
            }
        }, new FailCallback() {
            @Override
            public void fail(String message) {
                dialog.dismiss();
                NetTool.showExceptionDialog(TrackActivity.this, message);
            }
        });
    }

    private void drawTrack(List<NearByMapEntity> entities) {
        List<LatLng> points = new ArrayList<LatLng>();
        for (NearByMapEntity entity : entities) {
            // Latitude and longitude are strings parsed with Double.parseDouble, so each must be a
            // decimal number.
            points.add(new LatLng(Double.parseDouble(entity.getLatitude()), Double.parseDouble(entity.getLongitude())));
        }
        // With no points there is no line, no markers and no camera move, so the map keeps its
        // initial view.
        if (points.isEmpty()) {
            return;
        }
        // With one point, first and last are the same, so both markers land on it. With five
        // points, last is 4.
        int last = points.size() - 1;
        aMap.addPolyline(new PolylineOptions().addAll(points).width(8).color(getResources().getColor(R.color.main_color)));
        aMap.addMarker(new MarkerOptions().position(points.get(0)).title(entities.get(0).getName()));
        aMap.addMarker(new MarkerOptions().position(points.get(last)).title(entities.get(last).getName()));
        // The camera centers on the end of the route at zoom level 15.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(last), 15));
    }

    /**
     * 用应答的 Navigation 设置标题栏（include_titlebar 的控件），地图页共用。
     */
    static InitNavigation initNavigation(Activity activity, NavigationEntity navigation, Map map) {
        // Views are looked up in the given activity, so it must already have set a layout
        // containing the title bar ids. map is passed through to InitNavigation (TrackActivity
        // passes null), and the instance is returned to the caller.
        InitNavigation initNavigation = new InitNavigation(activity, (LinearLayout) activity.findViewById(R.id.ll_back),
                (TextView) activity.findViewById(R.id.tv_title), (TextView) activity.findViewById(R.id.tv_right),
                (ImageView) activity.findViewById(R.id.iv_right), navigation, map,
                (RelativeLayout) activity.findViewById(R.id.rl_topcontainer), (TextView) activity.findViewById(R.id.tv_line));
        initNavigation.initTitleBar();
        return initNavigation;
    }
}
