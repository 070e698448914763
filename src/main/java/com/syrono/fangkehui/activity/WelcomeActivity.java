/*
 * Splash screen that fades in the logo for three seconds and then decides from saved login data
 * which screen comes next. A worker thread sleeps and posts message 1 to a main-thread Handler,
 * which reads the "token" preferences and the stored department user list. With a token plus imKey
 * and userSig it logs in to Tencent IM through PojoLoginPresenter. With a token and only imUser it
 * logs in to Easemob and continues at once. Otherwise it opens LoginActivity. onLoginSuccess sets
 * up Tencent push for the Tencent path, starts LocationService and opens MainTabActivity.
 */
package com.syrono.fangkehui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.DepartmentUserEntity;
import com.syrono.fangkehui.entity.UserEntity;
import com.syrono.fangkehui.im.EallEMHelper;
import com.syrono.fangkehui.logo.presenter.PojoLoginPresenter;
import com.syrono.fangkehui.logo.ui.ILoginView;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.service.LocationService;
import com.syrono.fangkehui.thirdpush.ThirdPushTokenMgr;
import com.syrono.fangkehui.util.Constants;
import com.syrono.fangkehui.util.DepartmentUserUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.SHA;
import com.syrono.fangkehui.util.Utils;
import com.tencent.qcloud.uikit.TIMUtils;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatInfo;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements ILoginView {

    @InjectView(R.id.iv_ealllogo)
    ImageView ivEalllogo;

    private Handler handler;

    /**
     * Kept in a field so onDestroy can interrupt the three-second wait.
     */
    private Thread splashThread;

    /**
     * Receives this activity as its ILoginView; its one use here is imLoginForDev on the Tencent
     * IM path.
     */
    PojoLoginPresenter mPresenter;


    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android refuses window features requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.inject(this);
        mPresenter = new PojoLoginPresenter(this);
        startLocation();
        gotoLogin();
        // Created on the main thread, so handleMessage runs there and may start activities and
        // call finish.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Every IM and push value comes from the private "token" file; a key that
                        // was never saved reads as the given default, "".
                        SharedPreferences mSharedPreferences = getSharedPreferences("token", Context.MODE_PRIVATE);
                        String token = mSharedPreferences.getString("token", "");
                        String imUser = mSharedPreferences.getString("imUser", "");
                        String imKey = mSharedPreferences.getString("imKey", "");
                        String userSig = mSharedPreferences.getString("userSig", "");
                        String username = mSharedPreferences.getString("userName", "");
                        String faceUrl = mSharedPreferences.getString("FaceUrl", "");
                        String meizuPush = mSharedPreferences.getString("meizu", "");
                        String vivoPush = mSharedPreferences.getString("vivo", "");
                        String oppoPush = mSharedPreferences.getString("oppo", "");
                        String xiaoMiPush = mSharedPreferences.getString("xiaomi", "");
                        String hwPush = mSharedPreferences.getString("huawi", "");

                        initSharePrefrence();

                        // The department user list lives in a separate file named through
                        // Utils.dealBaseUri(baseUriA), read after initSharePrefrence() has run;
                        // with no saved userinfo, user stays an empty list.
                        SharedPreferences sps = getSharedPreferences(Utils.dealBaseUri(baseUriA), Context.MODE_PRIVATE);
                        String userinfo = sps.getString("userinfo", null);
                        List<UserEntity> user = new ArrayList<>();
                        if (!IsNullOrEmpty.isEmpty(userinfo)) {
                            DepartmentUserEntity departmentUserEntity = JSON.parseObject(userinfo, DepartmentUserEntity.class);
                            user = departmentUserEntity.getUser();
                        }

                        // Token absent leads to LoginActivity; token with both imKey and userSig
                        // takes the Tencent IM path; token with only imUser takes the Easemob
                        // path; token with neither leads to LoginActivity.
                        if (!IsNullOrEmpty.isEmpty(token)) {
                            if (!IsNullOrEmpty.isEmpty(imKey) && !IsNullOrEmpty.isEmpty(userSig)) {//这里进行腾讯IM的判断
                                Constants.initBUZID(meizuPush, xiaoMiPush, hwPush, oppoPush, vivoPush);
                                Global.ISIM = false;
                                // imKey must hold a decimal int: "1400" gives SDKAPPID 1400, while
                                // any non-numeric text makes Integer.parseInt throw
                                // NumberFormatException.
                                Constants.SDKAPPID = Integer.parseInt(imKey);
                                Constants.initTIM();
                                mPresenter.imLoginForDev(imUser, userSig);
                                C2CChatInfo info = new C2CChatInfo();
                                TIMUtils.USERNAME = username;
                                info.setChatName(username);
                                info.setPeer(imUser);
                                info.setFaceUrl(faceUrl);
                                C2CChatManager.getInstance().addChatInfo(info);

                                loginoutIm();

                            } else {
                                if (!IsNullOrEmpty.isEmpty(imUser)) {
                                    // ISIM true makes onLoginSuccess skip the Tencent push setup.
                                    Global.ISIM = true;
                                    EallEMHelper.getInstance().init(getApplication());
                                    loginIM(imUser, user);
                                    // onLoginSuccess is called as soon as loginIM returns; the
                                    // profile update happens later in the EMCallBack, and only if
                                    // that login succeeds.
                                    onLoginSuccess(null);
                                } else {
                                    onLoginFail("", 0, null);
                                }
                            }
                        } else {
                            onLoginFail("", 0, null);//登录失败
                        }
                        break;
                }
            }
        };

    }


    /**
     * Fades the logo from 0.1 to full opacity over 3000 ms, holding the end state, and starts a
     * thread that posts message 1 after the same 3000 ms, so the next screen opens as the fade
     * ends.
     */
    private void gotoLogin() {
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(3000);
        animation.setFillAfter(true);
        ivEalllogo.setAnimation(animation);
        ivEalllogo.setVisibility(View.VISIBLE);
        splashThread = new Thread() {
            public void run() {
                super.run();
                try {
                    sleep(3000);
                    handler.sendEmptyMessage(1);
                } catch (
                        InterruptedException e) {
                    // Interrupted by onDestroy: no message is sent.
                    e.printStackTrace();
                }
            }
        };
        splashThread.start();
    }

    /**
     * Leaving the splash (Back) stops the wait, and drops a message already sent, so no screen
     * opens after the user has left.
     */
    @Override
    protected void onDestroy() {
        splashThread.interrupt();
        handler.removeMessages(1);
        super.onDestroy();
    }

    /**
     * Signs in to Easemob with a derived password. On success it loads groups and conversations,
     * then copies the matching department user's profile. An error is only logged; the user is not
     * sent back to LoginActivity.
     */
    private void loginIM(String imNumber, final List<UserEntity> user) {
        //环信登录，其中imNumber是环信用户账号
        final String tag = "main";
        EMClient.getInstance().login(imNumber, getImPassword(imNumber), new EMCallBack() {
            @Override
            public void onSuccess() {
                // 登录成功后，调用下面方法加载群组
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d(tag, "登录聊天服务器成功！");
                getImUserInfo(user);
            }

            @Override
            public void onError(int code, String message) {
                Log.d(tag, "登录聊天服务器失败！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });

    }

    /**
     * The password is the SHA digest of the account followed by UrlManager.key, so account "u1"
     * hashes "u1" plus the key and the same account always gets the same password; the UrlManager
     * instance is dropped and only the static key is read.
     */
    private String getImPassword(String imNumber) {
        new UrlManager(this);
        String toEncryString = imNumber + UrlManager.key;
        return SHA.encryptToSHA(toEncryString);
    }

    /**
     * Compares each department user's im_user with the Easemob current username and copies
     * nickname, avatar and IM name into the helper; every entry is checked, so with duplicate
     * matches the last one wins, and a null or empty list changes nothing.
     */
    private void getImUserInfo(List<UserEntity> user) {
        if (null != user && user.size() > 0) {
            String username = EallEMHelper.getInstance().getUserProfileManager().getCurrentUserInfo().getUsername();
            for (int i = 0; i < user.size(); i++) {
                if (user.get(i).getIm_user().equals(username)) {
                    EallEMHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(user.get(i).getUsername());
                    EallEMHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(user.get(i).getAvatar());
                    EallEMHelper.getInstance().setCurrentUserName(user.get(i).getIm_user());
                }
            }
        }
    }


    @Override
    public void onLoginSuccess(Object login) {
        // The Tencent IM branch sets ISIM false, the Easemob branch true.
        if (!Global.ISIM) {
            DepartmentUserUtil.initTIM(this);
            ThirdPushTokenMgr.getInstance().setIsLogin(true);
            ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        }

        //提交baseuri地址为固定值
        if (IsNullOrEmpty.isEmpty(sharedPreferences.getString("baseuriA", ""))) {
            sharedPreferences = getSharedPreferences("token", Context.MODE_PRIVATE);
            baseUri = sharedPreferences.getString("baseuri", "");
            sharedPreferences.edit().putString("baseuriA", baseUri).commit();
        }

        Intent intent = new Intent(WelcomeActivity.this, LocationService.class);
        // From API 26 Android limits starting services from the background, so
        // startForegroundService is used there.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

        startActivity(new Intent(this, MainTabActivity.class));
        // finish removes the splash, so Back from MainTabActivity does not return here.
        finish();

    }

    /**
     * Called with empty arguments when no token or IM account is saved; all arguments are ignored
     * and the splash is replaced by LoginActivity.
     */
    @Override
    public void onLoginFail(String msg, int code, String failstr) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

}
