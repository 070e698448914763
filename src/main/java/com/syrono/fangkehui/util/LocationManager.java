/*
 * Keeps one eagerly created instance that drives an AMap location client in high-accuracy mode and
 * stores each successful fix in static fields. The constructor builds the client; stopLocation
 * destroys it and sets it to null, and the next startLocation builds a new one. Each fix is stored
 * as text here and in Global, and as numbers in TIMUtils; the getters return null until a fix
 * arrives.
 */
package com.syrono.fangkehui.util;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.syrono.fangkehui.EallApplication;
import com.syrono.fangkehui.module.Global;
import com.tencent.qcloud.uikit.TIMUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationManager implements AMapLocationListener {

    /**
     * Created when the class loads, so the client exists before the first getInstance call
     * returns.
     */
    private static LocationManager locationManager = new LocationManager();
    private static AMapLocationClient mlocationClient;
    private static AMapLocationClientOption mLocationOption;
    private static String latitude;
    private static String longitude;

    //构造方法，初始化定位客户端
    private LocationManager() {
        mlocationClient = new AMapLocationClient(EallApplication.getInstance());
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
    }

    public static LocationManager getInstance() {
        return locationManager;
    }

    public void startLocation() {

        // The client is null only after stopLocation. It is then rebuilt with the application
        // context, listener and options before starting.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(EallApplication.getInstance());

            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //开始定位
            mlocationClient.startLocation();
        } else {
            mlocationClient.startLocation();
        }
    }

    public void stopLocation() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            mlocationClient.onDestroy();
        }
        // Null marks the client as destroyed, sending the next startLocation down the rebuild
        // path.
        mlocationClient = null;
    }

    public String getLatitude() {

         // Null or "null" text both come back as null, so callers test a single value for "no fix
         // yet".
         if (!IsNullOrEmpty.isEmpty(latitude)) {
             return latitude;
         } else {
             return null;
         }
     }

    public String getLongitude() {
         if (!IsNullOrEmpty.isEmpty(longitude)) {
             return longitude;
         } else {
             return null;
         }

     }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only error code 0 updates the stored values; failed or null updates leave the previous
        // fix in place.
        if (null != amapLocation && amapLocation.getErrorCode() == 0) {

            // Stored as the text of the double, so 31.2304 becomes "31.2304".
            latitude = amapLocation.getLatitude() + "";
            longitude = amapLocation.getLongitude() + "";

            // 供IM使用
            TIMUtils.Latitude = amapLocation.getLatitude();
            TIMUtils.Longitude = amapLocation.getLongitude();
            Global.Latitude = latitude;
            Global.Longitude = longitude;
            Global.Address = amapLocation.getAddress();
            //获取定位时间 
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(amapLocation.getTime());
            String time = df.format(curDate);
            // The formatted time is not passed on; only the location type and accuracy are logged.
            Log.e("AmapError", "类型" + amapLocation.getLocationType() + "精度" + amapLocation.getAccuracy());
        }
    }

}
