/*
 * Robolectric tests that feed canned server answers to CodeException.DealCode and canned back
 * actions to ActionUtil, each against a bare activity. They then check what happened: the return
 * value, dialogs and toasts, whether the activity finishes, which screen starts, the stored token
 * and base URIs, and the static back flags in Global. screen() seeds the token preferences first,
 * because several branches read or rewrite them.
 */
package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syrono.fangkehui.activity.LoginActivity;
import com.syrono.fangkehui.activity.MyListActivity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.JsonPaser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The answer codes every screen passes through CodeException.DealCode, and ActionUtil's back_index. */
@RunWith(RobolectricTestRunner.class)
public class DeskTopRulesTest {
    /**
     * Stores a token and two base URIs, then builds a plain Activity; because each call seeds the
     * same values, a case that rewrites them starts afresh on its next screen.
     */
    private static Activity screen() {
        SharedPreferences.Editor token = RuntimeEnvironment.getApplication().getSharedPreferences("token", 0).edit();
        token.putString("token", "t1").putString("baseuri", "http://b").putString("baseuriA", "http://a").commit();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String dialogText() {
        // Dialogs are shown through the main looper, so it is idled before the latest alert's
        // message is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void dealCodeBranches() throws Exception {
        Activity a = screen();
        // Code 0 counts as success and shows data.alert in a dialog.
        assertTrue(CodeException.DealCode(a, "{\"code\":0,\"data\":{\"alert\":\"请注意\"}}"));
        assertEquals("请注意", dialogText());
        // Code 3 fails and shows desc in a dialog, but leaves the screen open; code -1 below
        // instead shows a toast and finishes.
        assertFalse(CodeException.DealCode(a, "{\"code\":3,\"desc\":\"参数错误\"}"));
        assertEquals("参数错误", dialogText());
        assertFalse(a.isFinishing());

        assertFalse(CodeException.DealCode(a, "{\"code\":-1,\"desc\":\"没有权限\"}"));
        assertTrue(a.isFinishing());
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());

        Activity b = screen();
        // Code -10 closes the screen and copies the baseuriA value into baseuri.
        assertFalse(CodeException.DealCode(b, "{\"code\":-10,\"desc\":\"已切回\"}"));
        assertTrue(b.isFinishing());
        assertEquals("http://a", b.getSharedPreferences("token", 0).getString("baseuri", null));

        Activity c = screen();
        // For code -20, desc is itself an action JSON of type list, so the answer counts as
        // handled and the list screen opens.
        assertTrue(CodeException.DealCode(c, "{\"code\":-20,\"desc\":\"{\\\"type\\\":\\\"list\\\",\\\"uri\\\":\\\"/list/desc\\\"}\"}"));
        assertEquals(MyListActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        assertFalse(c.isFinishing());

        // Code -999 sends the user to login, finishes the screen and blanks the token to an empty
        // string.
        assertFalse(CodeException.DealCode(c, "{\"code\":-999,\"desc\":\"登录已失效\"}"));
        assertEquals(LoginActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        assertTrue(c.isFinishing());
        assertEquals("", c.getSharedPreferences("token", 0).getString("token", null));
    }

    private static void back(Activity a, String json) throws Exception {
        // Parses the JSON into an action and runs it through ActionUtil, with every other
        // constructor argument null.
        new ActionUtil(a, JsonPaser.parseAction(new JSONObject(json)), null, null, null, null).ActionClick();
    }

    @Test
    public void backIndex() throws Exception {
        // Global's back flags are static, so each case resets the flags it asserts on.
        Global.Back_Top = Global.Back_refresh = false;
        Activity top = screen();
        // back_index -999 closes the screen and asks for a back to the top with refresh.
        back(top, "{\"type\":\"back\",\"back_index\":-999,\"refresh\":true}");
        assertTrue(top.isFinishing() && Global.Back_Top && Global.Back_refresh);

        Global.Back_Top = Global.Back_refresh = false;
        Activity two = screen();
        // back_index 12 ends up as 2 in Global.Back_Index; with no refresh key, Back_refresh stays
        // false.
        back(two, "{\"type\":\"back\",\"back_index\":12}");
        assertTrue(two.isFinishing());
        assertEquals(2, Global.Back_Index);
        assertFalse(Global.Back_refresh);

        Activity one = screen();
        back(one, "{\"type\":\"back\",\"back_index\":-1,\"refresh\":true}");
        assertTrue(one.isFinishing() && Global.Back_refresh);
        assertEquals(1, Global.Back_Index);

        Activity here = screen();
        // back_index 0 keeps the screen open and refreshes it by broadcasting refreshAction
        // instead.
        back(here, "{\"type\":\"back\",\"back_index\":0,\"refresh\":true}");
        assertFalse(here.isFinishing());
        assertEquals(0, Global.Back_Index);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("refreshAction", sent.getAction());
        // Clears the flag so later tests don't inherit it.
        Global.Back_refresh = false;
    }
}
