package lenovo.chatservice.chat.m;

/**
 * 点对点通话相关请求
 */

public interface AVChatM {
    /**
     * 获取会话列表
     */
    void getSessionList(String hostID);

    /**
     * 消息翻页
     */
    void getMoreHistoryList(String cuseId, boolean fromService);
}
