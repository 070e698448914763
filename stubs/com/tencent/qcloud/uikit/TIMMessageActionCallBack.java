// Stand-in for the app's Tencent UI kit (not available here): TIMMessageActionCallBack, called with the action of a tapped message.
package com.tencent.qcloud.uikit;

import org.json.JSONObject;

public interface TIMMessageActionCallBack {
    void action(JSONObject result);
}
