package com.syrono.fangkehui.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.module.Global;

import java.io.InputStream;
import java.util.HashMap;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Result of a share action. The action becomes Global.shareEntity (WXEntryActivity reports
 * WeChat's answer with it); a completed share is posted to the action's call_back with what was
 * shared, and the answer handled by CodeException.DealPost.
 */
public class OneKeyShareCallback implements OnekeyShare.ShareCallback {
    private final Activity activity;
    private final ActionEntity actionEntity;

    public OneKeyShareCallback(Activity activity, ActionEntity actionEntity) {
        this.activity = activity;
        this.actionEntity = actionEntity;
        Global.shareEntity = actionEntity;
    }

    @Override
    public void onComplete(OnekeyShare share) {
        toast("分享成功");
        if (actionEntity == null || IsNullOrEmpty.isEmpty(actionEntity.getCall_back())) {
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences("token", Context.MODE_PRIVATE);
        UrlManager urlManager = new UrlManager(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", sp.getString("token", ""));
        params.put("b_v", urlManager.getVersion());
        params.put("b_p", "android");
        params.put("udid", urlManager.getUdId());
        params.put("b_w", UrlManager.getScreenWidth(activity) + "");
        params.put("title", actionEntity.getTitle());
        params.put("content", actionEntity.getContent());
        params.put("image", actionEntity.getImage());
        params.put("url", actionEntity.getUrl());
        OkhttpFactory.getInstance().start(NetworkFactory.POST, sp.getString("baseuri", "") + actionEntity.getCall_back(), params,
                new SuccessfulCallback() {
                    @Override
                    public void success(String result) {
                        CodeException.DealPost(activity, result);
                    }

                    @Override
                    public void success(InputStream in, long length) {
                    }
                }, new FailCallback() {
                    @Override
                    public void fail(String message) {
                        NetTool.showExceptionDialog(activity, message);
                    }
                });
    }

    @Override
    public void onError(OnekeyShare share, Throwable error) {
        toast("分享失败");
    }

    private void toast(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
