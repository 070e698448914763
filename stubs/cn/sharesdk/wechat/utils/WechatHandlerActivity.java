// Stand-in for ShareSDK's WeChat utils (not available here): WechatHandlerActivity, the activity WeChat
// calls back; subclasses handle messages WeChat asks for or shows.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public abstract class WechatHandlerActivity extends Activity {
    public abstract void onGetMessageFromWXReq(WXMediaMessage message);

    public abstract void onShowMessageFromWXReq(WXMediaMessage message);
}
