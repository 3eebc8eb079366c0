/*
 * Relays video-room messages to observers as ReceiveCmd objects through one shared instance, which
 * the live SDK calls as its message listener. A custom command arrives with msgType 1 and the
 * command as data, any other message with msgType 2 and the message itself. Observers must check
 * msgType before casting data.
 */
package lenovo.chatservice.live.message;

import com.tencent.TIMMessage;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;

import java.util.Observable;

/**
 * Hands what reaches the video room to its observers as a ReceiveCmd: a custom command (msgType 1)
 * or another message (msgType 2).
 */
public class MessageEvent extends Observable implements ILVLiveConfig.ILVLiveMsgListener {
    public static final int MSG_CUSTOM = 1;
    public static final int MSG_OTHER = 2;
    private static final MessageEvent INSTANCE = new MessageEvent();

    public static MessageEvent getInstance() {
        return INSTANCE;
    }

    @Override
    public void onNewCustomMsg(ILVCustomCmd cmd, String id) {
        post(new ReceiveCmd(MSG_CUSTOM, cmd));
    }

    @Override
    public void onNewOtherMsg(TIMMessage message) {
        post(new ReceiveCmd(MSG_OTHER, message));
    }

    private void post(ReceiveCmd cmd) {
        // Observable sends nothing unless it is marked changed first.
        setChanged();
        notifyObservers(cmd);
    }

    public static class ReceiveCmd {
        public int msgType;
        public Object data;

        public ReceiveCmd(int msgType, Object data) {
            this.msgType = msgType;
            this.data = data;
        }
    }
}
