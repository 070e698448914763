// Stand-in for the Easemob (Hyphenate) SDK (not available here): EMCallBack, result of a call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
