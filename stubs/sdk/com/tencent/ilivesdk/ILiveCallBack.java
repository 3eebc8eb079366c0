/* Stand-in for the Tencent iLive/AV SDK (a video device and renderer, not served by any registry): calls succeed through their callbacks. */
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
