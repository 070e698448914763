package com.syrono.fangkehui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syrono.fangkehui.activity.LoginActivity;
import com.syrono.fangkehui.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @Test
    public void rightPasswordOpensMainTabs() throws Exception {
        Activity first = AppDriver.launch();
        LoginActivity login = (LoginActivity) first;
        AppDriver.await("companies", () -> login.getSharedPreferences("logininfo", 0) != null);
        AppDriver.submitLogin(login, AppDriver.COMPANY, "zhangsan", "123456");
        MainTabActivity main = AppDriver.next(login, MainTabActivity.class);
        String text = AppDriver.await("desktop text", () -> {
            String t = AppDriver.text(main.getWindow().getDecorView());
            return t.contains("工作台") ? t : null;
        });
        System.out.println(text);
        assertTrue(text.contains("工作台"));
    }
}
