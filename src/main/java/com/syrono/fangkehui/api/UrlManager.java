/*
 * Builds the request URLs that the app sends to its backend. The constructor reads the app version
 * name, plus the base address and token from the "token" shared preferences file, once, so a later
 * change to those preferences is not seen by an instance that already exists. Most endpoint
 * methods join the stored base address, a fixed path, "?" and the common query string from
 * getToken. That string carries the token, version, platform, a hashed device id and the screen
 * width. A few addresses are absolute instead, and two of them pass through fixed so that a system
 * property can redirect them.
 */
package com.syrono.fangkehui.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.WindowManager;

import com.syrono.fangkehui.exception.EallcnNetworkDisableException;
import com.syrono.fangkehui.util.DeviceUuidFactory;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.NetWorkUtil;
import com.syrono.fangkehui.util.SHA;

public class UrlManager {
    private Context mContext;
    private String mVersion;
    private NetWorkUtil netWorkUtil;
    //请求地址
    private String baseUri;
    /**
     * Stored token, appended to every query string without URL encoding.
     */
    private String token;
    public static String key = "YOUR_KEY";

    /**
     * A fixed address of the code, or the same path on the backend that the system property
     * "backend.uri" names, when it is set.
     */
    public static String fixed(String address) {
        // The regex removes only a leading http or https scheme plus the host and port, up to the
        // first slash, and keeps the path and query. An address whose host is followed by
        // /login/city therefore becomes the property value followed by /login/city. An address
        // with any other scheme has nothing removed and is appended whole.
        String backend = System.getProperty("backend.uri");
        return backend == null ? address : backend + address.replaceFirst("^https?://[^/]+", "");
    }

    public UrlManager(Context c) {
        mContext = c;
        netWorkUtil = new NetWorkUtil(c);
        //获取包管理者
        PackageManager pm = c.getPackageManager();
        // pi stays null when the package lookup fails, which leaves mVersion null so that getToken
        // writes "b_v=null".
        PackageInfo pi = null;
        //获取包的基本信息
        try {
            pi = pm.getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (pi != null) {
            mVersion = pi.versionName;
        }
        // Missing keys default to an empty string. With an empty baseuri, every endpoint built on
        // baseUri starts with its bare path.
        SharedPreferences sp = c.getSharedPreferences("token", Context.MODE_PRIVATE);
        baseUri = sp.getString("baseuri", "");
        token = sp.getString("token", "");
    }

    /**
     * 获得当前版本
     */
    public String getVersion() {
        return mVersion;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getWidth gives the default display width in pixels, and DisplayUtil.px2dip converts it
        // before it is sent as b_w.
        int width = wm.getDefaultDisplay().getWidth();
        return DisplayUtil.px2dip(context, width);
    }

    //公共请求参数：包括token，版本，平台，udid，屏幕宽度
    public String getToken() {
        // A failed network check is only printed, so the query string is still built and returned
        // when the device is offline.
        try {
            checkNetWork();
        } catch (EallcnNetworkDisableException e) {
            e.printStackTrace();
        }
        // The parameters are joined in this fixed order (token, b_v, b_p, udid, b_w), and none of
        // the values is URL encoded.
        return "token=" + token + "&b_v=" + getVersion() + "&b_p=android" + "&udid=" + getUdId() + "&b_w=" + getScreenWidth(mContext);
    }

    public String getUdId() {
        // A new DeviceUuidFactory is made on each call, and the id is sent only in the form
        // SHA.encryptToSHA returns.
        DeviceUuidFactory factory = new DeviceUuidFactory(mContext);
       return SHA.encryptToSHA(factory.getDeviceUuid());
    }

    /**
     * 获得设备的型号及android版本
     */
    public String getAndroidVersion() {
        // Each null part is skipped. A manufacturer "M", model "X1" and release "9" give "M
        // X1[Android_9]", and if all three are null the result is an empty string.
        String infor = "";
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        int sdkVersion = Build.VERSION.SDK_INT;
        String release = Build.VERSION.RELEASE;
        if (manufacturer != null) {
            infor += manufacturer + " ";
        }
        if (model != null) {
            infor += model;
        }
        if (release != null) {
            infor += "[" + "Android_" + release + "]";
        }
        return infor;
    }

    private void checkNetWork() throws EallcnNetworkDisableException {
        // The check goes through NetWorkUtil.isNetConnected.
        if (!netWorkUtil.isNetConnected()) {
            throw new EallcnNetworkDisableException();
        }
    }

    //获取组织结构
    public String getArea() throws EallcnNetworkDisableException {
        return baseUri+"/data/getAllCommunityList?" + getToken();
    }

    //获取有权限的部门
    public String getDarment() throws EallcnNetworkDisableException {
        return baseUri+"/data/getAllDepartmentAndUser?" + getToken();
    }

    //消息列表
    public String getMessageUrl(){
        return baseUri+"/d/Oa/AppMsg/ViewList?"+getToken();
    }
    //测试页面
    public String getTestView() throws EallcnNetworkDisableException{
        return baseUri+"/data/testinput?" + getToken();
    }

    //功能栏
    public String getMenu() throws EallcnNetworkDisableException {
        return baseUri+"/data/menu?" + getToken();
    }

    public String getCustomMenu() throws EallcnNetworkDisableException{
        return baseUri+"/data/defineMenu?" + getToken();
    }

    public String saveCustomMenu() throws EallcnNetworkDisableException{
        return baseUri+"/data/defineMenuSave?" + getToken();
    }

    //初始化配置
    public String getBaseConfig() throws EallcnNetworkDisableException{
        return baseUri+"/data/getAllProfileList?" + getToken();
    }

    public String sendSMScode() throws EallcnNetworkDisableException {
        return baseUri+"/login/smsLogin?" + getToken();
    }

    public String getRoomCode() throws EallcnNetworkDisableException {
        return baseUri+"/data/RoomCode?" + getToken();
    }

    //工作台
    public String getDeskTop() throws EallcnNetworkDisableException {
        return baseUri+"/data/desktop?" + getToken();
    }

    //获取我的信息
    public String getMeData() throws EallcnNetworkDisableException {
        return baseUri+"/data/mine?" + getToken();
    }

    //获取发现信息
    public String getFindData() throws EallcnNetworkDisableException {
        return baseUri+"/Found/foundList?" + getToken();
    }

    //点赞
    public String PraiseSave() throws EallcnNetworkDisableException {
        return baseUri+"/Found/PraiseSave?" + getToken();
    }

    //取消点赞
    public String PraiseDel() throws EallcnNetworkDisableException {
        return baseUri+"/Found/PraiseDel?" + getToken();
    }

    //评论
    public String EvaluateSave() throws EallcnNetworkDisableException {
        return baseUri+"/Found/EvaluateSave?" + getToken();
    }

    //删除评论
    public String EvaluateDel() throws EallcnNetworkDisableException {
        return baseUri+"/Found/EvaluateDel?" + getToken();
    }

    //删除
    public String foundDel() throws EallcnNetworkDisableException {
        return baseUri+"/Found/foundDel?" + getToken();
    }

    //发布
    public String foundSave() throws EallcnNetworkDisableException {
        return baseUri+"/Found/foundSave?" + getToken();
    }

    //二维码扫描入住
    public String Qrcode() throws EallcnNetworkDisableException {
        return baseUri+"/data/qrCode?" + getToken();
    }

    //获取图片地址
    public String getUploadImageUri() throws EallcnNetworkDisableException {
        return baseUri+"/data/uploadUri?" + getToken();
    }

    public String loginOut() throws EallcnNetworkDisableException {
        return baseUri+"/login/loginOut?"+getToken();
    }

    /**
     * Only the path is returned, with no base address and no common parameters added.
     */
    public String getLoginUri() throws EallcnNetworkDisableException {
        return "/login/login";
    }

    public String sendLocation() throws EallcnNetworkDisableException {
       return baseUri+"/data/location?"+getToken();
    }

    public String IMAction() throws EallcnNetworkDisableException {
        return baseUri+"/data/ImAction?"+getToken();
    }

    public String sendImMessage() throws  EallcnNetworkDisableException {
        return baseUri+"/data/sendIm?"+getToken();
    }
    /**
     * These two use a fixed absolute host instead of baseUri. The send address carries the common
     * parameters, while the get address carries none.
     */
    public String sendHtmlFile() {
        return "https://clientnode.sample.example/api/sendClientTaskResult?"+getToken();
    }
    public String getHtmlFile() {
        return "https://clientnode.sample.example/api/getClientTask";
    }
    public String getBaseUrl() throws  EallcnNetworkDisableException {
        // fixed redirects this address to the "backend.uri" host when that property is set.
        return fixed("https://apps.sample.example:8060/Login/getApi");
    }

    public String getCityCode() {
        return fixed("http://203.0.113.22:9003/login/city");
    }
}
