/*
 * Runs the second step of login: it takes the credentials passed from the previous screen, sends
 * them together with a 4-digit SMS code, and on success saves the session and opens
 * MainTabActivity. The network success callback forwards the raw response to handler as what 1,
 * once CodeException.DealCode accepts it. The handler parses the response, writes the logininfo
 * and token preferences, then takes one of two IM paths. The Tencent IM path is taken when
 * im_app_key and im_userSig are present, and the EMClient path otherwise. Global.ISIM records
 * which path ran, and onLoginSuccess reads it to decide on push token registration.
 */
package com.syrono.fangkehui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.DepartmentUserEntity;
import com.syrono.fangkehui.entity.LoginResultEntity;
import com.syrono.fangkehui.entity.UserEntity;
import com.syrono.fangkehui.exception.EallcnNetworkDisableException;
import com.syrono.fangkehui.im.EallEMHelper;
import com.syrono.fangkehui.logo.ui.ILoginView;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.service.LocationService;
import com.syrono.fangkehui.thirdpush.ThirdPushTokenMgr;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.Constants;
import com.syrono.fangkehui.util.DepartmentUserUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.util.SHA;
import com.syrono.fangkehui.util.Utils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.TIMUtils;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatInfo;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyActivity extends BaseActivity implements ILoginView {
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.et_verify)
    EditText etVerify;
    @InjectView(R.id.bt_resend)
    Button btResend;
    UrlManager urlManager;
    /**
     * Created in onCreate with no Looper argument, so it is bound to the main thread; posting
     * through it moves toasts, preference writes and startActivity onto that thread.
     */
    private Handler handler;
    private String username;
    private String server_code;
    private String pass_word;
    private String device_id;
    private String phoneType;
    /**
     * Seconds since the epoch as a string; the same value is sent as time and mixed into the
     * password hash, so both must come from one assignment.
     */
    private String currentTime;
    private String deviceModel;
    private LoginResultEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        ButterKnife.inject(this);
        initTitleBar(getString(R.string.sms_code));
        initView();
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    // what 0 only dismisses the progress dialog.
                    case 0:
                        dialog.dismiss();
                        break;
                    case 1:
                        dialog.dismiss();
                        String value = (String) msg.obj;
                        try {
                            JSONObject jsonObject = new JSONObject(value);
                            // optInt returns 0 when "code" is absent, so a response with no code
                            // field is handled like a success.
                            int int_re = jsonObject.optInt("code");
                            switch (int_re){
                                case 0:
                                    if (!IsNullOrEmpty.isEmpty(jsonObject.optString("desc"))){

                                        Toast.makeText(VerifyActivity.this, jsonObject.optString("desc"), Toast.LENGTH_SHORT).show();

                                    }

                                    entity = JsonPaser.parseLogin(VerifyActivity.this,value);
                                    // Saves the username and company code under logininfo only
                                    // after a code-0 response.
                                    SharedPreferences sharedPreferences_company = getSharedPreferences("logininfo", MODE_PRIVATE);
                                    SharedPreferences.Editor editor_c = sharedPreferences_company.edit();
                                    editor_c.putString("username", username);
                                    editor_c.putString("companycode", server_code);
                                    editor_c.commit();
                                    // The token file receives the session token, the IM key, user,
                                    // avatar and name, and the per-vendor push ids; commit writes
                                    // synchronously, so the values are stored before
                                    // initSharePrefrence and the reads below run.
                                    SharedPreferences sharedPreferences = getSharedPreferences("token", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("token", entity.getToken());
                                    editor.putString("imKey",entity.getIm_app_key());
                                    editor.putString("imUser",entity.getIm_user());
                                    editor.putString("FaceUrl",entity.getIm_user_avatar());
                                    editor.putString("userName",entity.getIm_user_name());
                                    //添加本地ID
                                    editor.putString("meizu",entity.getMeizu());
                                    editor.putString("vivo",entity.getVivo());
                                    editor.putString("oppo",entity.getOppo());
                                    editor.putString("xiaomi",entity.getXiaomi());
                                    editor.putString("huawi",entity.getHuawi());

                                    editor.commit();
                                    initSharePrefrence();
                                    SharedPreferences sharedPreferences_user =
                                            getSharedPreferences(Utils.dealBaseUri(baseUriA), MODE_PRIVATE);
                                    String userinfo = sharedPreferences_user.getString("userinfo", null);
                                    // Starts as an empty list and is replaced by the cached user
                                    // list when userinfo exists; only the EMClient path uses it,
                                    // to set the nickname.
                                    List<UserEntity> im_user = new ArrayList<>();

                                    //需要判断本地数据是否存在
                                    if (!IsNullOrEmpty.isEmpty(userinfo)) {
                                        im_user = JSON.parseObject(userinfo, DepartmentUserEntity.class).getUser();
                                    }

                                    // Only status "pass" continues; any other status returns from
                                    // handleMessage with the dialog already dismissed, leaving the
                                    // user on this screen.
                                    if (entity.getStatus().equals("pass")) {

                                        // The Tencent path needs both the app key and the user
                                        // signature non-empty; otherwise the EMClient path below
                                        // runs.
                                        if (!IsNullOrEmpty.isEmpty(entity.getIm_app_key())
                                                && !IsNullOrEmpty.isEmpty(entity.getIm_userSig())) {
                                            Constants.initBUZID(entity.getMeizu(),entity.getXiaomi(),entity.getHuawi(),entity.getOppo(),entity.getVivo());
                                            Constants.USER_AVATAR = entity.getIm_user_avatar();
                                            Constants.USER_NAME = entity.getIm_user_name();
                                            // im_app_key must be a decimal integer, because the
                                            // JSONException handler below does not catch a
                                            // NumberFormatException from parseInt.
                                            Constants.SDKAPPID = Integer.parseInt(entity.getIm_app_key());
                                            Constants.initTIM();
                                            // false marks the Tencent path, so onLoginSuccess
                                            // registers the push token with TIM.
                                            Global.ISIM = false;
                                            loginoutIm();
                                            // Registers a chat entry for the logged-in IM user
                                            // with its display name and avatar before the login
                                            // call.
                                            C2CChatInfo chatInfo = new C2CChatInfo();
                                            TIMUtils.USERNAME = Constants.USER_NAME;
                                            chatInfo.setChatName(Constants.USER_NAME);
                                            chatInfo.setPeer(entity.getIm_user());
                                            chatInfo.setFaceUrl(entity.getIm_user_avatar());
                                            C2CChatManager.getInstance().addChatInfo(chatInfo);
                                            // The login is asynchronous; an error goes to
                                            // onLoginFail tagged "imsdk", which dismisses the
                                            // dialog and shows a toast, so the user stays here.
                                            TIMManager.getInstance().login(entity.getIm_user(), entity.getIm_userSig(), new TIMCallBack() {
                                                @Override
                                                public void onError(int i, String s) {
                                                    onLoginFail("imsdk", i, s);
                                                }

                                                @Override
                                                public void onSuccess() {

                                                    // After login, pushes the nickname and avatar to the
                                                    // user's own profile; that result is only logged,
                                                    // and onLoginSuccess runs without waiting for it.
                                                    DepartmentUserUtil.initTIM(VerifyActivity.this);
                                                    final HashMap<String,Object> param = new HashMap<>();
                                                    param.put("Tag_Profile_IM_Nick",Constants.USER_NAME);
                                                    param.put("Tag_Profile_IM_Image",Constants.USER_AVATAR);
                                                    TIMUtils.USERNAME = Constants.USER_NAME;
                                                    TIMFriendshipManager.getInstance().modifySelfProfile(param, new TIMCallBack(){
                                                        @Override
                                                        public void onError(int code, String desc) {
                                                            Log.e("TIMFriendshipManager","onError");
                                                        }

                                                        @Override
                                                        public void onSuccess() {
                                                            Log.e("TIMFriendshipManager","onSuccess");
                                                        }
                                                    });

                                                    onLoginSuccess("");

                                                }
                                            });

                                        } else {
                                            // true marks the EMClient path, so no TIM push token
                                            // is set; the helper is initialised before initIM logs
                                            // in.
                                            Global.ISIM = true;
                                            EallEMHelper.getInstance().init(VerifyActivity.this.getApplication());
                                            initIM(entity.getIm_user(), im_user);
                                            // Called right after starting the EMClient login, so
                                            // navigation does not wait for that login's outcome.
                                            onLoginSuccess("");
                                        }

                                    } else {

                                        return;
                                    }


                                    break;
                                // Any non-zero code only shows desc, when present, and leaves the
                                // user on this screen to retry.
                                default:
                                    if (!IsNullOrEmpty.isEmpty(jsonObject.optString("desc"))){
                                        Toast.makeText(VerifyActivity.this, jsonObject.optString("desc"), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };

        // This button submits the code. Empty input shows nocodeempty, and input that is not
        // exactly 4 characters, such as "12345", shows truecode; only a 4-character code reaches
        // the request.
        btResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etVerify.getText().toString();
                if (!IsNullOrEmpty.isEmpty(code)){
                    if (code.length() == 4){
                        //发起网络请求
                        currentTime = "" + System.currentTimeMillis()/1000L;
                        NetworkFactory networkFactory = OkhttpFactory.getInstance();
                        SuccessfulCallback callback = new SuccessfulCallback() {
                            @Override
                            public void success(String result) {
                                dialog.dismiss();
                                // A null result only dismisses the dialog; no message reaches the
                                // handler.
                                if (result == null){
                                    return;
                                }
                                // Only a response that DealCode accepts is forwarded as what 1;
                                // the handler dismisses the dialog a second time, which is
                                // harmless.
                                if (CodeException.DealCode(VerifyActivity.this,result)){
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = result;
                                    handler.sendMessage(message);
                                }

                            }

                            @Override
                            public void success(InputStream inputStream, long totalLenth) {

                            }
                        };
                        FailCallback failCallback = new FailCallback() {
                            @Override
                            public void fail(String reason) {
                                // A transport failure dismisses the dialog and shows the reason in
                                // an exception dialog; nothing is saved.
                                dialog.dismiss();
                                NetTool.showExceptionDialog(VerifyActivity.this,reason);
                            }
                        };

                        HashMap<String,String> params = new HashMap<>();
                        params.put("server_code",server_code);
                        params.put("user_name",username);
                        params.put("device_id",device_id);
                        // The stored password is sent only as a hash salted with currentTime and
                        // urlManager.key, never as it was passed in.
                        params.put("pass_word",getSHApass(pass_word,currentTime));
                        params.put("phone_type",phoneType);
                        params.put("time",currentTime);
                        params.put("sms_code",code);
                        params.put("deviceModel",deviceModel);
                        try {
                            // The dialog is shown before the request starts; if start throws
                            // EallcnNetworkDisableException, it is dismissed and only a stack
                            // trace is printed.
                            dialog.show();
                            networkFactory.start(NetworkFactory.POST,
                                    urlManager.sendSMScode(),
                                    params,
                                    callback,
                                    failCallback);
                        } catch (EallcnNetworkDisableException e) {
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(VerifyActivity.this, getString(R.string.truecode), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(VerifyActivity.this,getString(R.string.nocodeempty),Toast.LENGTH_SHORT).show();
                }

            }
        });




    }

    /**
     * Must run before any click, because urlManager is used both to build the request URL and
     * inside getSHApass. A missing extra leaves its field null, and that null goes into the
     * request parameters.
     */
    private void initView() {
        urlManager = new UrlManager(this);
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        server_code = intent.getStringExtra("server_code");
        pass_word = intent.getStringExtra("pass_word");
        device_id = intent.getStringExtra("device_id");
        phoneType = intent.getStringExtra("phone_type");
        deviceModel = intent.getStringExtra("deviceModel");
    }

    /**
     * Hashes twice with SHA.encryptToSHA: first the password alone, then that hash followed by the
     * time and urlManager.key. With time "12345", the result is hash(hash(password) + "12345" +
     * key).
     */
    private String getSHApass(String password,String time){
        String shapass = SHA.encryptToSHA(password);
        String sha256 = SHA.encryptToSHA(shapass+time+urlManager.key);
        return sha256;
    }

    /**
     * Logs in to EMClient with a password derived from the IM user name. On success it loads the
     * saved groups and conversations, then applies the cached profile through getImUserInfo. A
     * failure is only logged.
     */
    private void initIM(String name, final List<UserEntity> im_user) {
        String password = getImPassword(name);
        EMClient.getInstance().login(name, password, new EMCallBack() {

            @Override
            public void onSuccess() {

                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                Log.d("main", "登录聊天服务器成功！");
                getImUserInfo(im_user);


            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", "登录聊天服务器失败！");

            }
        });
    }

    /**
     * The IM password is derived from the user name and urlManager.key, so the user never types it
     * and the same name always yields the same password.
     */
    private String getImPassword(String username) {
        String pass = SHA.encryptToSHA(username+urlManager.key);
        return pass;
    }

    //     获取昵称
    private void getImUserInfo(List<UserEntity> im_user) {
        if (im_user != null) {
            if (im_user.size() > 0) {
                String user_name = EallEMHelper.getInstance().getUserProfileManager().getCurrentUserInfo().getUsername();
                for (int i = 0; i < im_user.size(); i++) {
                    if (im_user.get(i).getIm_user().equals(user_name)) {
                        EallEMHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(im_user.get(i).getUsername());
                        EallEMHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(im_user.get(i).getAvatar());
                        EallEMHelper.getInstance().setCurrentUserName(im_user.get(i).getIm_user());

                    }
                }

            }
        }
    }

    @Override
    public void onLoginSuccess(Object object) {
        // The push token goes to TIM only on the Tencent path, where Global.ISIM is false.
        if (!Global.ISIM) {
            ThirdPushTokenMgr.getInstance().setIsLogin(true);
            ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        }
        Intent intent = new Intent(this, LocationService.class);
        // From API 26, a background-started service must be started with startForegroundService,
        // so the call depends on the running SDK level.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        dialog.dismiss();

        startActivity(new Intent(VerifyActivity.this, MainTabActivity.class));
        
        // Finishing removes this screen, so Back from MainTabActivity does not return to code
        // entry.
        finish();
    }

    @Override
    public void onLoginFail(String reason, int errorCode, String errorInfo) {
        dialog.dismiss();
        // Shows only errorInfo after a fixed failure prefix; reason and errorCode are not
        // displayed.
        Toast.makeText(this, "登录失败：" + errorInfo, Toast.LENGTH_SHORT).show();
    }
}
