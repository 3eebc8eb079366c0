/*
 * Callback interface that passes host, session, engineer and service-line details to start a chat.
 */
package lenovo.chatservice.chat.listener;

/**
 * 立即+新建 会话监听
 */
public interface OnChatNowListener {

    void setEnabled();

    void chatNow(String hostId, String sessionCode, String engineer_account, String engineerPhoto, String serviceLineCode, String serviceLineName, int engineerStatus);
}
