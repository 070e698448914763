package com.syrono.fangkehui.thirdpush;

import com.tencent.imsdk.log.QLog;

/**
 * Reports the phone's offline-push token to Tencent IM once the user is logged in. No push service
 * hands out a token here (see the README), so the report only logs.
 */
public class ThirdPushTokenMgr {
    private static final ThirdPushTokenMgr instance = new ThirdPushTokenMgr();
    private boolean isLogin;

    public static ThirdPushTokenMgr getInstance() {
        return instance;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setPushTokenToTIM() {
        QLog.i("ThirdPushTokenMgr", "setPushTokenToTIM, login: " + isLogin + ", no push token on this device");
    }
}
