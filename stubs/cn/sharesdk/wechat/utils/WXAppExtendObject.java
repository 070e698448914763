// Stand-in for ShareSDK's WeChat utils (not available here): WXAppExtendObject, app data ("k=v&k=v") sent from WeChat.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
