/*
 * Runs the login screen. On start it requests the city-to-server-code list for a dropdown and
 * restores the last company and user name; if a logout token is pending, it also sends a logout
 * request. A password login goes through three steps. Login validates the fields, getBaseUri asks
 * for the server base URI, and startLogin posts the hashed credentials to that URI. A "pass"
 * status saves tokens and signs into one of two IM services before onLoginSuccess opens the main
 * tabs. A "verify" status hands the raw inputs to VerifyActivity. The company field shows a city
 * name, while requests and saved preferences carry the matching server code.
 */
package com.syrono.fangkehui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.syrono.fangkehui.entity.CityCode;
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
import com.syrono.fangkehui.util.DeviceUuidFactory;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.util.SHA;
import com.syrono.fangkehui.util.Utils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.uikit.TIMUtils;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatInfo;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.common.utils.UIUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ILoginView so the Tencent IM login result can end in onLoginSuccess or onLoginFail.
 */
public class LoginActivity extends BaseActivity implements ILoginView {

    @InjectView(R.id.ll_logo)
    LinearLayout llLogo;
    @InjectView(R.id.tv_app_version)
    TextView tvAppVersion;
    @InjectView(R.id.et_company_code)
    TextView etCompanyCode;
    @InjectView(R.id.et_username)
    EditText etUsername;
    @InjectView(R.id.et_password)
    EditText etPassword;
    @InjectView(R.id.login_btn_commit)
    Button loginBtnCommit;
    @InjectView(R.id.bt_wxlogin)
    LinearLayout bt_wxlogin;

    @InjectView(R.id.ll_down)
    LinearLayout ll_down;
    @InjectView(R.id.iv_down)
    ImageView iv_down;
    /**
     * Login copies the three input fields into these. getBaseUri then overwrites companyCode with
     * the mapped server code, and startLogin and the verify intent read the copies rather than the
     * live fields.
     */
    private String companyCode;
    private String password;
    private String username;
    /**
     * Device brand and model joined by one space, built in initView and sent as phone_type.
     */
    private String device;
    private LoginResultEntity entity;
    private String TAG = "LoginActivity";
    private UrlManager urlManager;
    private DeviceUuidFactory deviceUuidFactory;
    private String postStr;
    private Handler handler;
    /**
     * True while the city popup is closed, so the next tap opens it. showPopupWindow clears it and
     * hidePopupWindow sets it again.
     */
    private boolean isRotation = true;
    private IWXAPI msgApi;
    /**
     * A single auth request object reused for every WeChat tap; scope and state are assigned again
     * before each send.
     */
    private SendAuth.Req req;

    /**
     * Starts as the saved company value (a server code). initView and the city-list response
     * replace it with the matching city name when one exists.
     */
    String company;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        // Starts the city list request before initView. initView maps the saved company code
        // against cityCodeList, and that list is filled only by this request's response. If the
        // list is still empty at that point, the code stays as saved and the response handler
        // repeats the mapping.
        getCityCode();
        initView();
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");

        req = new SendAuth.Req();
        loginBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login();
            }
        });
        bt_wxlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a non-empty company field. Otherwise only a toast asks for the company
                // code and nothing is sent.
                if (!etCompanyCode.getText().toString().trim().equals("")) {
                    req.scope = "snsapi_userinfo";
                    req.state = etCompanyCode.getText().toString().trim();
                    // If a city name matches the field, state becomes that city's server code.
                    // Otherwise state keeps the trimmed typed text.
                    for (CityCode item : cityCodeList) {
                        if (item.getCity().equals(req.state)) {
                            req.state = "" + item.getServer_code();
                        }
                    }
                    msgApi.sendReq(req);
                    // Stays disabled until onResume, so repeated taps cannot send several auth
                    // requests while WeChat is in front.
                    bt_wxlogin.setEnabled(false);
                } else {
                    Toast.makeText(LoginActivity.this,"请输入公司编码",Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and whenever the user comes back, for example from WeChat, which
        // re-enables the button disabled by the tap handler.
        bt_wxlogin.setEnabled(true);
    }

    /**
     * 获取城市名称和code值
     */
    private void getCityCode() {
        final NetworkFactory networkFactory = OkhttpFactory.getInstance();
        SuccessfulCallback callback = new SuccessfulCallback() {
            @Override
            public void success(String response) {
                dialog.dismiss();
                if (response == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    // Only code 0 fills the list. Any other code leaves the dropdown empty with no
                    // message.
                    if (code == 0) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // The null check makes a missing "data" array act like an empty one.
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            CityCode item = new CityCode();
                            item.setCity(jsonArray.optJSONObject(i).optString("city"));
                            item.setServer_code(jsonArray.optJSONObject(i).optString("server_code"));
                            cityCodeList.add(item);
                        }
                        // Same reverse mapping as in initView. For example, a saved company "101"
                        // with a list entry CityA/101 makes the field show CityA.
                        if (!IsNullOrEmpty.isEmpty(company)) {
                            for (CityCode item : cityCodeList) {
                                if (String.valueOf(item.getServer_code()).equals(company)) {
                                    company = item.getCity();
                                }
                            }
                            etCompanyCode.setText(company);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void success(InputStream inputStream, long totalLength) {

            }
        };

        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String e) {
                dialog.dismiss();
                Toast.makeText(LoginActivity.this, e, Toast.LENGTH_SHORT).show();
            }
        };
        urlManager = new UrlManager(this);
        // A plain GET with no parameters; both callbacks close the dialog.
        networkFactory.start(NetworkFactory.GET, urlManager.getCityCode(), null, callback, failCallback);
        Log.i(TAG, urlManager.getCityCode());
    }

    private void initView() {
        urlManager = new UrlManager(this);
        initPopupWindow();
        startLocation();
        // A non-empty Global.LogoutToken means a logout is pending. The logout request is sent
        // once, and the token is cleared so the next visit does not repeat it.
        if (!IsNullOrEmpty.isEmpty(Global.LogoutToken)) {
            loginOut();
            Global.LogoutToken = "";
        }
        deviceUuidFactory = new DeviceUuidFactory(this);
        String model = Build.MODEL;
        String brand = Build.BRAND;
        device = brand + " " + model;

        //记录上次登录过的公司id和用户名登录
        SharedPreferences su = getSharedPreferences("logininfo", MODE_PRIVATE);
        // The "logininfo" preferences are written by startLogin only after a passing login. The
        // first run leaves both inputs empty.
        String name = su.getString("username", "");
        company = su.getString("companycode", "");
        if (!(IsNullOrEmpty.isEmpty(name))) {
            etUsername.setText(name);
        }
        if (!(IsNullOrEmpty.isEmpty(company))) {
            for (CityCode item : cityCodeList) {
                if (String.valueOf(item.getServer_code()).equals(company)) {
                    company = item.getCity();
                }
            }
            etCompanyCode.setText(company);
        }
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        // If the package lookup fails, info stays null and the version text is left as the layout
        // sets it.
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (info != null) {
            tvAppVersion.setText(String.format(getString(R.string.app_version), info.versionName));
        }
        // The arrow area and the company field both toggle the same popup, using isRotation to
        // choose between opening and closing.
        ll_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isRotation) {
                    showPopupWindow();
                } else {
                    hidePopupWindow();
                }

            }
        });
        etCompanyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRotation) {
                    showPopupWindow();
                } else {
                    hidePopupWindow();
                }
            }
        });
    }

    /**
     * Time in milliseconds of the last hidePopupWindow call, used by showPopupWindow to ignore an
     * immediate reopen.
     */
    private long hideTime = 0L;

    private void showPopupWindow() {
        // A tap outside the open popup dismisses it (which calls hidePopupWindow) and can also
        // reach the toggle views, which would reopen it. For example, a hide at 10,000 ms followed
        // by a tap at 10,300 is ignored (300 < 500), while a tap at 10,600 opens the popup.
        if (System.currentTimeMillis() - hideTime < 500) { //弹窗刚关闭时忽略再次点击
            return;
        }
        // Pivot at the icon's centre so the arrow turns in place: 0 degrees while the popup is
        // open, -90 while it is closed.
        iv_down.setPivotX(iv_down.getWidth() / 2);
        iv_down.setPivotY(iv_down.getHeight() / 2);
        iv_down.setRotation(0);
        // Drops below the arrow icon, shifted 10 dp to the right.
        popupWindow.showAsDropDown(iv_down, DisplayUtil.dip2px(LoginActivity.this, 10f), 0);
        isRotation = false;
    }

    private void hidePopupWindow() {
        hideTime = System.currentTimeMillis();
        iv_down.setPivotX(iv_down.getWidth() / 2);
        iv_down.setPivotY(iv_down.getHeight() / 2);
        iv_down.setRotation(-90);
        isRotation = true;
        // When called from the dismiss listener, the window is already closed, so the isShowing
        // check prevents a second dismiss. The arrow and flag are still reset either way.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    ListView listView;
    PopupWindow popupWindow;

    /**
     * Filled only by getCityCode's response. Both the adapter and the name-to-code mapping read
     * it.
     */
    private ArrayList<CityCode> cityCodeList = new ArrayList<>();
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Uses cityCodeList.size() directly, so the dropdown reflects whatever the list holds
            // when the ListView next asks for items.
            return cityCodeList == null ? 0 : cityCodeList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders. The item click handler reads cityCodeList
            // by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given, then rebinds the city name at
            // this position.
            if (convertView == null) {
                convertView = View.inflate(LoginActivity.this, R.layout.item_time, null);
            }
            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            tvTime.setTextColor(getResources().getColor(R.color.main_color));
            tvTime.setText(cityCodeList.get(position).getCity());
            return convertView;

        }
    };

    private void initPopupWindow() {
        listView = new ListView(this);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);

        popupWindow = new PopupWindow();
        popupWindow.setWidth(DisplayUtil.dip2px(this, 150));
        popupWindow.setHeight(DisplayUtil.dip2px(this, 130));

        // A background drawable goes with setOutsideTouchable so that touches outside the popup
        // dismiss it.
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.white));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setContentView(listView);
        // Elevation exists only from API 21, so older devices show the popup without a shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(40);
        }
        popupWindow.setOutsideTouchable(true);
        // Whatever closes the popup (outside touch, item click or the toggle), this listener puts
        // the arrow and isRotation back into the closed state.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hidePopupWindow();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field shows the city name. getBaseUri and the WeChat tap map it back to a
                // server code when sending.
                etCompanyCode.setText(cityCodeList.get(position).getCity());
                hidePopupWindow();
            }
        });
    }

    /**
     * Checks company, user name and password in that order, and the first empty one shows its own
     * toast. Only when all three are present does it show the dialog and start the getBaseUri →
     * startLogin chain.
     */
    private void Login() {
        companyCode = etCompanyCode.getText().toString();
        username = etUsername.getText().toString();
        password = etPassword.getText().toString();
        if (!IsNullOrEmpty.isEmpty(companyCode)) {
            if (!IsNullOrEmpty.isEmpty(username)) {
                if (!IsNullOrEmpty.isEmpty(password)) {
                    dialog.show();
                    getBaseUri();
                } else {
                    Toast.makeText(this, getString(R.string.passwordempty), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.usernameempty), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.companycodeempty), Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * 获取baseUri，成功后开始登录
     */
    private void getBaseUri() {
        NetworkFactory networkFactory = OkhttpFactory.getInstance();
        SuccessfulCallback callback = new SuccessfulCallback() {
            @Override
            public void success(String response) {
                dialog.dismiss();
                if (response == null) {
                    return;
                }
                // Parsing continues only when CodeException.DealCode returns true for this
                // response.
                if (CodeException.DealCode(LoginActivity.this, response)) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        if (code == 0) {
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            String uri = jsonData.optString("uri");
                            if (!IsNullOrEmpty.isEmpty(uri)) {
                                // The base URI is stored under "baseuri" and "baseuriA", and
                                // "baseuriB" is cleared, in the "token" preferences before the
                                // login request uses it.
                                SharedPreferences share = getSharedPreferences("token", MODE_PRIVATE);
                                SharedPreferences.Editor edtor = share.edit();
                                edtor.putString("baseuri", uri);
                                edtor.putString("baseuriA", uri);
                                edtor.putString("baseuriB", "");
                                edtor.commit();
                                // startLogin runs only for a non-empty uri. Otherwise the dialog
                                // is already closed and no further message is shown.
                                startLogin(uri);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void success(InputStream inputStream, long totalLength) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String e) {
                dialog.dismiss();
                Toast.makeText(LoginActivity.this, e, Toast.LENGTH_SHORT).show();
            }
        };
        HashMap<String, String> params = new HashMap<>();
        if (!IsNullOrEmpty.isEmpty(etCompanyCode.getText().toString())) {
            // Maps a typed or picked city name to its server code. For example, "CityA" with an
            // entry CityA/101 sends "101". When no city matches, the trimmed text is sent as is.
            companyCode = etCompanyCode.getText().toString().trim();
            for (CityCode item : cityCodeList) {
                if (item.getCity().equals(companyCode)) {
                    companyCode = "" + item.getServer_code();
                }
            }
        }
        params.put("server_code", companyCode);
        try {
            urlManager = new UrlManager(LoginActivity.this);
            networkFactory.start(NetworkFactory.POST, urlManager.getBaseUrl(), params, callback, failCallback);
            Log.i(TAG, urlManager.getBaseUrl() + "?server_code=" + companyCode);
        } catch (EallcnNetworkDisableException e) {
            NetTool.showExceptionDialog(LoginActivity.this, e.getMessage());
            e.printStackTrace();
        }
    }

    /*
    开始登陆
     */
    private void startLogin(final String baseUri) {
        // Seconds since the epoch, as text. For example, 1,234,567,890 ms becomes "1234567". The
        // same value goes into the hash and the "time" parameter.
        String time = System.currentTimeMillis() / 1000 + "";
        try {
            NetworkFactory networkFactory = OkhttpFactory.getInstance();
            SuccessfulCallback callback = new SuccessfulCallback() {
                @Override
                public void success(String response) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (response == null) {
                        return;
                    }
                    //版本检测更新
                    checkVersion(response);
                    if (CodeException.DealCode(LoginActivity.this, response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                // "pass" means the account and device are accepted. Only this
                                // branch saves credentials and signs into IM.
                                if (jsonObject1 != null && jsonObject1.optString("status") != null && jsonObject1.optString("status").equals("pass")) {
                                    entity = JsonPaser.parseLogin(LoginActivity.this, response);
                                    //保存登录信息
                                    SharedPreferences share = getSharedPreferences("logininfo", MODE_PRIVATE);
                                    SharedPreferences.Editor edtor = share.edit();
                                    // Saves the user name and the mapped server code, which
                                    // initView reads back on the next launch.
                                    edtor.putString("username", username);
                                    edtor.putString("companycode", companyCode);
                                    edtor.commit();

                                    //保存token等信息
                                    SharedPreferences share1 = getSharedPreferences("token", MODE_PRIVATE);
                                    SharedPreferences.Editor edtor1 = share1.edit();
                                    edtor1.putString("token", entity.getToken());
                                    edtor1.putString("tokenA", entity.getToken());
                                    edtor1.putString("imKey", entity.getIm_app_key());
                                    edtor1.putString("imUser", entity.getIm_user());
                                    edtor1.putString("userSig", entity.getIm_userSig());
                                    edtor1.putString("FaceUrl", entity.getIm_user_avatar());
                                    edtor1.putString("userName", entity.getIm_user_name());
                                    edtor1.putString("meizu", entity.getMeizu());
                                    edtor1.putString("vivo", entity.getVivo());
                                    edtor1.putString("oppo", entity.getOppo());
                                    edtor1.putString("xiaomi", entity.getXiaomi());
                                    edtor1.putString("huawi", entity.getHuawi());
                                    edtor1.commit();
                                    // Runs after both commits, so anything it reads from these
                                    // preferences sees the values just written.
                                    initSharePrefrence();
                                    //获取本地存的userinfo，因为在登录的时候获取用户头像需要用到
                                    String userInfo = getSharedPreferences(Utils.dealBaseUri(baseUriA), MODE_PRIVATE).getString("userinfo", null);
                                    List<UserEntity> listInfo = new ArrayList<>();
                                    if (!(IsNullOrEmpty.isEmpty(userInfo))) {
                                        DepartmentUserEntity userEntity = JSON.parseObject(userInfo, DepartmentUserEntity.class);
                                        listInfo = userEntity.getUser();
                                    }
                                    //初始化IM
                                    if (IsNullOrEmpty.isEmpty(entity.getIm_app_key()) || IsNullOrEmpty.isEmpty(entity.getIm_userSig())) {
                                        Global.ISIM = true;
                                        EallEMHelper.getInstance().init(getApplication());
                                        initIM(entity.getIm_user(), listInfo);
                                        onLoginSuccess("");
                                    } else {
                                        Constants.initBUZID(entity.getMeizu(), entity.getXiaomi(),  entity.getHuawi(),entity.getOppo(),entity.getVivo());
                                        Constants.USER_AVATAR = entity.getIm_user_avatar();
                                        Constants.USER_NAME = entity.getIm_user_name();
                                        // The IM app key must be a decimal integer here for the
                                        // Tencent IM setup.
                                        Constants.SDKAPPID = Integer.parseInt(entity.getIm_app_key());
                                        Constants.initTIM();//腾讯IM初始化
                                        //退出环信IM，改用腾讯IM
                                        Global.ISIM = false;
                                        // With Tencent IM chosen, Global.ISIM is false and the
                                        // Hyphenate session is closed.
                                        loginoutIm();
                                        //保存当前用户的聊天信息
                                        C2CChatInfo chatInfo = new C2CChatInfo();
                                        TIMUtils.USERNAME = Constants.USER_NAME;
                                        chatInfo.setChatName(Constants.USER_NAME);//用户昵称
                                        chatInfo.setPeer(entity.getIm_user());//用户id
                                        chatInfo.setFaceUrl(entity.getIm_user_avatar());//头像
                                        // Registers the current user's own chat info (name, peer
                                        // id, avatar) before the Tencent IM login.
                                        C2CChatManager.getInstance().addChatInfo(chatInfo);


                                        // Tencent IM login errors go to onLoginFail with module
                                        // "imsdk", and its success goes to onLoginSuccess. The
                                        // screen stays open until one of them is called.
                                        TIMManager.getInstance().login(entity.getIm_user(), entity.getIm_userSig(), new TIMCallBack() {
                                            @Override
                                            public void onError(int i, String s) {
                                                onLoginFail("imsdk", i, s);
                                            }

                                            @Override
                                            public void onSuccess() {
                                                DepartmentUserUtil.initTIM(LoginActivity.this);
                                                //设置用户的昵称和头像
                                                HashMap<String, Object> profile = new HashMap<>();
                                                profile.put("Tag_Profile_IM_Nick", Constants.USER_NAME);
                                                profile.put("Tag_Profile_IM_Image", Constants.USER_AVATAR);
                                                TIMUtils.USERNAME = Constants.USER_NAME;
                                                // The profile update result is only logged.
                                                // onLoginSuccess below runs without waiting for it.
                                                TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
                                                    @Override
                                                    public void onError(int i, String s) {
                                                        Log.e("TIMFriendshipManager", "onError");
                                                    }

                                                    @Override
                                                    public void onSuccess() {
                                                        Log.e("TIMFriendshipManager", "onSuccess");
                                                    }
                                                });
                                                onLoginSuccess("");
                                            }

                                        });

                                    }


                                } else if (jsonObject1 != null && (jsonObject1.optString("status") == null || (jsonObject1.optString("status") != null && jsonObject1.optString("status").equals("verify")))) {
                                    // 验证设备
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    Intent intent = new Intent(LoginActivity.this, VerifyActivity.class);
                                    String deviceId = deviceUuidFactory.getDeviceUuid();
                                    // A null device id becomes a single space in the intent, while
                                    // the login request itself sent the raw value.
                                    deviceId = deviceId == null ? " " : deviceId;
                                    intent.putExtra("username", username);
                                    intent.putExtra("server_code", companyCode);
                                    // Passes the password as typed; only the login request to the
                                    // server carries the hash.
                                    intent.putExtra("pass_word", password);
                                    intent.putExtra("device_id", deviceId);
                                    intent.putExtra("phone_type", device);
                                    intent.putExtra("deviceModel", urlManager.getAndroidVersion());
                                    LoginActivity.this.startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(LoginActivity.this, response);
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void success(InputStream inputStream, long totalLength) {

                }
            };
            FailCallback failCallback = new FailCallback() {
                @Override
                public void fail(String e) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    NetTool.showExceptionDialog(LoginActivity.this, e);
                }
            };

            HashMap<String, String> params = new HashMap<>();
            params.put("server_code", companyCode);
            params.put("user_name", username);
            // The password is sent only as a hash bound to this request's time value; see
            // getSHApass.
            params.put("pass_word", getSHApass(password, time));
            params.put("device_id", deviceUuidFactory.getDeviceUuid());
            params.put("phone_type", device);
            params.put("time", time);
            params.put("deviceModel", urlManager.getAndroidVersion());
            networkFactory.start(NetworkFactory.POST, baseUri + urlManager.getLoginUri(), params, callback, failCallback);

            // The password is masked as *** in the log line.
            Log.i(TAG, baseUri + urlManager.getLoginUri() + "?server_code=" + companyCode +
                    "&user_name=" + username + "&pass_word=***" + "&device_id=" + deviceUuidFactory.getDeviceUuid() +
                    "&phone_type=" + device + "&time=" + time + "&deviceModel=" + urlManager.getAndroidVersion());

        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
        }

    }

    /*
 SHA加密登陆密码
 */
    private String getSHApass(String password, String time) {
        // Two SHA rounds: first the plain password, then that digest followed by the seconds
        // timestamp and UrlManager.key. The same password therefore gives a different value for
        // each time.
        String text = SHA.encryptToSHA(password);
        return SHA.encryptToSHA(text + time + UrlManager.key);
    }


    /**
     * 初始化IM
     */
    private void initIM(final String im_user, final List<UserEntity> userinfo) {


        // If a Hyphenate session exists, it logs out first and logs in from the logout callback.
        // Otherwise it logs in directly. Both paths load groups and conversations and then apply
        // the cached user info.
        boolean isLogin = EMClient.getInstance().isLoggedInBefore();
        Log.i("是否登录过", "-------" + isLogin);
        if (isLogin) { //已经登录过，需要先退出
            EallEMHelper.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "退出IM成功");
                    //登录IM服务
                    EMClient.getInstance().login(im_user, getImPassword(im_user), new EMCallBack() {//回调
                        @Override
                        public void onSuccess() {
                            // Groups and conversations are loaded only after a successful login;
                            // errors are only logged.
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.d("main", "登录聊天服务器成功！");
                            getImUserInfo(userinfo);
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
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    Log.d(TAG, "退出IM失败");
                    Log.d("code", code + "");
                    Log.d("message", message + "");
                }
            });

        } else {
            //登录IM服务
            EMClient.getInstance().login(im_user, getImPassword(im_user), new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    Log.d("main", "登录聊天服务器成功！");
                    getImUserInfo(userinfo);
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

    /**
     * The IM password is derived rather than stored: the SHA of the IM user id followed by
     * UrlManager.key.
     */
    private String getImPassword(String im_user) {
        //获取密码
        return SHA.encryptToSHA(im_user + UrlManager.key);

    }

    /**
     * 获取im用户头像等信息
     */
    private void getImUserInfo(List<UserEntity> userinfo) {
        // Finds the cached entry whose IM id equals the logged-in user's id and copies its
        // nickname, avatar and IM name into the helper. No match, or an empty or null list,
        // changes nothing.
        if (userinfo != null && userinfo.size() > 0) {
            String currentUserId = EallEMHelper.getInstance().getUserProfileManager().getCurrentUserInfo().getUsername();
            for (int i = 0; i < userinfo.size(); i++) {
                if (userinfo.get(i).getIm_user().equals(currentUserId)) {
                    EallEMHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(userinfo.get(i).getUsername());
                    EallEMHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(userinfo.get(i).getAvatar());
                    EallEMHelper.getInstance().setCurrentUserName(userinfo.get(i).getIm_user());

                }
            }
        }
    }


    /**
     * 退出登录方法
     */
    private void loginOut() {
        // Shows the dialog and sends a GET to the logout URL. Both callbacks close the dialog, and
        // the response is only passed to checkVersion and DealCode.
        dialog.show();
        NetworkFactory networkFactory = OkhttpFactory.getInstance();
        SuccessfulCallback callback = new SuccessfulCallback() {
            @Override
            public void success(String response) {
                dialog.dismiss();
                if (response == null) {
                    return;
                }
                //版本检测更新
                checkVersion(response);
                if (CodeException.DealCode(LoginActivity.this, response)) {
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        NetTool.showExceptionDialog(LoginActivity.this, e.getMessage());
                    }

                }
            }


            @Override
            public void success(InputStream inputStream, long totalLength) {

            }
        };

        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String e) {
                dialog.dismiss();
            }
        };

        try {
            networkFactory.start(NetworkFactory.GET, urlManager.loginOut(), null, callback, failCallback);
            Log.i(TAG, urlManager.loginOut());
        } catch (EallcnNetworkDisableException e) {
            NetTool.showExceptionDialog(LoginActivity.this, e.getMessage());
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a still-showing dialog so it does not outlive the destroyed activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onLoginSuccess(Object result) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // Only on the Tencent IM path is the login flag set and the push token sent to Tencent IM.
        if (!Global.ISIM) {//未使用环信IM时，向腾讯IM上报推送token
            ThirdPushTokenMgr.getInstance().setIsLogin(true);//是否登录
            ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        }

        startLocation();

        Intent intentL = new Intent(this, LocationService.class);
        // From API 26, a background service has to be started with startForegroundService.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intentL);
        } else {
            startService(intentL);
        }
        dialog.dismiss();
        // Opens the main tabs and finishes this screen, so Back does not return to login.
        startActivity(new Intent(LoginActivity.this, MainTabActivity.class));
        finish();
    }

    @Override
    public void onLoginFail(String module, int errCode, String errMsg) {
        // Closes the dialog and shows the error message in a long toast. The user stays on the
        // login screen.
        dialog.dismiss();
        UIUtils.toastLongMessage("登录失败：" + errMsg);
    }
}
