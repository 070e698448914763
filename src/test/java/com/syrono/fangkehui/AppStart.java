/*
 * Starts the app from its launcher through AppDriver, prints the first screen's visible text and
 * writes a PNG of it. It stops there unless start.user is set and the first screen is
 * LoginActivity. With a user, it logs in, waits for MainTabActivity and switches to each tab in
 * turn, printing and rendering the whole main window each time.
 */
package com.syrono.fangkehui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

import com.syrono.fangkehui.activity.LoginActivity;
import com.syrono.fangkehui.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the app under Robolectric from its launcher, with the replacement backend. It prints
 * each screen's text and writes a PNG of each under target/screens. With -Dstart.user and
 * -Dstart.password (and -Dstart.company) it logs in and visits every tab.
 * Run: mvn test -Dtest=AppStart -Dstart.user=zhangsan -Dstart.password=123456
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Starts the backend first and sets backend.uri, so the URI printed here is the one the
        // app uses.
        System.out.println("backend: " + AppDriver.backend().baseUri());
        Activity first = AppDriver.launch();
        // Real-time pause for work that doesn't run on the main looper.
        Thread.sleep(500);
        show("1-" + first.getClass().getSimpleName(), first);
        String user = System.getProperty("start.user");
        // Without a user, or when the launcher lands on a screen other than login, only the first
        // screen is captured.
        if (user == null || user.isEmpty() || !(first instanceof LoginActivity)) {
            return;
        }
        // A blank or missing start.company falls back to AppDriver.COMPANY; a missing password is
        // sent as "".
        AppDriver.submitLogin((LoginActivity) first, orDefault(System.getProperty("start.company"), AppDriver.COMPANY), user,
                System.getProperty("start.password", ""));
        MainTabActivity main = AppDriver.next(first, MainTabActivity.class);
        TabHost tabs = main.findViewById(R.id.main_tab_host);
        for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
            tabs.setCurrentTab(i);
            // An always-true condition makes await idle the main looper for one 50ms step. The
            // sleep gives background answers time to arrive, and the second await delivers them.
            AppDriver.await("tab " + i, () -> true);
            Thread.sleep(1500);
            AppDriver.await("tab " + i, () -> true);
            // The file name records the tab index and the activity that LocalActivityManager shows
            // in it.
            show("2-tab" + i + "-" + main.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName(), main);
        }
    }

    private static String orDefault(String value, String fallback) {
        // Treats an empty property like an unset one, which System.getProperty's default alone
        // would not.
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("==== " + name + "\n" + AppDriver.text(root));
        // A window that was never laid out has width 0, and Bitmap.createBitmap needs a non-zero
        // size, so the decor view is measured and laid out at exactly the display size first.
        if (root.getWidth() == 0) {
            int w = activity.getResources().getDisplayMetrics().widthPixels;
            int h = activity.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
