// Stand-in for Tencent's TUIKit (not available here): keeps the application context, SDKAppID and
// configs given at init.
package com.tencent.qcloud.uikit;

import android.content.Context;

public class TUIKit {
    private static Context appContext;
    private static int sdkAppID;
    private static BaseUIKitConfigs configs;

    public static void init(Context context, int appID, BaseUIKitConfigs uiKitConfigs) {
        appContext = context.getApplicationContext();
        sdkAppID = appID;
        configs = uiKitConfigs;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static int getSdkAppID() {
        return sdkAppID;
    }

    public static BaseUIKitConfigs getConfigs() {
        return configs;
    }
}
