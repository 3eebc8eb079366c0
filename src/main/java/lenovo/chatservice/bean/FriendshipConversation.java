/*
 * Represents the system item for friend requests in the conversation list, built around the latest
 * friend pending item from TIM. It turns that item into a one-line summary by its type and uses
 * its add time for sorting. A tap opens the friendship management screen. The unread count is set
 * from outside and only stored here.
 */
package lenovo.chatservice.bean;

import android.content.Context;
import android.content.Intent;

import com.tencent.TIMFriendFutureItem;

import lenovo.chatservice.R;
import lenovo.chatservice.ui.FriendshipManageMessageActivity;

/**
 * Conversation界面中的系统消息的会话
 */

public class FriendshipConversation extends Conversation {

    private TIMFriendFutureItem lastMessage;
    private long unreadCount;

    public FriendshipConversation(TIMFriendFutureItem message){
        lastMessage = message;
    }

    @Override
    public String getLastMessageSummary(Context context) {

        // With no item yet the summary is empty and the time is 0, which sorts this entry after
        // any entry with a positive time, since the list orders newest first.
        if(lastMessage == null){
            return "";
        }

        String nickname = lastMessage.getProfile().getNickName();
        // An empty nickname falls back to the identifier, so the summary still names the other
        // user.
        if(nickname.equals("")){
            nickname = lastMessage.getIdentifier();
        }
        String summary = "";
        // Types outside these four leave the summary empty.
        switch (lastMessage.getType()){
            case TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE:
                // 加好友消息
                summary = nickname + context.getString(R.string.summary_friend_add);
                break;
            case TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE:
                // 自己发出的加好友消息
                summary = context.getString(R.string.summary_me) + context.getString(R.string.summary_friend_add_me) + nickname;
                break;
            case TIM_FUTURE_FRIEND_DECIDE_TYPE:
                // 已添加好友消息
                summary = context.getString(R.string.summary_friend_added) + nickname;
                break;
            case TIM_FUTURE_FRIEND_RECOMMEND_TYPE:
                // 推荐好友消息
                summary = context.getString(R.string.summary_friend_recommend) + nickname;
                break;
        }
        return summary;
    }

    @Override
    public long getLastMessageTime() {
        return lastMessage == null ? 0 : lastMessage.getAddTime();
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.conversation_system_friend);
    }

    @Override
    public void navToDetail(Context context) {
        Intent intent = new Intent(context, FriendshipManageMessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * No text chat exists for this item, so this method and readAllMessage do nothing.
     */
    @Override
    public void navToTextChat() {

    }

    @Override
    public int getAvatar() {
        return R.drawable.ic_news;
    }

    @Override
    public long getUnreadNum() {
        return unreadCount;
    }

    @Override
    public void readAllMessage() {

    }

    public void setLastMessage(TIMFriendFutureItem message){
        lastMessage = message;
    }


    public void setUnreadCount(long unreadNum){
        unreadCount = unreadNum;
    }
}
