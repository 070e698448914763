/*
 * Fills the Tencent UI kit's C2C chat info store with display names and avatars for conversation
 * peers. initTIM, active only when Global.ISIM is false, walks the conversation list and gives
 * each peer a local name at once through setTIMUserInfo. It then asks the IM server for all their
 * profiles in one batch and adds chat info from the reply. Local names come from a user list
 * stored as JSON in preferences and cached in a static field, and ids starting with c_ are shown
 * with a masked phone number. On Huawei devices it also connects the Huawei push agent and asks
 * for a push token.
 */
package com.syrono.fangkehui.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.syrono.fangkehui.module.Global;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.imsdk.log.QLog;
import com.tencent.imsdk.utils.IMFunc;
import com.tencent.qcloud.uikit.TIMDepartmentUserEntity;
import com.tencent.qcloud.uikit.TIMUserEntity;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatInfo;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;

import java.util.ArrayList;
import java.util.List;

public class DepartmentUserUtil {

  private DepartmentUserUtil(){
  }

  /**
   * Loaded on first use and then kept while the process lives. While preferences hold no userinfo
   * it stays null, and loading is tried again on the next call.
   */
  private static TIMDepartmentUserEntity departmentUserEntity;

  public static void setTIMUserInfo(String peer){
    // A peer whose chat info already has an avatar URL is left as is.
    String str = C2CChatManager.getInstance().getC2CChatInfo(peer).getFaceUrl();
    if (!TextUtils.isEmpty(str)){
      return;
    }
    if (departmentUserEntity == null){
      SharedPreferences preferences = TUIKit.getAppContext().getSharedPreferences("token", Context.MODE_PRIVATE);
      String baseUri = preferences.getString("baseuriA","");
      // The preference file holding the user list is chosen from the baseuriA address through
      // Utils.dealBaseUri.
      SharedPreferences preferences1 = TUIKit.getAppContext().getSharedPreferences(Utils.dealBaseUri(baseUri), Context.MODE_PRIVATE);
      String addressString = preferences1.getString("userinfo",null);
      if (!TextUtils.isEmpty(addressString)){
        departmentUserEntity = JSON.parseObject(addressString, TIMDepartmentUserEntity.class);
      }
    }
    boolean isX = false;
    if (departmentUserEntity != null){
      // Every user whose im_user matches adds an entry with name and avatar; the loop doesn't stop
      // at the first match.
      for (TIMUserEntity userEntity : departmentUserEntity.getUser()){
        if (peer.equals(userEntity.getIm_user())){
          isX = true;
          C2CChatInfo chatInfo = new C2CChatInfo();
          chatInfo.setChatName(userEntity.getUsername());
          chatInfo.setPeer(peer);
          chatInfo.setFaceUrl(userEntity.getAvatar());
          C2CChatManager.getInstance().addChatInfo(chatInfo);
        }
      }
    }
    if (!isX){
      // 顾客账号只显示手机号前3位和后4位
      String chatName = peer;
      if (peer.startsWith("c_")){
        // Takes the last 11 characters as the phone number: c_13812345678 gives 13812345678 and
        // the name 顾客[138****5678]. A peer shorter than 11 characters throws
        // StringIndexOutOfBoundsException.
        String phone = peer.substring(peer.length()-11,peer.length());
        chatName = "顾客["+phone.substring(0,3)+"****"+phone.substring(phone.length()-4,phone.length())+"]";
      }
      C2CChatInfo chatInfo = new C2CChatInfo();
      chatInfo.setChatName(chatName);
      chatInfo.setPeer(peer);
      C2CChatManager.getInstance().addChatInfo(chatInfo);
    }
  }

  public static void initTIM(Activity activity){
    if (!Global.ISIM) {
      List<TIMConversation> timConversationList = TIMManagerExt.getInstance().getConversationList();
      List<String> stringList = new ArrayList<>();
      String str;
      for (TIMConversation timConversation : timConversationList){
        str = timConversation.getPeer();
        setTIMUserInfo(str);
        stringList.add(timConversation.getPeer());
      }

      // Runs after every peer already has a local name, so names show before this asynchronous
      // reply arrives. Errors are ignored and the local names remain.
      TIMFriendshipManager.getInstance().getUsersProfile(stringList, false, new TIMValueCallBack<List<TIMUserProfile>>() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess(List<TIMUserProfile> result) {
          //参数result里面存放对应identifierList的用户资料
          for (TIMUserProfile timUserProfile : result){
            C2CChatInfo chatInfo = new C2CChatInfo();
            if (TextUtils.isEmpty(timUserProfile.getNickName())){
              String str = timUserProfile.getIdentifier();
              // The same masking as in setTIMUserInfo, used only when the profile has no nickname.
              if (str.startsWith("c_")){
                str = str.substring(str.length()-11,str.length());
                str = "顾客["+str.substring(0,3)+"****"+str.substring(str.length()-4,str.length())+"]";
              }
              chatInfo.setChatName(str);
            } else {
              chatInfo.setChatName(timUserProfile.getNickName());
            }
            chatInfo.setPeer(timUserProfile.getIdentifier());
            chatInfo.setFaceUrl(timUserProfile.getFaceUrl());
            C2CChatManager.getInstance().addChatInfo(chatInfo);
          }
        }
      });
      //连接华为离线推送
      if (IMFunc.isBrandHuawei()) {
        // Connect and token results are only logged; nothing waits for them.
        HMSAgent.connect(activity, new ConnectHandler() {
          @Override
          public void onConnect(int rst) {
            QLog.i("huaweipush", "HMS connect end:" + rst);
          }
        });
        getHuaWeiPushToken();
      }
    }
  }

  //华为获取token
  private static void getHuaWeiPushToken() {
    GetTokenHandler mGetTokenHandler = new GetTokenHandler() {
      @Override
      public void onResult(int rst) {
        QLog.i("huaweipush", "get token: end" + rst);
      }
    };
    HMSAgent.Push.getToken(mGetTokenHandler);
  }
}
