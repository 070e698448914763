/*
 * Drives the server list screens end to end under Robolectric. Each test logs in and taps a
 * desktop menu entry through open, then checks the rendered window text. Every wait goes to
 * AppDriver.await as a named supplier that gives null or false while its condition is unmet. Rows
 * a test adds go straight to the backend through save and post, and the after-hook deletes them by
 * their fixed phone number, so counts in each test start from the rows the backend already held.
 * Picker and search screens are built from the intents the list started, their results are fed
 * back with receiveResult, and gestures are replayed as MotionEvent sequences on a window laid out
 * tall enough to hold every row.
 */
package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrono.fangkehui.activity.DetailActivity;
import com.syrono.fangkehui.activity.InputActivity;
import com.syrono.fangkehui.activity.LoginActivity;
import com.syrono.fangkehui.activity.MainTabActivity;
import com.syrono.fangkehui.activity.MessageActivity;
import com.syrono.fangkehui.activity.MixedListActivity;
import com.syrono.fangkehui.activity.MyListActivity;
import com.syrono.fangkehui.view.ListViewCompat;
import com.syrono.fangkehui.view.SlideView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Server lists reached from the desktop menus, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {
    /**
     * Lists the visit rows, up to one page of 100, and deletes each row carrying the phone number
     * that save uses, so rows added here do not throw off paging counts in the next test.
     */
    @org.junit.After
    public void removeSaved() throws Exception {
        for (Object o : com.alibaba.fastjson.JSON.parseObject(post("/list/rows", "list=visit&page_size=100"))
                .getJSONObject("data").getJSONArray("data")) {
            com.alibaba.fastjson.JSONObject r = (com.alibaba.fastjson.JSONObject) o;
            if (r.getString("tel").equals("13900000009")) post("/record/del", "form=visit&id=" + r.getString("id"));
        }
    }

    @Test
    public void listShowsDescriptionRowsHeaderAndSorts() throws Exception {
        MyListActivity list = open("访客记录", MyListActivity.class);
        String text = shows(list, "王小明");
        assertTrue(text.contains("访客记录"));                       // navigation title
        assertTrue(text.matches("(?s).*共 \\d+ 条记录.*"));          // header view
        assertTrue(text.contains("类型：\n面试"));                    // fixed text unit, then the row value
        assertTrue(text.indexOf("陈伟") < text.indexOf("王小明"));     // newest first
        assertNotNull(find(list.getWindow().getDecorView(), ImageView.class)); // image template
        click(find(list.getWindow().getDecorView(), "排序"));
        click(find(list.getWindow().getDecorView(), "按姓名"));
        String sorted = AppDriver.await("sorted", () -> {
            String t = AppDriver.text(list.getWindow().getDecorView());
            // The text is returned only when the three names stand in name order, so the await
            // keeps waiting through any render still in the old order.
            return t.indexOf("刘芳") < t.indexOf("王小明") && t.indexOf("王小明") < t.indexOf("陈伟") ? t : null;
        });
        assertTrue(sorted.contains("刘芳"));
    }

    @Test
    public void pagesOnAndPullsToRefresh() throws Exception {
        MyListActivity list = open("访客记录", MyListActivity.class);
        shows(list, "王小明");
        // Ten added rows on top of the three already stored make 13, more than one page of ten, so
        // paging has a second page to load.
        for (int i = 1; i <= 10; i++) save("翻页" + i);
        ListViewCompat lv = list.findViewById(R.id.listView);
        // Pulling to refresh reloads the list so that the rows just saved are counted.
        pull(list);
        AppDriver.await("first page", () -> rows(lv) == 10);
        assertEquals(View.VISIBLE, lv.more.getVisibility());
        lv.more.performClick();
        AppDriver.await("second page", () -> rows(lv) > 10);
        // Thirteen rows leave a second page of three, short of ten, so the list marks it as the
        // last page and shows the load-full footer.
        assertTrue(rows(lv) < 20);
        assertEquals(View.VISIBLE, lv.loadFull.getVisibility());
        click(find(list.getWindow().getDecorView(), "排序"));
        click(find(list.getWindow().getDecorView(), "按姓名"));                  // the first page in the new order
        AppDriver.await("first page by name", () -> {
            // Each check lays the list out again, because new adapter rows become child views only
            // after a layout.
            layout(list);
            return rows(lv) == 10 && AppDriver.text(lv).startsWith("刘芳");
        });
    }

    @Test
    public void twoOpenListsPageApart() throws Exception {
        MyListActivity records = open("访客记录", MyListActivity.class);
        shows(records, "王小明");
        for (int i = 1; i <= 10; i++) save("翻页" + i);
        pull(records);
        ListViewCompat first = records.findViewById(R.id.listView);
        AppDriver.await("first page", () -> rows(first) == 10);
        // A second launch of the main screen opens the feed while the record list is still alive,
        // so the two lists exist together.
        MixedListActivity feed = openFrom((MainTabActivity) AppDriver.launch(), "访客动态", MixedListActivity.class); // built later
        ListViewCompat second = feed.findViewById(R.id.listView);
        AppDriver.await("its first page", () -> rows(second) == 10);
        first.more.performClick();
        // The record list's second page of three ends that list.
        AppDriver.await("the first list's last page", () -> first.loadFull.getVisibility() == View.VISIBLE);
        // The feed still offers more, which shows that each list keeps its own paging state.
        assertEquals(View.VISIBLE, second.more.getVisibility());
        second.more.performClick();
        // The feed holds its three stored rows plus the ten saved ones, 13 in all, so its second
        // page adds three.
        AppDriver.await("the second list's next page", () -> rows(second) == 13);
    }

    @Test
    public void filterAfterPagingShowsTheFirstMatches() throws Exception {
        MixedListActivity list = open("访客动态", MixedListActivity.class);
        shows(list, "参加面试");
        // Twelve rows with num 3, plus the three stored rows, give 15: ten on the first page and
        // five on the second.
        for (int i = 1; i <= 12; i++) save("翻页" + i, "&num=3");
        pull(list);
        ListViewCompat lv = list.findViewById(R.id.listView);
        AppDriver.await("first page", () -> rows(lv) == 10);
        lv.more.performClick();
        AppDriver.await("second page", () -> rows(lv) == 15);
        pick(list, "人数", "2-5人");
        // Of the 15 rows, the twelve added ones and two stored ones fall in the 2-5 range, so 14
        // match; seeing exactly ten shows that the filter loaded the first page of the matches.
        AppDriver.await("the first ten of 14 matches", () -> rows(lv) == 10);
    }

    @Test
    public void recordDeletedFromTheSecondPageReloadsTheFirst() throws Exception {
        MyListActivity list = open("访客记录", MyListActivity.class);
        shows(list, "王小明");
        // Eleven rows plus the three stored rows give 14: ten on the first page and four on the
        // second.
        for (int i = 1; i <= 11; i++) save("翻页" + i);
        pull(list);
        ListViewCompat lv = list.findViewById(R.id.listView);
        AppDriver.await("first page", () -> rows(lv) == 10);
        lv.more.performClick();
        AppDriver.await("second page", () -> rows(lv) == 14);
        layout(list);
        // With the tall layout every row is a child view, so child 10 is the first row of the
        // second page.
        View row = lv.getChildAt(10);
        // The row's first text line picks a view inside the row, and click then climbs to the
        // row's clickable ancestor.
        click(find(row, AppDriver.text(row).split("\n")[0]));
        // Pausing now and resuming after the detail screen closes gives the list the same pause
        // and resume that a real return from the detail screen would.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        DetailActivity record = AppDriver.next(list, DetailActivity.class);
        DetailJobsTest.shows(record, "删除");
        DetailJobsTest.tap(record.findViewById(R.id.ll_bottombar_bar), "删除");
        // The positive button of the confirm dialog carries out the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.await("closed", record::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        AppDriver.await("the first page again", () -> {
            layout(list);
            // Ten rows again means the list reloaded from page one after losing a row from its
            // second page.
            return rows(lv) == 10;
        });
    }

    @Test
    public void rowClickOpensItsRecordAndSwipeDeletes() throws Exception {
        MyListActivity list = open("访客记录", MyListActivity.class);
        shows(list, "王小明");
        save("待删访客");
        pull(list);
        shows(list, "待删访客");
        layout(list);
        click(find(list.getWindow().getDecorView(), "王小明"));
        Intent detail = AppDriver.await("detail", () -> shadowOf(list).getNextStartedActivity());
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the clicked row's fields in the postMap extra, here the id of
        // the first stored row.
        assertEquals("r1", ((Map<?, ?>) detail.getSerializableExtra("postMap")).get("id"));

        SlideView row = slideOf(find(list.getWindow().getDecorView(), "待删访客"));
        swipeLeft(list, row);
        // A positive horizontal scroll shows that the row slid left to reveal its swipe buttons.
        assertTrue(row.getScrollX() > 0);
        click(find(row, "删除"));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.await("row gone", () -> !AppDriver.text(list.findViewById(R.id.listView)).contains("待删访客"));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // The backend listing is checked as well, so the delete reached the server and not only
        // the adapter.
        assertFalse(post("/list/rows", "list=visit&page_size=100").contains("待删访客"));
    }


    @Test
    public void searchBarFiltersNarrowRowsAndShowEmptyText() throws Exception {
        MyListActivity list = open("访客记录", MyListActivity.class);
        shows(list, "王小明");
        pick(list, "类型", "送货");                                    // SingleSelect
        AppDriver.await("送货 only", () -> {
            String t = AppDriver.text(list.findViewById(R.id.listView));
            return t.contains("刘芳") && !t.contains("王小明") && !t.contains("陈伟");
        });
        pick(list, "送货", "面试");                                    // the widget now shows its choice
        shows(list, "王小明");
        search(list, "不存在的人");                                     // KeywordSearch
        // A keyword that matches nothing must show the no-data view instead of an empty list.
        AppDriver.await("empty text", () -> list.findViewById(R.id.ll_nodata).isShown());
        assertEquals("暂无数据", ((TextView) list.findViewById(R.id.tv_no_data_desc)).getText().toString());
        // Searching again with one character brings the matching row back.
        search(list, "王");
        AppDriver.await("王小明 again", () -> AppDriver.text(list.findViewById(R.id.listView)).contains("王小明"));
    }

    @Test
    public void chooseListReturnsTheRowToTheForm() throws Exception {
        InputActivity form = open("访客登记", InputActivity.class);
        // The choose field appears only once the form is built, so the lookup itself is awaited.
        click(AppDriver.await("choose", () -> find(form.getWindow().getDecorView(), "点击选择")));
        MyListActivity list = AppDriver.next(form, MyListActivity.class);
        shows(list, "1号楼1单元101");
        layout(list);
        assertNotNull(find(list.getWindow().getDecorView(), com.syrono.fangkehui.view.ProgressTextView.class)); // progress row
        click(find(slideOf(find(list.getWindow().getDecorView(), "1号楼1单元101")), "联系物业"));     // button row
        Intent call = AppDriver.await("call", () -> shadowOf(list).getNextStartedActivity());
        // The row's button starts an intent whose data is a tel: URI.
        assertEquals("tel:4000000000", call.getDataString());
        click(find(list.getWindow().getDecorView(), "2号楼1单元201"));
        // Clicking a row sends its text back to the form's choose field and finishes the list.
        AppDriver.await("chosen", () -> find(form.getWindow().getDecorView(), "2号楼1单元201"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void mixedListShowsDetailRowsFiltersAndOpensARow() throws Exception {
        MixedListActivity list = open("访客动态", MixedListActivity.class);
        String text = shows(list, "参加面试");                         // a row of detail items
        assertTrue(text.contains("访客动态") && text.contains("王小明") && text.contains("刘芳"));
        click(find(list.getWindow().getDecorView(), "排序"));
        click(find(list.getWindow().getDecorView(), "按姓名"));
        AppDriver.await("sorted", () -> {
            layout(list);
            String t = AppDriver.text(list.findViewById(R.id.listView));
            // The >= 0 guard keeps a missing name, whose indexOf is -1, from passing the order
            // check.
            return t.indexOf("刘芳") >= 0 && t.indexOf("刘芳") < t.indexOf("王小明") && t.indexOf("王小明") < t.indexOf("陈伟");
        });
        pick(list, "人数", "2-5人");                                    // Bound
        AppDriver.await("2-5 only", () -> {
            layout(list);
            String t = AppDriver.text(list.findViewById(R.id.listView));
            return t.contains("刘芳") && t.contains("陈伟") && !t.contains("王小明");
        });
        layout(list);
        click(find(list.findViewById(R.id.listView), "刘芳"));
        Intent detail = AppDriver.await("detail", () -> shadowOf(list).getNextStartedActivity());
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // This id differs from the one the record list's click carried, so the id comes from the
        // row that was clicked.
        assertEquals("r2", ((Map<?, ?>) detail.getSerializableExtra("postMap")).get("id"));
    }

    @Test
    public void messageListShowsTheMixedRows() throws Exception {
        MixedListActivity mixed = open("访客动态", MixedListActivity.class);
        shows(mixed, "参加面试");
        // nothing in the app starts MessageActivity; it takes the intent a MixedList action builds
        Intent intent = new Intent(mixed.getIntent()).setClass(mixed, MessageActivity.class);
        // setup drives create, start and resume, so the activity reads the copied intent as if it
        // had been started with it.
        MessageActivity messages = org.robolectric.Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        String text = shows(messages, "参加面试");
        assertTrue(text.contains("访客动态") && text.contains("配送设备配件"));
    }

    @Test
    public void formSubmitInTheListRefreshesItThroughTheBroadcast() throws Exception {
        MyListActivity list = open("留言板", MyListActivity.class);
        shows(list, "提交留言");                                        // the form in the list's header
        // The first shown EditText is the input of the form in the list's header.
        find(list.getWindow().getDecorView(), android.widget.EditText.class).setText("电梯三号梯异响");
        click(find(list.getWindow().getDecorView(), "提交留言"));
        // The new row shows the message text with the logged-in user's name on the next line.
        String text = shows(list, "电梯三号梯异响\n张三");               // the stored message as a new row
        assertTrue(text.matches("(?s).*共 \\d+ 条留言.*"));
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Taps a search-bar widget, picks the entry in its picker and hands the result back. */
    static void pick(Activity list, String widget, String entry) throws Exception {
        // click climbs to the widget's clickable container, and that container starts the picker.
        click(find(list.getWindow().getDecorView(), widget));
        Intent started = AppDriver.await("picker", () -> shadowOf(list).getNextStartedActivity());
        // Robolectric records a started activity's intent instead of running it, so the picker is
        // built from that intent and driven through setup here.
        Activity picker = org.robolectric.Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        // The entry is found by its exact text once the picker has loaded it.
        View item = AppDriver.await(entry, () -> find(picker.getWindow().getDecorView(), entry));
        itemClick(item);
        back(list, started, picker);
    }

    /** Types into the keyword search and takes its first keyword. */
    static void search(Activity list, String text) throws Exception {
        click(list.findViewById(R.id.ll_keywordsearch));
        Intent started = AppDriver.await("search", () -> shadowOf(list).getNextStartedActivity());
        Activity picker = org.robolectric.Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        ((TextView) picker.findViewById(R.id.et_fuzzyquery)).setText(text);
        ListView keys = picker.findViewById(R.id.lv_query);
        AppDriver.await("keywords", () -> keys.getAdapter() != null && keys.getAdapter().getCount() > 0);
        // The first keyword is picked through the list's item click, the same path a finger tap
        // takes.
        keys.performItemClick(keys.getChildAt(0), 0, 0);
        back(list, started, picker);
    }

    /**
     * Fires an item click on the nearest AdapterView ancestor, using the position of the child
     * that sits directly in it, because an AdapterView reports taps through its item listener and
     * not through the child's own click. If no AdapterView is met before the top of the view tree,
     * it falls back to a plain click on the item.
     */
    static void itemClick(View item) {
        for (View v = item; v.getParent() instanceof View; v = (View) v.getParent())
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> av = (android.widget.AdapterView<?>) v.getParent();
                int pos = av.getPositionForView(v);
                av.performItemClick(v, pos, av.getItemIdAtPosition(pos));
                return;
            }
        click(item);
    }

    /**
     * Waits for the picker to finish, then delivers its result code and data to the list for the
     * intent it started, so the list's result handler sees the same request that a real return
     * would bring.
     */
    static void back(Activity list, Intent started, Activity picker) throws Exception {
        AppDriver.await("picked", picker::isFinishing);
        shadowOf(list).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Logs in and taps the desktop menu entry with the given name. */
    static <A extends Activity> A open(String menu, Class<A> screen) throws Exception {
        LoginActivity login = (LoginActivity) AppDriver.launch();
        // Each call starts with a fresh launch and login, so the menu is always reached from a new
        // main screen.
        AppDriver.submitLogin(login, AppDriver.COMPANY, "zhangsan", "123456");
        return openFrom(AppDriver.next(login, MainTabActivity.class), menu, screen);
    }

    /**
     * Finds the menu entry on the desktop tab, or on the applications tab when the desktop lacks
     * it. It then taps the entry and returns the screen that the tap starts.
     */
    static <A extends Activity> A openFrom(MainTabActivity main, String menu, Class<A> screen) throws Exception {
        android.widget.TabHost tabs = main.findViewById(R.id.main_tab_host);
        Activity desk = main.getLocalActivityManager().getCurrentActivity();
        // The await lets the desktop fill before the missing-entry check, so a desktop that has
        // not loaded yet does not send the search to the other tab.
        if (AppDriver.await("desktop", () -> AppDriver.text(desk.getWindow().getDecorView()).contains("访客记录"))
                && find(desk.getWindow().getDecorView(), menu) == null) tabs.setCurrentTab(1); // the applications tab
        // The current child is read again because setCurrentTab may have changed it.
        Activity from = main.getLocalActivityManager().getCurrentActivity();
        View tile = AppDriver.await(menu, () -> {
            layout(from);
            return find(from.getWindow().getDecorView(), menu);
        });
        if (from == desk) click(tile);
        else itemClick(tile);                                             // a child of the grouped menu list
        return AppDriver.next(from, screen);
    }

    /**
     * Lays the screen out and returns all its text once that text contains the given string, so
     * callers can check further parts of the same snapshot.
     */
    static String shows(Activity a, String what) throws Exception {
        return AppDriver.await(what, () -> {
            layout(a);
            String t = AppDriver.text(a.getWindow().getDecorView());
            return t.contains(what) ? t : null;
        });
    }

    /**
     * Climbs from the view to its first clickable ancestor, because matches are often text inside
     * a clickable row or tile.
     */
    static void click(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Counts data rows as the adapter count minus the footer views, so paging footers are not
     * counted; a list with no adapter yet counts as zero.
     */
    static int rows(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    /**
     * Returns the view itself if it is a SlideView, otherwise its nearest SlideView ancestor.
     */
    static SlideView slideOf(View v) {
        while (!(v instanceof SlideView)) v = (View) v.getParent();
        return (SlideView) v;
    }

    /** Lays the screen out, tall enough to hold every row, so touches land on rows. */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // The width matches the display and the height is fixed at 20000 pixels, both exact;
        // measure must come before layout for these sizes to take effect.
        int w = a.getResources().getDisplayMetrics().widthPixels, h = 20000;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }

    static void touch(View target, float[][] points) throws Exception {
        // All events share one down time t, and their event times are 20 ms apart.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The first point is the down, the last point is the up and the rest are moves, so
            // five points give a down, three moves and an up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, points[i][0], points[i][1], 0);
            target.dispatchTouchEvent(e);
            // recycle hands the event back to MotionEvent's pool after dispatch.
            e.recycle();
        }
        // The awaits around a 300 ms wall-clock sleep give work queued by the gesture, and work
        // posted after it, a chance to run before the caller checks the result.
        AppDriver.await("touch settles", () -> true);
        Thread.sleep(300);
        AppDriver.await("touch settles", () -> true);
    }

    /** Drags a row to the left, as a finger does to show its swipe buttons. */
    static void swipeLeft(Activity a, SlideView row) throws Exception {
        layout(a);
        ListView lv = a.findViewById(R.id.listView);
        // The drag starts at the row's vertical centre, 90% of the way across the list, and moves
        // 500 pixels left; the repeated final point lets the up land where the last move ended.
        float y = row.getTop() + row.getHeight() / 2f, x = lv.getWidth() * 0.9f;
        // Events go to the ListView and not to the row, as a real touch would.
        touch(lv, new float[][]{{x, y}, {x - 40, y}, {x - 200, y}, {x - 500, y}, {x - 500, y}});
    }

    /** Pulls the list down from its top, as a finger does to refresh. */
    static void pull(Activity a) throws Exception {
        layout(a);
        View refresh = a.findViewById(R.id.refresh);
        // The drag runs down the middle of the refresh layout, from y 10 to y 800.
        float x = refresh.getWidth() / 2f;
        touch(refresh, new float[][]{{x, 10}, {x, 60}, {x, 200}, {x, 500}, {x, 800}, {x, 800}});
        // the gesture sets the circle refreshing; its end animation, which calls the listener, needs real frames
        assertTrue(((android.support.v4.widget.SwipeRefreshLayout) refresh).isRefreshing());
        // Reflection reads the private mListener field, which holds the listener the screen
        // registered, and calls that listener directly.
        org.robolectric.util.ReflectionHelpers.<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener>getField(
                refresh, "mListener").onRefresh();
    }

    static View find(View v, String text) {
        // Matches the whole text exactly, not a substring, and skips views that are not shown.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        // The search is depth-first in child order, so the first match in view order wins; it
        // returns null when nothing matches.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static <V extends View> V find(View v, Class<V> type) {
        // Runs the same depth-first search by type, starting with the view itself.
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    /** Stores a visit record the way the visit form's submit does. */
    static void save(String visitor, String... more) throws Exception {
        // The visitor name and the type are URL-encoded, while the extra parts are appended as
        // given, such as &num=3; the fixed phone number is what the after-hook deletes by.
        post("/record/save", "form=visit&visitor=" + URLEncoder.encode(visitor, "UTF-8")
                + "&tel=13900000009&visit_type=" + URLEncoder.encode("拜访", "UTF-8") + "&visit_date=2026-12-05&dept=x" + String.join("", more));
    }

    /** A POST to the backend with the logged-in user's token. */
    static String post(String path, String body) throws Exception {
        // This is the token saved at login, or empty when none is stored.
        String token = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("token", 0).getString("token", "");
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend().baseUri() + path).openConnection();
        // setDoOutput makes HttpURLConnection send a POST carrying the body.
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            // The token goes first, as a form field ahead of the caller's body.
            o.write(("token=" + token + "&" + body).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            // Reads until read returns -1 at the end of the stream.
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }
}
