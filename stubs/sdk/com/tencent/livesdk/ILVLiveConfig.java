/* Stand-in for the Tencent iLive/AV SDK (a video device and renderer, not served by any registry): calls succeed through their callbacks. */
package com.tencent.livesdk;

import com.tencent.TIMMessage;

public class ILVLiveConfig {
    private ILVLiveMsgListener liveMsgListener;

    public ILVLiveConfig setLiveMsgListener(ILVLiveMsgListener listener) {
        this.liveMsgListener = listener;
        return this;
    }

    public ILVLiveMsgListener getLiveMsgListener() {
        return liveMsgListener;
    }

    /** Told of the custom commands and other messages that reach this user. */
    public interface ILVLiveMsgListener {
        void onNewCustomMsg(ILVCustomCmd cmd, String id);

        void onNewOtherMsg(TIMMessage message);
    }
}
