/*
 * Callbacks a login screen implements to receive login outcomes.
 */
package com.syrono.fangkehui.logo.ui;

/*login for pojo*/
public interface ILoginView {
    void onLoginSuccess(Object o);

    void onLoginFail(String name,int code,String msg);
}
