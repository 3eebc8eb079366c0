package lenovo.chatservice.tim.event;

import android.content.Context;
import android.content.Intent;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import lenovo.chatservice.callback.DialBackActivity;
import lenovo.chatservice.constants.ChatConstants;
import lenovo.chatservice.live.bean.CurLiveInfo;
import lenovo.chatservice.notification.EngineerMsgNotification;
import lenovo.chatservice.utils.ChatApplication;

/**
 * Hands each new IM message to its observers (the open chats), and counts a peer's unread
 * messages. An engineer's message that no open chat shows becomes a notification; the admin's
 * dial-back command ({"action": "callback", "data": {engineerID, sessionCode, engineerName,
 * engineerPhoto, roomID}}) opens the dial-back screen, and its other commands for the video
 * window's session go to the window by their action (ChatConstants).
 */
public class MessageEvent extends Observable implements TIMMessageListener {
    private static final MessageEvent INSTANCE = new MessageEvent();

    public static MessageEvent getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            JSONObject command = "admin".equals(msg.getSender()) ? commandOf(textOf(msg)) : null;
            if (command != null && ChatConstants.ENGINEER_CALLBACK.equals(command.optString("action"))) {
                dialBack(command.optJSONObject("data"));
            } else if (command != null) {
                JSONObject data = command.optJSONObject("data");
                if (data != null && data.optString("sessionCode").equals(CurLiveInfo.getInstance().getSessionCode())) {
                    EventBus.getDefault().post(command.optString("action"));
                }
            } else if (!msg.isSelf() && countObservers() == 0) {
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

    private static JSONObject commandOf(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static void dialBack(JSONObject data) {
        Context context = ChatApplication.getInstance().getContext();
        Intent intent = new Intent(context, DialBackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, data.optString(key));
        }
        context.startActivity(intent);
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
