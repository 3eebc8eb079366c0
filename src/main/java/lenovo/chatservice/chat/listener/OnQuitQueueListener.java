package lenovo.chatservice.chat.listener;

/**
 * 退出队列接口
 */

public interface OnQuitQueueListener {
    /**
     * 退出队列
     */
    void onQuit();
}
