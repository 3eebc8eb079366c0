/* Stand-in for the Tencent iLive/AV SDK (a video device and renderer, not served by any registry): calls succeed through their callbacks. */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveMemStatusLisenter;

public class ILiveRoomOption {
    protected final String hostId;
    protected onRoomDisconnectListener disconnectListener;
    protected ILiveMemStatusLisenter memberStatusListener;

    public ILiveRoomOption(String hostId) {
        this.hostId = hostId;
    }

    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }
}
