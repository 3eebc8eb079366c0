package lenovo.chatservice.chat.listener;

/**
 * 聊天界面滑动监听
 */
public interface ChatViewTouchListener {
    /**
     * 滑动至最顶部
     */
    void onScrollTop();

    /**
     * 滑动至最底部
     */
    void onScrollBottom();
}
