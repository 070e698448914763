package com.syrono.fangkehui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrono.fangkehui.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * Drives the app in the tests and the start: the replacement backend (the setting backend.uri
 * points at it), the launcher, login, waiting for answers and the text a screen shows.
 */
public final class AppDriver {
    public static final String COMPANY = "示例物业";
    private static BackendServer server;

    private AppDriver() {
    }

    /**
     * Gives Robolectric's ActivityThread the system context that LocalActivityManager needs to
     * launch the activities hosted in tabs (MainTabActivity, ViewPageActivity).
     */
    public static void hostTabActivities() {
        Object thread = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(AppDriver.class.getClassLoader(), "android.app.ActivityThread"), "currentActivityThread");
        ReflectionHelpers.setField(thread, "mSystemContext", RuntimeEnvironment.getApplication().getBaseContext());
    }

    public static synchronized BackendServer backend() throws IOException {
        if (server == null) {
            server = BackendServer.start(0);
        }
        // Each Robolectric sandbox (graphics mode, SDK) has its own driver and backend; the setting
        // is the JVM's, so it names this sandbox's backend each time.
        System.setProperty("backend.uri", server.baseUri());
        return server;
    }

    /** Idles the main looper until the condition holds (background answers arrive meanwhile). */
    public static <T> T await(String what, Callable<T> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The next activity the given one started, created and resumed. */
    public static <A extends Activity> A next(Activity from, Class<A> expected) throws Exception {
        Intent intent = await(expected.getSimpleName(), () -> shadowOf(from).getNextStartedActivity());
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but " + intent.getComponent());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Starts the launcher of the manifest and follows it to its next screen. */
    public static Activity launch() throws Exception {
        backend();
        hostTabActivities();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        Activity welcome = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent intent = await("the screen after the splash", () -> shadowOf(welcome).getNextStartedActivity());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** Fills the login screen and presses its button. */
    public static void submitLogin(LoginActivity login, String company, String user, String password) {
        ((TextView) login.findViewById(R.id.et_company_code)).setText(company);
        ((TextView) login.findViewById(R.id.et_username)).setText(user);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.login_btn_commit).performClick();
    }

    /** Another app's content provider that only answers queries: inserts, updates and deletes change nothing. */
    public abstract static class QueryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The visible text of a view tree, one piece per line. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
