/*
 * Binds the login screen's widgets to the nine view fields of LoginActivity, and clears them
 * again. inject looks up each view by its resource id in source and casts it to the field's type.
 * reset sets the same nine fields back to null.
 */
package com.syrono.fangkehui.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrono.fangkehui.R;

public class LoginActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
        // findRequiredView fails with an error naming the quoted field when the layout has no view
        // with that id. Each of the nine bindings below is therefore mandatory.
        target.llLogo = (LinearLayout)finder.findRequiredView(source, R.id.ll_logo, "field 'llLogo'");
        target.tvAppVersion = (TextView)finder.findRequiredView(source, R.id.tv_app_version, "field 'tvAppVersion'");
        target.etCompanyCode = (TextView)finder.findRequiredView(source, R.id.et_company_code, "field 'etCompanyCode'");
        target.etUsername = (EditText)finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
        target.etPassword = (EditText)finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
        target.loginBtnCommit = (Button)finder.findRequiredView(source, R.id.login_btn_commit, "field 'loginBtnCommit'");
        target.bt_wxlogin = (LinearLayout)finder.findRequiredView(source, R.id.bt_wxlogin, "field 'bt_wxlogin'");
        target.ll_down = (LinearLayout)finder.findRequiredView(source, R.id.ll_down, "field 'll_down'");
        target.iv_down = (ImageView)finder.findRequiredView(source, R.id.iv_down, "field 'iv_down'");
    }

    public static void reset(LoginActivity target) {
        // Nulls exactly the fields inject filled, so the activity no longer holds references to
        // the views.
        target.llLogo = null;
        target.tvAppVersion = null;
        target.etCompanyCode = null;
        target.etUsername = null;
        target.etPassword = null;
        target.loginBtnCommit = null;
        target.bt_wxlogin = null;
        target.ll_down = null;
        target.iv_down = null;
    }
}
