// Stand-in for Huawei HMS Agent (push, not available here): records connect and token requests and
// reports them as done (result 0).
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public class HMSAgent {
    private static Activity connectedActivity;

    public static void connect(Activity activity, ConnectHandler handler) {
        connectedActivity = activity;
        handler.onConnect(0);
    }

    public static class Push {
        private static int tokenRequests;

        public static void getToken(GetTokenHandler handler) {
            tokenRequests++;
            handler.onResult(0);
        }
    }
}
