package com.syrono.fangkehui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.syrono.fangkehui.util.Constants;
import com.tencent.qcloud.uikit.BaseUIKitConfigs;
import com.tencent.qcloud.uikit.TUIKit;

/**
 * The application: a static handle to itself and to the screen in front, for code that has no
 * context of its own (LocationManager, DrawableUtil, ActionUtil's update dialog, Constants.initTIM).
 */
public class EallApplication extends Application {
    private static EallApplication instance;
    private Activity activity;

    public static EallApplication getInstance() {
        return instance;
    }

    /**
     * The activity created or resumed last (a tab's host rather than the tab itself), null when
     * none is alive.
     */
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                activity = top(a);
            }

            @Override
            public void onActivityResumed(Activity a) {
                activity = top(a);
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (activity == a) {
                    activity = null;
                }
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    // 腾讯IM初始化：SDKAPPID comes from the login answer (im_app_key)
    public void initTIM() {
        TUIKit.init(this, Constants.SDKAPPID, BaseUIKitConfigs.getDefaultConfigs());
    }

    private static Activity top(Activity a) {
        while (a.getParent() != null) {
            a = a.getParent();
        }
        return a;
    }
}
