/*
 * Exercises server-built forms in InputActivity: opening one from a desktop tile after login,
 * filling each kind of widget, running the picker screens they start, and submitting, then
 * checking the backend's stored rows over HTTP. fromDesktop logs in, clicks the tile and returns
 * the Intent it started, and the test builds the InputActivity from that Intent itself. pick
 * handles picker screens the same way: it builds the started activity, taps texts in it and feeds
 * its result back with receiveResult. Widgets are found by visible text or hint through recursive
 * searches of the view tree, and form values are read from the private mMap field.
 */
package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrono.fangkehui.activity.CalendarActivity;
import com.syrono.fangkehui.activity.InputActivity;
import com.syrono.fangkehui.activity.LoginActivity;
import com.syrono.fangkehui.activity.MainTabActivity;
import com.syrono.fangkehui.activity.MyListActivity;
import com.syrono.fangkehui.util.CameraUtil;
import com.syrono.fangkehui.module.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Server forms (InputActivity), their widgets and pickers, and submit, reached from the desktop menu. */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest {
    @Test
    public void formFromMenuShowsItsWidgets() throws Exception {
        InputActivity form = openForm();
        String t = AppDriver.text(form.getWindow().getDecorView());
        assertTrue(t.contains("访客登记") && t.contains("访客姓名") && t.contains("请选择部门"));
        // The record action starts MyListActivity with a uri for the list/desc address and the
        // visit list.
        tap(form, "记录");
        Intent list = shadowOf(form).getNextStartedActivity();
        assertEquals(MyListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getStringExtra("uri").contains("/list/desc?") && list.getStringExtra("uri").contains("list=visit"));
    }

    @Test
    public void filledFormIsSubmittedAndStored() throws Exception {
        InputActivity form = openForm();
        type(form, "请输入姓名", "王访客");
        type(form, "请输入手机号", "13900000009");
        pick(form, "请选择", "拜访");
        // The department picker is stepped through organisation, then department, then its confirm
        // button.
        pick(form, "请选择部门", "示例物业", "客服部", "确定");
        tap(form, "请选择日期");
        // The date dialog is the latest alert dialog. Its month is zero-based, so month 11 appears
        // as month 12 in the form.
        DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        date.updateDate(2026, 11, 24);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.await("date shown", () -> find(form.getWindow().getDecorView(), "2026-12-24"));
        // A real 40 by 30 JPEG is written to the cache directory to give the upload an actual
        // image.
        File photo = new File(form.getCacheDir(), "visit.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The same photo is picked four times, and only three are accepted.
        addImage(form, photo);
        tap(form, "提交");
        AppDriver.await("saved toast", () -> "已保存".equals(ShadowToast.getTextOfLatestToast()));
        // The visit list's stored rows are fetched with the app's own token, and every typed and
        // picked value must appear in them.
        String rows = rows(form, "visit");
        assertTrue(rows, rows.contains("王访客") && rows.contains("13900000009") && rows.contains("拜访")
                && rows.contains("客服部") && rows.contains("2026-12-24") && rows.contains("/files/"));
        for (Object o : JSON.parseObject(rows).getJSONObject("data").getJSONArray("data"))
            if ("王访客".equals(((JSONObject) o).getString("visitor"))) assertEquals("5", ((JSONObject) o).getString("star")); // the untouched preset
        // A successful submit finishes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void eachPickerHandsItsResultToTheForm() throws Exception {
        InputActivity form = openForm();
        // The map is read once. The assertions below rely on the form filling this same map object
        // as pickers return.
        Map<?, ?> map = ReflectionHelpers.getField(form, "mMap");
        pick(form, widget(form, "携带物品"), "电脑", "包裹", "确定");
        // A multi-select stores its ticked options joined with ';'.
        assertEquals("电脑;包裹", map.get("goods"));
        // Steps starting with = type into the picker's search field: =包 filters the list and =
        // clears the filter again. The new tick lands between the earlier two, so the joined order
        // follows the picker's item order, not the order of taps.
        pick(form, widget(form, "携带物品"), "文件", "=包", "=", "确定");             // a search keeps the ticks it hides
        assertEquals("电脑;文件;包裹", map.get("goods"));
        pick(form, widget(form, "被  访  人"), "=王", "王五");
        assertTrue(String.valueOf(map.get("host")).contains("王五"));
        pick(form, widget(form, "停留时长"), "1-3小时");
        // Spaces are removed before comparing, so JSON spacing does not matter.
        assertEquals("{\"max\":\"3\",\"min\":\"1\"}", String.valueOf(map.get("stay")).replace(" ", ""));
        pick(form, widget(form, "访客来源"), "=某公司", "公司：");
        assertTrue(String.valueOf(map.get("source")).contains("某公司"));
        pick(form, widget(form, "所在小区"), "东城区", "东华门街道", "锦苑小区", "确定");
        // The room picker offers the rooms of the community chosen just before it, and a different
        // community offers different rooms.
        pick(form, widget(form, "房        号"), "A座", "1单元", "0102", "确定");          // the rooms of the chosen community
        assertTrue(String.valueOf(map.get("room")).contains("0102"));
        pick(form, widget(form, "所在小区"), "东城区", "东华门街道", "翠园小区", "确定");
        assertTrue(String.valueOf(map.get("community")).contains("翠园小区"));
        pick(form, widget(form, "房        号"), "1号楼", "2单元", "102", "确定");
        // The leading quote makes sure the stored room is 102 itself, not the 0102 picked earlier.
        assertTrue(String.valueOf(map.get("room")).contains("\"102"));
        pick(form, widget(form, "所属区域"), "东城区", "景山街道");
        assertTrue(String.valueOf(map.get("region")).contains("东城区"));
        pick(form, widget(form, "区域(级联)"), "西城区", "金融街街道", "金融街公寓", "确定");
        assertTrue(String.valueOf(map.get("area")).contains("金融街公寓"));
        // Confirming the location picker with no choice still stores a value containing ':'.
        pick(form, widget(form, "定        位"), "确定");
        assertTrue(String.valueOf(map.get("loc")).contains(":"));
        pick(form, widget(form, "访客头像"), "卡通");
        assertEquals("{\"text\":\"卡通\",\"value\":\"b\"}", map.get("face"));
        pick(form, widget(form, "选择房屋"), "1号楼1单元102");
        assertEquals("1号楼1单元102", ((TextView) widget(form, "选择房屋")).getText().toString());
        assertEquals("{\"id\":\"h102\",\"title\":\"1号楼1单元102\"}", String.valueOf(map.get("house")).replace(" ", ""));
    }

    @Test
    public void inlineWidgetsFillTheForm() throws Exception {
        InputActivity form = openForm();
        Map<?, ?> map = ReflectionHelpers.getField(form, "mMap");
        widget(form, "证件类型").performClick();
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(wheel).getView()).setValue(1);
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(form, "请选择时间");
        TimePickerDialog time = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.await("time shown", () -> find(form.getWindow().getDecorView(), "09:30"));
        tap(form, "女");
        type(form, "请输入事由", "面谈合作");
        // Masking with TYPE_MASK_CLASS ignores flags such as multi-line and compares only the
        // input class.
        assertEquals(InputType.TYPE_CLASS_TEXT,                // the text area takes the keyboard's text
                ((TextView) findHint(form.getWindow().getDecorView(), "请输入事由")).getInputType() & InputType.TYPE_MASK_CLASS);
        type(form, "可不填", "8866");
        ((RatingBar) form.findViewById(R.id.ratingbar)).setRating(3);
        assertEquals("{\"text\":\"护照\",\"value\":\"2\"}", map.get("card_type"));
        assertEquals("09:30", map.get("visit_time"));
        assertEquals("女", map.get("gender"));
        assertEquals("面谈合作", map.get("reason"));
        assertEquals("8866", map.get("door_code"));
        assertEquals("3", map.get("star"));
        // This value was never typed, so it is the field's preset.
        assertEquals("提交后可在访客记录中查看", map.get("note"));
        // The camera permission and mounted storage let the take-photo choice start an
        // image-capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        findAdd(form.getWindow().getDecorView()).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is written to CameraUtil.getImagePath() before RESULT_OK is sent with null
        // data, so the form must read the picture from that path.
        try (FileOutputStream out = new FileOutputStream(CameraUtil.getImagePath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        // The captured picture is filed under the photo key as one entry.
        assertEquals(1, form.getAllFileMap().get("photo").length);
    }

    /** The first widget of the form row with the given title. */
    static View widget(Activity form, String title) {
        View label = find(form.getWindow().getDecorView(), title);
        assertNotNull(title, label);
        // Assumes the label and its widget share a parent, with the widget at child index 1.
        return ((ViewGroup) label.getParent()).getChildAt(1);
    }

    /** Taps the UpImage add cell, chooses the album and ticks four pictures: three are allowed. */
    static void addImage(Activity form, File photo) throws Exception {
        View add = findAdd(form.getWindow().getDecorView());
        assertNotNull("add image cell", add);
        add.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
        assertTrue(album.getComponent().getClassName().endsWith("AlbumActivity"));
        // Four picks against a limit of three, which the toast reports.
        UploadJobsTest.pickInAlbum(form, album, 4, photo, photo, photo, photo);
        assertEquals("最多可选择3张图片", ShadowToast.getTextOfLatestToast());
    }

    static View findAdd(View v) {
        // The add cell is the ImageView whose drawable Robolectric records as created from
        // upimage_location. The search is depth-first and returns the first match.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.upimage_location) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findAdd(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void confirmAsksThenStoresTheMessage() throws Exception {
        // The message form is built from the Intent its tile started, like the visitor form.
        InputActivity form = Robolectric.buildActivity(InputActivity.class, fromDesktop("意见留言")).setup().get();
        AppDriver.await("message form", () -> find(form.getWindow().getDecorView(), "提交留言"));
        type(form, "请输入留言", "门口灯坏了");
        tap(form, "提交留言");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定提交留言？", String.valueOf(shadowOf(ask).getMessage()));
        // No toast before the dialog is answered, so nothing is saved until the positive button is
        // pressed.
        assertNull(ShadowToast.getTextOfLatestToast());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.await("saved toast", () -> "已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
    }

    @Test
    public void monthCalendarReturnsThePickedDate() throws Exception {
        // Year and month go in as strings, and calendarId is sent back as saveId in the result.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
                .putExtra(Global.KEY_CALENDAR_YEAR, "2026").putExtra(Global.KEY_CALENDAR_MOUNTH, "12")
                .putExtra("calendarId", "visit_date");
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, open).setup().get();
        assertNotNull(find(calendar.getWindow().getDecorView(), "2026年12月"));
        View month = calendar.findViewById(R.id.popupwindow_calendar);
        // The month view is split into a 7 by 7 grid of cells, and w and h are one cell's width
        // and height.
        float w = month.getWidth() / 7f, h = month.getHeight() / 7f;
        // 2026-12-01 is a Tuesday, so the grid starts on 11-29 and the 24th sits in row 3, column 4
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 4.5f * w, 4.5f * h, 0));
        calendar.findViewById(R.id.tv_right).performClick();
        // Confirming returns Global.CALENDAR_RESULT, with the picked date formatted
        // year-month-day.
        assertEquals(Global.CALENDAR_RESULT, shadowOf(calendar).getResultCode());
        assertEquals("2026-12-24", shadowOf(calendar).getResultIntent().getStringExtra(Global.KEY_CALENDAR));
        assertEquals("visit_date", shadowOf(calendar).getResultIntent().getStringExtra("saveId"));
    }

    /** The records of a list as the backend pages them (the app's token). */
    static String rows(Activity a, String list) throws Exception {
        // Uses the token the app saved at login, or an empty string when none is stored.
        String token = a.getSharedPreferences("token", 0).getString("token", "");
        URL url = new URL(AppDriver.backend().baseUri() + "/list/rows?list=" + list + "&token=" + token);
        try (InputStream in = url.openStream()) {
            // readAllBytes needs Java 9 or later, and the body is decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void type(Activity a, String hint, String text) {
        ((EditText) findHint(a.getWindow().getDecorView(), hint)).setText(text);
    }

    static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // The text is also the failure message when no view shows it.
        assertNotNull(text, v);
        v.performClick();
    }

    /** Taps a picker widget, taps the given texts in the picker in turn and hands its result back. */
    static Activity pick(Activity form, String widgetText, String... steps) throws Exception {
        View w = find(form.getWindow().getDecorView(), widgetText);
        assertNotNull(widgetText, w);
        // The text lookup is done once, before the tap, so the widget must already be on screen.
        return pick(form, w, steps);
    }

    static Activity pick(Activity form, View widget, String... steps) throws Exception {
        // The widget must start an activity; getNextStartedActivity takes that Intent off
        // Robolectric's queue.
        widget.performClick();
        Intent started = shadowOf(form).getNextStartedActivity();
        // The picker class is loaded by name from the Intent's component, so any picker activity
        // can be built and set up for real.
        Activity picker = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
        for (String step : steps) {
            if (step.startsWith("=")) {
                ((EditText) findHint(picker.getWindow().getDecorView(), null)).setText(step.substring(1));
                continue;
            }
            // Waits until the text shows, since picker lists may fill after data arrives.
            View v = AppDriver.await(step, () -> find(picker.getWindow().getDecorView(), step));
            // Climbs to the nearest ancestor with a click listener, stopping at a direct child of
            // an AdapterView. A list row is then clicked as an item at its adapter position.
            while (v.getParent() instanceof View && !(v.getParent() instanceof AdapterView) && !v.hasOnClickListeners())
                v = (View) v.getParent();
            if (!v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
            } else {
                v.performClick();
            }
            // The condition is already met; this only gives AppDriver.await a turn between taps.
            AppDriver.await("tap " + step, () -> true);
        }
        // Every step list must end in a tap that finishes the picker; otherwise this wait does not
        // succeed.
        AppDriver.await("picker closes", picker::isFinishing);
        // The picker's result code and Intent are delivered to the form as its activity result.
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    static View findHint(View v, String hint) {
        // With a null hint the first EditText in depth-first order matches. && binds tighter than
        // ||, so the hint checks apply only when a hint is given.
        if (v instanceof EditText && (hint == null || ((EditText) v).getHint() != null && hint.contentEquals(((EditText) v).getHint()))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findHint(((ViewGroup) v).getChildAt(i), hint);
                if (f != null) return f;
            }
        return null;
    }

    /** Logs in, taps 访客登记 on the desktop and waits for the form. */
    static InputActivity openForm() throws Exception {
        InputActivity form = Robolectric.buildActivity(InputActivity.class, fromDesktop("访客登记")).setup().get();
        AppDriver.await("form shown", () -> AppDriver.text(form.getWindow().getDecorView()).contains("访客姓名"));
        return form;
    }

    /** Logs in, taps a desktop tile and answers the screen it starts. */
    static Intent fromDesktop(String tileName) throws Exception {
        LoginActivity login = (LoginActivity) AppDriver.launch();
        AppDriver.submitLogin(login, AppDriver.COMPANY, "zhangsan", "123456");
        MainTabActivity main = AppDriver.next(login, MainTabActivity.class);
        // Waits for the desktop to show the tile's text, then climbs to the ll_content ancestor,
        // which is the clickable tile.
        View cell = AppDriver.await("desktop menu", () -> find(main.getWindow().getDecorView(), tileName));
        while (cell.getId() != R.id.ll_content) cell = (View) cell.getParent();
        cell.performClick();
        // The desktop is the tab's current local activity. The tile's Intent may be recorded on it
        // or on the main activity, so both are checked.
        Activity desk = main.getLocalActivityManager().getCurrentActivity();
        return AppDriver.await(tileName + " started", () -> {
            Intent i = shadowOf(desk).getNextStartedActivity();
            return i != null ? i : shadowOf(main).getNextStartedActivity();
        });
    }

    static View find(View v, String text) {
        // Depth-first search that returns the first view whose text equals the given text exactly,
        // comparing characters only.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
