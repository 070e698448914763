/*
 * Turns a server-described ActionEntity into app behaviour. ActionClick builds a request URL and a
 * parameter map from three sources: the action's uri_param JSON, its quoted list of param keys
 * (valued from the caller's widget cache), and the extra map read by dealMap. It then switches on
 * the action type to open a screen, send a POST, share, unwind screens, or run a nested action
 * through a fresh ActionUtil. Base URL and token are read from the "token" preferences when the
 * object is built, and an action may overwrite them. Most requests show the LoadingDialog, and
 * their text and failure callbacks dismiss it. Screens that hold form files or popups are reached
 * by reflective calls chosen by the host activity's class name.
 */
package com.syrono.fangkehui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.listener.DownProgressListener;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.mob.MobSDK;
import com.syrono.fangkehui.EallApplication;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.URICallBack;
import com.syrono.fangkehui.activity.AliyunUploadImageActivity;
import com.syrono.fangkehui.activity.CaptureActivity;
import com.syrono.fangkehui.activity.ChatActivity;
import com.syrono.fangkehui.activity.CustomApplicationActivity;
import com.syrono.fangkehui.activity.DetailActivity;
import com.syrono.fangkehui.activity.ExamActivity;
import com.syrono.fangkehui.activity.ImagePagerActivity;
import com.syrono.fangkehui.activity.ImageSelectActivity;
import com.syrono.fangkehui.activity.InputActivity;
import com.syrono.fangkehui.activity.MapHouseActivity;
import com.syrono.fangkehui.activity.MixedListActivity;
import com.syrono.fangkehui.activity.MyListActivity;
import com.syrono.fangkehui.activity.NearByMapActivity;
import com.syrono.fangkehui.activity.PoiAroundSearchActivity;
import com.syrono.fangkehui.activity.ReportActivity;
import com.syrono.fangkehui.activity.SearchBarReportActivity;
import com.syrono.fangkehui.activity.SignNameActivity;
import com.syrono.fangkehui.activity.TabDetailActivity;
import com.syrono.fangkehui.activity.TrackActivity;
import com.syrono.fangkehui.activity.UploadImageActivity;
import com.syrono.fangkehui.activity.UploadVideoActivity;
import com.syrono.fangkehui.activity.VideoViewActivity;
import com.syrono.fangkehui.activity.ViewPageActivity;
import com.syrono.fangkehui.activity.VoiceActivity;
import com.syrono.fangkehui.activity.WapActivity;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.chat.TIMChatActivity;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.entity.DetailDataEntity;
import com.syrono.fangkehui.entity.ParamEntity;
import com.syrono.fangkehui.entity.PhotoNewEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.ui.dialog.LoadingDialog;
import com.syrono.fangkehui.update.UpdateManager;
import com.syrono.fangkehui.view.ActionSheet;
import com.syrono.fangkehui.view.DetailView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one action. ActionClick and the share, dialog and download helpers all read
 * the fields captured by the constructor. mapPost is replaced on every ActionClick call, but
 * postStr changes only when dealMap runs.
 */
public class ActionUtil {
    //底部share popview容器
    Dialog dialog;
    //控件的点击事件
    private ActionEntity actionEntity;
    /**
     * Host activity. It starts every screen, sends the broadcasts and is the one finished by back
     * actions. Its class name decides which reflective hooks ActionClick calls.
     */
    private Activity mContext;
    private View view;
    //控件缓存
    private Map<String, Object> mapData;
    //tabDetail缓存
    private Map mMap;
    //列表的标题
    private String titleName;
    /**
     * Loading indicator shown before the requests this class sends and dismissed from their
     * callbacks.
     */
    private LoadingDialog mDialog;
    /**
     * Supplies the device id and app version added to every request.
     */
    private UrlManager urlManager;
    /**
     * The "token" preference file holds baseuri, baseuriA, baseuriB, token and tokenB. ActionClick
     * writes the B copies alongside the main keys.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Prefix for every relative action uri. It is replaced in ActionClick when the action carries
     * its own base URL.
     */
    private String baseUri;
    private String baseUriA;
    private String baseUriB;
    /**
     * Static, so it is shared by all instances. This lets updateApp dismiss an update prompt that
     * an earlier instance left showing.
     */
    static AlertDialog alertDialog;
    /**
     * Reused by shareDialog and updateApp; each call replaces it with a fresh builder.
     */
    private AlertDialog.Builder builder;
    /**
     * Session token read at construction. An empty value makes ActionClick return before doing
     * anything.
     */
    private String token;
    /**
     * Query fragment produced by dealMap. Each pair in it starts with an ampersand, and
     * ActionClick appends it after the uri_param and param pairs.
     */
    private String postStr;
    /**
     * Every parameter ActionClick collected. It becomes the POST body, or is handed to the next
     * screen as postMap.
     */
    private Map<String, String> mapPost;
    /**
     * Receives what 100 (link share with a downloaded image path) and what 101 (screenshot path).
     * This makes the share UI run on the looper of the thread that built this object.
     */
    private Handler mHandler;
    /**
     * Process-wide listener for refreshView actions. While it is null, refreshView does nothing.
     */
    private static URICallBack uriCallBack;
    /**
     * Replaces any earlier listener, so only one can be registered at a time.
     */
    public static void setURICallBack(URICallBack callBack){
        uriCallBack = callBack;
    }
    /**
     * The static field otherwise keeps referring to the last listener, and refreshView keeps
     * calling it after its screen is gone.
     */
    public static void  clearURICallBack() {
        uriCallBack  = null;
    }

    /**
     * Built in the constructor and used only by shareDialog for its two preview images.
     */
    private DisplayImageOptions imageLoaderOptions;

    /**
     * Leaves every instance field unset. Methods that read mContext, actionEntity or mHandler need
     * one of the other constructors.
     */
    public ActionUtil() {

    }

    /**
     * For actions with no widget cache, extra map, view or title. Any keys listed in param then
     * resolve to the text "null".
     */
    public ActionUtil(Activity context, ActionEntity actionEntity) {
        this(context, actionEntity, null, null, null, null);
    }

    /**
     * Captures the action, the widget cache (map) and the extra pairs (mMap) used by ActionClick.
     * Base URL and token are read from preferences now, so a later preference change made by
     * another instance is not seen by this one.
     */
    public ActionUtil(final Activity context, ActionEntity actionEntity, View view,
                      Map<String, Object> map, Map mMap, String title) {
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_img) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_img) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        this.actionEntity = actionEntity;
        mContext = context;
        this.view = view;
        mapData = map;
        this.mMap = mMap;
        titleName = title;
        mDialog = new LoadingDialog(mContext);

        // UrlManager needs the context to report device id, version and screen width.
        urlManager = new UrlManager(context);
        // All four preference reads happen once here. ActionClick refreshes baseUri and token only
        // from the action itself, not from disk.
        sharedPreferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = sharedPreferences.getString("baseuri", "");
        baseUriA = sharedPreferences.getString("baseuriA", "");
        baseUriB = sharedPreferences.getString("baseuriB", "");
        token = sharedPreferences.getString("token", "");
        // A Handler built without a looper binds to the constructing thread, which must therefore
        // have one. Messages posted from download callbacks run there.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 100 comes from share() once the link image is saved; 101 comes from the
                // capScreen case once the screenshot is saved. Both carry a file path in obj,
                // which may be empty.
                switch (msg.what) {
                    case 100:
                        String imgPath = (String) msg.obj;

                        showShare(context, actionEntity, imgPath);

                        break;
                    case 101:
                        String imgPathSc = (String) msg.obj;

                        shareScreen(context,  imgPathSc);

                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Builds the URL in a fixed order: base plus uri plus token, then uri_param pairs, param
     * pairs, dealMap pairs and finally the device fields. Example: base B, uri u, token t and
     * uri_param {"id":"5"} with no other data gives
     * Bu?token=t&id=5&udid=…&b_v=…&b_p=android&b_w=…. The type then decides whether this URL, the
     * raw uri, or a base-plus-uri POST with a body is used.
     */
    public void ActionClick() {

        // When the cached token is empty, this returns before anything else, including saving a
        // base URL or token that the action carries.
        if (IsNullOrEmpty.isEmpty(token)) {
            return;
        }

        // A new map per call, so pairs from an earlier click on the same instance are not sent
        // again.
        mapPost = new HashMap<>();
        //判断是否有baseUrl
        if (!IsNullOrEmpty.isEmpty(actionEntity.getBaseUrl())) {
            // commit writes synchronously, so the new base URL is on disk before any screen opened
            // below starts. The B keys receive the same value.
            sharedPreferences.edit().putString("baseuri", actionEntity.getBaseUrl()).commit();
            sharedPreferences.edit().putString("baseuriB", actionEntity.getBaseUrl()).commit();
            baseUri = actionEntity.getBaseUrl();
            if (!IsNullOrEmpty.isEmpty(actionEntity.getToken())) {
                sharedPreferences.edit().putString("token", actionEntity.getToken()).commit();
                sharedPreferences.edit().putString("tokenB", actionEntity.getToken()).commit();
                token = actionEntity.getToken();
            }
            // Records the server switch in process-wide state.
            Global.isChangeApp = true;
        }
        // The trailing ampersand lets the first param pair below be appended without a separator
        // of its own.
        String url = baseUri + actionEntity.getUri() + "?token=" + token + "&";
        //抽取uri_param里面的参数
        List<ParamEntity> paramList = new ArrayList();
        // An empty string or "{}" skips parsing, the server switch and the URL pairs.
        if (!IsNullOrEmpty.isEmpty(actionEntity.getUri_param()) && !actionEntity.getUri_param().equals("{}")) {
            try {
                // Every value is read with getString, so numbers and nested objects become their
                // text form. Malformed text throws before any pair is read, leaving the list
                // empty.
                JSONObject jsonObject = new JSONObject(actionEntity.getUri_param());
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    ParamEntity param = new ParamEntity();
                    String key = iterator.next();
                    String value = jsonObject.getString(key);
                    param.setKey(key);
                    param.setValue(value);
                    paramList.add(param);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            //查询是否需要切换服务器
            for (int i = 0; i < paramList.size(); i++) {
                // An "http" key names another server. The URL restarts as that value plus uri plus
                // a bare question mark, so the token is no longer in the query string. The http
                // pair itself is still appended below.
                if (paramList.get(i).getKey().equals("http")) {
                    url = paramList.get(i).getValue() + actionEntity.getUri() + "?";
                }
            }

            // Pairs go into mapPost as raw text and into the URL UTF-8 encoded. The first pair
            // gets no leading ampersand; each later pair gets one.
            for (int i = 0; i < paramList.size(); i++) {
                mapPost.put(paramList.get(i).getKey(), paramList.get(i).getValue());
                if (i == 0) {
                    try {
                        url += paramList.get(i).getKey() + "=" + URLEncoder.encode(paramList.get(i).getValue(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        url += "&" + paramList.get(i).getKey() + "=" + URLEncoder.encode(paramList.get(i).getValue(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        //抽取param里面的参数
        List<ParamEntity> paramLists = new ArrayList();
        // param is a JSON-style array of quoted keys. Cutting two characters from each end and
        // splitting on "," turns ["a","b"] into a and b; a single key such as ["a"] gives just a.
        if (!IsNullOrEmpty.isEmpty(actionEntity.getParam()) && !actionEntity.getParam().equals("[]")) {
            String param_str = actionEntity.getParam();
            String paramString = param_str.substring(2, param_str.length() - 2);
            String[] params = paramString.split("\",\"");
            for (int i = 0; i < params.length; i++) {
                ParamEntity paramEntity = new ParamEntity();
                paramEntity.setKey(params[i]);
                // Concatenating with an empty string turns a missing key, or a null widget cache,
                // into the text null. That text is then sent as the value.
                paramEntity.setValue((mapData == null ? null : mapData.get(params[i])) + "");
                paramLists.add(paramEntity);
            }
            // Pairs enter mapPost unencoded and the URL encoded. Only the first pair is added
            // without an ampersand.
            for (int i = 0; i < paramLists.size(); i++) {
                mapPost.put(paramLists.get(i).getKey(), paramLists.get(i).getValue());
                try {
                    if (i == 0) {
                        url = url + paramLists.get(i).getKey() + "=" + URLEncoder.encode(paramLists.get(i).getValue(), "UTF-8");
                    } else {
                        url += "&" + paramLists.get(i).getKey() + "=" + URLEncoder.encode(paramLists.get(i).getValue(), "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // null, rather than an empty list, records that no param keys were given. The choose
            // case checks for it to skip its broadcast.
            paramLists=null;
        }

        // dealMap refills postStr and adds to mapPost. When mMap is null or empty, postStr keeps
        // whatever it held before.
        if (mMap != null && mMap.size() > 0) {
            dealMap();
        }
        if (!IsNullOrEmpty.isEmpty(postStr)) {
            url += postStr;
        }

        //拼接其它参数
        String udid = urlManager.getUdId();
        String b_v = urlManager.getVersion();
        //获取屏幕宽度 x: 320,480
        String b_w = "" + UrlManager.getScreenWidth(mContext);
        url = url + "&udid=" + udid + "&b_v=" + b_v + "&b_p=android" + "&b_w=" + b_w;
        if (!IsNullOrEmpty.isEmpty(actionEntity.getType())) {
            // A type not listed below matches no case and nothing happens. Screen-opening cases
            // pass either this built URL or the raw uri, as each case shows.
            switch (actionEntity.getType()) {
                // InputActivity receives the built URL, the collected mapPost and the bare uri.
                case "input":
                    //input 请用Post方式传输   fiele
                    Intent inputIntent = new Intent(mContext, InputActivity.class);
                    inputIntent.putExtra("uri", url);
                    inputIntent.putExtra("postMap", (Serializable) mapPost);
                    inputIntent.putExtra("actionUri", actionEntity.getUri());
                    mContext.startActivity(inputIntent);
                    break;

                // Only the URL is passed; mapPost is not.
                case "list":
                    Intent myListIntent = new Intent(mContext, MyListActivity.class);
                    myListIntent.putExtra("uri", url);
                    mContext.startActivity(myListIntent);
                    break;

                case "detail":
                    // Detail screens get the same three extras as input: URL, postMap and the bare
                    // uri.
                    Intent detailIntent = new Intent(mContext, DetailActivity.class);
                    detailIntent.putExtra("uri", url);
                    detailIntent.putExtra("postMap", (Serializable) mapPost);
                    detailIntent.putExtra("actionUri", actionEntity.getUri());
                    mContext.startActivity(detailIntent);
                    break;

                case "tabDetail":
                    //续建一个tab详情界面,子列表,多表单
                    Intent tabIntent = new Intent(mContext, TabDetailActivity.class);
                    tabIntent.putExtra("uri", url);
                    tabIntent.putExtra("postMap", (Serializable) mapPost);
                    tabIntent.putExtra("actionUri", actionEntity.getUri());
                    mContext.startActivity(tabIntent);
                    break;

                // MixedListActivity gets only the URL, like the list case.
                case "MixedList":
                    Intent MixedListIntent = new Intent(mContext, MixedListActivity.class);
                    MixedListIntent.putExtra("uri", url);
                    mContext.startActivity(MixedListIntent);
                    break;

                // The parameters travel in the POST body. mapPost is copied, session and device
                // fields are added, and the query string built above is dropped in favour of base
                // (or the http value) plus uri.
                case "confirm":
                    //有提示信息时先弹窗确认,再提交Post请求
                    String urlConfirm = "";
                    // A copy is used, so dialog() and putAll can extend it without touching
                    // mapPost.
                    HashMap<String, String> paramConfirm = new HashMap<>();
                    for(String key:mapPost.keySet()){
                        paramConfirm.put(key,mapPost.get(key));
                        if (key.equals("http")){
                            urlConfirm = mapPost.get(key);
                        }
                    }
                    paramConfirm.put("token",token);
                    paramConfirm.put("b_v",urlManager.getVersion());
                    paramConfirm.put("b_p","android");
                    paramConfirm.put("udid",urlManager.getUdId());
                    paramConfirm.put("b_w", UrlManager.getScreenWidth(mContext) + "");
                    // An http entry from uri_param wins over the stored base. For example http=H
                    // and uri u posts to Hu.
                    if(!IsNullOrEmpty.isEmpty(urlConfirm)){
                        url = urlConfirm + actionEntity.getUri();
                    }else{
                        url = baseUri + actionEntity.getUri();
                    }
                    // Coordinates are added only when the action asks for location and both
                    // longitude and latitude are known. Address is sent alongside them as it
                    // stands.
                    if(actionEntity.isLocation()){
                        //位置定位开关
                        if(!IsNullOrEmpty.isEmpty(Global.Longitude)&&!IsNullOrEmpty.isEmpty(Global.Latitude)){
                            //经纬度
                            paramConfirm.put("longitude",Global.Longitude);
                            paramConfirm.put("latitude",Global.Latitude);
                            paramConfirm.put("address",Global.Address);//地址
                        }
                    }
                    // When the action has a message, the user must confirm first. dialog() then
                    // makes the same file-or-plain choice as below, so nothing is sent here yet.
                    if (actionEntity.getMsg() != null) {
                        dialog(actionEntity.getMsg(), url, paramConfirm);
                        break;
                    }

                    // getAllFileMap is called reflectively only when the host is one of these
                    // three screens. For any other host fileMap stays null and a plain POST
                    // follows.
                    String confirmName = mContext.getClass().getName();
                    Map<String, String> confirmFileMap = null;
                    if (confirmName.equals("com.syrono.fangkehui.activity.InputActivity") ||
                            confirmName.equals("com.syrono.fangkehui.activity.DetailActivity") ||
                            confirmName.equals("com.syrono.fangkehui.activity.TabDetailActivity")) {
                        //执行反射
                        confirmFileMap = (Map<String, String>) Utils.invokeMethod(mContext, "getAllFileMap");
                    }
                    // Pending files turn the request into a multipart upload. getAllUrlMap
                    // contributes the matching text fields to the body first.
                    if (confirmFileMap != null && confirmFileMap.size() > 0) {
                        Map<String, String> confirmUrlMap = (Map<String, String>) Utils.invokeMethod(mContext, "getAllUrlMap");
                        paramConfirm.putAll(confirmUrlMap);
                        mDialog.show();
                        // Both success paths and the failure path dismiss the loading dialog. The
                        // text response goes to CodeException.DealPost, and a failure message to
                        // NetTool's error dialog.
                        OkhttpFactory.getInstance().post_mapfiles(
                                mContext, url, paramConfirm, confirmFileMap, new SuccessfulCallback() {
                            @Override
                            public void success(String str) throws JSONException {
                                mDialog.dismiss();

                                CodeException.DealPost(mContext, str);
                            }

                            @Override
                            public void success(InputStream is, long total) {
                                mDialog.dismiss();

                            }
                        }, new FailCallback() {
                            @Override
                            public void fail(String msg) {
                                mDialog.dismiss();
                                NetTool.showExceptionDialog(mContext, msg);
                            }
                        });

                    } else {
                        //执行普通post 字符串传文件
                        NetworkFactory confirmFactory = OkhttpFactory.getInstance();
                        // Without files, the same parameters go out as an ordinary POST through
                        // the shared factory.
                        SuccessfulCallback confirmSuccess = new SuccessfulCallback() {
                            @Override
                            public void success(String str) {
                                mDialog.dismiss();

                                CodeException.DealPost(mContext, str);
                            }

                            @Override
                            public void success(InputStream is, long total) {
                                mDialog.dismiss();

                            }
                        };
                        FailCallback confirmFail = new FailCallback() {
                            @Override
                            public void fail(String msg) {
                                mDialog.dismiss();
                                NetTool.showExceptionDialog(mContext, msg);
                            }
                        };
                        mDialog.show();
                        confirmFactory.start(NetworkFactory.POST, url, paramConfirm, confirmSuccess, confirmFail);
                    }

                    break;

                // Same body and URL rules as confirm, but with no confirmation step. When
                // connected by Wi-Fi, the network name and access-point id are added as eall_wifi.
                case "post":
                    //完全后台处理


                    String urlPost = "";
                    HashMap<String, String> params = new HashMap<>();
                    for(String key:mapPost.keySet()){
                        params.put(key,mapPost.get(key));
                        if (key.equals("http")){
                            urlPost = mapPost.get(key);
                        }
                    }
                    // The value 1 from NetUtil.getAPNType selects the block that reads the current
                    // Wi-Fi connection.
                    int type = NetUtil.getAPNType(mContext);
                    //判断是Wifi
                    if (type == 1) {
                        // The application context is used for the Wi-Fi service, so the lookup is
                        // not tied to the activity.
                        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();//当前的wifi连接信息
                        Log.d("wifiInfo", wifiInfo.toString());
                        JSONObject wifiJsonObj = null;
                        try {
                            wifiJsonObj = new JSONObject();
                            String ssid = wifiInfo.getSSID();
                            // getSSID wraps the name in double quotes, so the first and last
                            // characters are cut: a quoted home becomes home.
                            wifiJsonObj.put("SSID", ssid.substring(1, ssid.length() - 1));
                            wifiJsonObj.put("BSSID", wifiInfo.getBSSID());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (wifiJsonObj != null) {
                            params.put("eall_wifi", wifiJsonObj.toString());
                        }

                    }

                    // The session and device fields are placed last, so they overwrite any
                    // same-named keys copied from mapPost.
                    params.put("token",token);
                    params.put("b_v",urlManager.getVersion());
                    params.put("b_p","android");
                    params.put("udid",urlManager.getUdId());
                    params.put("b_w", UrlManager.getScreenWidth(mContext) + "");
                    if(!IsNullOrEmpty.isEmpty(urlPost)){
                        url = urlPost + actionEntity.getUri();
                    }else{
                        url = baseUri + actionEntity.getUri();
                    }
                    if(actionEntity.isLocation()){
                        //位置定位开关
                        if(!IsNullOrEmpty.isEmpty(Global.Longitude)&&!IsNullOrEmpty.isEmpty(Global.Latitude)){
                            //经纬度
                            params.put("longitude",Global.Longitude);
                            params.put("latitude",Global.Latitude);
                            params.put("address",Global.Address);//地址
                        }
                    }

                    String contextName = mContext.getClass().getName();
                    Map<String, String> fileMap = null;
                    if (contextName.equals("com.syrono.fangkehui.activity.InputActivity") ||
                            contextName.equals("com.syrono.fangkehui.activity.DetailActivity") ||
                            contextName.equals("com.syrono.fangkehui.activity.TabDetailActivity")) {
                        //执行反射
                        fileMap = (Map<String, String>) Utils.invokeMethod(mContext, "getAllFileMap");
                    }
                    if (fileMap != null && fileMap.size() > 0) {
                        //不为空时,判断是否多文件
                        Map<String, String> mapUrl = (Map<String, String>) Utils.invokeMethod(mContext, "getAllUrlMap");
                        params.putAll(mapUrl);
                        mDialog.show();
                        OkhttpFactory.getInstance().post_mapfiles(
                                mContext, url, params, fileMap, new SuccessfulCallback() {
                            @Override
                            public void success(String str) throws JSONException {
                                mDialog.dismiss();

                                CodeException.DealPost(mContext, str);
                            }

                            @Override
                            public void success(InputStream is, long total) {
                                mDialog.dismiss();

                            }
                        }, new FailCallback() {
                            @Override
                            public void fail(String msg) {
                                mDialog.dismiss();
                                NetTool.showExceptionDialog(mContext, msg);
                            }
                        });

                    } else {
                        //执行普通post 字符串传文件
                        NetworkFactory factory = OkhttpFactory.getInstance();
                        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
                            @Override
                            public void success(String str) {
                                mDialog.dismiss();

                                CodeException.DealPost(mContext, str);
                            }

                            @Override
                            public void success(InputStream is, long total) {
                                mDialog.dismiss();

                            }
                        };
                        FailCallback failCallback = new FailCallback() {
                            @Override
                            public void fail(String msg) {
                                mDialog.dismiss();
                                NetTool.showExceptionDialog(mContext, msg);
                            }
                        };
                        mDialog.show();
                        factory.start(NetworkFactory.POST, url, params, successfulCallback, failCallback);
                    }

                    break;

                // Posts the parameters and passes the response, together with the action's width,
                // to CodeException.DealModal. No location or file fields are sent in this case.
                case "modal":
                    //弹取实体类
                    NetworkFactory factory1 = OkhttpFactory.getInstance();
                    SuccessfulCallback successfulCallback1 = new SuccessfulCallback() {
                        @Override
                        public void success(String str) {
                            mDialog.dismiss();

                            CodeException.DealModal(mContext, str,actionEntity.getWidth());
                        }

                        @Override
                        public void success(InputStream is, long total) {
                            mDialog.dismiss();

                        }
                    };
                    FailCallback failCallback1 = new FailCallback() {
                        @Override
                        public void fail(String msg) {
                            mDialog.dismiss();
                            NetTool.showExceptionDialog(mContext, msg);
                        }
                    };
                    String uriModel = "";
                    HashMap<String, String> paramModel = new HashMap<>();
                    for(String key:mapPost.keySet()){
                        paramModel.put(key,mapPost.get(key));
                        if (key.equals("http")){
                            uriModel = mapPost.get(key);
                        }
                    }
                    paramModel.put("token",token);
                    paramModel.put("b_v",urlManager.getVersion());
                    paramModel.put("b_p","android");
                    paramModel.put("udid",urlManager.getUdId());
                    paramModel.put("b_w", UrlManager.getScreenWidth(mContext) + "");
                    //开始网络请求
                    mDialog.show();
                    // The target is the http value plus uri when uri_param supplied one; otherwise
                    // it is base plus uri.
                    if(!IsNullOrEmpty.isEmpty(uriModel)){
                        factory1.start(NetworkFactory.POST, uriModel + actionEntity.getUri(), paramModel, successfulCallback1, failCallback1);

                    }else{
                        factory1.start(NetworkFactory.POST, baseUri + actionEntity.getUri(), paramModel, successfulCallback1, failCallback1);

                    }
                    break;

                // An image array means several kinds of share may apply, so shareDialog decides.
                // Otherwise the link goes straight to share().
                case "share":
                    if (actionEntity != null) {
                        if (actionEntity.getImageArray() != null && actionEntity.getImageArray().size() > 0) {
                            shareDialog(mContext);
                        } else {
                            share();
                        }
                    }


                    break;

                // The map screen also receives the list title held by this instance.
                case "map":
                    //地图Activity传至url
                    Intent mapActivity = new Intent(mContext, NearByMapActivity.class);
                    mapActivity.putExtra("title", titleName);
                    mapActivity.putExtra("uri", url);
                    mapActivity.putExtra("postMap", (Serializable) mapPost);
                    mapActivity.putExtra("actionUri", actionEntity.getUri());
                    mContext.startActivity(mapActivity);
                    break;
                // Sends the chosen item back through the choosehouse broadcast, then unwinds
                // screens with the same back_index rules as the back case.
                case "choose":
                    //选值操作
                    if (paramLists != null) {
                        // value comes from the param whose key equals show_value. If several
                        // match, the last one wins; if none match, value stays empty.
                        String value = "";
                        for (int i = 0; i < paramLists.size(); i++) {
                            if (paramLists.get(i).getKey().equals(actionEntity.getShow_value())) {
                                value = paramLists.get(i).getValue();
                            }
                        }
                        // json is assembled by hand from every param pair in order. Values are
                        // escaped with JSONObject.quote, but keys are written as they are. For
                        // example, keys id and name with values 5 and A give
                        // {"id":"5","name":"A"}.
                        String json = "";
                        if (paramLists != null && paramLists.size() > 0) {
                            for (int i = 0; i < paramLists.size(); i++) {
                                if (paramLists.size() == 1) {
                                    json = "{\"" + paramLists.get(i).getKey() + "\":" + JSONObject.quote(paramLists.get(i).getValue()) + "}";
                                } else if (i == 0) {
                                    json = "{\"" + paramLists.get(i).getKey() + "\":" + JSONObject.quote(paramLists.get(i).getValue());
                                } else if (i == paramLists.size() - 1) {
                                    json = json + ",\"" + paramLists.get(i).getKey() + "\":" + JSONObject.quote(paramLists.get(i).getValue()) + "}";
                                } else {
                                    json = json + ",\"" + paramLists.get(i).getKey() + "\":" + JSONObject.quote(paramLists.get(i).getValue());
                                }
                            }

                        }
                        // The broadcast carries the target widget id, the pair JSON and the
                        // display value to registered receivers.
                        Intent intent = new Intent();
                        intent.setAction("choosehouse");
                        intent.putExtra("id", actionEntity.getWidget_id());
                        intent.putExtra("json", json);
                        intent.putExtra("value", value);
                        mContext.sendBroadcast(intent);
                    }

                    if (!IsNullOrEmpty.isEmpty(actionEntity.getBack_index() + "")) {
                        // -999 unwinds to the top: Global.Back_Top is set, plus Back_refresh if a
                        // refresh is wanted, before this screen finishes.
                        if (actionEntity.getBack_index() == -999) {
                            if (actionEntity.isRefresh()) {
                                //刷新更新列表页面
                                Global.Back_refresh = true;
                            }
                            Global.Back_Top = true;//推出到最后一层
                            mContext.finish();

                        } else {
                            String back_index = actionEntity.getBack_index() + "";
                            boolean isRefresh = actionEntity.isRefresh();
                            if (isRefresh) {
                                //刷新更新列表页面
                                Global.Back_refresh = true;
                            }
                            // The first character of back_index is dropped and the rest is read as
                            // a count. So 13 gives 3, -2 gives 2, and a single digit such as 5
                            // gives 0.
                            if (!IsNullOrEmpty.isEmpty(back_index) && back_index.length() > 1) {
                                Global.Back_Index = Integer.parseInt(back_index.substring(1));
                            } else {
                                Global.Back_Index = 0;
                            }
                            // A positive count finishes this screen and leaves the remaining count
                            // in Global.Back_Index. Zero keeps the screen open and, when refresh
                            // is set, broadcasts refreshAction instead.
                            if (Global.Back_Index > 0) {
                                mContext.finish();
                            }
                            if (Global.Back_Index == 0) {
                                if (isRefresh) {
                                    //如果是0,退至当前一层时刷新页面
                                    Intent refreshLIntent = new Intent();
                                    refreshLIntent.setAction("refreshAction");
                                    mContext.sendBroadcast(refreshLIntent);
                                }
                            }
                        }


                    } else {
                        mContext.finish();//推出
                    }
                    break;
                // Same unwinding as in choose, but without a result broadcast. A back_index of 13
                // sets Global.Back_Index to 3 and finishes this screen; 5 sets it to 0 and keeps
                // the screen.
                case "back":
                    //-999 退至最顶层,其它值去掉首位后作为返回层数
                    if (!IsNullOrEmpty.isEmpty(actionEntity.getBack_index() + "")) {
                        if (actionEntity.getBack_index() == -999) {
                            if (actionEntity.isRefresh()) {
                                //刷新更新列表页面
                                Global.Back_refresh = true;
                            }
                            Global.Back_Top = true;//推出到最后一层
                            mContext.finish();

                        } else {
                            String back_index = actionEntity.getBack_index() + "";
                            boolean isRefresh = actionEntity.isRefresh();
                            if (isRefresh) {
                                //刷新更新列表页面
                                Global.Back_refresh = true;
                            }
                            if (!IsNullOrEmpty.isEmpty(back_index) && back_index.length() > 1) {
                                Global.Back_Index = Integer.parseInt(back_index.substring(1));
                            } else {
                                Global.Back_Index = 0;
                            }
                            if (Global.Back_Index > 0) {
                                mContext.finish();
                            }
                            if (Global.Back_Index == 0) {
                                if (isRefresh) {
                                    //如果是0,退至当前一层时刷新页面
                                    Intent refreshLIntent = new Intent();
                                    refreshLIntent.setAction("refreshAction");
                                    mContext.sendBroadcast(refreshLIntent);
                                }
                            }
                        }


                    }
                    break;
                // Uses the raw uri rather than the built URL, so no token or device fields are
                // attached.
                case "wap":
                    //内嵌Wap页面
                    Intent wapIntent = new Intent(mContext, WapActivity.class);
                    wapIntent.putExtra("title", actionEntity.getTitle());
                    wapIntent.putExtra("uri", actionEntity.getUri());
                    mContext.startActivity(wapIntent);
                    break;
                // Hands the raw uri to whichever app handles ACTION_VIEW for it.
                case "outer":
                    //外部导入
                    Uri uri = Uri.parse(actionEntity.getUri());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                    break;

                // The track screen gets the full built URL.
                case "mapTrail":
                    //轨迹
                    Intent intent1 = new Intent(mContext, TrackActivity.class);
                    intent1.putExtra("uri", url);
                    mContext.startActivity(intent1);
                    break;

                // Copies content to the clipboard when it is non-empty, then runs any nested
                // action. The nested action uses the two-argument constructor, so its param keys
                // resolve to null.
                case "ParseContent":
                    String content = actionEntity.getContent();

                    if (content != null && !content.equals("")) {
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setText(content);
                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_LONG).show();
                    }
                    ActionEntity actionEntitys = actionEntity.getAction();
                    if (actionEntitys != null) {
                        ActionUtil actionUtil = new ActionUtil(mContext, actionEntitys);
                        actionUtil.ActionClick();
                    }
                    break;
                case "mapRound":
                    //周边地图
                    Intent jumpIntent = new Intent(mContext, PoiAroundSearchActivity.class);
                    // The map screen receives only the action's own coordinates, not the built
                    // URL.
                    jumpIntent.putExtra("latitude", actionEntity.getLatitude());
                    jumpIntent.putExtra("longitude", actionEntity.getLongitude());
                    mContext.startActivity(jumpIntent);
                    break;
                case "exam":
                    //考试系统模块开发
                    Intent exambuilder = new Intent(mContext, ExamActivity.class);
                    exambuilder.putExtra("uri", url);
                    mContext.startActivity(exambuilder);
                    break;
                case "reply":
                    // Opens a comment input. On publish, the trimmed text is passed to the nested
                    // action as an extra-map entry named reply_content, so that action's dealMap
                    // appends it to its URL and mapPost.
                    String contextHint = actionEntity.getPlace_hold();

                    Utils.showInputComment(mContext, contextHint, new Utils.CommentDialogListener() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onShow(int[] location) {

                        }

                        @Override
                        public void onClickPublish(Dialog dialog, EditText editText, TextView send) {
                            String content = editText.getText().toString();
                            // Blank or whitespace-only text keeps the dialog open and shows a
                            // toast.
                            if (content.trim().equals("")) {
                                send.setClickable(false);
                                Toast.makeText(mContext, "输入不能为空", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            send.setClickable(true);
                            //返回Actionu
                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden and focus cleared before the dialog closes.
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                            editText.clearFocus();
                            dialog.dismiss();
                            ActionEntity actionEntity1 = actionEntity.getAction();
                            if (actionEntity1 != null) {
                                // This local map shadows the field. It goes in as the fifth
                                // argument (mMap), not as the widget cache.
                                Map<String, String> mapData = new HashMap<>();
                                mapData.put("reply_content", content.trim());
                                ActionUtil actionUtil = new ActionUtil(mContext, actionEntity.getAction(), null, null, mapData, null);
                                actionUtil.ActionClick();
                            }
                        }
                    });

                    break;
                // The type field of uri_param picks the MIME type. The file is cached under
                // EallFile on external storage, named by the last path segment of the uri, and
                // downloaded only when that file is missing. For example, …/docs/a.pdf is stored
                // as a.pdf, so two URLs ending in the same name share one cached file.
                case "office":
                    String title = "";
                    String officeUrl = actionEntity.getUri();
                    String uri_param = actionEntity.getUri_param();
                    if (!IsNullOrEmpty.isEmpty(uri_param)) {
                        try {
                            JSONObject json = new JSONObject(uri_param);
                            title = json.optString("type");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!IsNullOrEmpty.isEmpty(officeUrl)) {
                        int index = officeUrl.lastIndexOf("/");
                        // Everything after the last slash becomes the file name; a uri without a
                        // slash uses the whole string.
                        String fileName = officeUrl.substring(index + 1, officeUrl.length());
                        final String path = Environment.getExternalStorageDirectory() + "/EallFile/";
                        File file = new File(path + fileName);
                        if (file.exists()) {
                            openOfficeFile(mContext, file, title);
                        } else {
                            fileDownload(officeUrl, path, fileName, title);
                        }
                    }
                    break;
                // The extra is named url here, while the other screens read uri.
                case "mapSearch":
                    //搜索列表地图
                    Intent mapSearch = new Intent(mContext, MapHouseActivity.class);
                    mapSearch.putExtra("url", url);
                    mContext.startActivity(mapSearch);
                    break;
                // Matched so that a click does nothing.
                case "div":
                    break;

                // The whole action, including its data list, is passed to ViewPageActivity.
                // Without data, nothing opens.
                case "pageController":
                    Log.e("urlpageController", actionEntity.toString());
                    //分页controller
                    if (actionEntity.getData() != null) {
                        Intent pageControllerIntent = new Intent(mContext, ViewPageActivity.class);
                        pageControllerIntent.putExtra("pageController", actionEntity);
                        mContext.startActivity(pageControllerIntent);
                    }

                    break;

                // Runs only when the host is DetailActivity. Its scroll view, obtained through
                // getScroolView, is drawn to a bitmap and saved, and the path goes to the handler
                // as message 101 so that shareScreen runs.
                case "capScreen":
                    String conName = mContext.getClass().getName();
                    if (conName.equals("com.syrono.fangkehui.activity.DetailActivity")) {
                        final ScrollView scrollView = (ScrollView) Utils.invokeMethod(mContext, "getScroolView");
                        if (scrollView != null) {
                            Bitmap bitmap = Utils.getBitmapByView(scrollView);
                            if (bitmap != null) {
                                String imgPath = savePicture(bitmap);
                                Message message = new Message();
                                message.obj = imgPath;
                                message.what = 101;
                                mHandler.sendMessage(message);
                            }

                        }


                    }
                    break;

                // The signing screen receives the whole action and works from it alone.
                case "signName":
                    Intent jumpSignIntent = new Intent(mContext, SignNameActivity.class);
                    jumpSignIntent.putExtra("action", actionEntity);
                    mContext.startActivity(jumpSignIntent);
                    break;

                // Upload screens get the action, the built URL, base plus uri as a POST target,
                // and mapPost.
                case "uploadImage":
                    Intent jumpIntentI = new Intent(mContext, UploadImageActivity.class);
                    jumpIntentI.putExtra("action", actionEntity);
                    jumpIntentI.putExtra("uri", url);
                    jumpIntentI.putExtra("baseUri", baseUri + actionEntity.getUri());
                    jumpIntentI.putExtra("postMap", (Serializable) mapPost);
                    mContext.startActivity(jumpIntentI);
                    break;

                // Same extras as uploadImage, handed to the cloud-storage upload screen.
                case "uploadAliyunImage":
                    //阿里云上传图片
                    Intent jumpIntentA = new Intent(mContext, AliyunUploadImageActivity.class);
                    jumpIntentA.putExtra("action", actionEntity);
                    jumpIntentA.putExtra("uri", url);
                    jumpIntentA.putExtra("baseUri", baseUri + actionEntity.getUri());
                    jumpIntentA.putExtra("postMap", (Serializable) mapPost);
                    mContext.startActivity(jumpIntentA);
                    break;

                // The video upload screen gets no built URL, only base plus uri and mapPost.
                case "uploadVideo":
                    //上传视频
                    Intent jumpIntentVideo = new Intent(mContext, UploadVideoActivity.class);
                    jumpIntentVideo.putExtra("action", actionEntity);
                    jumpIntentVideo.putExtra("baseUri", baseUri + actionEntity.getUri());
                    jumpIntentVideo.putExtra("postMap", (Serializable) mapPost);
                    mContext.startActivity(jumpIntentVideo);
                    break;

                // Playback starts from position 0 with the raw uri.
                case "video":
                    Intent videoIntenti = new Intent(mContext, VideoViewActivity.class);
                    videoIntenti.putExtra("uri", actionEntity.getUri());
                    videoIntenti.putExtra("title", actionEntity.getTitle());
                    videoIntenti.putExtra("time", 0);
                    mContext.startActivity(videoIntenti);
                    break;

                // Fetches a popup description. When CodeException.DealCode accepts the response,
                // it is parsed into Global.popEntity and shown by calling showBottomPopView on the
                // five listed screens.
                case "popWindow":

                    final NetworkFactory factory2 = OkhttpFactory.getInstance();
                    SuccessfulCallback successfulCallback2 = new SuccessfulCallback() {
                        @Override
                        public void success(String str) throws JSONException {
                            mDialog.dismiss();

                            // An empty response is dropped after the loading dialog closes.
                            if (IsNullOrEmpty.isEmpty(str)) {
                                return;
                            }
                            if (CodeException.DealCode(mContext, str)) {
                                Global.popEntity = JsonPaser.parsePopEntity(mContext, str);
                                //执行反射
                                String conName = mContext.getClass().getName();
                                //详情,列表,多表单弹窗
                                if (conName.equals("com.syrono.fangkehui.activity.DetailActivity")
                                        || conName.equals("com.syrono.fangkehui.activity.MyListActivity") ||
                                        conName.equals("com.syrono.fangkehui.activity.TabDetailActivity") ||
                                        conName.equals("com.syrono.fangkehui.activity.MixedListActivity") ||
                                        conName.equals("com.syrono.fangkehui.activity.InputActivity")) {
                                    Utils.invokeMethod(mContext, "showBottomPopView");
                                }

                            }

                        }

                        @Override
                        public void success(InputStream is, long total) {

                        }
                    };
                    FailCallback failCallback2 = new FailCallback() {
                        @Override
                        public void fail(String msg) {
                            mDialog.dismiss();
                            NetTool.showExceptionDialog(mContext, msg);
                        }
                    };

                    String urlfactory2 = "";
                    HashMap<String, String> params2 = new HashMap<>();
                    for(String key:mapPost.keySet()){
                        params2.put(key,mapPost.get(key));
                        if (key.equals("http")){
                            urlfactory2 = mapPost.get(key);
                        }
                    }
                    params2.put("token",token);
                    params2.put("b_v",urlManager.getVersion());
                    params2.put("b_p","android");
                    params2.put("udid",urlManager.getUdId());
                    params2.put("b_w", UrlManager.getScreenWidth(mContext) + "");
                    if(!IsNullOrEmpty.isEmpty(urlfactory2)){
                        url = urlfactory2 + actionEntity.getUri();
                    }else{
                        url = baseUri + actionEntity.getUri();
                    }

                    mDialog.show();
                    factory2.start(NetworkFactory.POST, url, params2, successfulCallback2, failCallback2);

                    break;

                // The action is stored in Global.actionEntity before uploadAvatar is called
                // reflectively on the five listed screens.
                case "uploadAvatar":
                    //上传头像
                    Global.actionEntity = actionEntity;
                    String cName = mContext.getClass().getName();
                    //详情,列表,多表单弹窗
                    if (cName.equals("com.syrono.fangkehui.activity.DetailActivity")
                            || cName.equals("com.syrono.fangkehui.activity.MyListActivity") ||
                            cName.equals("com.syrono.fangkehui.activity.TabDetailActivity") ||
                            cName.equals("com.syrono.fangkehui.activity.MixedListActivity") ||
                            cName.equals("com.syrono.fangkehui.activity.InputActivity")) {
                        Utils.invokeMethod(mContext, "uploadAvatar");
                    }

                    break;

                // Requests a one-time subscribe message through the WeChat SDK, using the action's
                // scene, template id and reserved value.
                case "OpenWeChat":

                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");

                    SubscribeMessage.Req req = new SubscribeMessage.Req();
                    req.scene = actionEntity.getScene();
                    req.templateID = actionEntity.getTemplate_id();
                    req.reserved = actionEntity.getReserved();

                    String openUrl = actionEntity.getUrl();

                    // The action's url is committed under url in the OpenWeChat preferences before
                    // sendReq runs, so it is on disk when control passes to WeChat.
                    SharedPreferences sp = mContext.getSharedPreferences("OpenWeChat", Context.MODE_PRIVATE);
                    sp.edit().putString("url", openUrl).commit();

                    api.sendReq(req);
                    break;

                // Forwards uri and uri_param to the registered static listener.
                case "refreshView":
                    if(uriCallBack != null){
                        String refreshUri = actionEntity.getUri();
                        String refreshMsg = actionEntity.getUri_param();
                        uriCallBack.call(refreshUri, refreshMsg);
                    }
                    break;

                // Each number gets a trailing semicolon, so 123 and 456 become 123;456; in the
                // smsto: address.
                case "sendMessage":

                    List<String> paramlist = actionEntity.getTels();
                    String phones = "";
                    if (paramlist.size() > 0) {
                        for (String item : paramlist) {
                            phones = phones + item + ";";
                        }
                    }
                    sendSMS(phones, actionEntity.getContent(), mContext);
                    break;

                // Started for a result with the request code Global.QRCODE, so the scan result
                // arrives in the host activity's onActivityResult.
                case "scan":
                    Intent scan = new Intent(mContext, CaptureActivity.class);
                    scan.putExtra("isLocation", actionEntity.isLocation());
                    mContext.startActivityForResult(scan, Global.QRCODE);
                    break;
                // Builds one PhotoNewEntity holding all big-image URLs, plus a parallel list of
                // descriptions. The entity's type ends up as the last photo's description, and
                // viewing starts at index 0.
                case "photoBrowser":
                    //单组照片浏览器
                    if (actionEntity != null) {
                        if (actionEntity.getPhotos() != null) {
                            PhotoNewEntity photoNewEntity = new PhotoNewEntity();
                            ArrayList<String> strings = new ArrayList<>();
                            ArrayList<String> date = new ArrayList<>();
                            ArrayList<PhotoNewEntity> list = new ArrayList<>();
                            for (int i = 0; i < actionEntity.getPhotos().size(); i++) {
                                strings.add(actionEntity.getPhotos().get(i).getBig_url());
                                date.add(actionEntity.getPhotos().get(i).getDesc());
                                photoNewEntity.setPhoto_url(strings);
                                photoNewEntity.setType(actionEntity.getPhotos().get(i).getDesc());
                            }
                            list.add(photoNewEntity);
                            Intent imagePagerActivity = new Intent(mContext, ImagePagerActivity.class);
                            imagePagerActivity.putExtra("date", date);
                            imagePagerActivity.putExtra("list", list);
                            imagePagerActivity.putExtra("position", 0);
                            imagePagerActivity.putExtra("title", actionEntity.getTitle());
                            mContext.startActivity(imagePagerActivity);
                        }
                    }
                    break;

                // Nothing is shown when the action has no download uri.
                case "update":
                    if (!IsNullOrEmpty.isEmpty(actionEntity.getUri())) {
                        updateApp(mContext, actionEntity.getUri());
                    }


                    break;

                // Global.ISIM chooses between the two chat screens for the same user id.
                case "im":
                    if (!IsNullOrEmpty.isEmpty(actionEntity.getIm_user())) {
                        if (Global.ISIM) {
                            Intent chatIntent = new Intent(mContext, ChatActivity.class);
                            chatIntent.putExtra("userId", actionEntity.getIm_user());
                            mContext.startActivity(chatIntent);
                        } else {
                            TIMChatActivity.startC2CChat(mContext, actionEntity.getIm_user());
                        }
                    }
                    break;

                // which counts from 1 relative to data, so which 1 runs the action of data[0] and
                // 0 is ignored. The chosen action inherits this instance's widget cache, extra map
                // and title.
                case "sheet":
                    if (actionEntity.getData() != null && actionEntity.getData().size() > 0) {
                        new ActionSheet(mContext, actionEntity.getData())
                                .builder()
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem(ActionSheet.SheetItemColor.Blue,
                                        new ActionSheet.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                if (which > 0) {
                                                    ActionEntity actionEntity1 = actionEntity.getData().get(which - 1).getAction();
                                                    if (actionEntity1 != null) {
                                                        ActionUtil actionUtil = new ActionUtil(mContext,
                                                                actionEntity1, null, mapData, mMap, titleName);
                                                        actionUtil.ActionClick();
                                                    }
                                                }

                                            }
                                        }).show();
                    }
                    break;

                // Opens the app's menu editing screen with no extras.
                case "editMenu":
                    //跳转自定义应用页面
                    Intent editMenuIntent = new Intent(mContext, CustomApplicationActivity.class);
                    mContext.startActivity(editMenuIntent);
                    break;

                // This case and report pass the raw uri and mapPost under the lowercase key
                // mappost.
                case "searchReport":
                    //搜索客户查重
                    Intent searchReport = new Intent(mContext, SearchBarReportActivity.class);
                    searchReport.putExtra("uri", actionEntity.getUri());
                    searchReport.putExtra("mappost", (Serializable) mapPost);
                    mContext.startActivity(searchReport);
                    break;

                case "report":
                    Intent reportIntent = new Intent(mContext, ReportActivity.class);
                    reportIntent.putExtra("uri", actionEntity.getUri());
                    reportIntent.putExtra("mappost", (Serializable) mapPost);
                    mContext.startActivity(reportIntent);
                    break;

                // The audio screen receives the raw uri and the title.
                case "audio":
                    //播放音频
                    Intent intentAudio = new Intent(mContext, VoiceActivity.class);
                    intentAudio.putExtra("title", actionEntity.getTitle());
                    intentAudio.putExtra("uri", actionEntity.getUri());
                    mContext.startActivity(intentAudio);

                    break;

                // ACTION_CALL dials at once and requires the CALL_PHONE permission. Without a
                // number, a toast is shown instead.
                case "phone":
                    //拨打电话
                    if (actionEntity.getUri() != null && !actionEntity.getUri().equals("")) {
                        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + actionEntity.getUri()));
                        mContext.startActivity(call);
                    } else {
                        Toast.makeText(mContext, "经纪人没有留下电话", Toast.LENGTH_SHORT).show();
                    }

                    break;

            }
        }
    }

    //发送短息的方法  携带号码 和 内容
    private void sendSMS(String phoneNumber, String message, Context context) {
        // An empty message stops with a toast before the SMS app opens. Otherwise the body is
        // prefilled through sms_body.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + phoneNumber));

        if (!"".equals(message)) {
            intent.putExtra("sms_body", message);
        } else {
            Toast.makeText(context, "短信内容为空!", Toast.LENGTH_LONG).show();
            return;
        }
        context.startActivity(intent);

    }

    /*
      获取运行activity name
     */
    private String getRunningActivityName(){
        // Activity.toString gives package.Class@hash, so the text between the last dot and the @
        // is the simple class name. For example, a.b.MainActivity@1f returns MainActivity.
        String contextString = mContext.toString();
        return contextString.substring(contextString.lastIndexOf(".")+1,contextString.indexOf("@"));
    }

    /*
     * 分享链接内容
     * */
    private void share() {
        //判断图片是否为网络图
        if (actionEntity.getImage() != null && actionEntity.getImage().startsWith("http")) {
            // A remote image is downloaded and saved first, because showShare takes a local file
            // path. A failed request or an empty stream shares without an image.
            final OkhttpFactory networkFactory = OkhttpFactory.getInstance();
            SuccessfulCallback success = new SuccessfulCallback() {
                @Override
                public void success(String str) throws JSONException {

                }

                @Override
                public void success(InputStream is, long total) {
                    if (is != null) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // inSampleSize 2 halves both dimensions, so a 1000x800 image decodes as
                        // 500x400, a quarter of the pixels.
                        opts.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
                        String imgPath = "";
                        if (bitmap != null) {
                            imgPath = savePicture(bitmap);
                        }

                        // The path is empty if decoding failed. It goes through mHandler as
                        // message 100 so that showShare runs on the handler's thread.
                        Message message = new Message();
                        message.obj = imgPath;
                        message.what = 100;
                        mHandler.sendMessage(message);
                    } else {
                        // A null stream skips saving and shares with an empty image path.
                        showShare(mContext, actionEntity, "");
                    }

                }
            };
            FailCallback fail = new FailCallback() {
                @Override
                public void fail(String msg) {
                    showShare(mContext, actionEntity, "");
                    return;

                }
            };
            networkFactory.downloadFile(actionEntity.getImage(), success, fail);

        } else {
            //直接分享
            showShare(mContext, actionEntity, "");
        }

    }


    /*
      下载文件后打开
     */
    private void fileDownload(String url, final String path, final String fileName, final String title) {
        // Works in two steps. downloadFile(url) fetches a stream, then downloadFile(stream, file,
        // listener) writes it to path plus fileName. The document opens only when the listener
        // reports progress exactly 1.
        final OkhttpFactory networkFactory = OkhttpFactory.getInstance();
        SuccessfulCallback success = new SuccessfulCallback() {
            @Override
            public void success(String str) throws JSONException {
                mDialog.dismiss();
            }

            @Override
            public void success(InputStream is, long total) {

                mDialog.dismiss();
                if (is != null) {
                    Log.v("ism is not null------->", total + "");
                }
                File file = new File(path);
                //判断父亲目录是否存在
                if (!file.exists()) {
                    // mkdirs creates EallFile and any missing parents before the write starts.
                    file.mkdirs();
                }
                File sendFile = new File(path + fileName);
                //开启file下载功能
                OkhttpFactory fileFactory = OkhttpFactory.getInstance();
                fileFactory.downloadFile(is, sendFile, new DownProgressListener() {

                    @Override
                    public void onProgress(double progress) {
                        //设置文件流,下载进度
                        if (progress == 1) {
                            // The file is checked again before opening, so a completed but absent
                            // write opens nothing.
                            File file = new File(path + fileName);
                            if (file.exists()) {
                                openOfficeFile(mContext, file, title);
                            }
                        }
                    }
                });
            }
        };
        FailCallback fail = new FailCallback() {
            @Override
            public void fail(String msg) {
                mDialog.dismiss();
                // A failed download closes the loader and shows the error dialog; no file is
                // created.
                NetTool.showExceptionDialog(mContext, msg);
                return;
            }
        };
        mDialog.show();
        networkFactory.downloadFile(url, success, fail);

    }


    //打开文档
    public static void openOfficeFile(Activity context, File file, String title) {
        // title word selects the Word MIME type; every other value, including empty, selects PDF.
        // A missing viewer app shows a toast instead of throwing.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        if (title.equals("word")) {
            intent.setDataAndType(uri, "application/msword");
        } else {
            intent.setDataAndType(uri, "application/pdf");
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有打开此文件的软件", Toast.LENGTH_SHORT).show();
        }
    }


    /*
     * 分享文字文本
     * */
    private void textShare() {
        // Shows the share UI with fixed sample text and empty links, using none of the action's
        // data.
        OnekeyShare oks = new OnekeyShare();
        oks.setTitleUrl("  "); //标题是腾讯，新浪微信系分享的自定义链接位置
        // text是分享文本，所有平台都需要这个字段
        oks.setText("我是分享文本");
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl("");
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl("");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("");

        // 启动分享GUI
        oks.show(mContext);
    }

    /*
     * 分享图片链接,带内容
     * */
    private void showShare(Activity activity, final ActionEntity actionEntity, String path) {
        // MobSDK is initialised on every call. ShareConfig then registers either WeChat only or
        // all platforms, depending on isOnlyWechat.
        MobSDK.init(activity);
        if (actionEntity.isOnlyWechat()) {
            ShareConfig.initRegistInfo(false, false);

        } else {
            ShareConfig.initRegistInfo(false);
        }
        // Missing url and content only produce a warning toast; the share UI still opens.
        if (IsNullOrEmpty.isEmpty(actionEntity.getUrl()) && IsNullOrEmpty.isEmpty(actionEntity.getContent())) {
            Toast.makeText(mContext, "数据格式错误!", Toast.LENGTH_SHORT).show();
        }
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        //标题是腾讯，新浪微信系分享的自定义链接位置
        oks.setTitle(actionEntity.getTitle() + " ");
        // A space is appended to the title, title link and text, so a null title is sent as "null
        // ".
        oks.setTitleUrl(actionEntity.getUrl() + "  ");
        // text是分享文本，所有平台都需要这个字段
        oks.setText(actionEntity.getContent() + " ");
        // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
        oks.setImagePath(path);//确保SDcard下面存在此张图片
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(actionEntity.getUrl());
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(mContext.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(actionEntity.getUrl());
        // The share outcome is reported to OneKeyShareCallback together with the action.
        oks.setCallback(new OneKeyShareCallback(mContext, actionEntity));
        // 启动分享GUI
        oks.show(activity);
    }

    /*
     * 分享截屏图片
     * */
    public void shareScreen(Activity activity,String path) {
        // Shares only the local screenshot file, with the same platform setup as showShare. It
        // reads isOnlyWechat from this instance's action, so the instance needs one.
        MobSDK.init(activity);
        if (actionEntity.isOnlyWechat()) {
            ShareConfig.initRegistInfo(false, false);

        } else {
            ShareConfig.initRegistInfo(false);
        }
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
        oks.setImagePath(path);//确保SDcard下面存在此张图片
        // 启动分享GUI
        oks.show(activity);
    }

    /**
     * 保存图片操作
     */
    public String savePicture(Bitmap bitmap) {
        // Writes a JPEG at quality 100 into the app's external Pictures folder, named by the
        // current time to the second (pattern yyyyMMddHHmmss.jpg). Two saves in the same second
        // share one name, and the later one replaces the earlier.
        String path = mContext.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES).getAbsolutePath();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.CHINA);
        String timestamp = dateFormat.format(new Date());
        String fileName = "/" + timestamp + ".jpg";
        File file = new File(path, fileName);
        String ImagePath = file.getAbsolutePath();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when opening or writing the file failed.
        return ImagePath;
    }


    /***
     * 使用Dialog来显示确认弹窗,确认后提交请求
     */
    private void dialog(String msg, final String url, final HashMap<String, String> paramModel) {
        // Confirmation step for the confirm type. Cancel only closes the dialog. Confirm repeats
        // ActionClick's file-or-plain POST choice with the url and parameters already prepared.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setMessage(msg);
        dialog.setTitle("提示");
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();

                //判断是否有文件请求
                Map<String, String> fileMap = null;
                String contextName = mContext.getClass().getName();
                if (contextName.equals("com.syrono.fangkehui.activity.InputActivity") ||
                        contextName.equals("com.syrono.fangkehui.activity.DetailActivity") ||
                        contextName.equals("com.syrono.fangkehui.activity.TabDetailActivity")) {
                    //执行反射
                    fileMap = (Map<String, String>) Utils.invokeMethod(mContext, "getAllFileMap");
                }
                if (fileMap != null && fileMap.size() > 0) {
                    //不为空时,判断是否多文件
                    Map<String, String> mapUrl = (Map<String, String>) Utils.invokeMethod(mContext, "getAllUrlMap");
                    // Adds the form's text fields to the caller's map in place before the
                    // multipart upload.
                    paramModel.putAll(mapUrl);
                    mDialog.show();
                    OkhttpFactory.getInstance().post_mapfiles(
                            mContext, url, paramModel, fileMap, new SuccessfulCallback() {
                                @Override
                                public void success(String str) throws JSONException {
                                    mDialog.dismiss();
                                    CodeException.DealPost(mContext, str);
                                }

                                @Override
                                public void success(InputStream is, long total) {
                                    mDialog.dismiss();

                                }
                            }, new FailCallback() {
                                @Override
                                public void fail(String msg) {
                                    mDialog.dismiss();
                                    NetTool.showExceptionDialog(mContext, msg);
                                }
                            });

                } else {
                    //执行普通post 字符串传文件
                    NetworkFactory factory = OkhttpFactory.getInstance();
                    SuccessfulCallback successfulCallback = new SuccessfulCallback() {
                        @Override
                        public void success(String str) {
                            mDialog.dismiss();
                            CodeException.DealPost(mContext, str);
                        }

                        @Override
                        public void success(InputStream is, long total) {
                            mDialog.dismiss();
                        }
                    };
                    FailCallback failCallback = new FailCallback() {
                        @Override
                        public void fail(String msg) {
                            mDialog.dismiss();
                            NetTool.showExceptionDialog(mContext, msg);
                        }
                    };
                    mDialog.show();
                    factory.start(NetworkFactory.POST, url, paramModel, successfulCallback, failCallback);
                }


            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
            }
        });
        AlertDialog ad = dialog.create();
        ad.show();
    }

    /**
     * Shows a dialog filled by a DetailView built from itemList, with height wrapping the content.
     * A positive width is taken as dp and converted; otherwise the window is 90% of the screen
     * width, for example 972 px on a 1080 px screen.
     */
    public void ModalView(final Activity context,
                          List<DetailDataEntity> itemList, int width) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alertDialog = builder.create();
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.layout_modal);
        WindowManager wm;
        int screenWidth;
        int screenHeight;
        wm = context.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (width > 0) {
            lp.width = DisplayUtil.dip2px(context, width);
        } else {
            lp.width = (int) (screenWidth * 0.9);
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        LinearLayout layout = (LinearLayout) window.findViewById(R.id.ll_detail_container);
        layout.removeAllViews();
        // The DetailView is built against the container cleared just above, using the full screen
        // width.
        DetailView detailView = new DetailView(context, itemList, null, null, null, null,
                null, null, null, null, null, false, true, null,
                null, null, layout, null, null, null, screenWidth);
        detailView.initDetailView(layout);

    }

    /*
     * 统计可分享的类型数量:链接、图片、动作
     * */
    private int cheked(ActionEntity actionEntity) {
        // Counts how many of three share kinds are present: a non-empty url, a non-empty image
        // array and a nested action. The result is 0 to 3.
        int isSeleted = 0;
        if (actionEntity.getUrl() != null && actionEntity.getUrl().length() > 0) {

            isSeleted++;
        }
        if (actionEntity.getImageArray() != null && actionEntity.getImageArray().size() > 0) {
            isSeleted++;
        }
        if (actionEntity.getAction() != null) {

            isSeleted++;
        }
        return isSeleted;
    }


    /**
     * With one kind available, it runs that kind at once. With two or more, it shows a chooser
     * whose rows appear only for the kinds present. With none, it shows a toast.
     */
    public void shareDialog(final Activity activity) {
        int seleted = cheked(actionEntity);
        final ArrayList<CheckBox> checkarr = new ArrayList<CheckBox>();
        // The three checks are independent, but only one kind is present here, so only one of them
        // fires.
        if (seleted == 1) {
            if (actionEntity.getUrl() != null && actionEntity.getUrl().length() > 0) {
                share();

            }
            if (actionEntity.getImageArray() != null && actionEntity.getImageArray().size() > 0) {
                Intent intent = new Intent(activity, ImageSelectActivity.class);
                intent.putExtra("action", actionEntity);
                activity.startActivity(intent);
            }
            ActionEntity actionEntitys = actionEntity.getAction();

            if (actionEntitys != null) {
                ActionUtil actionUtil = new ActionUtil(mContext, actionEntitys);
                actionUtil.ActionClick();
            }

        } else if (seleted >= 2) {
            // The dialog style and the transparent background set below let the inflated layout
            // supply the whole look.
            builder = new AlertDialog.Builder(activity, R.style.loading_dialog_style);

            View v = View.inflate(activity, R.layout.item_share_dialog, null);

            builder.setView(v);

            TextView cancle = (TextView) v.findViewById(R.id.cancel);
            TextView confirm = (TextView) v.findViewById(R.id.confirm);
            LinearLayout ll_share = (LinearLayout) v.findViewById(R.id.ll_share);
            LinearLayout ll_shares = (LinearLayout) v.findViewById(R.id.ll_shares);
            LinearLayout ll_shareres = (LinearLayout) v.findViewById(R.id.ll_shareres);
            ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
            ImageView imageView3 = (ImageView) v.findViewById(R.id.imageView3);

            if (actionEntity.getUrl() != null && actionEntity.getUrl().length() > 0) {
                ll_share.setVisibility(View.VISIBLE);
            }
            if (actionEntity.getImageArray() != null && actionEntity.getImageArray().size() > 0) {
                ll_shares.setVisibility(View.VISIBLE);
            }
            if (actionEntity.getAction() != null) {
                ll_shareres.setVisibility(View.VISIBLE);
            }
            // The preview images load asynchronously through the shared ImageLoader, using this
            // instance's options.
            if (actionEntity.getModalImage() != null && actionEntity.getModalImage().length() > 0) {
                //显示网络图片
                ImageLoader.getInstance().displayImage(actionEntity.getModalImage(), imageView3, imageLoaderOptions);
            }
            if (actionEntity.getImage() != null && actionEntity.getImage().length() > 0) {
                //显示网络图片
                ImageLoader.getInstance().displayImage(actionEntity.getImage(), imageView, imageLoaderOptions);
            }
            TextView content = (TextView) v.findViewById(R.id.content);
            content.setText(actionEntity.getContent() + " ");

            final CheckBox checkBox1 = (CheckBox) v.findViewById(R.id.checkbox1);
            final CheckBox checkBox2 = (CheckBox) v.findViewById(R.id.checkbox2);
            final CheckBox checkbox3 = (CheckBox) v.findViewById(R.id.checkbox3);
            checkarr.add(checkBox1);
            checkarr.add(checkBox2);
            checkarr.add(checkbox3);
            // Each row toggles its own checkbox through checked(), which unticks the other boxes.
            ll_share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    checked(checkarr, checkBox1);
                }
            });
            ll_shares.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    checked(checkarr, checkBox2);
                }
            });
            ll_shareres.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    checked(checkarr, checkbox3);
                }
            });
            cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With nothing ticked, the dialog stays open. Otherwise the boxes are tested
                    // in the order image, link, nested action, and only the first ticked one runs.
                    if (!checkBox1.isChecked() && !checkBox2.isChecked() && !checkbox3.isChecked()) {
                        Toast.makeText(mContext, "请选择要分享的类型", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (checkBox2.isChecked()) {
                        Intent intent = new Intent(activity, ImageSelectActivity.class);
                        intent.putExtra("action", actionEntity);
                        activity.startActivity(intent);
                    } else if (checkBox1.isChecked()) {
                        //分享给朋友
                        share();
                    } else {
                        ActionEntity actionEntitys = actionEntity.getAction();
                        if (actionEntitys != null) {
                            ActionUtil actionUtil = new ActionUtil(mContext, actionEntitys);
                            actionUtil.ActionClick();
                        }
                    }

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });


            // Back presses cannot close the dialog; the cancel and confirm buttons dismiss it
            // through the dialog field.
            builder.setCancelable(false);

            dialog = builder.create();

            dialog.show();

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The window is 80% of the screen width, for example 864 px on a 1080 px screen.
            lp.width = (int) (mContext.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        } else {
            // Reached when cheked finds no share kind at all.
            Toast.makeText(activity, "数据有误", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Works like a radio group that can also be cleared. Clicking a ticked box unticks it;
     * clicking another ticks that one and unticks the rest. With box 1 ticked, a click on row 2
     * leaves only box 2 ticked, and a second click leaves none.
     */
    private void checked(ArrayList<CheckBox> checkarr, CheckBox checkBox2) {
        for (int i = 0; i < checkarr.size(); i++) {
            CheckBox chebox = checkarr.get(i);
            if (chebox == checkBox2) {
                if (chebox.isChecked()) {
                    chebox.setChecked(false);
                } else {
                    chebox.setChecked(true);
                }

            } else {
                chebox.setChecked(false);
            }
        }
    }


    /**
     * First dismisses any update prompt left by an earlier call, since the dialog field is static.
     * The prompt is built on the application's current activity, not the context argument, and
     * cannot be cancelled by back. Confirm hands the url to UpdateManager's download dialog.
     */
    public void updateApp(final Activity context, final String url) {

        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        builder = new AlertDialog.Builder(EallApplication.getInstance().getActivity());
        builder.setMessage("检测到新版本，是否升级？");
        builder.setTitle("版本更新提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                UpdateManager updateManager = new UpdateManager(EallApplication.getInstance().getActivity(), true, url);
                updateManager.showDownloadDialog();

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();

    }

    //解析Innput的MAP数据
    public  void dealMap() {
        // Rebuilds postStr from mMap and also adds each pair to mapPost, so it must run after
        // ActionClick has created mapPost. JSON-shaped values are URL-encoded and the empty object
        // {} is skipped; other non-empty values go in as written. For a=1, b={}, c=[1] the result
        // is &a=1&c=%5B1%5D, in the map's iteration order.
        postStr = "";
        if (mMap != null && mMap.size() > 0) {
            // mMap is a raw map, so each entry is cast to String. A value of another type throws
            // ClassCastException here.
            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) mMap.entrySet()) {
                if ((entry.getValue().startsWith("{") && entry.getValue().endsWith("}"))
                        ||(entry.getValue().startsWith("[") && entry.getValue().endsWith("]"))
                        ) {
                    //判断是字符串文件还是JSONObject
                    if(!entry.getValue().equals("{}")){
                        try {
                            // "[]" is not skipped: it is encoded and sent like any other array
                            // text.
                            mapPost.put(entry.getKey(),entry.getValue());
                            postStr += "&" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // Empty plain values are skipped. Non-empty ones are appended without URL
                    // encoding.
                    if (!IsNullOrEmpty.isEmpty(entry.getValue())) {
                        mapPost.put(entry.getKey(),entry.getValue());
                        postStr += "&" + entry.getKey() + "=" + entry.getValue();
                    }

                }
            }
        }
    }

}
