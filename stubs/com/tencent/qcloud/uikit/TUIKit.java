// Stand-in for Tencent's TUIKit (not available here): keeps the application context given at init.
package com.tencent.qcloud.uikit;

import android.content.Context;

public class TUIKit {
    private static Context appContext;

    public static void init(Context context, int appID, BaseUIKitConfigs uiKitConfigs) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
