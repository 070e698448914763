/*
 * Holds one shared helper that logs a user into Tencent IM and reports the outcome through its own
 * two-method callback. A failure passes "imsdk" with the SDK's error code and text; success passes
 * back the account that was logged in.
 */
package com.syrono.fangkehui.logo.model;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * Tencent IM login, shared by every presenter.
 */
public class PojoLoginManager {
    private static final PojoLoginManager instance = new PojoLoginManager();

    public interface LoginCallback {
        void onSuccess(String s);

        void onFail(String name, int code, String msg);
    }

    private PojoLoginManager() {
    }

    public static PojoLoginManager getInstance() {
        return instance;
    }

    // account = im_user, password = its userSig; success hands back the account
    public void imloginForDev(final String account, String password, final LoginCallback callback) {
        // callback is used inside the SDK callback without a null check, so callers must pass one.
        TIMManager.getInstance().login(account, password, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onFail("imsdk", code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(account);
            }
        });
    }
}
