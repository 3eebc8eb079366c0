/* Stand-in for the Tencent IM SDK (not served by any registry): an in-process message store. */
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
