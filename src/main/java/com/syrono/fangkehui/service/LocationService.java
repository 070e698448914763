/*
 * Runs AMap location updates in a foreground service and copies each good fix into the shared
 * Global fields. onCreate shows the ongoing notification first, then builds the client in
 * high-accuracy mode with a one-minute interval and starts it, after which each result arrives in
 * onLocationChanged. onDestroy stops and releases the client before removing the notification.
 */
package com.syrono.fangkehui.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.syrono.fangkehui.module.Global;


/**
 * Foreground service started after login: locates the device every minute with AMap, keeps the
 * fix in Global.Latitude/Longitude/Address. Stopped at logout and when the app is left.
 */
public class LocationService extends Service implements AMapLocationListener {
    /**
     * 60 * 1000 milliseconds, so one fix is requested every 60 000 ms.
     */
    private static final long INTERVAL = 60 * 1000;
    /**
     * Any non-zero id works; startForeground does not accept 0.
     */
    private static final int NOTIFICATION_ID = 1001;
    private AMapLocationClient locationClient;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Done before the location client is set up, so the service is already in the foreground
        // when updates begin.
        startForeground(NOTIFICATION_ID, buildNotification());
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(INTERVAL);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; onCreate then
        // runs again and restarts the updates.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // An error code other than 0 marks a failed fix; returning keeps the last good values in
        // Global untouched.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        // Coordinates are stored as text, e.g. a latitude of 31.23 becomes "31.23".
        Global.Latitude = location.getLatitude() + "";
        Global.Longitude = location.getLongitude() + "";
        Global.Address = location.getAddress();
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        // From Android 8.0 a notification must name a channel, so the channel is created first;
        // creating it again with the same id does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Low importance shows the notice without a sound.
            manager.createNotificationChannel(new NotificationChannel("location", "定位", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "location");
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText("正在定位").build();
    }
}
