package lenovo.chatservice.chat.bean;

import android.content.Context;
import android.widget.Toast;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import lenovo.chatservice.R;
import lenovo.chatservice.bean.Conversation;
import lenovo.chatservice.bean.FriendProfile;
import lenovo.chatservice.bean.FriendshipInfo;
import lenovo.chatservice.bean.GroupInfo;
import lenovo.chatservice.chat.ui.AVChatActivity;
import lenovo.chatservice.chat.ui.TextChatActivity;

/**
 * Wraps a TIMConversation for the list, or is built with createConversation and chained setters
 * before opening a chat screen.
 */
public class NomalConversation extends Conversation {

    private Context context;

    private Message lastMessage;

    private TIMConversation conversation;

    /**
     * Leaves context null, so both navTo methods return early on instances built here.
     */
    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    private NomalConversation(Context context) {
        this.context = context;
    }

    /**
     * Only this path sets context. Chain the setters, then call navToTextChat or navToAVChat.
     */
    public static NomalConversation createConversation(Context context) {
        return new NomalConversation(context);
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    // 获取对方头像
    @Override
    public int getAvatar() {
        // Any type other than C2C or Group yields 0, meaning no drawable.
        int id = 0;
        switch (type) {
            case C2C:
                id = R.drawable.head_other;
                break;
            case Group:
                id = R.drawable.head_group;
                break;
            default:
                break;
        }
        return id;
    }

    @Override
    public void navToDetail(Context context) {}

    @Override
    public void navToTextChat() {
        if (context == null) {
            Toast.makeText(context, "context为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Resolves the conversation from type and identify before launching, so later unread and
        // read calls act on it.
        conversation = TIMManager.getInstance().getConversation(type, identify);
        TextChatActivity.navToChat(context, identify, sessionCode, engineerName, engineerPhoto, serviceLineCode, serviceLineName, onlyChatHistory, fromMessage, engineerStatus);
    }

    @Override
    public void navToAVChat() {
        super.navToAVChat();
        if (context == null) {
            Toast.makeText(context, "context为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Always looks up a Group conversation, whatever type holds.
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, identify);
        if (conversation == null) {
            Toast.makeText(context, "会话空", Toast.LENGTH_SHORT).show();
            return;
        }
        AVChatActivity.navToChat(context, identify, sessionCode, engineerName, engineerPhoto, roomId, onlyChatHistory, fromMessage, fromService, serviceLineCode, serviceLineName, engineerStatus);
    }

    @Override
    public String getLastMessageSummary(Context context) {
        String lastMsg = "";
        // Needs conversation set; the wrapping constructor guarantees it, the factory path only
        // after navigation.
        if (conversation.hasDraft()) {
            TextMessage textMessage = new TextMessage(conversation.getDraft());
            // The draft wins when there is no message or it is strictly newer; on equal timestamps
            // the last message is shown.
            if (lastMessage == null || lastMessage.getMessage().timestamp() < conversation.getDraft().getTimestamp()) {
                lastMsg = context.getString(R.string.conversation_draft) + textMessage.getSummary(context);
            } else {
                lastMsg = lastMessage.getSummary(context);
            }
        } else {
            if (lastMessage == null) {
                lastMsg = "";
            } else {
                lastMsg = lastMessage.getSummary(context);
            }
        }
        return lastMsg;
    }

    @Override
    public String getName(Context context) {
        if (type == TIMConversationType.Group) {
            name = GroupInfo.getInstance().getGroupName(identify);
            // An empty group name falls back to the raw identify.
            if (name.equals("")) name = identify;
        } else {
            FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);
            // A missing profile also falls back to identify.
            name = profile == null ? identify : profile.getName();
        }
        return name;
    }

    @Override
    public long getUnreadNum() {
        // With no conversation resolved, unread count is 0.
        if(conversation == null) return 0;
        return conversation.getUnreadMessageNum();
    }

    @Override
    public void readAllMessage() {
        if (conversation != null) conversation.setReadMessage();
    }

    @Override
    public long getLastMessageTime() {
        // Same rule as the summary. For example, a message at 100 and a draft at 120 gives 120.
        // With neither, it gives 0.
        if (conversation.hasDraft()) {
            if (lastMessage == null || lastMessage.getMessage().timestamp() < conversation.getDraft().getTimestamp()) {
                return conversation.getDraft().getTimestamp();
            } else {
                return lastMessage.getMessage().timestamp();
            }
        } else {
            if (lastMessage == null) {
                return 0;
            } else {
                return lastMessage.getMessage().timestamp();
            }
        }
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }

    public NomalConversation setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }

    /**
     * identify doubles as the conversation peer passed to the SDK lookup.
     */
    public NomalConversation setEngineerId(String hostID) {
        this.identify = hostID;
        return this;
    }

    public NomalConversation setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
        return this;
    }

    public NomalConversation setEngineerName(String engineerName) {
        this.engineerName = engineerName;
        return this;
    }

    public NomalConversation setEngineerPhoto(String engineerPhoto) {
        this.engineerPhoto = engineerPhoto;
        return this;
    }

    public NomalConversation setAVChatBackground(String avChatBg) {
        this.avChatBg = avChatBg;
        return this;
    }

    public NomalConversation setServiceLineCode(String serviceLineCode) {
        this.serviceLineCode = serviceLineCode;
        return this;
    }

    public NomalConversation setServiceLineName(String serviceLineName) {
        this.serviceLineName = serviceLineName;
        return this;
    }

    public NomalConversation setOnlyChatHistory(boolean onlyChatHistory) {
        this.onlyChatHistory = onlyChatHistory;
        return this;
    }

    public NomalConversation setFromMessage(boolean fromMessage) {
        this.fromMessage = fromMessage;
        return this;
    }

    public NomalConversation setFromService(boolean fromService) {
        this.fromService = fromService;
        return this;
    }

    public NomalConversation setEngineerStatus(String engineerStatus) {
        this.engineerStatus = engineerStatus;
        return this;
    }
}
