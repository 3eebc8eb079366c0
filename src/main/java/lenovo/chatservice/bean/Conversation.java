/*
 * Base for the items of a conversation list. Each subclass supplies the summary, time, unread
 * count, name, avatar and navigation. This class holds the TIM conversation type, the identifier
 * and public fields describing a service session. Two conversations are equal when they share the
 * same class, identifier and type, and sorting orders them by last message time, newest first.
 */
package lenovo.chatservice.bean;

import android.content.Context;

import com.tencent.TIMConversationType;

/**
 * Demo层对话的实体，将会话的基本操作封装
 */
public abstract class Conversation implements Comparable{
    /**
     * Defaults to one-to-one chat until a subclass changes it; it takes part in equality and
     * hashing.
     */
    protected TIMConversationType type = TIMConversationType.C2C;
    protected String identify;
    protected String name;
    public String avChatBg;//chat页面背景
    public String engineerName;//工程师名字
    public String engineerPhoto;//工程师头像
    public String engineerStatus;//工程师状态
    public String sessionCode;//会话编号
    public String roomId;//房间id
    public String serviceLineCode;
    public String serviceLineName;
    public boolean fromMessage;
    public boolean fromService;//是否通过下单咨询进来的
    public boolean onlyChatHistory;//是否纯聊天记录，不能聊天

    public abstract String getLastMessageSummary(Context context);

    public abstract long getLastMessageTime();

    public abstract long getUnreadNum();

    public abstract void readAllMessage();

    public abstract void navToDetail(Context context);

    public abstract void navToTextChat();

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void navToAVChat() {

    }

    public abstract String getName(Context context);

    public abstract int getAvatar();

    public String getIdentify() {
        return identify;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Conversation that = (Conversation) o;

        if (identify.equals(that.identify)) {
            if(type == that.type) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal conversations hash alike.
        int result = identify.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }

    @Override
    public int compareTo(Object another) {
        if(!(another instanceof Conversation)){
            throw new ClassCastException();
        }
        Conversation anotherConversation = (Conversation) another;
        // Newest first: if this last message is at 100 and the other at 200, the gap is 100 and
        // the result is 1, so this one sorts after the other; equal times give 0.
        long timeGap = anotherConversation.getLastMessageTime() - getLastMessageTime();
        if(timeGap > 0){
            return 1;
        } else if(timeGap < 0) {
            return -1;
        }
        return 0;
    }
}
