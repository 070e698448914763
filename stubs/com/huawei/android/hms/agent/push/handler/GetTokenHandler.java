// Stand-in for Huawei HMS Agent (push, not available here): GetTokenHandler, the result of a token request.
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
