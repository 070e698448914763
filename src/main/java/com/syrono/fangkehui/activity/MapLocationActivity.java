/*
 * Shows an AMap 2D map with the device location layer and returns the map centre to the calling
 * screen. Each camera change stores the centre as latitude and longitude strings. The confirm text
 * sends them back as "lat:lng", or the passed-in name if nothing was recorded, together with the
 * id, name and placeholder extras it was started with. The activity is its own location source:
 * setUpMap registers it, the map calls activate, which starts an AMapLocationClient that reports
 * to onLocationChanged, and onPause calls deactivate to stop and release that client. The MapView
 * is given each lifecycle call of the activity.
 */
package com.syrono.fangkehui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.IsNullOrEmpty;

public class MapLocationActivity extends Activity implements LocationSource,
AMapLocationListener, AMap.OnCameraChangeListener {
/**
 * Both stay null until the first camera change, then hold Double.toString text of the centre.
 */
private String latitude;
private String longitude;


private String TAG = "MapLocationActivity";
private MapView mapView;
private OnLocationChangedListener mListener;
private AMapLocationClient mlocationClient;
private AMapLocationClientOption mLocationOption;
private AMap aMap;
/**
 * Copied from the starting intent in init and returned unchanged in the result intent.
 */
private String saveId;
private String name;
private String placeHolder;

@Override
protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.locationsensorsource_activity);
    ButterKnife.inject(this);
    mapView = (MapView) findViewById(R.id.map);
    // Must run before init, because init obtains aMap from this view.
    mapView.onCreate(bundle);// 此方法必须重写
    init();
    // aMap is assigned inside init, so this registration has to come after it.
    aMap.setOnCameraChangeListener(this);
}

@InjectView(R.id.ll_back)
LinearLayout llBack;
@InjectView(R.id.tv_title)
TextView tvTitle;
@InjectView(R.id.tv_right)
TextView tvRight;

/**
 * 初始化AMap对象
 */
private void init() {
    saveId = getIntent().getStringExtra("id");
    name = getIntent().getStringExtra("name");
    placeHolder = getIntent().getStringExtra("placeHolder");
    llBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });
    tvTitle.setText(getString(R.string.AMap));
    tvRight.setVisibility(View.VISIBLE);
    tvRight.setText(getString(R.string.confirm));
    tvRight.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: latitude "31.2" and longitude "121.4" give "31.2:121.4"; if either is still
            // null the value is "" and the name branch below is taken.
            String value = (latitude == null || longitude == null) ? "" : latitude + ":" + longitude;
            String json;
            // When no centre is known, the name extra is sent as both value and json.
            if (IsNullOrEmpty.isEmpty(value) || value.equals(":")) {
                value = name;
                json = name;
            } else {
                json = value;
            }
            Intent intent = new Intent();
            intent.putExtra("value", value);
            intent.putExtra("json", json);
            intent.putExtra("id", saveId);
            intent.putExtra("name", name);
            intent.putExtra("placeHolder", placeHolder);
            // The caller receives Global.MAP_LOCATION_RESULT as the result code, not RESULT_OK.
            setResult(Global.MAP_LOCATION_RESULT, intent);
            finish();
        }
    });

    // aMap is null on the first pass, so the style, location source and zoom are applied once.
    if (aMap == null) {
        aMap = mapView.getMap();
        setUpMap();
    }
    Log.i(TAG, "");

}

private void setUpMap() {
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    myLocationStyle.strokeColor(Color.BLACK);
    // The accuracy circle is blue with alpha 100 of 255, so the map shows through it.
    myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
    myLocationStyle.strokeWidth(1.0f);
    aMap.setMyLocationStyle(myLocationStyle);
    aMap.setLocationSource(this);// 设置定位监听
    aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
    // With this activity set as location source, enabling the layer is what leads the map to call
    // activate.
    aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
}


/**
 * 方法必须重写
 */
@Override
protected void onResume() {
    super.onResume();
    mapView.onResume();
}

/**
 * 方法必须重写
 */
@Override
protected void onPause() {
    super.onPause();
    mapView.onPause();
    // Stopping on every pause destroys the client; deactivate nulls it, so a later activate builds
    // a fresh one.
    deactivate();
}

/**
 * 方法必须重写
 */
@Override
protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mapView.onSaveInstanceState(outState);
}

/**
 * 方法必须重写
 */
@Override
protected void onDestroy() {
    super.onDestroy();
    mapView.onDestroy();
}

/**
 * 定位成功后回调函数
 */
@Override
public void onLocationChanged(AMapLocation amapLocation) {
    // Fixes arriving after deactivate (mListener null) are dropped; only error code 0 is forwarded
    // to the map, and others are logged with their code and text.
    if (mListener != null && amapLocation != null) {
        if (amapLocation != null
                && amapLocation.getErrorCode() == 0) {
            mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
        } else {
            String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                    + amapLocation.getErrorInfo();
            Log.e("AmapErr", errText);
        }
    }
}

/**
 * 激活定位
 */
@Override
public void activate(OnLocationChangedListener listener) {
    mListener = listener;
    // Creates and starts the client only when none exists, so a repeated activate just swaps the
    // listener.
    if (mlocationClient == null) {
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式，Battery_Saving为低功耗模式
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }
}

/**
 * 停止定位
 */
@Override
public void deactivate() {
    mListener = null;
    if (mlocationClient != null) {
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
    }
    // Cleared so the null check in activate creates a new client next time.
    mlocationClient = null;
}


/**
 * 地图视角变化结束的监听
 */
@Override
public void onCameraChangeFinish(CameraPosition arg0) {
}

/**
 * 地图视角改变时记录中心点坐标
 */
@Override
public void onCameraChange(CameraPosition arg0) {
    // target is the camera centre; "" + double yields text such as "31.23".
    LatLng target = arg0.target;
    latitude = "" + target.latitude;
    longitude = "" + target.longitude;
}
}
