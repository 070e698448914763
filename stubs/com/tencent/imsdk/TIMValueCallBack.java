// Stand-in for Tencent IM SDK (not available here): TIMValueCallBack, result of a call with a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T result);
}
