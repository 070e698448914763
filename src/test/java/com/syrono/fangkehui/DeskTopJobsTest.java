/*
 * Robolectric tests that sign in through AppDriver and then drive the main tab screen: the desktop
 * grid, search, bell and floating sign button, the grouped application menus and their pull
 * refresh, the custom menu editor, the personal page with its QR scan and logout, and the
 * reference data cached per backend. Each test starts from login(), switches tabs with tab() and
 * waits for text with await(). Most navigation is checked through started(), which takes the next
 * started intent from the launching activity. Screens reached that way are then built from that
 * intent with Robolectric, so they get the same extras a real launch would carry.
 */
package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.syrono.fangkehui.activity.CaptureActivity;
import com.syrono.fangkehui.activity.CustomApplicationActivity;
import com.syrono.fangkehui.activity.DetailActivity;
import com.syrono.fangkehui.activity.FuzzyQueryActivity;
import com.syrono.fangkehui.activity.InputActivity;
import com.syrono.fangkehui.activity.LoginActivity;
import com.syrono.fangkehui.activity.MainTabActivity;
import com.syrono.fangkehui.activity.MyListActivity;
import com.syrono.fangkehui.util.Utils;
import com.syrono.fangkehui.view.FloatView;
import com.syrono.fangkehui.view.NLPullRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

/** Desktop, applications, custom menu, me and the reference data, reached from login. */
@RunWith(RobolectricTestRunner.class)
public class DeskTopJobsTest {
    /**
     * Signs in with the fixed test account and returns the main tab screen that the login screen
     * opens next; every test in this class starts here.
     */
    static MainTabActivity login() throws Exception {
        LoginActivity login = (LoginActivity) AppDriver.launch();
        AppDriver.submitLogin(login, AppDriver.COMPANY, "zhangsan", "123456");
        return AppDriver.next(login, MainTabActivity.class);
    }

    /**
     * Switches the TabHost and returns the activity that tab hosts, taken from the local activity
     * manager because each tab's content is its own activity; the tests use index 0 for the
     * desktop, 1 for the applications list and 3 for the personal page.
     */
    static Activity tab(MainTabActivity main, int i) {
        ((TabHost) main.findViewById(R.id.main_tab_host)).setCurrentTab(i);
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /**
     * Polls the whole window's text until it contains shown, then returns that text so callers can
     * make further assertions on the same snapshot.
     */
    static String await(Activity a, String shown) throws Exception {
        try {
            return AppDriver.await(shown, () -> {
                String t = AppDriver.text(a.getWindow().getDecorView());
                return t.contains(shown) ? t : null;
            });
        } catch (AssertionError e) {
            // When AppDriver.await gives up, the error is rethrown with the text that was on
            // screen, which shows what the page held instead.
            throw new AssertionError(shown + " not in:\n" + AppDriver.text(a.getWindow().getDecorView()));
        }
    }

    /** The started intent, after the trip through a parcel that Android gives every intent. */
    static Intent started(Activity from, Class<?> expected) throws Exception {
        // Waits for the next intent the activity started and removes it from the shadow's queue,
        // so a later call sees only newer launches.
        Intent intent = AppDriver.await(expected.getSimpleName(), () -> shadowOf(from).getNextStartedActivity());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Writing the intent to a Parcel and reading it back makes an extra that cannot be
        // parceled fail here, as it would on a real launch.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // Rewinds to the start before reading; without this, createFromParcel would begin reading
        // at the end of the written data.
        p.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(p);
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly, returning null if
     * none does; unlike DetailJobsTest.find, it also searches hidden views.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** The list row (direct child of the list) holding the text. */
    static int row(ViewGroup list, String text) {
        // Returns an index among the list's current children, which are only the rows laid out, so
        // a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++)
            if (withText(list.getChildAt(i), text) != null) return i;
        throw new AssertionError("no row " + text);
    }

    @Test
    public void desktopMenuSearchBellAndSign() throws Exception {
        MainTabActivity main = login();
        Activity desk = tab(main, 0);
        // The desktop grid fills asynchronously, so the test waits for one entry before inspecting
        // the rest.
        String t = await(desk, "访客记录");
        assertTrue(t, t.contains("访客登记") && t.contains("园区公告"));
        // The unread dot can turn visible after the page text appears, so it gets its own wait.
        AppDriver.await("unread dot", () -> desk.findViewById(R.id.icon_red_circle).getVisibility() == View.VISIBLE);
        assertEquals("访客", ((TextView) desk.findViewById(R.id.tv_selected)).getText().toString());
        ViewGroup grid = desk.findViewById(R.id.gv_desktop);
        grid.getChildAt(row(grid, "访客记录")).findViewById(R.id.ll_content).performClick();
        assertTrue(started(desk, MyListActivity.class).getStringExtra("uri").contains("/list/desc?"));
        // The last grid cell is the one that opens the custom menu editor.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        started(desk, CustomApplicationActivity.class);

        desk.findViewById(R.id.rl_search).performClick();
        // Builds the search screen from the captured intent, because Robolectric does not start
        // activities on its own.
        FuzzyQueryActivity query = Robolectric.buildActivity(FuzzyQueryActivity.class,
                started(desk, FuzzyQueryActivity.class)).setup().get();
        ((TextView) query.findViewById(R.id.et_fuzzyquery)).setText("刘");
        ListView keys = query.findViewById(R.id.lv_query);
        // populateItems lays out the ListView's rows after typing, so getChildAt(0) returns the
        // first suggestion.
        shadowOf(keys).populateItems();
        keys.performItemClick(keys.getChildAt(0), 0, 0);
        MyListActivity found = Robolectric.buildActivity(MyListActivity.class, started(query, MyListActivity.class)).setup().get();
        String rows = await(found, "刘芳");
        // The results must be narrowed to the typed text, so visitors that don't match it may not
        // appear.
        assertFalse(rows, rows.contains("王小明") || rows.contains("陈伟"));

        desk.findViewById(R.id.bell).performClick();
        DetailActivity bell = Robolectric.buildActivity(DetailActivity.class, started(desk, DetailActivity.class)).setup().get();
        await(bell, "系统通知");

        FloatView sign = desk.findViewById(R.id.float_view);
        assertEquals(View.VISIBLE, sign.getVisibility());
        ((FloatView.ClickListener) ReflectionHelpers.getField(sign, "listener")).click();
        assertTrue(started(desk, InputActivity.class).getStringExtra("uri").contains("/form/get?"));
    }

    @Test
    public void applicationsGroupedRefreshAndTap() throws Exception {
        MainTabActivity main = login();
        Activity apps = tab(main, 1);
        String t = await(apps, "访客中心");
        assertTrue(t, t.contains("访客管理") && t.contains("登记来访人员"));
        ExpandableListView list = apps.findViewById(R.id.expandlist);
        // Keeps the current adapter; the test takes a new adapter object as proof that the menus
        // were fetched again.
        Object before = list.getExpandableListAdapter();
        NLPullRefreshView pull = apps.findViewById(R.id.refresh_mylist);
        ((NLPullRefreshView.RefreshListener) ReflectionHelpers.getField(pull, "refreshListener")).onRefresh(pull);
        AppDriver.await("reloaded menus", () -> list.getExpandableListAdapter() != before);
        await(apps, "访客中心");
        // The row index is passed as the flat position, which matches only while the list starts
        // at its first row.
        list.performItemClick(list.getChildAt(row(list, "访客记录")), row(list, "访客记录"), 0);
        assertTrue(started(apps, MyListActivity.class).getStringExtra("uri").contains("/list/desc?"));
    }

    @Test
    public void customMenuSavedShowsOnDesktop() throws Exception {
        MainTabActivity main = login();
        Activity desk = tab(main, 0);
        await(desk, "访客记录");
        // 访客中心 must be absent from the desktop before editing, so its later appearance comes from
        // the saved choice.
        assertFalse(AppDriver.text(desk.getWindow().getDecorView()).contains("访客中心"));
        ViewGroup grid = desk.findViewById(R.id.gv_desktop);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        CustomApplicationActivity custom = Robolectric.buildActivity(CustomApplicationActivity.class,
                started(desk, CustomApplicationActivity.class)).setup().get();
        await(custom, "访客中心");
        ExpandableListView list = custom.findViewById(R.id.expandlist);
        CheckBox stats = list.getChildAt(row(list, "访客动态")).findViewById(R.id.cb_checked);
        CheckBox map = list.getChildAt(row(list, "访客中心")).findViewById(R.id.cb_checked);
        // The initial checkboxes mirror the current desktop, with one item on and one off; the
        // test then swaps them.
        assertTrue(stats.isChecked());
        assertFalse(map.isChecked());
        stats.setChecked(false);
        map.setChecked(true);
        // Saving with the title bar's right button reopens the main tab screen, whose desktop must
        // be rebuilt from the new selection.
        custom.findViewById(R.id.tv_right).performClick();
        MainTabActivity again = AppDriver.next(custom, MainTabActivity.class);
        String t = await(tab(again, 0), "访客中心");
        assertFalse(t, t.contains("访客动态"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void meProfileCardMenuScanAndLogout() throws Exception {
        MainTabActivity main = login();
        Activity me = tab(main, 3);
        String t = await(me, "张三");
        assertTrue(t, t.contains("13800000001") && t.contains("客服部") && t.contains(AppDriver.COMPANY) && t.contains("我的名片"));
        me.findViewById(R.id.ll_card).performClick();
        await(Robolectric.buildActivity(DetailActivity.class, started(me, DetailActivity.class)).setup().get(), "13800000001");
        ViewGroup menu = me.findViewById(R.id.lv_mine);
        menu.getChildAt(row(menu, "我的上传")).findViewById(R.id.rl_item).performClick();
        assertTrue(started(me, MyListActivity.class).getStringExtra("uri").contains("list=uploads"));

        // Camera permission is granted first so that tapping scan goes on to the capture screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        me.findViewById(R.id.ll_scan).performClick();
        // peek leaves the scan intent queued for started() below, and this copy is kept so the
        // capture result can later be delivered under the same request.
        Intent scan = AppDriver.await("scan", () -> shadowOf(me).peekNextStartedActivity());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started(me, CaptureActivity.class)).setup().get();
        capture.findViewById(R.id.bt_album).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivity();
        // Draws the QR matrix into a 300 by 300 bitmap pixel by pixel, with set bits black and the
        // rest white.
        BitMatrix m = new QRCodeWriter().encode("record:visit:r1", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++) qr.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        File png = new File(capture.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the album request with the PNG's file Uri, after which the capture screen must
        // finish with its scan result.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(capture.isFinishing());
        // Passes the capture screen's result code and data to the personal page under the original
        // scan intent, which must open the scanned record's detail.
        shadowOf(me).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertTrue(started(me, DetailActivity.class).getStringExtra("uri").contains("/detail/record?"));

        me.findViewById(R.id.bt_quit).performClick();
        started(me, LoginActivity.class);
        // Logging out must remove the token key entirely, not just blank it.
        assertFalse(me.getSharedPreferences("token", 0).contains("token"));
    }

    @Test
    public void referenceDataCachedAndFetchedAgainOnNewVersion() throws Exception {
        MainTabActivity main = login();
        Activity desk = tab(main, 0);
        await(desk, "访客记录");
        // The cache file is named from the stored baseuriA value through Utils.dealBaseUri, so
        // each backend keeps its own reference data.
        SharedPreferences cache = desk.getSharedPreferences(
                Utils.dealBaseUri(desk.getSharedPreferences("token", 0).getString("baseuriA", "")), 0);
        // Reference data arrives after the desktop appears, so the test waits for all three keys.
        AppDriver.await("reference data", () -> cache.contains("district") && cache.contains("userinfo") && cache.contains("baseconfig"));
        assertTrue(cache.getString("userinfo", "").contains("张三"));
        assertEquals("1", cache.getString("department", null));
        // Sets department to "0" and empties userinfo, committing synchronously before the
        // broadcast so the app reads the changed values.
        cache.edit().putString("department", "0").putString("userinfo", "").commit();
        // After refreshAction, a refilled userinfo and department back at "1" show that the data
        // was fetched again.
        desk.sendBroadcast(new Intent("refreshAction"));
        AppDriver.await("userinfo again", () -> cache.getString("userinfo", "").contains("张三"));
        assertEquals("1", cache.getString("department", null));
    }
}
