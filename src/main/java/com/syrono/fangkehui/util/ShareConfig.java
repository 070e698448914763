package com.syrono.fangkehui.util;

import com.syrono.fangkehui.config.ProjectConfig;

import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;

/**
 * Registers the share platforms (WeChat, WeChat moments, QQ, QZone) with ShareSDK in code.
 */
public class ShareConfig {

    public static void initRegistInfo(boolean bypassApproval) {
        initRegistInfo(bypassApproval, true);
    }

    /**
     * bypassApproval: share through the WeChat client without the app's approval (needed for
     * several images at once); enableQQ false leaves only WeChat.
     */
    public static void initRegistInfo(boolean bypassApproval, boolean enableQQ) {
        // 平台名即 ShareSDK 各平台的 NAME
        ShareSDK.setPlatformDevInfo("Wechat", platform("4", ProjectConfig.WECHAT_APPID, "AppSecret", ProjectConfig.WECHAT_APPSECRET, bypassApproval, true));
        ShareSDK.setPlatformDevInfo("WechatMoments", platform("5", ProjectConfig.WECHAT_APPID, "AppSecret", ProjectConfig.WECHAT_APPSECRET, bypassApproval, true));
        ShareSDK.setPlatformDevInfo("QQ", platform("7", ProjectConfig.QQ_APPID, "AppKey", ProjectConfig.QQ_APPKEY, false, enableQQ));
        ShareSDK.setPlatformDevInfo("QZone", platform("3", ProjectConfig.QQ_APPID, "AppKey", ProjectConfig.QQ_APPKEY, false, enableQQ));
    }

    private static HashMap<String, Object> platform(String id, String appId, String secretName, String secret, boolean bypassApproval, boolean enable) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("Id", id);
        info.put("SortId", id);
        info.put("AppId", appId);
        info.put(secretName, secret);
        info.put("BypassApproval", String.valueOf(bypassApproval));
        info.put("ShareByAppClient", "true");
        info.put("Enable", String.valueOf(enable));
        return info;
    }
}
