/*
 * Presenter that links a VideoV to the C2C conversation for one code. Each MessageEvent update
 * passes its message to the view. Only a null message or one from this conversation's peer and
 * type also marks the conversation read.
 */
package lenovo.chatservice.video.service.p;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.Observable;
import java.util.Observer;

import lenovo.chatservice.tim.event.MessageEvent;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.video.service.v.VideoV;

public class VideoP implements Observer {
    private VideoV v;
    private TIMConversation conversation;
    /**
     * Subscribes to MessageEvent as soon as it is constructed, until the owner deletes it there;
     * code is the C2C peer.
     */
    public VideoP(VideoV v,String code) {
        this.v=v;
        conversation= TIMManager.getInstance().getConversation(TIMConversationType.C2C,code);
        MessageEvent.getInstance().addObserver(this);
    }

    /**
     * 有消息更新的时候调用这个
     */
    @Override
    public void update(Observable o, Object arg) {
            if (o instanceof MessageEvent) {
                final TIMMessage msg = (TIMMessage) arg;
                // A null message passes through the short-circuit and is shown and marked read
                // like a matching one.
                if (msg == null || (msg.getConversation().getPeer().equals(conversation.getPeer())
                        && msg.getConversation().getType() == conversation.getType())) {
                    v.showMessage(msg);
                    // Unlike the other branch, only here is the conversation marked read, so
                    // messages from other peers leave its read state unchanged.
                    conversation.setReadMessage();
                } else {
                    LogUtil.e("更新消息不为空");
                    v.showMessage(msg);
                }
            }
        }
}
