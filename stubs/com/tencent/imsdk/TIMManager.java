// Stand-in for Tencent IM SDK (not available here): TIMManager, an in-memory login of one user.
package com.tencent.imsdk;

import android.text.TextUtils;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    /** Succeeds for a non-empty identifier and sig; the callback runs at once. */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            if (callBack != null) callBack.onError(-1, "identifier or userSig is empty");
            return;
        }
        loginUser = identifier;
        if (callBack != null) callBack.onSuccess();
    }

    public void logout(TIMCallBack callBack) {
        loginUser = null;
        if (callBack != null) callBack.onSuccess();
    }

    /** The logged-in identifier, or null. */
    public String getLoginUser() {
        return loginUser;
    }
}
