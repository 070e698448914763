/*
 * Holds app-wide keys and static settings for IM login and vendor push: preference and intent
 * keys, push app ids and per-vendor push business ids. The business ids start at 0 and are filled
 * at runtime by initBUZID. getPosition maps an SDK app id to an index into the two-entry arrays,
 * and initTIM forwards IM setup to the application on the UI thread.
 */
package com.syrono.fangkehui.util;

import android.text.TextUtils;

import com.syrono.fangkehui.EallApplication;

public class Constants {

  // 腾讯云IM应用的SDKAppID，需填写自己的值
  public static int SDKAPPID = 0;

  public static final String ACCOUNT = "account";

  public static final String PWD = "password";

  // 存储用户信息
  public static final String USERINFO = "userInfo";
  // 自动登录
  public static final String AUTO_LOGIN = "auto_login";

  // 当前用户名称与头像
  public static String USER_NAME = "";
  public static String USER_AVATAR = "";

  // Intent参数键
  public static final String INTENT_DATA = "INTENT_DATA";
  public static final String ROOM = "room";
  public static final String IS_GROUP = "IS_GROUP";

  // IM默认用户
  public final static String DEFUALT_PEER = "poiuy";

  // 业务后台服务器地址
  public static final String BUSIZ_SERVER_BASE_URL = "您自己换取userSig的业务服务器地址";

  public static final String HW_PUSH_APPID = "YOUR_HW_PUSH_APPID";//离线推送弹窗显示应用App Id（华为）

  public static final String XM_PUSH_APPID = "YOUR_XM_PUSH_APPID";//离线推送弹窗显示应用App Id（小米）
  public static final String XM_PUSH_APPKEY = "YOUR_XM_PUSH_APPKEY";//离线推送弹窗显示应用App Key（小米）

  public static final String MZ_PUSH_APPID = "YOUR_MZ_PUSH_APPID";//离线推送弹窗显示应用App Id（魅族）
  public static final String MZ_PUSH_APPKEY = "YOUR_MZ_PUSH_APPKEY";//离线推送弹窗显示应用App Key（魅族）

  public static final String VIVO_PUSH_APPID = "YOUR_VIVO_PUSH_APPID";
  public static final String VIVO_PUSH_APPKEY = "YOUR_VIVO_PUSH_APPKEY";

  /**
   * Every array here has two entries, so any index getPosition can return (0 or 1) is in range for
   * each of them.
   */
  public static int[] SDKAPPIDS = {0,0};
  public static int[] HW_PUSH_BUZIDS = {5655,5660};
  public static int[] XM_PUSH_BUZIDS = {5638,5659};
  public static int[] MZ_PUSH_BUZIDS = {5656,5661};

  /**
   * Returns the first index whose entry equals sdkAppID, or 0 when none matches. With both entries
   * 0, every input ends up returning 0.
   */
  public static int getPosition(int sdkAppID ){
    for (int i=0;i<SDKAPPIDS.length;i++){
      if (SDKAPPIDS[i] == sdkAppID){
        return i;
      }
    }
    return 0;//默认选择第一项
  }

  public static long HW_PUSH_BUZID = 0;
  public static long XM_PUSH_BUZID = 0;
  public static long MZ_PUSH_BUZID = 0;
  public static long VIVO_PUSH_BUZID = 0;

  /**
   * An id is parsed only when its string is non-empty, so null or "" keeps the earlier value. A
   * non-numeric string throws NumberFormatException and leaves the ids after it (in the order mz,
   * xm, hw, vivo) unset.
   */
  public static void initBUZID(String mzBuzid,String xmBuzid,String hwBuzid,String oppoBuzid,String vivoBuzid){
    if(!TextUtils.isEmpty(mzBuzid)){
      Constants.MZ_PUSH_BUZID = Long.parseLong(mzBuzid);
    }
    if(!TextUtils.isEmpty(xmBuzid)){
      Constants.XM_PUSH_BUZID = Long.parseLong(xmBuzid);
    }
    if(!TextUtils.isEmpty(hwBuzid)){
      Constants.HW_PUSH_BUZID = Long.parseLong(hwBuzid);
    }
    if(!TextUtils.isEmpty(vivoBuzid)){
      Constants.VIVO_PUSH_BUZID = Long.parseLong(vivoBuzid);
    }
  }

  public static void initTIM(){
    // EallApplication's initTIM runs on the UI thread of the activity from getActivity, so this
    // method may be called from any thread.
    EallApplication.getInstance().getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        EallApplication.getInstance().initTIM();
      }
    });
  }
}
