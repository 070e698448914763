/*
 * Handles WeChat callbacks for the app: login authorization, share results and messages opened
 * from WeChat. A successful login response carries an authorization code, with the company code in
 * its state. getBaseUri posts the company code to find that company's server address and stores
 * it, and then startLogin exchanges the code there for a session. Depending on the returned
 * status, the login either completes, opens verification or asks the user to bind WeChat. A
 * completed login stores the token, logs into the chat SDK, starts the location service and opens
 * the main tabs. A share result posts the shared content to a callback path, and a message shown
 * from WeChat posts its extra info to a stored URL.
 */
package com.syrono.fangkehui.wxapi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.alibaba.fastjson.JSON;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.syrono.fangkehui.activity.MainTabActivity;
import com.syrono.fangkehui.activity.VerifyActivity;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.entity.DepartmentUserEntity;
import com.syrono.fangkehui.entity.LoginResultEntity;
import com.syrono.fangkehui.entity.UserEntity;
import com.syrono.fangkehui.exception.EallcnNetworkDisableException;
import com.syrono.fangkehui.im.EallEMHelper;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.service.LocationService;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.DeviceUuidFactory;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.util.LocationManager;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.util.SHA;
import com.syrono.fangkehui.util.Utils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI msgApi;

    /**
     * Compared with BaseResp.getType() in onResp to tell a login response from a share response.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    /**
     * WeChat authorization code kept from onResp, so the asynchronous getBaseUri callback can pass
     * it on to startLogin.
     */
    private String wxcode;

    private LocationManager locationManager = LocationManager.getInstance();

    /**
     * Brand and model joined by a space, for example brand X and model Y give "X Y"; it is sent as
     * phone_type.
     */
    private String device;

    private DeviceUuidFactory deviceUuidFactory;
    /**
     * Login result from the latest startLogin response; the same callback reads its token, chat
     * credentials, binding text and action.
     */
    private LoginResultEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Log.v("wxlogininfor", "oncreate");

        // The WeChat API must be created and registered before handleIntent, which reads the
        // launching intent and dispatches to onReq or onResp on this activity.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // 将应用的appid注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        msgApi.handleIntent(getIntent(), this);

        locationManager = LocationManager.getInstance();
        deviceUuidFactory = new DeviceUuidFactory(this);
        device = Build.BRAND + " " + Build.MODEL;
    }

    /**
     * Any non-null message from WeChat only brings up the app's launch activity; its content is
     * not read.
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        if (wxMediaMessage != null) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(intent);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        if (wxMediaMessage != null && wxMediaMessage.mediaObject != null
                && (wxMediaMessage.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject appdata = (WXAppExtendObject) wxMediaMessage.mediaObject;
            JSONObject jsonObject = new JSONObject();
            String extInfo = appdata.extInfo;
            if (extInfo != null) {
                // extInfo is read as key=value pairs joined by "&", and the first pair is skipped.
                // For example, "p&a=1&b" becomes {"a":"1","b":""}, with a missing value stored as
                // an empty string.
                String[] data = extInfo.split("&");
                for (int i = 0; i < data.length; i++) {
                    String[] item = data[i].split("=");
                    if (i != 0) {
                        try {
                            jsonObject.put(item[0], item.length > 1 ? item[1] : "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            NetworkFactory networkFactory = OkhttpFactory.getInstance();

            HashMap<String, String> paramsArr = new HashMap<>();
            // The whole collected object is sent as a single form field named wx.
            paramsArr.put("wx", jsonObject.toString());

            SuccessfulCallback successfulCallback = new SuccessfulCallback() {
                @Override
                public void success(String result) throws JSONException {
                    Log.e("wxshare", result + "success");
                }

                @Override
                public void success(InputStream inputStream, long l) {

                }
            };

            FailCallback failCallback = new FailCallback() {
                @Override
                public void fail(String error) {
                    Log.e("wxshare", error + "fail");
                    NetTool.showExceptionDialog(WXEntryActivity.this, error);
                }
            };


            // The target URL comes from the OpenWeChat preferences under url; if it was never
            // stored, the empty default is passed to the request.
            SharedPreferences sharedPreferences = getSharedPreferences("OpenWeChat",
                    Context.MODE_PRIVATE);

            networkFactory.start(NetworkFactory.POST, sharedPreferences.getString("url", ""), paramsArr, successfulCallback, failCallback);

            // Finishes without waiting for the request's result; the callbacks only log, or show a
            // dialog on failure.
            finish();
        }

    }

    /**
     * Starts location updates through the shared LocationManager instance.
     */
    public void startLocation() {
        locationManager.startLocation();
    }

    @Override
    public void onResp(BaseResp baseResp) {

        Log.v("wxlogininfor", "start");

        // Only ERR_OK leads anywhere. A denied or cancelled authorization, or any other error
        // code, ends the callback without any action and without finishing the activity.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_OK:

                switch (baseResp.getType()) {
                    // A login response is a SendAuth.Resp: code is the authorization code, and
                    // state is taken as the company code.
                    case RETURN_MSG_TYPE_LOGIN:
                        SendAuth.Resp resp2 = (SendAuth.Resp) baseResp;
                        // Stored in the field before getBaseUri because the code is only used once
                        // that request's callback calls startLogin.
                        wxcode = resp2.code;
                        String companyCode = resp2.state;
                        Log.v("wxlogininfor", "=---" + companyCode);
                        getBaseUri(companyCode);
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        // Sends the share report and finishes at once; the report's result is
                        // handled by its own callbacks.
                        UploadShareUrl();
                        finish();
                        break;
                }
                break;
        }

    }

    //uri分享回调
    private void UploadShareUrl() {

        // Reports a completed share by posting the token, device fields and shared title, content,
        // image and url to the base URI plus the share entity's callback path. It sends nothing
        // when Global.shareEntity is null.
        final UrlManager urlManager = new UrlManager(this);

        SharedPreferences sp = getSharedPreferences("token",
                Context.MODE_PRIVATE);
        String baseuri = sp.getString("baseuri", "");
        // Base URI and token come from the token preferences written during login; missing values
        // default to empty strings.
        String token = sp.getString("token", "");

        NetworkFactory networkFactory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String result) {
                CodeException.DealPost(WXEntryActivity.this, result);
            }

            @Override
            public void success(InputStream inputStream, long l) {
            }
        };

        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String error) {
                NetTool.showExceptionDialog(WXEntryActivity.this, error);
            }
        };

        HashMap<String, String> paramsArr = new HashMap<>();

        paramsArr.put("token", token);
        paramsArr.put("b_v", urlManager.getVersion());
        paramsArr.put("b_p", "android");
        paramsArr.put("udid", urlManager.getUdId());
        // Screen width is sent as a decimal string.
        paramsArr.put("b_w", UrlManager.getScreenWidth(this) + "");

        if (Global.shareEntity != null) {
            paramsArr.put("title", Global.shareEntity.getTitle());
            paramsArr.put("content", Global.shareEntity.getContent());
            paramsArr.put("image", Global.shareEntity.getImage());
            paramsArr.put("url", Global.shareEntity.getUrl());

            networkFactory.start(NetworkFactory.POST, baseuri + Global.shareEntity.getCall_back(), paramsArr, successfulCallback, failCallback);
        }
    }

    /**
     * Looks up the server address for a company code by posting server_code to the fixed base URL.
     * On code 0 with a non-empty data.uri, it stores the address as both baseuri and baseuriA,
     * clears baseuriB, and then calls startLogin with the stored WeChat code.
     */
    private void getBaseUri(final String companyCode) {

        NetworkFactory networkFactory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String result) {

                if (result == null) {
                    return;
                }
                // DealCode decides whether the response may be processed; when it returns false,
                // the flow stops and login never starts.
                if (!CodeException.DealCode(WXEntryActivity.this, result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {

                        String baseuri = jsonObject.optJSONObject("data").optString("uri");

                        if (!IsNullOrEmpty.isEmpty(baseuri)) {

                            SharedPreferences sharedPreferences1 = getSharedPreferences("token", WXEntryActivity.MODE_PRIVATE);

                            SharedPreferences.Editor editor = sharedPreferences1.edit();

                            editor.putString("baseuri", baseuri);
                            editor.putString("baseuriA", baseuri);
                            editor.putString("baseuriB", "");
                            // commit writes synchronously, so the baseuriA that the startLogin
                            // callback reads from preferences is already the new address.
                            editor.commit();
                            startLogin(baseuri, companyCode, wxcode);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void success(InputStream inputStream, long l) {

            }
        };


        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String error) {

                // A failed lookup only shows a toast; the activity stays open.
                Toast.makeText(WXEntryActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        };

        HashMap<String, String> paramsArr = new HashMap<>();

        paramsArr.put("server_code", companyCode);

        try {
            UrlManager urlManager = new UrlManager(this);
            // If getBaseUrl throws EallcnNetworkDisableException, the request is not sent and a
            // dialog shows the exception message.
            networkFactory.start(NetworkFactory.POST, urlManager.getBaseUrl(), paramsArr, successfulCallback, failCallback);
            Log.i("url", urlManager.getBaseUrl() + "?server_code=" + companyCode);
        } catch (EallcnNetworkDisableException e) {
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }
    }

    private void startLogin(String baseuri, final String companyCode, String code) {
        // Exchanges the WeChat code for a session at baseuri plus the login path. It sends the
        // company code, device id, phone type, Android version and current Unix time in whole
        // seconds; for example, 12345 ms becomes "12".
        long timesamp = System.currentTimeMillis() / 1000;
        String time = timesamp + "";
        try {
            NetworkFactory networkFactory = OkhttpFactory.getInstance();
            final UrlManager urlManager = new UrlManager(this);
            SuccessfulCallback successfulCallback = new SuccessfulCallback() {
                @Override
                public void success(String result) {
                    if (result == null) {
                        return;
                    }

                    //先校验消息的合法性
                    if (!CodeException.DealCode(WXEntryActivity.this, result)) {
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");

                        if (code == 0) {
                            entity = JsonPaser.parseLogin(WXEntryActivity.this, result);

                            // data.status picks the outcome. pass completes login here, verify
                            // opens VerifyActivity, and bindingWechat shows the binding prompt;
                            // any other status does nothing.
                            if (jsonObject.optJSONObject("data").optString("status").equals("pass")) {

                                SharedPreferences sharedPreferences1 = getSharedPreferences("logininfo", WXEntryActivity.MODE_PRIVATE);

                                SharedPreferences.Editor editor = sharedPreferences1.edit();

                                // Username is stored as empty for a WeChat login, alongside the
                                // company code.
                                editor.putString("username", "");
                                editor.putString("companycode", companyCode);
                                editor.commit();

                                SharedPreferences.Editor editorToken = getSharedPreferences("token", MODE_PRIVATE).edit();

                                String token = entity.getToken();
                                editorToken.putString("token", token);
                                // The token is saved under both token and tokenA, with the IM app
                                // key and IM user beside it.
                                editorToken.putString("tokenA", token);
                                editorToken.putString("imKey", entity.getIm_app_key());
                                editorToken.putString("imUser", entity.getIm_user());
                                editorToken.commit();

                                // This local shadows the parameter and reads baseuriA from
                                // preferences, which getBaseUri wrote before this request. Its
                                // form from Utils.dealBaseUri names the per-server preferences
                                // file that holds the cached department user list.
                                String baseuri = getSharedPreferences("token", MODE_PRIVATE).getString("baseuriA", "");
                                String userinfo = getSharedPreferences(Utils.dealBaseUri(baseuri), MODE_PRIVATE).getString("userinfo", null);

                                List<UserEntity> userList = new ArrayList<>();

                                // Without cached userinfo, the list stays empty and getImUserInfo
                                // later sets no profile.
                                if (!IsNullOrEmpty.isEmpty(userinfo)) {
                                    DepartmentUserEntity departmentUserEntity = JSON.parseObject(userinfo, DepartmentUserEntity.class);
                                    userList = departmentUserEntity.getUser();
                                }

                                //初始化IM
                                Global.ISIM = true;
                                // IM login runs asynchronously; the location service and the main
                                // screen start without waiting for it.
                                initIM(entity.getIm_user(), userList);

                                Intent intentService = new Intent(WXEntryActivity.this, LocationService.class);
                                // From Android O, a service started from the background must be
                                // started with startForegroundService.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(intentService);
                                } else {
                                    startService(intentService);
                                }


                                Intent intent = new Intent(WXEntryActivity.this, MainTabActivity.class);

                                startActivity(intent);

                                // Finishing removes this callback activity, so going back does not
                                // return to it.
                                finish();
                            } else if (jsonObject.optJSONObject("data").optString("status").equals("verify")) {

                                // Verification receives the same device fields as the login
                                // request, with empty username and password.
                                Intent intent1 = new Intent(WXEntryActivity.this, VerifyActivity.class);

                                intent1.putExtra("username", "");
                                intent1.putExtra("server_code", companyCode);
                                intent1.putExtra("pass_word", "");
                                intent1.putExtra("device_id", deviceUuidFactory.getDeviceUuid());
                                intent1.putExtra("phone_type", device);
                                intent1.putExtra("deviceModel", urlManager.getAndroidVersion());

                                startActivity(intent1);
                            } else if (jsonObject.optJSONObject("data").optString("status").equals("bindingWechat")) {
                                // The prompt shows the login result's wx_desc and can run its
                                // action; the activity stays open until the user cancels.
                                showAlert(entity.getWx_desc(), entity.getAction());
                            }
                        }
                    } catch (JSONException e) {
                        // A response that is not valid JSON is shown raw in the exception dialog.
                        NetTool.showExceptionDialog(WXEntryActivity.this, result);
                        e.printStackTrace();
                    }
                }

                @Override
                public void success(InputStream inputStream, long l) {

                }
            };


            FailCallback failCallback = new FailCallback() {
                @Override
                public void fail(String error) {
                    NetTool.showExceptionDialog(WXEntryActivity.this, error);
                }
            };

            HashMap<String, String> paramsArr = new HashMap<>();

            paramsArr.put("server_code", companyCode);
            paramsArr.put("code", code);
            paramsArr.put("device_id", deviceUuidFactory.getDeviceUuid());
            paramsArr.put("phone_type", device);
            paramsArr.put("time", time);
            paramsArr.put("deviceModel", urlManager.getAndroidVersion());

            networkFactory.start(NetworkFactory.POST, baseuri + urlManager.getLoginUri(), paramsArr, successfulCallback, failCallback);
        } catch (Exception e) {
            // Any exception while building or sending the login request is shown in a dialog with
            // its message.
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }
    }


    //初始化IM
    private void initIM(final String user,final List<UserEntity> userList) {
        //如果已经登录过,先退出再重新登录
        boolean isLoggedInBefore = EMClient.getInstance().isLoggedInBefore();

        Log.i("是否登录过", "-------" + isLoggedInBefore);

        // An earlier session is logged out first, and the new login starts only in that logout's
        // success callback. If logout fails, no login is attempted and only the error is logged.
        if (isLoggedInBefore) {
            EallEMHelper.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.d("HUANXIN", "退出IM成功");
                    // The chat password is computed from the user name and the static key, so a
                    // given user and key always give the same password.
                    EMClient.getInstance().login(user, getImPassword(user), new EMCallBack() {
                        //回调
                        @Override
                        public void onSuccess() {
                            // After login, groups and conversations are loaded before the profile
                            // is set from the cached user list.
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.d("main", "登录聊天服务器成功！");

                            getImUserInfo(userList);
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.d("main", "登录聊天服务器失败！");
                            Log.d("code", code + "");
                            Log.d("message", message);
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("HUANXIN", "退出IM失败");
                    Log.d("code", i + "");
                    Log.d("message", s + "");
                }

                @Override
                public void onProgress(int i, String s) {
                }
            });
        } else {
            // Runs the same login and loading steps as after logout, for a client with no earlier
            // session.
            EMClient.getInstance().login(user, getImPassword(user), new EMCallBack() {
                //回调
                @Override
                public void onSuccess() {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    Log.d("main", "登录聊天服务器成功！");

                    getImUserInfo(userList);
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    Log.d("main", "登录聊天服务器失败！");
                    Log.d("code", code + "");
                    Log.d("message", message);
                }
            });
        }

    }

    //通过用户名和密钥生成IM密码
    private String getImPassword(String userName) {
        // The UrlManager is built and discarded before the static key is read; keep that order.
        // The password is SHA of the user name with the key appended, so user u and key k hash the
        // string "uk".
        new UrlManager(this);

        String PublicKey = UrlManager.key;

        return SHA.encryptToSHA(userName + PublicKey);
    }

    //缓存聊天列表用户信息
    private void getImUserInfo(List<UserEntity> userList) {

        if (userList != null && userList.size() > 0) {
            // Matches cached users whose IM user equals the current chat user's name. The loop
            // does not stop at a match, so with duplicates the last matching entry's nickname,
            // avatar and name remain.
            String curUserName = EallEMHelper.getInstance().getUserProfileManager().getCurrentUserInfo().getUsername();

            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).getIm_user().equals(curUserName)) {
                    //设置昵称
                    EallEMHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(userList.get(i).getUsername());

                    //设置头像
                    EallEMHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(userList.get(i).getAvatar());

                    //设置imuser
                    EallEMHelper.getInstance().setCurrentUserName(userList.get(i).getIm_user());
                }
            }

        }

    }

    //提示框，确定后执行action
    private void showAlert(String message, final ActionEntity action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Confirming runs the action if there is one but does not finish this activity;
                // only cancelling does.
                if (action != null) {
                    ActionUtil actionUtil = new ActionUtil(WXEntryActivity.this, action, null, null, null, null);
                    actionUtil.ActionClick();
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Incoming requests get no handling here; only responses and the WeChat message callbacks
     * above act.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

}
