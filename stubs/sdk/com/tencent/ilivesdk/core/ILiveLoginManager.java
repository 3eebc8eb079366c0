/* Stand-in for the Tencent iLive/AV SDK (a video device and renderer, not served by any registry): calls succeed through their callbacks. */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {
    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    public void iLiveLogin(String id, String sig, ILiveCallBack callBack) {
        callBack.onSuccess(null);
    }

    public void iLiveLogout(ILiveCallBack callBack) {
        callBack.onSuccess(null);
    }
}
