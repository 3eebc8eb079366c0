/*
 * Callback reporting an unread message count for a given session id.
 */
package lenovo.chatservice.listener;

/**
 * 更新未读消息数
 */

public interface UpdateUnreadMessageNum {
    void updateNum(long num, String sessionId);
}
