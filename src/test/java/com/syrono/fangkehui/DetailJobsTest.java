/*
 * Robolectric tests that open detail-style screens from the application menu and check what they
 * draw and do. They cover item kinds and bars on a showcase detail page, the tool bar's pop window
 * and action sheet, a modal dialog, a tab detail page with full-screen video, a page controller
 * hosting four screens, and forms and records that post to the backend. tapMenu() signs in and
 * taps a menu entry by name, and find() and tap() locate visible views by text and click the
 * nearest tappable one. Server state is prepared or checked with get(), which calls the backend
 * directly, outside the app.
 */
package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.VideoView;

import com.syrono.fangkehui.activity.ApplicationActivity;
import com.syrono.fangkehui.activity.DetailActivity;
import com.syrono.fangkehui.activity.InputActivity;
import com.syrono.fangkehui.activity.LoginActivity;
import com.syrono.fangkehui.activity.MainTabActivity;
import com.syrono.fangkehui.activity.MyListActivity;
import com.syrono.fangkehui.activity.TabDetailActivity;
import com.syrono.fangkehui.activity.VideoViewActivity;
import com.syrono.fangkehui.activity.ViewPageActivity;
import com.syrono.fangkehui.entity.ApplicationEntity;
import com.syrono.fangkehui.view.ImagePagerView;
import com.syrono.fangkehui.view.LineView;
import com.syrono.fangkehui.view.MyWebView;
import com.syrono.fangkehui.view.ProgressTextView;
import com.syrono.fangkehui.view.TabViewPager;
import com.syrono.fangkehui.videoplayer.SuperVideoPlayer;
import com.amap.api.maps2d.MapView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Detail pages, tab detail, page controller, pop window and modal, reached from the menus. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    /** Logs in, opens the application tab and taps the menu item of that name. */
    static ApplicationActivity tapMenu(String name) throws Exception {
        LoginActivity login = (LoginActivity) AppDriver.launch();
        AppDriver.submitLogin(login, AppDriver.COMPANY, "zhangsan", "123456");
        MainTabActivity main = AppDriver.next(login, MainTabActivity.class);
        ((TabHost) main.findViewById(R.id.main_tab_host)).setCurrentTab(1);
        // The applications tab hosts an ApplicationActivity whose entity field holds the menu
        // groups once they load.
        ApplicationActivity app = (ApplicationActivity) main.getLocalActivityManager().getCurrentActivity();
        // Waits until entity is non-empty; an empty list counts as not loaded yet.
        List<ApplicationEntity> groups = AppDriver.await("menus", () -> {
            List<ApplicationEntity> e = ReflectionHelpers.getField(app, "entity");
            return e != null && !e.isEmpty() ? e : null;
        });
        ExpandableListView list = app.findViewById(R.id.expandlist);
        for (int g = 0; g < groups.size(); g++) {
            for (int c = 0; c < groups.get(g).getMenu().size(); c++) {
                if (name.equals(groups.get(g).getMenu().get(c).getName())) {
                    // Expands the group first, because children of a collapsed group have no flat
                    // position.
                    list.expandGroup(g);
                    // Packs group and child indexes into one position and converts it to the flat
                    // index that ExpandableListView uses for clicks.
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    // Clicks by position with a null view, so the child row need not be laid out.
                    list.performItemClick(null, flat, 0);
                    return app;
                }
            }
        }
        // Reached when no group holds a child with exactly that name.
        throw new AssertionError("no menu " + name);
    }

    /**
     * Waits until the window text contains every one of texts, then returns that text.
     */
    static String shows(Activity a, String... texts) throws Exception {
        return AppDriver.await(String.join(",", texts), () -> {
            String t = AppDriver.text(a.getWindow().getDecorView());
            for (String s : texts) if (!t.contains(s)) return null;
            return t;
        });
    }

    /** The first view under root showing exactly this text. */
    static View find(View root, String text) {
        // Hidden subtrees are skipped, so a view that exists but is not visible is never matched.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the view showing this text, or its nearest ancestor that listens for taps. */
    static void tap(View root, String text) {
        View v = find(root, text);
        // Climbs from the matched view until it reaches a view that has a click listener.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            // A row inside a list reacts through the list's item click rather than its own
            // listener, so the list is clicked at that row's position instead.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                list.performItemClick(v, list.getPositionForView(v), 0);
                return;
            }
            v = (View) v.getParent();
        }
        // If no ancestor listens, the topmost view reached is clicked anyway.
        v.performClick();
    }

    static int count(View root, Class<?> kind) {
        // Counts views of the given type in the tree, including the root itself.
        int n = kind.isInstance(root) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += count(((ViewGroup) root).getChildAt(i), kind);
        }
        return n;
    }

    static DetailActivity showcase() throws Exception {
        // The 园区公告 menu entry opens the showcase detail page; its title and a button label show
        // that it has been drawn.
        DetailActivity detail = AppDriver.next(tapMenu("园区公告"), DetailActivity.class);
        shows(detail, "园区公告", "我要登记");
        return detail;
    }

    @Test
    public void detailPageDrawsEveryItemKindAndBars() throws Exception {
        DetailActivity detail = showcase();
        View items = detail.findViewById(R.id.ll_detail_container);
        String t = AppDriver.text(items);
        // Text from each kind of detail item, all of which must appear under the item container.
        for (String s : new String[]{"2026-12-01", "我要登记", "08:00-20:00", "考试", "自即日起", "园区介绍", "温馨提示", "请访客佩戴访客证。",
                "本月访客", "刘芳", "提交留言", "图文说明", "驾车入园", "安全生产，人人有责", "手机号", "大厅", "规定",
                "12月5日 设备检修", "值班：张三", "电话：4000000000"}) {
            assertTrue(s, t.contains(s));
        }
        for (Class<?> kind : new Class<?>[]{ImagePagerView.class, MapView.class, LineView.class,
                ProgressTextView.class, MyWebView.class, TabViewPager.class}) {
            assertEquals(kind.getSimpleName(), 1, count(items, kind));
        }
        // The field with this hint must be drawn as a password field.
        assertTrue(((TextView) findHint(items, "门禁密码")).getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(AppDriver.text(detail.findViewById(R.id.topDetailBar)).contains("本周安全提示：注意防火"));
        assertTrue(AppDriver.text(detail.findViewById(R.id.ll_topbar)).contains("今日值班：张三"));
        assertTrue(AppDriver.text(detail.findViewById(R.id.ll_bottombar_list)).contains("东门周五维修"));
        assertTrue(AppDriver.text(detail.findViewById(R.id.ll_bottombar_bar)).contains("留言"));
        assertTrue(AppDriver.text(detail.findViewById(R.id.ll_toolbar)).contains("截图分享"));
        // Both the button item and the bottom bar's 留言 entry open a form screen; the second form
        // must show the 提交留言 item.
        tap(items, "我要登记");
        AppDriver.next(detail, InputActivity.class);
        tap(detail.findViewById(R.id.ll_bottombar_bar), "留言");
        InputActivity form = AppDriver.next(detail, InputActivity.class);
        shows(form, "提交留言");
    }

    @Test
    public void popWindowFromToolBarShowsThreeAreas() throws Exception {
        DetailActivity detail = showcase();
        tap(detail.findViewById(R.id.ll_toolbar), "快捷面板");
        // The pop window is read from the detail screen's popupWindow field, since a PopupWindow
        // lives in its own window outside the activity's view tree.
        PopupWindow pop = ReflectionHelpers.getField(detail, "popupWindow");
        String t = AppDriver.await("pop window", () -> pop.isShowing() ? AppDriver.text(pop.getContentView()) : null);
        assertTrue(t, t.contains("快捷操作") && t.contains("扫码") && t.contains("联系客服"));
        // Tapping an entry inside the pop window must open the visit record list.
        tap(pop.getContentView(), "记录");
        shows(AppDriver.next(detail, MyListActivity.class), "访客记录");
    }

    @Test
    public void modalFromMenuShowsDetailItems() throws Exception {
        tapMenu("今日提示");
        // The loading dialog shows first; the modal is the dialog that carries the items.
        Dialog modal = AppDriver.await("modal", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && AppDriver.text(d.getWindow().getDecorView()).contains("今天有雨，请提醒访客注意路滑。") ? d : null;
        });
        assertTrue(modal.isShowing());
    }

    @Test
    public void tabDetailPlaysItsVideoFullScreenAndOnFromThere() throws Exception {
        ActivityController<TabDetailActivity> page = Robolectric.buildActivity(TabDetailActivity.class,
                DeskTopJobsTest.started(tapMenu("公告(标签)"), TabDetailActivity.class)).setup();
        TabDetailActivity tab = page.get();
        String t = shows(tab, "园区公告", "示例物业成立于2010年。");
        assertTrue(t, t.contains("规定"));
        SuperVideoPlayer player = WebJobsTest.find(tab.getWindow().getDecorView(), SuperVideoPlayer.class);
        ((VideoView) ReflectionHelpers.getField(player, "videoView")).seekTo(5000); // played 5 s
        ((View) ReflectionHelpers.getField(ReflectionHelpers.getField(player, "controller"), "tvExpand")).performClick();
        VideoViewActivity full = Robolectric.buildActivity(VideoViewActivity.class,
                DeskTopJobsTest.started(tab, VideoViewActivity.class)).setup().get();
        // Pauses the tab page, as the platform would while the full-screen screen covers it.
        page.pause();
        SuperVideoPlayer big = full.findViewById(R.id.player);
        // The full-screen player starts at the 5000 ms position handed over from the small player.
        assertEquals(5000, big.getCurrntTime());
        ((VideoView) ReflectionHelpers.getField(big, "videoView")).seekTo(8000); // played on to 8 s
        // The back key ends full screen; once resumed, the tab page must continue from 8000 ms and
        // still be playing.
        full.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(full.isFinishing());
        page.resume();
        assertEquals(8000, player.getCurrntTime());
        assertTrue(player.isPlaying());
    }

    @Test
    public void pageControllerHostsListMixedListFormAndDetail() throws Exception {
        ViewPageActivity pages = AppDriver.next(tapMenu("访客中心"), ViewPageActivity.class);
        TabHost host = pages.findViewById(R.id.view_page_host);
        // (?s) lets the dot match line breaks, so the pattern finds a yyyy-MM-dd date anywhere in
        // the multi-line page text.
        String date = "(?s).*\\d{4}-\\d{2}-\\d{2}.*";
        // Expected screen class and text pattern for each tab, in tab order.
        String[][] expected = {{"MyListActivity", date}, {"MixedListActivity", date},
                {"InputActivity", "(?s).*访客姓名.*"}, {"DetailActivity", "(?s).*我要登记.*"}};
        for (int i = 0; i < expected.length; i++) {
            host.setCurrentTab(i);
            // Each tab hosts a separate activity, so the current one is read again after every
            // switch.
            Activity page = pages.getLocalActivityManager().getCurrentActivity();
            assertEquals(expected[i][0], page.getClass().getSimpleName());
            String shown = expected[i][1];
            AppDriver.await(shown, () -> AppDriver.text(page.getWindow().getDecorView()).matches(shown));
        }
    }

    @Test
    public void sheetRunsParseContentAndBackActionCloses() throws Exception {
        DetailActivity detail = showcase();
        // 更多操作 in the tool bar opens a dialog sheet, which is told apart from other dialogs by its
        // 拨打客服 entry.
        tap(detail.findViewById(R.id.ll_toolbar), "更多操作");
        Dialog sheet = AppDriver.await("sheet", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && AppDriver.text(d.getWindow().getDecorView()).contains("拨打客服") ? d : null;
        });
        // 复制邀请码 copies FK001-2026 to the clipboard and confirms with a toast.
        tap(sheet.getWindow().getDecorView(), "复制邀请码");
        ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FK001-2026", cm.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The back key must close the detail page.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void postFromDetailFormStoresTheMessage() throws Exception {
        DetailActivity detail = showcase();
        View items = detail.findViewById(R.id.ll_detail_container);
        ((TextView) findHint(items, "请输入留言")).setText("门岗热水器坏了");
        tap(items, "提交留言");
        // Any toast is taken as the sign that the post finished; the message list is then read
        // straight from the backend.
        AppDriver.await("saved", () -> ShadowToast.getTextOfLatestToast());
        String rows = get("/list/rows?list=message&token=" + detail.getSharedPreferences("token", 0).getString("token", ""));
        assertTrue(rows, rows.contains("门岗热水器坏了"));
    }

    @Test
    public void recordDetailReplyThenRefreshViewShowsTheComment() throws Exception {
        DetailActivity detail = showcase();
        // Tapping a visitor row on the detail page opens that record's own detail page.
        tap(detail.findViewById(R.id.ll_detail_container), "王小明");
        DetailActivity record = AppDriver.next(detail, DetailActivity.class);
        shows(record, "记录详情", "回复");
        tap(record.findViewById(R.id.ll_bottombar_bar), "回复");
        // The reply button opens a comment dialog, and the latest dialog is taken to be that box.
        Dialog box = AppDriver.await("comment box", ShadowDialog::getLatestDialog);
        ((TextView) box.findViewById(R.id.input_comment)).setText("已接待");
        box.findViewById(R.id.btn_publish_comment).performClick();
        AppDriver.await("posted", () -> ShadowToast.getTextOfLatestToast());
        // Refresh reloads the record so that the posted reply shows, prefixed with the signed-in
        // user's name.
        tap(record.findViewById(R.id.ll_toolbar), "刷新");
        shows(record, "张三：已接待");
    }

    @Test
    public void recordOpenedFromTheListStillRefreshesOnceTheListHasStopped() throws Exception {
        ApplicationActivity app = tapMenu("访客记录");
        String token = "&token=" + app.getSharedPreferences("token", 0).getString("token", "");
        MyListActivity list = AppDriver.next(app, MyListActivity.class);
        shows(list, "王小明");
        tap(list.getWindow().getDecorView(), "王小明");
        // Reproduces the platform's order when a list opens a record: the list pauses, the record
        // starts and resumes, and then the list stops; refreshing must still work after the list
        // has stopped.
        android.app.Instrumentation platform = InstrumentationRegistry.getInstrumentation();
        platform.callActivityOnPause(list);                                   // as the platform does: the list pauses,
        DetailActivity record = AppDriver.next(list, DetailActivity.class);  // the record starts and resumes,
        platform.callActivityOnStop(list);                                    // then the list stops
        shows(record, "记录详情", "王小明");
        // Finds the record's id in the backend's visit rows by visitor name, then posts a reply to
        // it directly, so that only a refresh can bring the reply on screen.
        String id = com.alibaba.fastjson.JSON.parseObject(get("/list/rows?list=visit&page_size=50" + token)).getJSONObject("data")
                .getJSONArray("data").stream().map(o -> (com.alibaba.fastjson.JSONObject) o)
                .filter(r -> "王小明".equals(r.getString("visitor"))).findFirst().get().getString("id");
        get("/record/comment?form=visit&id=" + id + "&reply_content=%E5%B7%B2%E5%9B%9E%E7%94%B5" + token);
        // Refreshing the record must show the reply that was added outside the app.
        tap(record.findViewById(R.id.ll_toolbar), "刷新");
        shows(record, "张三：已回电");
    }

    @Test
    public void confirmOnRecordDetailDeletesTheRecord() throws Exception {
        ApplicationActivity app = tapMenu("访客记录");
        String token = "&token=" + app.getSharedPreferences("token", 0).getString("token", "");
        get("/record/save?form=visit&visitor=%E5%BE%85%E5%88%A0%E8%AE%BF%E5%AE%A2&tel=13900000009&visit_type=1&visit_date=2026-12-09"
                + "&dept=%7B%7D" + token);
        MyListActivity list = AppDriver.next(app, MyListActivity.class);
        shows(list, "待删访客");
        tap(list.getWindow().getDecorView(), "待删访客");
        DetailActivity record = AppDriver.next(list, DetailActivity.class);
        shows(record, "待删访客", "删除");
        tap(record.findViewById(R.id.ll_bottombar_bar), "删除");
        // Delete asks for confirmation in an alert with this message.
        AlertDialog ask = AppDriver.await("confirm", ShadowAlertDialog::getLatestAlertDialog);
        assertEquals("确定删除该记录？", shadowOf(ask).getMessage().toString());
        // Confirming must delete the record and close its page.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.await("closed", record::isFinishing);
        // The seeded record must remain while the added one is gone.
        assertTrue(get("/list/rows?list=visit&page_size=50" + token).contains("王小明"));
        assertFalse(get("/list/rows?list=visit&page_size=50" + token).contains("待删访客"));
    }

    static View findHint(View root, String hint) {
        // String.valueOf turns a missing hint into "null", so views without a hint are compared
        // without a null check; unlike find, hidden views are searched too.
        if (root instanceof TextView && hint.equals(String.valueOf(((TextView) root).getHint()))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findHint(((ViewGroup) root).getChildAt(i), hint);
                if (v != null) return v;
            }
        }
        return null;
    }

    static String get(String path) throws Exception {
        // Calls the backend at AppDriver's base URI plus the path and returns the whole body
        // decoded as UTF-8; try-with-resources closes the stream.
        try (java.io.InputStream in = new java.net.URL(AppDriver.backend().baseUri() + path).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
