/*
 * Presenter that binds a BigVideoV to the C2C conversation with one engineer ID. start registers
 * it with MessageEvent and RefreshEvent and stop removes it from both, so the two are called as a
 * pair. On a MessageEvent, every message, whether null, from this conversation or from another, is
 * passed to the view and the conversation is marked read. Messages from another peer or type are
 * also logged with their sender. RefreshEvent updates take no action.
 */
package lenovo.chatservice.video.avvideo.p;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.Observable;
import java.util.Observer;

import lenovo.chatservice.tim.event.MessageEvent;
import lenovo.chatservice.tim.event.RefreshEvent;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.video.avvideo.v.BigVideoV;

public class BigVideoP implements Observer {
    private BigVideoV v;
    private TIMConversation conversation;

    public BigVideoP(BigVideoV v, String engineerID) {
        this.v = v;
        // The conversation is fixed at construction, and incoming messages are matched against its
        // peer and type.
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, engineerID);
    }


    public void start() {
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);

    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MessageEvent) {
            final TIMMessage msg = (TIMMessage) arg;
            // A null message short-circuits the check and is still passed to showMessage.
            if (msg == null || (msg.getConversation().getPeer().equals(conversation.getPeer())
                    && msg.getConversation().getType() == conversation.getType())) {
                v.showMessage(msg);
                readMessages();
            } else {
                // Reached only with a non-null message whose peer or type differs, so getSender is
                // called on a real message.
                LogUtil.e("收到的消息和正在会话的账号或者类型不对应,这是谁发的?" + msg.getSender());
                v.showMessage(msg);
                readMessages();
            }
        } else if (o instanceof RefreshEvent) {

        }

    }

    /**
     * 清除消息小红点
     */
    public void readMessages() {
        // Marks this presenter's conversation read, even when the message came from another one.
        conversation.setReadMessage();
    }


}
