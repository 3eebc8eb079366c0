/*
 * Callbacks the video presenter uses to build, update and tear down the video screen and its wall
 * clock.
 */
package lenovo.chatservice.live.service;

public interface VideoWindowV {

    // 初始化视频View
    void initVideoUI();

    // 销毁视频View
    void detroyVideoView();

    // 刷新消息显示
    void refreshText(CharSequence charSequence, String msgType);

    // 视频计时
    void updateWallTime(long second);

    // 更新工程师布局
    void updateHostLeaveLayout(boolean show);

    // 更新成员布局
    void updateMemberVideo(boolean flag);

}
