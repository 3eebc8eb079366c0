/*
 * Joins a live room as a receive-only guest of the host stored in CurLiveInfo, and keeps the video
 * window view in step with the room. The constructor registers with MessageEvent, builds a
 * LiveHelper that calls back into this presenter, sets up the view and asks to join.
 * enterRoomComplete then sends the start notices and starts a one-second wall-clock timer and a
 * ten-second heartbeat. quiteRoomComplete, also reached on a lost connection, undoes this. It
 * relies on bInAvRoom so that exit notices go out only after a successful entry.
 */
package lenovo.chatservice.live.presenter;

import android.content.Context;

import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;

import java.io.UnsupportedEncodingException;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import lenovo.chatservice.live.bean.CurLiveInfo;
import lenovo.chatservice.live.message.MessageEvent;
import lenovo.chatservice.live.service.VideoWindowV;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.MessagePassing;
import lenovo.chatservice.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoWindowPresenter implements VideoWindowP, ILiveMemStatusLisenter, ILiveRoomOption.onRoomDisconnectListener, Observer, LiveHelper.MemberVideoListener {

    // 定时上报心跳计时器，音视频退出时需要清除计时器
    private Timer mHearBeatTimer;
    // 默认为未进入音视频房间
    private boolean bInAvRoom = false;

    // 音视频计时相关
    private Timer mVideoTimer;
    /**
     * Elapsed seconds shown in the view, counted by VideoTimerTask ticks rather than read from a
     * clock.
     */
    private long mSecond = 0;

    private Context mContext;
    private VideoWindowV mVideoWindowV;
    private LiveHelper mLiveHelper;

    public VideoWindowPresenter(Context context,VideoWindowV videoWindow) {
        mContext = context;
        mVideoWindowV = videoWindow;
        MessageEvent.getInstance().addObserver(this);
        mLiveHelper = new LiveHelper(this);
        mVideoWindowV.initVideoUI();
        startVideo();
    }

    // 音视频相关
    @Override
    public void startVideo(){
        // The room is named by the host ID, and camera and mic stay off, so this member only
        // receives. Disconnects and member status changes come back to onRoomDisconnect and
        // onEndpointsUpdateInfo in this class.
        ILVLiveRoomOption memberOption = new ILVLiveRoomOption(CurLiveInfo.getInstance().getHostID())
                                            .autoCamera(false)//不推流
                                            .roomDisconnectListener(this)//监听房间退出
                                            .videoMode(0)
                                            .controlRole(CurLiveInfo.getInstance().getGuestRole())//角色
                                            .authBits(170L)//权限设置
                                            .videoRecvMode(1)
                                            .autoMic(false)
                                            .setRoomMemberStatusLisenter(this);//成员变化通知
        //加入房间
        mLiveHelper.joinRoom(memberOption);
    }

    @Override
    public void enterRoomComplete() {
        // 后台消息通知
        MessagePassing.getInstance().sendStartMessage();

        //发送进入房间消息
        mLiveHelper.sendIntoRoomCmd(1);

        //启动定时器
        startVideoTime();

        //启动心跳定时
        startHeartBeat();

        // Marks entry in the shared CurLiveInfo, which clearRoomData wipes again on exit.
        CurLiveInfo.getInstance().setInRoom(true);

        //磨皮与美白
        ILiveRoomManager.getInstance().enableBeauty(0);
        ILiveRoomManager.getInstance().enableWhite(0);

        //标记为在音视频房间中
        bInAvRoom = true;
    }

    // 退出视频房间
    @Override
    public void quiteRoomComplete(){
        //退出成功
        //后台退出
        if (bInAvRoom) {
            // Exit notices are sent only if enterRoomComplete had run, so a disconnect before
            // entry does not report a leave with no matching start.
            MessagePassing.getInstance().sendEndMessage();

            //发送退出房间消息
            mLiveHelper.sendExitRoomCmd(2);
        }

        cancelTimers();

        clearRoomData();

        mVideoWindowV.detroyVideoView();

        //清除在音视频房间中的标记
        bInAvRoom = false;
    }

    /**
     * Cancels and drops both timers. A cancelled java.util.Timer cannot take new tasks, which is
     * why startHeartBeat and startVideoTime each create a fresh one. The null checks let this run
     * twice, as happens when onDestroy follows an exit.
     */
    private void cancelTimers() {
        // 关闭心跳定时器
        if(mHearBeatTimer != null) {
            mHearBeatTimer.cancel();
            mHearBeatTimer = null;
        }

        // 关闭计时定时器
        if(mVideoTimer != null) {
            mVideoTimer.cancel();
            mVideoTimer = null;
        }
    }

    // 清除内存数据
    @Override
    public void clearRoomData(){
        CurLiveInfo.getInstance().clearData();
    }

    @Override
    public void upMemberVideo() {
        mLiveHelper.upMemberVideo(this);
    }

    @Override
    public void downMemberVideo() {
        mLiveHelper.downMemberVideo(this);
    }

    // 主动退出直播
    @Override
    public void quiteLiveByPurpose() {
        //结束直播
        mLiveHelper.startExitRoom();
    }

    @Override
    public void startHeartBeat() {
        // The timer thread is a daemon, so it does not keep the process alive. The first heartbeat
        // goes out after one second, then every ten seconds.
        mHearBeatTimer = new Timer(true);
        HeartBeatTask mHeartBeatTask = new HeartBeatTask();
        mHearBeatTimer.schedule(mHeartBeatTask, 1000, 10000);  // 10秒上报一次心跳
    }

    // 开启视频计时定时器
    @Override
    public void startVideoTime(){
        // The first tick comes after one second, so the view's first update shows 1.
        mVideoTimer = new Timer(true);
        VideoTimerTask mVideoTimerTask = new VideoTimerTask();
        mVideoTimer.schedule(mVideoTimerTask, 1000, 1000);  // 1秒计时一次
    }

    @Override
    public void switchCamera() {
        mLiveHelper.switchCamera();
    }

    // 摄像头状态
    public boolean isOpenCamera() {
        return mLiveHelper.isOpenCamera();
    }

    public Boolean isOpenMic() {
        return mLiveHelper.isOpenMic();
    }

    public void toggleMic() {
        mLiveHelper.toggleMic();
    }

    @Override
    public void onDestroy() {
        // MessageEvent.getInstance() returns a shared observable that would otherwise keep this
        // presenter and its view reachable and keep calling update.
        MessageEvent.getInstance().deleteObserver(this);
        cancelTimers();
        ILVLiveManager.getInstance().quitRoom(null);
        mLiveHelper = null;
    }

    // 普通成员收到房间内其他成员音视频状态改变的回调
    @Override
    public boolean onEndpointsUpdateInfo(int eventid, String[] updateList) {
        // Only events 3 and 4, handled below as host camera on and off, change any state. Every
        // other event is ignored, and false is returned in every case.
        switch (eventid){
            case 3:
            {
                //打开摄像头
                for (final String id : updateList) {
                    // IDs other than the host's are skipped, so other members' camera changes
                    // never touch CurLiveInfo or the layout.
                    if (CurLiveInfo.getInstance().getHostID().equals(id)){
                        CurLiveInfo.getInstance().setCalling(false);
                        CurLiveInfo.getInstance().setOpenCamera(true);
                        CurLiveInfo.getInstance().setIsIntoBigVideo(true);
                        displayToast("工程师打开摄像头");
                        mVideoWindowV.updateHostLeaveLayout(true);
                    }
                }
            }
            break;
            case 4:
            {
                //关闭摄像头
                for (final String id : updateList) {
                    if (CurLiveInfo.getInstance().getHostID().equals(id)){
                        CurLiveInfo.getInstance().setOpenCamera(false);
                        displayToast("工程师关闭摄像头");
                        mVideoWindowV.updateHostLeaveLayout(false);
                    }
                }
            }
            break;
            default:
                break;
        }
        return false;
}

    // SDK通知房间失去连接，不可用
    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {
        // 收到此回调，房间不可用，需要重新进入房间
        quiteRoomComplete();
    }

    @Override
    public void update(Observable o, Object arg) {
        //更新消息
        MessageEvent.ReceiveCmd info = (MessageEvent.ReceiveCmd) arg;
        // Only msgType 2 carrying a TIMMessage is handled. Other command types and payloads are
        // ignored.
        if(info.msgType==2){
            if (info.data != null && info.data instanceof TIMMessage) {
                //TIM消息
                TIMMessage currMsg = (TIMMessage) info.data;
                //为防止主播在线列表收到重复的群消息，这里对可能为群消息的回调判断为群消息时就不再重复进行处理
                if(null != currMsg.getConversation() && null != currMsg.getConversation().getPeer()
                        && currMsg.getConversation().getType() == TIMConversationType.Group
                        && !CurLiveInfo.getInstance().getHostID().equals(currMsg.getConversation().getPeer())
                        && !String.valueOf(CurLiveInfo.getInstance().getRoomNum()).equals(currMsg.getConversation().getPeer())){
                    // A group message is dropped unless its peer is the host ID or the room number
                    // as text. With room number 1234, a group message whose peer is "1234" passes,
                    // while one from another group returns here. Non-group messages, and those
                    // with no conversation or peer, always reach handleMsg.
                    return;
                }
                handleMsg(currMsg);
            }
        }
    }

    // 分发消息，统一处理群、个人消息
    private void handleMsg(TIMMessage message){
        // Walks every element and skips null ones. Only custom elements are read.
        for (int i = 0; i < message.getElementCount(); ++i) {
            if (message.getElement(i) == null){
                continue;
            }
            if (message.getElement(i).getType() == TIMElemType.Custom){
                //TIM自定义消息
                TIMCustomElem elem = (TIMCustomElem) message.getElement(i);
                LogUtil.e("收到心跳回复");
                LogUtil.e("type:" + elem.getType());
                LogUtil.e("desc:" + elem.getDesc());
                String data="";
                try {
                    // The payload is decoded as UTF-8 and parsed as JSON whose "type" field names
                    // the reply, and both known types are only logged. Data that is not JSON, or
                    // that lacks "type", throws JSONException, which is printed before the loop
                    // moves on to the next element.
                    data= new String(elem.getData(),"UTF-8");
                    LogUtil.e("心跳消息:"+data);
                    JSONObject json= new JSONObject(data);
                    String type=json.getString("type");
                    if("ilive_enterroom_rdp".equals(type)){
                        LogUtil.e("收到进入房间回复："+type);
                    }else if("ilive_online_heart_beat".equals(type)){
                        LogUtil.e("收到心跳回复："+type);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void memberVideoSuccOrFail(Boolean flag) {
        mVideoWindowV.updateMemberVideo(flag);
    }

    private class HeartBeatTask extends TimerTask{
        @Override
        public void run() {
            // Runs on the heartbeat timer's thread every ten seconds and forwards to LiveHelper
            // with argument 1.
            mLiveHelper.sendHeartBeat(1);
        }
    }

    // 定时任务
    private class VideoTimerTask extends TimerTask{
        @Override
        public void run() {
            // Runs on the timer thread, not the UI thread, so updateWallTime is called off the
            // main thread.
            mSecond++;
            mVideoWindowV.updateWallTime(mSecond);
        }
    }

    public void displayToast(String text){
        ToastUtil.getInstance().setText(text).show();
    }
}
