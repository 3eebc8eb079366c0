/* Stand-in for the Tencent iLive/AV SDK (a video device and renderer, not served by any registry): calls succeed through their callbacks. */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveRoomManager {
    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();
    private boolean inRoom;
    private ILiveRoomOption option;
    private int cameraId;

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    /** Enters the room; returns 0 when the request was accepted. */
    public int joinRoom(int roomNum, ILiveRoomOption option, ILiveCallBack callBack) {
        inRoom = true;
        this.option = option;
        callBack.onSuccess(null);
        return 0;
    }

    public int quitRoom(ILiveCallBack callBack) {
        inRoom = false;
        if (callBack != null) {
            callBack.onSuccess(null);
        }
        return 0;
    }

    /**
     * A member on the room's other side (the engineer) turns its camera on or off; the room's
     * member-status listener hears it as the SDK reports it (event 3 camera on, 4 off).
     */
    public void setMemberCamera(String memberId, boolean on) {
        if (inRoom && option != null && option.memberStatusListener != null) {
            option.memberStatusListener.onEndpointsUpdateInfo(on ? 3 : 4, new String[]{memberId});
        }
    }

    public boolean isEnterRoom() {
        return inRoom;
    }

    public int switchCamera(int cameraId) {
        this.cameraId = cameraId;
        return 0;
    }

    public int getActiveCameraId() {
        return cameraId;
    }

    public int enableMic(boolean on) {
        return 0;
    }

    public int enableBeauty(float value) {
        return 0;
    }

    public int enableWhite(float value) {
        return 0;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
