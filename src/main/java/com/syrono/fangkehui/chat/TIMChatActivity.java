/*
 * Hosts either a group or a one-to-one chat fragment, chosen by the IS_GROUP extra. It starts
 * location updates on create and stops them in finish. The two static starters build the intent,
 * and startC2CChat also stores the peer id in the static mChatInfo and passes it to
 * DepartmentUserUtil.setTIMUserInfo. onCreate requests the profile for mChatInfo and registers a
 * C2CChatInfo with a display name for each profile returned. It also forwards the whole extras
 * bundle to the fragment as its arguments. finish destroys the chat manager state that matches the
 * fragment type.
 */
package com.syrono.fangkehui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.util.DepartmentUserUtil;
import com.syrono.fangkehui.util.LocationManager;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.TIMDepartmentUserEntity;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatInfo;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.business.chat.group.model.GroupChatManager;
import com.tencent.qcloud.uikit.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面
 */

public class TIMChatActivity extends Activity {

    static TIMDepartmentUserEntity departmentUserEntity;
    BaseFragment mCurrentFragment = null;
    private static String mChatInfo;
    /**
     * Shared singleton that is started in onCreate and stopped in finish.
     */
    private LocationManager locationManager = LocationManager.getInstance();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.tim_activity_chat);
        // The starters always put extras. An intent without them gives a null bundle, and the
        // getBoolean call below then fails.
        Bundle bundle = getIntent().getExtras();

        locationManager.startLocation();

        boolean isGroup = bundle.getBoolean("IS_GROUP");
        String data = bundle.getString("INTENT_DATA");
        if(isGroup){
            mCurrentFragment = new GroupChatFragment();
        }else{
            mCurrentFragment = new PersonalChatFragment();
        }
        // Because mChatInfo is static, any non-empty INTENT_DATA overwrites it, including a group
        // id. An empty value keeps the id from an earlier launch.
        if(!TextUtils.isEmpty(data))
        {
            mChatInfo = data;
        }
        List<String> identifiers = new ArrayList<>();
        identifiers.add(mChatInfo);
        // The callback runs asynchronously, so the fragment below is added without waiting for the
        // profiles.
        TIMFriendshipManager.getInstance().getUsersProfile(identifiers, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {

                Log.e("ContentValues", "getSelfProfile failed: " + code + " desc: " + desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> result) {
                for (TIMUserProfile res : result) {
                    Log.e("ContentValues", "identifier: " + res.getIdentifier() + " nickName: " + res.getNickName()
                            + " allow: " + res.getAllowType());
                    C2CChatInfo info = new C2CChatInfo();
                    if (TextUtils.isEmpty(res.getNickName())) {
                        String  title =(res.getIdentifier());
                        String sal ;

                        // The identifier needs at least 11 characters here, because a shorter one
                        // makes substring throw. For "c_12345678901", the last 11 characters are
                        // "12345678901", and the shown name becomes "顾客[123****8901]".
                        if (title.startsWith("c_")) {    //将 c_ 加手机号的标识显示为隐去中间四位的格式
                              sal = title.substring(title.length()-11, title.length());
                            String s = "顾客["+sal.substring(0, 3) + "****" +
                                    sal.substring(sal.length()-4, sal.length())+"]";
                            title= s;
                        }
                        // An identifier without the c_ prefix is shown unchanged when the nickname
                        // is empty.
                        info.setChatName(title);
                    }else{
                        info.setChatName(res.getNickName());
                    }
                    info.setPeer(res.getIdentifier());
                    info.setFaceUrl(res.getFaceUrl());
                    C2CChatManager.getInstance().addChatInfo(info);
                }

            }
        });
        if (mCurrentFragment != null) {
            mCurrentFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the replace go through even after the activity state is
            // saved, at the cost of the transaction being lost if that state is restored.
            getFragmentManager().beginTransaction().replace(R.id.empty_view, mCurrentFragment).commitAllowingStateLoss();
        }
    }


    public static void startC2CChat(Context context, String data) {
        // The id is stored before the activity starts, so onCreate can use it even if INTENT_DATA
        // turns out empty.
        mChatInfo = data;
        DepartmentUserUtil.setTIMUserInfo(data);
        Intent intent = new Intent(context, TIMChatActivity.class);
        intent.putExtra("IS_GROUP", false);
        intent.putExtra("INTENT_DATA", data);
        context.startActivity(intent);
    }

    public static void startGroupChat(Context context, String groupId) {
        Intent intent = new Intent(context, TIMChatActivity.class);
        intent.putExtra("IS_GROUP", true);
        intent.putExtra("INTENT_DATA", groupId);
        context.startActivity(intent);
    }
    @Override
    public void finish() {
        // Chat state is destroyed and location stopped before super.finish, and the fragment's
        // back button reaches this path too.
        if(mCurrentFragment instanceof GroupChatFragment){
            GroupChatManager.getInstance().destroyGroupChat();
        }else if(mCurrentFragment instanceof PersonalChatFragment){
            C2CChatManager.getInstance().destroyC2CChat();
        }
        locationManager.stopLocation();
        super.finish();
    }
}
