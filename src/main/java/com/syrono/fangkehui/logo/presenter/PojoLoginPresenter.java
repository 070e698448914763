/*
 * Relays a developer login request to the PojoLoginManager instance and passes its success or
 * failure result, unchanged, to the view given at construction.
 */
package com.syrono.fangkehui.logo.presenter;

import com.syrono.fangkehui.logo.model.PojoLoginManager;
import com.syrono.fangkehui.logo.ui.ILoginView;

public class PojoLoginPresenter {
    ILoginView mView;
    PojoLoginManager mManager;

    public PojoLoginPresenter(ILoginView view){
        mManager=PojoLoginManager.getInstance();
        mView=view;
    }

    public void imLoginForDev(String account,String password){
        // The anonymous callback calls mView without a null check, so the view passed to the
        // constructor must be non-null.
        mManager.imloginForDev(account, password, new PojoLoginManager.LoginCallback() {
            @Override
            public void onSuccess(String s) {
                mView.onLoginSuccess(s);
            }

            @Override
            public void onFail(String name, int code, String msg) {
                mView.onLoginFail(name,code,msg);
            }
        });
    }
}
