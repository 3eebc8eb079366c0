/*
 * Drives the session status loop through the Handler it extends, which is bound to the looper of
 * the thread that builds it. Each poll is a delayed Runnable that asks the model for the status.
 * The model's answer either posts it again or ends the loop and hands navigation to the view. The
 * session code must be set before the first post, since the Runnable reads it when it runs.
 */
package lenovo.chatservice.avtransition.p;

import android.os.Handler;

import lenovo.chatservice.avtransition.m.AVTransitionM;
import lenovo.chatservice.avtransition.v.AVTransitionV;
import lenovo.chatservice.utils.LogUtil;

public class AVTransitionP extends Handler {
    private String sessionCode;

    private AVTransitionV view;
    private AVTransitionM model;

    public AVTransitionP(AVTransitionV avTransitionV) {
        this.view = avTransitionV;
        model = new AVTransitionM(this);
    }

    public AVTransitionP setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
        return this;
    }

    private Runnable getSessionStatusRun = new Runnable() {
        @Override
        public void run() {
            model.getChatStatus(sessionCode);
        }
    };

    /***
     * 开始执行任务
     */
    public void execSessionStatusTask() {
        LogUtil.e("执行任务");
        // Each call posts one run 2000 ms later, and the Runnable posts nothing itself, so the
        // loop lasts only while the model keeps calling this.
        postDelayed(getSessionStatusRun, 2000);
    }

    /***
     * 移除定时任务
     */
    public AVTransitionP endSessionStatusTask() {
        LogUtil.e("移除任务");
        // Removes a pending poll and cancels the request in flight, so neither can navigate later;
        // it returns this so a navigation call can follow in one chain.
        removeCallbacks(getSessionStatusRun);
        model.cancel();
        return this;
    }

    public AVTransitionP enterQueue(String sessionCode, String roomID, String engineerID, String engineerName, String engineerAvatar) {
        LogUtil.e("进入排队界面");
        view.enterQueue(sessionCode, roomID, engineerID, engineerName, engineerAvatar);
        return this;
    }

    public AVTransitionP enterAVChat(String sessionCode, String roomID, String engineerID, String engineerName, String engineerAvatar) {
        LogUtil.e("进入AVChat界面");
        view.enterAVChatActivity(sessionCode, roomID, engineerID, engineerName, engineerAvatar);
        return this;
    }
}
