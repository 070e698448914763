/*
 * Runs the app's login paths end to end under Robolectric. The paths covered are: empty fields and
 * a wrong password, a login whose five tabs each load their data, the SMS code on a new device, a
 * saved token that skips the login until logout, and the offline password. Tests that need a
 * logged-in user go through loginAs, which submits the form and returns the MainTabActivity
 * started next. The offline password is recomputed here from the date and minute the screen prints
 * and compared with the ring's text.
 */
package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.syrono.fangkehui.activity.DynamicPassActivity;
import com.syrono.fangkehui.activity.LoginActivity;
import com.syrono.fangkehui.activity.MainTabActivity;
import com.syrono.fangkehui.activity.MeActivity;
import com.syrono.fangkehui.activity.VerifyActivity;
import com.syrono.fangkehui.activity.WelcomeActivity;
import com.syrono.fangkehui.util.SHA;
import com.syrono.fangkehui.view.CircleProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, login, the device check, the main tabs, logout and the offline password. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Each row pairs the simple class name of the activity at that tab index with a text its
     * window must come to show. Rows must follow the tab order in main_tab_host, because the test
     * selects tabs by index.
     */
    private static final String[][] TABS = {{"DeskTopActivity", "访客登记"}, {"ApplicationActivity", "访客管理"},
            {"FindActivity", "张三"}, {"MeActivity", "13800000001"}, {"NewChatActivity", "暂无会话"}};

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        LoginActivity login = (LoginActivity) AppDriver.launch();
        // Each call fills one more field, so the toasts must name company code, then user name,
        // then password, in that order.
        AppDriver.submitLogin(login, "", "", "");
        assertEquals(login.getString(R.string.companycodeempty), ShadowToast.getTextOfLatestToast());
        AppDriver.submitLogin(login, AppDriver.COMPANY, "", "");
        assertEquals(login.getString(R.string.usernameempty), ShadowToast.getTextOfLatestToast());
        AppDriver.submitLogin(login, AppDriver.COMPANY, "zhangsan", "");
        assertEquals(login.getString(R.string.passwordempty), ShadowToast.getTextOfLatestToast());
        AppDriver.submitLogin(login, AppDriver.COMPANY, "zhangsan", "wrong");
        // The lambda yields null until an alert dialog exists, so the wait lasts until the
        // server's refusal has arrived.
        CharSequence message = AppDriver.await("the server's message", () -> ShadowAlertDialog.getLatestAlertDialog() == null
                ? null : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(message.toString(), message.toString().contains("密码"));
        // No started activity means the refusal left the user on the login screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rightPasswordOpensTabsThatLoadTheirData() throws Exception {
        MainTabActivity main = loginAs("zhangsan", "123456");
        // The default "" makes a missing token fail the length check.
        assertTrue(main.getSharedPreferences("token", 0).getString("token", "").length() > 0);
        TabHost tabs = main.findViewById(R.id.main_tab_host);
        for (int i = 0; i < TABS.length; i++) {
            tabs.setCurrentTab(i);
            // Each tab hosts an activity of its own through the local activity manager, so
            // setCurrentTab makes that activity the current one.
            Activity tab = main.getLocalActivityManager().getCurrentActivity();
            assertEquals(TABS[i][0], tab.getClass().getSimpleName());
            String expected = TABS[i][1];
            // The copy into expected keeps the lambda's capture effectively final; the decor text
            // is read again on each check because the data arrives later.
            AppDriver.await(expected, () -> AppDriver.text(tab.getWindow().getDecorView()).contains(expected));
        }
    }

    @Test
    public void newDeviceNeedsTheSmsCode() throws Exception {
        LoginActivity login = (LoginActivity) AppDriver.launch();
        AppDriver.submitLogin(login, AppDriver.COMPANY, "lisi", "654321");
        // For lisi the screen after the login is VerifyActivity rather than the tabs.
        VerifyActivity verify = AppDriver.next(login, VerifyActivity.class);
        String code = AppDriver.backend().smsCode("lisi");
        EditText input = verify.findViewById(R.id.et_verify);
        // This picks a code that surely differs from the real one: 1111 when the real code is
        // 0000, otherwise 0000.
        input.setText(code.equals("0000") ? "1111" : "0000");
        // bt_resend is the button that submits the typed code here; the wrong code must bring a
        // dialog and no next screen.
        verify.findViewById(R.id.bt_resend).performClick();
        AppDriver.await("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, shadowOf(verify).getNextStartedActivity());
        input.setText(code);
        verify.findViewById(R.id.bt_resend).performClick();
        AppDriver.next(verify, MainTabActivity.class);
    }

    @Test
    public void savedTokenLogsInSilentlyUntilLogout() throws Exception {
        loginAs("zhangsan", "123456");
        // The splash is built after loginAs, so the token from that login is already saved.
        ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
        left.get().onBackPressed();                                          // Back during the splash
        left.pause().stop().destroy();
        // More than three seconds pass and the main looper runs what came due; the next assertion
        // proves nothing opened a screen after Back.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(left.get()).getNextStartedActivity());
        Activity again = AppDriver.launch();
        assertEquals(MainTabActivity.class, again.getClass());
        TabHost tabs = again.findViewById(R.id.main_tab_host);
        // Index 3 is MeActivity, per TABS.
        tabs.setCurrentTab(3);
        MeActivity me = (MeActivity) ((MainTabActivity) again).getLocalActivityManager().getCurrentActivity();
        me.findViewById(R.id.bt_quit).performClick();
        // The logout's intent is read from the MainTabActivity that hosts the tab.
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A launch after logout lands on LoginActivity, so the token no longer logs in.
        assertEquals(LoginActivity.class, AppDriver.launch().getClass());
    }

    @Test
    public void offlinePasswordFollowsTheMinute() throws Exception {
        DynamicPassActivity pass = Robolectric.buildActivity(DynamicPassActivity.class).setup().get();
        CircleProgressView ring = pass.findViewById(R.id.progressbar);
        // The ring's hint text holds the password; it is null until the screen has set it.
        String shown = AppDriver.await("the password", () -> ring.getmTxtHint1());
        String time = ((TextView) pass.findViewById(R.id.tv_time)).getText().toString();
        // The first ten characters hold the date with dashes and characters 12 to 16 the hour and
        // minute; for a time part 09:07 the minute string is 0907.
        String day = time.substring(0, 10).replace("-", "");
        String minute = time.substring(12, 17).replace(":", "");
        assertEquals(code(day, minute), shown);
        // The code for the following minute differs; for example, 0907 plus one becomes 0908
        // through %04d.
        assertNotEquals(code(day, minute), code(day, String.format("%04d", Integer.parseInt(minute) + 1)));
    }

    private static String code(String day, String minute) {
        // The constants are fixed inputs of the same derivation the screen uses.
        String c = SHA.encryptToSHA(SHA.encryptToSHA(day + "012739812391" + minute) + "YOUR_SECRET_KEY");
        // The last six hex digits give 0 to 16777215, padded to six digits: 0000ff gives 000255,
        // while ffffff gives 16777215, which keeps 777215.
        String f = String.format("%06d", Integer.parseInt(c.substring(c.length() - 6), 16));
        return f.substring(f.length() - 6);
    }

    private static MainTabActivity loginAs(String user, String password) throws Exception {
        LoginActivity login = (LoginActivity) AppDriver.launch();
        AppDriver.submitLogin(login, AppDriver.COMPANY, user, password);
        return AppDriver.next(login, MainTabActivity.class);
    }
}
