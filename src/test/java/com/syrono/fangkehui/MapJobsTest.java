/*
 * Runs the map and location screens, each built from the intent that a logged-in user's menu tap
 * starts, against the test backend. The helpers form a chain. apps logs in and selects the
 * application tab. tap or sheet clicks an item there. started takes the intent the activity, or
 * its tab-host parent, launched, and that intent builds the next screen. marker and markers read
 * the markers the map has on screen. fix delivers a made-up fix to the listeners registered with
 * an AMap location client, so a screen reacts as to the device's own position.
 */
package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.syrono.fangkehui.activity.DetailActivity;
import com.syrono.fangkehui.activity.InputActivity;
import com.syrono.fangkehui.activity.LoginActivity;
import com.syrono.fangkehui.activity.MainTabActivity;
import com.syrono.fangkehui.activity.MapHouseActivity;
import com.syrono.fangkehui.activity.MapLocationActivity;
import com.syrono.fangkehui.activity.MyListActivity;
import com.syrono.fangkehui.activity.NearByMapActivity;
import com.syrono.fangkehui.activity.PoiAroundSearchActivity;
import com.syrono.fangkehui.activity.TrackActivity;
import com.syrono.fangkehui.activity.WapActivity;
import com.syrono.fangkehui.entity.MenuEntity;
import com.syrono.fangkehui.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Maps and location, reached from the application menu after login. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    @Test
    public void mapShowsBackendPointsAndTapRunsActionOrNavigates() throws Exception {
        // The intent started by tapping 访客地图 builds the map screen.
        NearByMapActivity map = Robolectric.buildActivity(NearByMapActivity.class, started(tap(apps(), "访客地图"))).setup().get();
        // The marker appears only once the backend's points have loaded.
        Marker gate = marker(map, 39.9087, 116.3975);
        assertTrue(AppDriver.text(map.getWindow().getDecorView()).contains("访客地图"));
        // Tapping a marker shows a three-button choice. Positive opens the point's own page in
        // WapActivity, negative opens AMap navigation, and neutral opens Baidu Map.
        map.onMarkerClick(gate);
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent wap = started(map);
        assertEquals(WapActivity.class.getName(), wap.getComponent().getClassName());
        assertTrue(WebJobsTest.get(wap.getStringExtra("uri")).contains("<title>园区大门</title>"));     // its own page
        map.onMarkerClick(gate);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent gaode = started(map);
        assertEquals("com.autonavi.minimap", gaode.getPackage());
        // The name goes through Uri.encode, so the expected text encodes it the same way.
        assertTrue(gaode.getDataString().contains("dlat=39.9087&dlon=116.3975&dname=" + Uri.encode("园区大门")));
        map.onMarkerClick(gate);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Baidu's URI puts latitude before longitude after latlng:.
        assertTrue(started(map).getDataString().startsWith("baidumap://map/direction?destination=latlng:39.9087,116.3975"));
    }

    @Test
    public void trailHouseAndRoundShowTheirDataOnTheMap() throws Exception {
        // Another user logs in; that user's token then posts two check-ins straight to the
        // backend.
        Activity apps = apps("zhouqi", "111111");
        String token = "token=" + apps.getSharedPreferences("token", 0).getString("token", "");
        // Opening and closing each URL sends one GET per point, in this order, which the trail
        // must keep.
        for (String at : new String[]{"latitude=39.9001&longitude=116.3901", "latitude=39.9035&longitude=116.3950"})
            new URL(AppDriver.backend().baseUri() + "/data/location?address=x&" + at + "&" + token).openStream().close();
        TrackActivity trail = Robolectric.buildActivity(TrackActivity.class, started(sheet(apps, "巡更轨迹"))).setup().get();
        // The lambda yields null until exactly two markers are on screen, one for each end of the
        // trail.
        List<Marker> ends = AppDriver.await("trail", () -> markers(trail).size() == 2 ? markers(trail) : null);
        assertEquals(39.9001, ends.get(0).getPosition().latitude, 1e-9);                     // own check-ins, first to last
        assertEquals(39.9035, ends.get(1).getPosition().latitude, 1e-9);
        assertTrue(AppDriver.text(trail.getWindow().getDecorView()).contains("巡更轨迹"));

        MapHouseActivity house = Robolectric.buildActivity(MapHouseActivity.class, started(sheet(apps, "小区分布"))).setup().get();
        Marker cuiyuan = marker(house, 39.9141, 116.4039);
        house.onMarkerClick(cuiyuan);
        // Tapping a community marker opens MyListActivity, with the community name URL-encoded in
        // its uri extra.
        Intent list = started(house);
        assertEquals(MyListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getStringExtra("uri").contains("community=" + Uri.encode("翠园小区")));

        PoiAroundSearchActivity round = Robolectric.buildActivity(PoiAroundSearchActivity.class, started(sheet(apps, "周边"))).setup().get();
        // The search around a point must at least show the centre's marker.
        marker(round, 39.9087, 116.3975);
    }

    @Test
    public void locationFixIsShownAndSentByPostWithIsLocation() throws Exception {
        Activity apps = apps();
        // getNextStartedService takes each recorded start in turn. Any service other than
        // LocationService gives null and is dropped, so the wait runs until the LocationService
        // intent comes up.
        Intent intent = AppDriver.await("location service", () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return i == null || LocationService.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        // Robolectric only records the start, so the service is built by hand from that intent.
        LocationService service = Robolectric.buildService(LocationService.class, intent).create().get();
        fix(ReflectionHelpers.getField(service, "locationClient"), 39.9001, 116.3901, "北京市东城区示例路1号");
        InputActivity form = Robolectric.buildActivity(InputActivity.class, started(tap(apps, "签到"))).setup().get();
        // The form fills its position field with "lat:lng" taken from the fix.
        AppDriver.await("auto position", () -> AppDriver.text(form.getWindow().getDecorView()).contains("39.9001:116.3901"));
        FormJobsTest.find(form.getWindow().getDecorView(), "签到").performClick();
        // The check-in's toast carries the address of the fix.
        AppDriver.await("toast", () -> "已签到：北京市东城区示例路1号".equals(ShadowToast.getTextOfLatestToast()));
        NearByMapActivity map = Robolectric.buildActivity(NearByMapActivity.class, started(tap(apps, "访客地图"))).setup().get();
        // The check-in then appears as a marker on the visitor map.
        marker(map, 39.9001, 116.3901);
    }

    @Test
    public void mapLocationWidgetReturnsThePickedPoint() throws Exception {
        InputActivity form = Robolectric.buildActivity(InputActivity.class, started(tap(apps(), "访客登记"))).setup().get();
        // The widget is looked up by its text and is present only once the form has been built.
        View widget = AppDriver.await("MapLocation widget", () -> FormJobsTest.find(form.getWindow().getDecorView(), "点击定位"));
        widget.performClick();
        Intent pick = started(form);
        // The recorded intent builds the picker as the form asked for it.
        MapLocationActivity picker = Robolectric.buildActivity(MapLocationActivity.class, pick).setup().get();
        ((MapView) picker.findViewById(R.id.map)).getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.905, 116.391)));
        AppDriver.await("camera", () -> true);
        // tv_right confirms the point under the camera and finishes the picker with a result.
        picker.findViewById(R.id.tv_right).performClick();
        assertTrue(picker.isFinishing());
        // The result is handed back by hand, as if the picker had returned to the form.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String[] picked = ((TextView) widget).getText().toString().split(":");
        // The widget shows "lat:lng"; each part must match the camera's point within 1e-4.
        assertEquals(39.905, Double.parseDouble(picked[0]), 1e-4);
        assertEquals(116.391, Double.parseDouble(picked[1]), 1e-4);
    }

    @Test
    public void detailMapItemShowsItsPointAndRunsItsAction() throws Exception {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started(tap(apps(), "园区公告"))).setup().get();
        // The map item exists only once the detail's content has loaded.
        View button = AppDriver.await("map item", () -> detail.findViewById(R.id.map_button));
        marker(detail, 39.9087, 116.3975);
        button.performClick();
        Intent round = started(detail);
        assertEquals(PoiAroundSearchActivity.class.getName(), round.getComponent().getClassName());
        // The extra carries the latitude as a string.
        assertEquals("39.9087", round.getStringExtra("latitude"));
    }

    /** The device's fix, handed to the listeners the app registered with the AMap client. */
    static void fix(AMapLocationClient client, double lat, double lng, String address) throws Exception {
        Object core = ReflectionHelpers.getField(client, "b");
        // The two fields are read by reflection. The lambda yields null while the list is null or
        // empty, so the wait lasts until a listener has registered. The list is copied, so calling
        // the listeners does not walk the live list.
        List<AMapLocationListener> listeners = AppDriver.await("location listener", () -> {
            List<AMapLocationListener> l = ReflectionHelpers.getField(core, "e");
            return l == null || l.isEmpty() ? null : new ArrayList<>(l);
        });
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAddress(address);
        // Every registered listener gets the same fix.
        for (AMapLocationListener listener : listeners) listener.onLocationChanged(location);
    }

    /** The marker the map shows at the point (once the answer has arrived). */
    static Marker marker(Activity a, double lat, double lng) throws Exception {
        return AppDriver.await("marker at " + lat + "," + lng, () -> {
            for (Marker m : markers(a))
                if (m.getPosition().latitude == lat && m.getPosition().longitude == lng) return m;
            return null;
        });
    }

    static List<Marker> markers(Activity a) {
        return ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers();
    }

    /** Taps the item of the action sheet last shown. */
    static Activity sheet(Activity from, String item) throws Exception {
        // Tapping 更多 shows the action sheet.
        tap(from, "更多");
        // The sheet counts only once the latest dialog exists and is showing.
        AppDriver.await("sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        FormJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        // from is returned unchanged so that started(from) can read the intent the sheet item
        // launched.
        return from;
    }

    /** Logs in and opens the application tab. */
    static Activity apps() throws Exception {
        return apps("zhangsan", "123456");
    }

    static Activity apps(String user, String password) throws Exception {
        LoginActivity login = (LoginActivity) AppDriver.launch();
        AppDriver.submitLogin(login, AppDriver.COMPANY, user, password);
        MainTabActivity main = AppDriver.next(login, MainTabActivity.class);
        ((TabHost) main.findViewById(R.id.main_tab_host)).setCurrentTab(1);
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** Taps the item of the applications menu. */
    static Activity tap(Activity apps, String name) throws Exception {
        ExpandableListView list = (ExpandableListView) apps.findViewById(R.id.expandlist);
        // The adapter is set only after the menus have loaded.
        AppDriver.await("menus", () -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter menus = list.getExpandableListAdapter();
        // Every group and child is scanned, and each child with the given name is clicked; the
        // loop does not stop at the first match.
        for (int g = 0; g < menus.getGroupCount(); g++)
            for (int c = 0; c < menus.getChildrenCount(g); c++)
                if (name.equals(((MenuEntity) menus.getChild(g, c)).getName())) {
                    // The group is expanded first, because a child has a flat list position only
                    // while its group is open.
                    list.expandGroup(g);
                    int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    // The click passes no view and uses the child index as the id.
                    list.performItemClick(null, pos, c);
                }
        return apps;
    }

    static Intent started(Activity a) throws Exception {
        return AppDriver.await("next activity", () -> {
            Intent i = shadowOf(a).getNextStartedActivity();
            // A screen hosted in a tab records its starts on the parent. When there is no parent,
            // i (null) is returned, so the wait goes on.
            return i != null || a.getParent() == null ? i : shadowOf(a.getParent()).getNextStartedActivity();
        });
    }
}
