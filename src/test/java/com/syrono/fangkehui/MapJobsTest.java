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
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.syrono.fangkehui.activity.LoginActivity;
import com.syrono.fangkehui.activity.MainTabActivity;
import com.syrono.fangkehui.activity.NearByMapActivity;
import com.syrono.fangkehui.activity.WapActivity;
import com.syrono.fangkehui.entity.MenuEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Maps and location, reached from the application menu after login. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    @Test
    public void mapShowsBackendPointsAndTapRunsActionOrNavigates() throws Exception {
        NearByMapActivity map = Robolectric.buildActivity(NearByMapActivity.class, appMenu("访客地图")).setup().get();
        Marker gate = AppDriver.await("markers", () -> {
            for (Marker m : ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers())
                if (m.getPosition().latitude == 39.9087 && m.getPosition().longitude == 116.3975) return m;
            return null;
        });
        assertTrue(AppDriver.text(map.getWindow().getDecorView()).contains("访客地图"));
        map.onMarkerClick(gate);
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(WapActivity.class.getName(), started(map).getComponent().getClassName());
        map.onMarkerClick(gate);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent gaode = started(map);
        assertEquals("com.autonavi.minimap", gaode.getPackage());
        assertTrue(gaode.getDataString().contains("dlat=39.9087&dlon=116.3975&dname=" + Uri.encode("园区大门")));
        map.onMarkerClick(gate);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(started(map).getDataString().startsWith("baidumap://map/direction?destination=latlng:39.9087,116.3975"));
    }

    /** Logs in, opens the application tab and taps the menu item; the activity it starts. */
    static Intent appMenu(String name) throws Exception {
        LoginActivity login = (LoginActivity) AppDriver.launch();
        AppDriver.submitLogin(login, AppDriver.COMPANY, "zhangsan", "123456");
        MainTabActivity main = AppDriver.next(login, MainTabActivity.class);
        ((TabHost) main.findViewById(R.id.main_tab_host)).setCurrentTab(1);
        Activity apps = main.getLocalActivityManager().getCurrentActivity();
        ExpandableListView list = (ExpandableListView) apps.findViewById(R.id.expandlist);
        AppDriver.await("menus", () -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter menus = list.getExpandableListAdapter();
        for (int g = 0; g < menus.getGroupCount(); g++)
            for (int c = 0; c < menus.getChildrenCount(g); c++)
                if (name.equals(((MenuEntity) menus.getChild(g, c)).getName())) {
                    list.expandGroup(g);
                    int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, pos, c);
                }
        return AppDriver.await(name + " started", () -> {
            Intent i = shadowOf(apps).getNextStartedActivity();
            return i != null ? i : shadowOf(main).getNextStartedActivity();
        });
    }

    static Intent started(Activity a) throws Exception {
        return AppDriver.await("next activity", () -> shadowOf(a).getNextStartedActivity());
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
