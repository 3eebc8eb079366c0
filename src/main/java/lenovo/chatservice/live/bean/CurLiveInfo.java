/*
 * Holds the state of the current video room as one process-wide instance reached through
 * getInstance: room number, session code, host identity, window and call flags, stream quality and
 * role strings, attached files and quality samples. LiveHelper reads the room number, host id and
 * session code from it when joining a room and when building commands, and resets the request
 * count after leaving. clearData returns the room-related fields to idle values. The file list,
 * render user list and quality samples are emptied only by their own clear methods.
 */
package lenovo.chatservice.live.bean;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CurLiveInfo {


    private boolean camOnAv2Big;        //是否摄像头切换到大

    private String holdUrl;//文件或图片地址

    /**
     * Lazily created shared instance; getInstance creates it only while it is null, and nothing
     * here replaces it afterwards.
     */
    private static CurLiveInfo mCurLiveInfo = null;

    private boolean isCamAndMicOK;
    private int roomNum;                //房间号
    private String sessionCode;         //返回的iLiveSessionCode
    private String hostID = "";                //消息转发过去的主播；
    private String hostName;            //主播名字
    private String hostAvator;          //主播头像

    private int indexView = 0;          //悬浮窗位置
    /**
     * clearData resets this counter to 0, and so does a successful room exit in LiveHelper.
     */
    private int currentRequestCount = 0;        //上麦或小窗口互动时间需要判断没有回应时记录次数

    private boolean isInRoom = false;            // 是否在房间中
    private boolean isOpenCamera = false;        //默认关闭摄像头
    private ArrayList<String> mRenderUserList = new ArrayList<>();  //房间内用户列表

    private boolean isIntoBigVideo = false;      //是否进入大窗口视频
    private boolean isScreenShare = false;        //是否开启屏幕共享

    private boolean isVideoIcon = false;         //判断从私聊会话中小窗口打开，还是点击推荐详情打开网络视频通话初次打开


    private int isOpenSession = 0;        //0表示普通用户打开新会话，-1表示socket消息发过来告诉本地打开session
    /**
     * Starts false, but clearData sets it to true, so after a room reset incoming calls count as
     * allowed.
     */
    private boolean isAllowIncoming = false;         //是否允许呼入
    private boolean isCalling = false;         //是否正在通话

    /**
     * clearData leaves both role strings as they were last set; only their setters change them.
     */
    private String curRole = "HD";              //当前推流画质
    private String guestRole = "user";          //当前推流角色

    /**
     * Never null: it is set here and then only appended to or cleared, never reassigned.
     */
    @NonNull
    private List<String> files = new ArrayList<>();

    /**
     * 运行中的视频画质状态信息包括如帧率、码率、丢包率。
     * 能让界面更好的展示出来。
     */
    private ArrayList<VideoQuality> videoQualities = new ArrayList<>();

    public boolean isAllowIncoming() {
        return isAllowIncoming;
    }

    public void setAllowIncoming(boolean allowIncoming) {
        isAllowIncoming = allowIncoming;
    }

    public int isOpenSession() {
        return isOpenSession;
    }

    public void setOpenSession(int openSession) {
        isOpenSession = openSession;
    }

    public boolean isCalling() {
        return isCalling;
    }

    public void setCalling(boolean calling) {
        isCalling = calling;
    }

    /**
     * Returns the live list itself, so any change a caller makes shows up in this shared state.
     */
    public List<String> getFiles() {
        return files;
    }

    public String getHoldUrl() {
        return holdUrl;
    }

    public void setHoldUrl(String holdUrl) {
        this.holdUrl = holdUrl;
    }

    /**
     * Appends every entry in order and keeps duplicates; a null argument makes addAll throw
     * NullPointerException.
     */
    public void addFiles(List<String> file) {
        files.addAll(file);
    }

    public void clearFiles() {
        files.clear();
    }

    //获取实例
    public static CurLiveInfo getInstance() {
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner check stops two threads that both saw null from each creating an instance.
        if (mCurLiveInfo == null) {
            synchronized ("lock") {
                if (mCurLiveInfo == null) {
                    mCurLiveInfo = new CurLiveInfo();
                }
            }
        }
        return mCurLiveInfo;
    }


    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }


    public String getHostID() {
        return hostID;
    }

    public void setHostID(String hostID) {
        this.hostID = hostID;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostAvator() {
        return hostAvator;
    }

    public void setHostAvator(String hostAvator) {
        this.hostAvator = hostAvator;
    }

    public int getIndexView() {
        return indexView;
    }

    public void setIndexView(int indexView) {
        this.indexView = indexView;
    }

    public int getCurrentRequestCount() {
        return currentRequestCount;
    }

    public void setCurrentRequestCount(int currentRequestCount) {
        this.currentRequestCount = currentRequestCount;
    }

    public boolean isInRoom() {
        return isInRoom;
    }

    public void setInRoom(boolean inRoom) {
        isInRoom = inRoom;
    }

    public boolean isOpenCamera() {
        return isOpenCamera;
    }

    public void setOpenCamera(boolean openCamera) {
        isOpenCamera = openCamera;
    }

    public boolean isCamAndMicOK() {
        return isCamAndMicOK;
    }

    public void setCamAndMicOK(boolean camAndMicOK) {
        isCamAndMicOK = camAndMicOK;
    }

    public boolean isCamOnAv2Big() {
        return camOnAv2Big;
    }

    public void setCamOnAv2Big(boolean camOnAv2Big) {
        this.camOnAv2Big = camOnAv2Big;
    }

    /**
     * Returns the live render user list; clearData does not empty it.
     */
    public ArrayList<String> getlist() {
        return mRenderUserList;
    }

    public boolean isIntoBigVideo() {
        return isIntoBigVideo;
    }

    public void setIsIntoBigVideo(boolean isBigVideo) {
        this.isIntoBigVideo = isBigVideo;
    }

    public boolean isScreenShare() {
        return isScreenShare;
    }

    public void setIsScreenShare(boolean isShare) {
        this.isScreenShare = isShare;
    }

    public boolean isVideoIcon() {
        return isVideoIcon;
    }

    public void setIsVideoIcon(boolean isVideoIcon) {
        this.isVideoIcon = isVideoIcon;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public String getSessionCode() {
        return sessionCode;
    }


    //退出房间时清除数据
    public void clearData() {
        // Each reset goes through getInstance rather than this. The class has an implicit public
        // constructor, so the call always targets the shared instance even when it is made on some
        // other object.
        getInstance().setRoomNum(0);
        getInstance().setSessionCode("");
        getInstance().setHostID("");
        getInstance().setHostName("");
        getInstance().setHostAvator("");
        getInstance().setIndexView(0);
        getInstance().setCurrentRequestCount(0);
        getInstance().setInRoom(false);
        getInstance().setOpenCamera(false);
        getInstance().setIsIntoBigVideo(false);
        getInstance().setIsScreenShare(false);
        // Note the reset value is true, not the field's initial false, so a cleared room permits
        // incoming calls.
        getInstance().setAllowIncoming(true);
        getInstance().setCalling(false);
    }


    /**
     * Returns the live sample list; samples pile up through addVideoQuality until
     * clearVideoQualityCache empties it.
     */
    public ArrayList<VideoQuality> getVideoQualities() {
        return videoQualities;
    }

    public void addVideoQuality(VideoQuality videoQuality) {
        this.videoQualities.add(videoQuality);
    }

    public void clearVideoQualityCache() {
        videoQualities.clear();
    }

    public String getCurRole() {
        return curRole;
    }

    public void setCurRole(String curRole) {
        this.curRole = curRole;
    }

    public String getGuestRole() {
        return guestRole;
    }

    public void setGuestRole(String guestRole) {
        this.guestRole = guestRole;
    }
}
