// Stand-in for ShareSDK's WeChat utils (not available here): WXMediaMessage, a message from WeChat and its media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    /** The kinds of media a message can carry. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
