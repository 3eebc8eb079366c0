/*
 * Presents one audio/video chat conversation. It opens the conversation for the given peer and
 * type, marks it read, and links the view, the model and the shared message and refresh events.
 * start registers this object with both event singletons, loads the first history page and
 * restores any saved draft. stop must be called later to unregister. Outgoing messages reach the
 * view at once through the message event, and history pages come back from the model through
 * showHistory.
 */
package lenovo.chatservice.chat.p;

import android.text.TextUtils;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import lenovo.chatservice.chat.bean.Message;
import lenovo.chatservice.chat.m.AVChatMImpl;
import lenovo.chatservice.chat.v.AVChatV;
import lenovo.chatservice.tim.event.MessageEvent;
import lenovo.chatservice.tim.event.RefreshEvent;
import lenovo.chatservice.utils.LogUtil;

public class AVChatP implements Observer {
    private static final String TAG = "TextChatP";
    private final int LAST_MESSAGE_NUM = 20;

    private AVChatV view;
    private AVChatMImpl avChatM;
    private String engineerID;
    private boolean isGetingMessage = false;

    private TIMConversation conversation;

    public AVChatP(AVChatV view, String engineerID, TIMConversationType type) {
        this.engineerID = engineerID;
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, engineerID);
        conversation.setReadMessage(); //调该接口，会设置该conversation所有消息已读
        // The model is given this presenter so that it can return loaded history through
        // showHistory.
        avChatM = new AVChatMImpl(this);
    }

    public void start() {
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        // Registration happens first, so messages posted while the first page loads still reach
        // update.
        getMessage(true);
        if (conversation.hasDraft()) {
            view.showDraft(conversation.getDraft());
        }
    }

    /**
     * Both event objects are singletons that keep a reference to this observer, so without this
     * call it goes on receiving updates after the screen has gone.
     */
    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * 发送文本消息
     */
    public void sendMessage(final TIMMessage message) {
        LogUtil.e("发送文本消息");
        // The SDK reports the outcome later through the callback, while the message is posted to
        // the event at the end of this method, so the view shows it before sending finishes.
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            //发送消息回调
            @Override
            public void onError(int code, String desc) {
                //发送消息失败
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                //发送消息成功
                LogUtil.e("消息发送成功");
                if (msg != null) {
                    for (int i = 0; i < msg.getElementCount(); i++) {
                        if (msg.getElement(i).getType() == TIMElemType.Text) {
                            TIMTextElem element = (TIMTextElem) msg.getElement(i);
                            LogUtil.e("发送成功的消息内容:" + element.getText());
                        }
                    }
                }
                // A null message takes the else path in update and reaches the view as
                // showMessage(null).
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
        MessageEvent.getInstance().onNewMessage(message);
    }

    /**
     * 发送在线消息
     */
    public void sendOnlineMessage(final TIMMessage message) {
        LogUtil.e("发送在线消息");
        // Online messages are never posted to the message event, so the view hears about one only
        // when sending fails.
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            //发送消息回调
            @Override
            public void onError(int code, String desc) {
                //发送消息失败
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MessageEvent) {
            TIMMessage msg = (TIMMessage) arg;
            // A message whose first element is custom marks the conversation read instead of being
            // shown. Every other message, null included, is passed to the view.
            if (msg != null && msg.getElement(0).getType() == TIMElemType.Custom) {
                readMessages();
            } else {
                if (msg != null && msg.getConversation().getPeer().equals(conversation.getPeer())
                        && msg.getConversation().getType() == conversation.getType()) {
                    //如果是和当前聊天窗口的消息，刷新
                    view.showMessage(msg);
                } else {
                    //若此消息不是和当前的人聊天的消息，同样显示
                    view.showMessage(msg);
                }
            }
        } else if (o instanceof RefreshEvent) {
            // A refresh empties the shown list and then reloads the first history page.
            view.clearAllMessage();
            getMessage(true);
        }
    }

    /**
     * 加载更多的聊天记录
     *
     * @param first 是否加载第一页
     */
    public void getMessage(boolean first) {
        // With no engineer ID there is nothing to ask the model for, so the view gets null history
        // directly.
        if (TextUtils.isEmpty(engineerID)) {
            view.showHistory(null);

        } else {
            // true asks for the first page and false asks for more history after what is already
            // loaded.
            avChatM.getMoreHistoryList(engineerID, first);
        }
    }

    /**
     * 设置消息为已读
     */
    public void readMessages() {
        LogUtil.e("设置消息已读");
        //将此会话的所有消息标记为已读
        conversation.setReadMessage();
    }

    /**
     * 保存草稿
     */
    public void saveDraft(TIMMessage message) {
        //清除当前草稿
        conversation.setDraft(null);
        // The old draft is cleared first, so a null or empty message leaves the conversation with
        // no draft at all.
        if (message == null || message.getElementCount() <= 0) {
            return;
        }

        //new一条草稿消息
        TIMMessageDraft draft = new TIMMessageDraft();
        //增加多个元素
        for (int i = 0; i < message.getElementCount(); i++) {
            // Each element of the message is copied into the draft, in order.
            draft.addElem(message.getElement(i));
        }
        //设置该会话的草稿
        conversation.setDraft(draft);
    }

    /**
     * 显示聊天记录
     */
    public void showHistory(List<Message> messageList) {
        // The model calls this when a history page is ready.
        view.showHistory(messageList);
    }


}
