package lenovo.chatservice.live.presenter;

/**
 * Presenter driven by LiveHelper. quiteRoomComplete also fires after failed joins and failed
 * quits.
 */
public interface VideoWindowP {

    void onDestroy();

    //进入房间成功
    void enterRoomComplete();

    //退出房间成功
    void quiteRoomComplete();

    void quiteLiveByPurpose();

    //开始播放视频(连麦)
    void startVideo();

    //切换摄像头
    void switchCamera();

    //上麦
    void upMemberVideo();

    //下麦
    void downMemberVideo();

    //清除房间数据
    void clearRoomData();

    //开始计时
    void startVideoTime();

    //开始心跳
    void startHeartBeat();
}
