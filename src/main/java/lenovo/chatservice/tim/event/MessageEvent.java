package lenovo.chatservice.tim.event;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;

import java.util.List;
import java.util.Observable;

import lenovo.chatservice.notification.EngineerMsgNotification;

/**
 * Hands each new IM message to its observers (the open chats), and counts a peer's unread
 * messages. An engineer's message that no open chat shows becomes a notification.
 */
public class MessageEvent extends Observable implements TIMMessageListener {
    private static final MessageEvent INSTANCE = new MessageEvent();

    public static MessageEvent getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            if (!msg.isSelf() && countObservers() == 0) {
                EngineerMsgNotification.getInstance().showMsgNotification(textOf(msg));
            }
            onNewMessage(msg);
        }
        return false;
    }

    /** A message arrived or was sent; null asks the observers to refresh. */
    public void onNewMessage(TIMMessage msg) {
        setChanged();
        notifyObservers(msg);
    }

    private static String textOf(TIMMessage msg) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            text.append(msg.getElement(i) instanceof TIMTextElem ? ((TIMTextElem) msg.getElement(i)).getText() : "[消息]");
        }
        return text.toString();
    }

    public long getUnreadMessageNum(String peer) {
        return TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getUnreadMessageNum();
    }
}
