/*
 * Keeps app-wide static settings: the app package name plus the app ids, secrets and keys for
 * several third-party platform integrations, which other code reads as constants. Every field
 * except PACKAGENAME is final, so only the package name can be reassigned at run time.
 */
package com.syrono.fangkehui.config;

public class ProjectConfig {
    /**
     * App包名
     */
    public static String PACKAGENAME = "com.syrono.fangkehui";
    /**
     * 微信 appid
     */
    public static final String WECHAT_APPID = "YOUR_WECHAT_APPID";
    /**
     * 微信 appSecret
     */
    public static final String WECHAT_APPSECRET = "YOUR_WECHAT_APPSECRET";
    /**
     * 华为 HUAWEI_APPID
     */
    public static final String HUAWEI_APPID="YOUR_HUAWEI_APPID";
    /**
     * QQ APPID
     */
    public static final String QQ_APPID = "YOUR_QQ_APPID";
    /**
     * QQAPPkey
     */
    public static final String QQ_APPKEY = "YOUR_QQ_APPKEY";
    /**
     * 小米的APPID
     */
    public static final String XIAOMI_APPID = "YOUR_XIAOMI_APPID";
    /**
     * 小米的APPIKEY
     */
    public static final String XIAOMI_APPIKEY = "YOUR_XIAOMI_APPKEY";

}
