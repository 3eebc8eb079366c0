/* Stand-in for the Tencent iLive/AV SDK (a video device and renderer, not served by any registry): calls succeed through their callbacks. */
package com.tencent.ilivesdk;

import android.content.Context;

public class ILiveSDK {
    private static final ILiveSDK INSTANCE = new ILiveSDK();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();

    public static ILiveSDK getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, int appId, int accountType) {
    }

    public AVVideoCtrl getAvVideoCtrl() {
        return videoCtrl;
    }

    /** The camera's frame pipeline. */
    public static class AVVideoCtrl {
        public void setLocalVideoPreProcessCallback(Object callback) {
        }
    }
}
