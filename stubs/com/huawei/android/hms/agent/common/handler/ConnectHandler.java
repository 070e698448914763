// Stand-in for Huawei HMS Agent (push, not available here): ConnectHandler, the result of connect.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
