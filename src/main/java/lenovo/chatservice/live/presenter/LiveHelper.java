/*
 * Drives one video call room through the iLive SDK on behalf of a view presenter. joinRoom enters
 * the room numbered in CurLiveInfo, the up and down member methods switch the local user's role to
 * publish or stop camera and mic, and startExitRoom leaves. Results go back to the VideoWindowP
 * given at construction: enterRoomComplete on join, quiteRoomComplete on every exit or failure
 * path. Three commands to the host, for enter, exit and heartbeat, are each a RoomCmd JSON holding
 * the user id, the session code and a type string, sent as a one-to-one custom command.
 */
package lenovo.chatservice.live.presenter;

import com.google.gson.Gson;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.livesdk.ILVChangeRoleRes;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.tencent.livesdk.ILVText;

import lenovo.chatservice.live.bean.CurLiveInfo;
import lenovo.chatservice.live.bean.RoomCmd;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.ToastUtil;

/**
 * 视频通话核心类
 */

public class LiveHelper {
    /**
     * Local mirrors of device state. A successful up-member change sets both true and down-member
     * sets both false, and toggleMic also flips the mic flag. switchCamera acts only while the
     * camera flag is true.
     */
    private boolean bCameraOn = false;
    private boolean bMicOn = false;
    /**
     * May be null; every callback checks it before notifying, and otherwise the notice is dropped.
     */
    private VideoWindowP mVideoWindowP;


    public LiveHelper(VideoWindowP videoP)
    {
        mVideoWindowP = videoP;
    }

    /**
     * Called once per up or down role change with true on success and false on failure, from the
     * SDK callback.
     */
    public interface  MemberVideoListener{
        void memberVideoSuccOrFail(Boolean succ);
    }

    /**
     * 加入房间
     */
    public void joinRoom(ILVLiveRoomOption memberOption)
    {
        LogUtil.e("房间号"+CurLiveInfo.getInstance().getRoomNum());
        LogUtil.e("主播ID"+CurLiveInfo.getInstance().getHostID());
        LogUtil.e("正在进入房间");

        // ret is the immediate result of the call, while the callbacks report the asynchronous
        // outcome. A failed join also sets the video-icon flag in CurLiveInfo before notifying
        // quit.
        int ret = ILiveRoomManager.getInstance().joinRoom(CurLiveInfo.getInstance().getRoomNum(), memberOption,new ILiveCallBack()
        {
            @Override
            public void onSuccess(Object data)
            {
                LogUtil.e("进入房间成功");

                if (mVideoWindowP!=null)
                    mVideoWindowP.enterRoomComplete();
            }

            @Override
            public void onError(String module, int iErrCode, String errMsg)
            {
                LogUtil.e("进入房间失败:"+module + "|" +iErrCode + "|" + errMsg);

                if (mVideoWindowP!=null) {
                    ToastUtil.getInstance().setText("呼入失败");
                    CurLiveInfo.getInstance().setIsVideoIcon(true);
                    mVideoWindowP.quiteRoomComplete();
                }
            }
        });
        // Handles an immediate nonzero result so that it still ends in quiteRoomComplete even if
        // no callback follows.
        checkEnterReturn(ret);
    }

    /**
     * 客服端根据进入房间的返回值,退出房间
     * @param iRet 返回的iLive
     */
    private void checkEnterReturn(int iRet)
    {
        // Zero means the call was accepted and the callbacks will report. For code 8010 it first
        // asks the room manager to quit and notifies on either outcome; any other nonzero code
        // notifies at once without a quit.
        if (iRet != 0) {
            if (8010 == iRet) {
                ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack()
                {
                    @Override
                    public void onSuccess(Object data) {
                        if (mVideoWindowP!=null)
                            mVideoWindowP.quiteRoomComplete();
                    }
                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        if (mVideoWindowP!=null)
                            mVideoWindowP.quiteRoomComplete();
                    }
                });
            }
            else if (mVideoWindowP!=null)
                mVideoWindowP.quiteRoomComplete();
        }
    }


    /**
     * 发送socket进入房间消息
     * @param cmd
     * @return 接口调用是否成功  注意并不是返回发送消息结果成功。
     */
    public int sendIntoRoomCmd(int cmd){
        // The payload carries the current user id, the session code from CurLiveInfo and the
        // enter-room type string; the cmd number travels separately on the custom command.
        RoomCmd roomCmd = new RoomCmd();

        roomCmd.setLenovoid(UserM.getInstance().getLenovoId());
        roomCmd.setSessionCode(CurLiveInfo.getInstance().getSessionCode());
        roomCmd.setType("ilive_enterroom_ind");

        Gson gson = new Gson();
        String cmdReq = gson.toJson(roomCmd);
        LogUtil.e("进入房间向工程师端发送消息："+cmdReq);


        ILVCustomCmd customCmd = new ILVCustomCmd();
        // Sent to the host id held in CurLiveInfo, so this must run before clearData sets that id
        // to empty.
        customCmd.setDestId(CurLiveInfo.getInstance().getHostID());
        customCmd.setCmd(cmd);
        customCmd.setParam(cmdReq);
        customCmd.setType(ILVText.ILVTextType.eC2CMsg);
        return sendCmd(customCmd);
    }

    /**
     * 发送socket退出房间消息
     * @param cmd
     * @return 接口调用是否成功  注意并不是返回发送消息结果成功。
     */
    public int sendExitRoomCmd(int cmd){
        // Same steps as sendIntoRoomCmd; only the type string and the log text differ.
        RoomCmd roomCmd = new RoomCmd();

        roomCmd.setLenovoid(UserM.getInstance().getLenovoId());
        roomCmd.setSessionCode(CurLiveInfo.getInstance().getSessionCode());
        roomCmd.setType("ilive_exitroom_ind");

        Gson gson = new Gson();
        String cmdReq = gson.toJson(roomCmd);
        LogUtil.e("退出房间向工程师端发送消息："+cmdReq);

        ILVCustomCmd customCmd = new ILVCustomCmd();
        customCmd.setDestId(CurLiveInfo.getInstance().getHostID());
        customCmd.setCmd(cmd);
        customCmd.setParam(cmdReq);
        customCmd.setType(ILVText.ILVTextType.eC2CMsg);
        return sendCmd(customCmd);
    }

    /**
     * 发送socket 心跳 消息
     * @param cmd
     * @return 接口调用是否成功  注意并不是返回发送消息结果成功。
     */
    public int sendHeartBeat(int cmd){
        // Same steps again with the heartbeat type string; each call builds a fresh payload from
        // the current session code.
        RoomCmd roomCmd = new RoomCmd();

        roomCmd.setLenovoid(UserM.getInstance().getLenovoId());
        roomCmd.setSessionCode(CurLiveInfo.getInstance().getSessionCode());
        roomCmd.setType("ilive_online_heart_beat");

        Gson gson = new Gson();
        String cmdReq = gson.toJson(roomCmd);
        LogUtil.e("发送心跳消息："+cmdReq);

        ILVCustomCmd customCmd = new ILVCustomCmd();
        customCmd.setDestId(CurLiveInfo.getInstance().getHostID());
        customCmd.setCmd(cmd);
        customCmd.setParam(cmdReq);
        customCmd.setType(ILVText.ILVTextType.eC2CMsg);
        return sendCmd(customCmd);
    }

    /**
     * Returns the SDK's immediate result code; the callback only logs the delivery outcome, so a
     * later failure never reaches the caller.
     */
    private int sendCmd(ILVCustomCmd cmd){
        return ILVLiveManager.getInstance().sendCustomCmd(cmd, new ILiveCallBack() {
                @Override
                public void onSuccess(Object data)
                {
                    LogUtil.e("发送消息成功"+data.toString());
                }
                @Override
                public void onError(String module, int iErrCode, String errMsg) {
                    LogUtil.e("发送消息失败"+module +"|"+iErrCode+"|"+errMsg);
                }
            });
    }


    /**
     *  上麦
     * @param listener
     */
    public void upMemberVideo(final MemberVideoListener listener)
    {
        // When not in a room it only logs; the role change is still requested and its callback
        // reports the result.
        if (!ILiveRoomManager.getInstance().isEnterRoom()) {
            LogUtil.e("不在房间中");
        }
        // Requests the user role with camera and mic both on; on success both local flags become
        // true before the listener is told.
        ILVLiveManager.getInstance().upToVideoMember("user", true, true, new ILiveCallBack<ILVChangeRoleRes>() {
            @Override
            public void onSuccess(ILVChangeRoleRes data) {
                LogUtil.e("上麦成功");
                bMicOn = true;
                bCameraOn = true;
                listener.memberVideoSuccOrFail(true);
            }

            @Override
            public void onError(String module, int iErrCode, String errMsg) {
                LogUtil.e("上麦失败:"+module +"|"+iErrCode+"|"+errMsg);
                listener.memberVideoSuccOrFail(false);
            }
        });
    }


    /**
     * 下麦
     * @param listener
     */
    public void downMemberVideo(final MemberVideoListener listener) {
        if (!ILiveRoomManager.getInstance().isEnterRoom()) {
            LogUtil.e("不在房间中");
        }

        // Returns to the normal member role; on success both local flags become false before the
        // listener is told.
        ILVLiveManager.getInstance().downToNorMember("user", new ILiveCallBack<ILVChangeRoleRes>() {
            @Override
            public void onSuccess(ILVChangeRoleRes data) {
                bMicOn = false;
                bCameraOn = false;
                LogUtil.e("下麦成功");
                listener.memberVideoSuccOrFail(true);
            }

            @Override
            public void onError(String module, int iErrCode, String errMsg) {
                LogUtil.e("下麦失败");
                listener.memberVideoSuccOrFail(false);
            }
        });
    }


    /**
     * 请求退出房间
     */
    public void startExitRoom() {
        // Removes any local video pre-process callback before the quit request is made.
        ILiveSDK.getInstance().getAvVideoCtrl().setLocalVideoPreProcessCallback(null);
        quitLiveRoom();
    }
    /**
     * 退出房间
     */
    private void quitLiveRoom() {
        // Success and failure both call quiteRoomComplete, so the presenter hears of the exit
        // either way. Only success resets the request count in CurLiveInfo.
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.e("退出房间成功");
                CurLiveInfo.getInstance().setCurrentRequestCount(0);
                if (mVideoWindowP!=null)
                    mVideoWindowP.quiteRoomComplete();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e("退出房间失败"+module +"|"+errCode+"|"+errMsg);
                if (mVideoWindowP!=null)
                    mVideoWindowP.quiteRoomComplete();
            }
        });
    }


    /**
     * 切换前后摄像头
     */
    public void switchCamera() {
        // Does nothing while the camera flag is false. For example, active camera 1 switches to 0,
        // and active camera 0, or any other id, switches to 1.
        if (bCameraOn) {
            ILiveRoomManager.getInstance().switchCamera(ILiveRoomManager.getInstance().getActiveCameraId() == 1 ? 0 : 1);
        }
    }

    public Boolean isOpenCamera() {
        return bCameraOn;
    }

    public Boolean isOpenMic() {
        return bMicOn;
    }

    /**
     * 切换麦克风
     */
    public void toggleMic() {
        // Flips the local flag first and then applies it, so isOpenMic reports the newly requested
        // state.
        bMicOn = !bMicOn;
        LogUtil.e("切换麦克风状态");
        ILiveRoomManager.getInstance().enableMic(bMicOn);
    }
}
