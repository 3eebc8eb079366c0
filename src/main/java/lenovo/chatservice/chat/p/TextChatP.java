/*
 * Presents one text chat with an engineer, together with the session, queue and collect flow
 * around it. It opens the conversation for the peer and type, marks it read, and hands itself to
 * the model, which reports results through the public callback methods that forward to the view.
 * start registers with the message and refresh event singletons, asks for the session status,
 * loads the first history page, restores any draft and asks whether the engineer is collected.
 * stop unregisters and cancels the pending status check. As a Handler, it runs the delayed status
 * check on the thread whose looper it was created with.
 */
package lenovo.chatservice.chat.p;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import lenovo.chatservice.chat.bean.Message;
import lenovo.chatservice.chat.m.TextChatM;
import lenovo.chatservice.chat.m.TextChatMImpl;
import lenovo.chatservice.chat.v.TextChatV;
import lenovo.chatservice.tim.event.MessageEvent;
import lenovo.chatservice.tim.event.RefreshEvent;
import lenovo.chatservice.utils.LogUtil;

/**
 * The no-argument Handler constructor needs a Looper on the constructing thread and throws without
 * one.
 */
public class TextChatP extends Handler implements Observer {
    private static final String TAG = "TextChatP";
    private final int LAST_MESSAGE_NUM = 20;

    private TextChatV view;
    private Context context;
    private TextChatM textChatM;
    private String engineerID;
    /**
     * The status task and collectEngineer both read this field. execSessionStatusTask and
     * setSessionCode replace it.
     */
    private String sessionCode;
    private String lenovoID;
    private boolean isGetingMessage = false;
    private boolean isGetHistoryList;

    private TIMConversation conversation;

    public TextChatP(Context context, TextChatV view, String engineerID, String sessionCode, String lenovoID, TIMConversationType type) {
        this.context = context;
        this.engineerID = engineerID;
        this.lenovoID = lenovoID;
        this.sessionCode = sessionCode;
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, engineerID);
        conversation.setReadMessage(); //调该接口，会设置该conversation所有消息已读
        // The model keeps this presenter so that its results can come back through the callback
        // methods below.
        textChatM = new TextChatMImpl(this);
        LogUtil.e("获取到sessionCode:" + sessionCode);
    }

    /**
     * Each setter returns this so that calls can be chained. It changes only the field, so a later
     * getRelationship or start is needed to act on the new value.
     */
    public TextChatP setLenovoID(String lenovoID) {
        this.lenovoID = lenovoID;
        return this;
    }

    /**
     * The conversation stays bound to the engineer ID given to the constructor unless
     * setConversation replaces it.
     */
    public TextChatP setEngineerID(String id) {
        this.engineerID = id;
        return this;
    }

    public TextChatP setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
        return this;
    }

    public void start() {
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        // Session status is requested before history and the draft. The collect check runs last.
        getChatStatus(sessionCode);
        getMessage(true);
        if (conversation.hasDraft()) {
            view.showDraft(conversation.getDraft());
        }
        //获取是否收藏接口
        getRelationship();
    }

    public TextChatP getRelationship() {
        // The relationship is requested only when both IDs are present. Otherwise this call leaves
        // the view's collected state untouched.
        if (!TextUtils.isEmpty(engineerID) && !TextUtils.isEmpty(lenovoID)) {
            textChatM.getRelationshipWithEngineer(engineerID, lenovoID);
        }
        return this;
    }

    public void getChatStatus(String sessionCode) {
        LogUtil.e("getChatStatus");
        textChatM.getChatStatus(sessionCode);
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        // Removing the pending status task stops it from calling the view after the screen stops.
        endSessionStatusTask();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * Later sends, drafts, read marks and peer comparisons in update all use the replacement.
     */
    public TextChatP setConversation(TIMConversation conversation) {
        this.conversation = conversation;
        return this;
    }

    /**
     * 发送文本消息
     */
    public void sendMessage(final TIMMessage message) {
        // The callback reports the outcome later, while the message is posted to the event at the
        // end of this method, so the view shows it before the send completes.
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            //发送消息回调
            @Override
            public void onError(int code, String desc) {
                //发送消息失败
                LogUtil.e("消息发送失败");
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                //发送消息成功
                LogUtil.e("消息发送成功");
                // The null posted here goes through update's else branch and reaches the view as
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
        // Online messages are not posted to the message event, so only a failure reaches the view.
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            //发送消息回调
            @Override
            public void onError(int code, String desc) {
                //发送消息失败
                LogUtil.e("发送失败");
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage message) {
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MessageEvent) {
            TIMMessage msg = (TIMMessage) arg;
            if (msg != null && msg.getConversation().getPeer().equals(conversation.getPeer())
                    && msg.getConversation().getType() == conversation.getType()) {
                //如果是和当前聊天窗口的消息，刷新
                view.showMessage(msg);
            } else {
                //若此消息不是和当前的人聊天的消息，同样显示
                view.showMessage(msg);
            }
        } else if (o instanceof RefreshEvent) {
            // A refresh clears the shown messages and reloads the first history page.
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
        // With no engineer ID, the view gets null history and the model is not asked.
        if (TextUtils.isEmpty(engineerID)) {
            view.showHistory(null);

        } else {
            textChatM.getMoreHistoryList(engineerID, first);
        }
    }

    /**
     * 设置消息为已读
     */
    public void readMessages() {
        //将此会话的所有消息标记为已读
        conversation.setReadMessage();
    }

    /**
     * 保存草稿
     */
    public void saveDraft(TIMMessage message) {
        //清除当前草稿
        conversation.setDraft(null);
        // Because the draft was cleared just above, a null or empty message leaves no draft.
        if (message == null || message.getElementCount() <= 0) {
            return;
        }

        //new一条草稿消息
        TIMMessageDraft draft = new TIMMessageDraft();
        //增加多个元素
        for (int i = 0; i < message.getElementCount(); i++) {
            // Every element is copied into the draft in its original order.
            draft.addElem(message.getElement(i));
        }
        //设置该会话的草稿
        conversation.setDraft(draft);
    }

    public void collectEngineer(String engineerId, String engineerName, String engineerPhoto, String lenovoID, String serviceLine) {
        // The stored sessionCode is added to the request, which ties the collect action to the
        // current session.
        textChatM.collectEngineer(engineerId, engineerName, engineerPhoto, lenovoID, serviceLine, sessionCode);
    }

    /**
     * This and the methods that follow are results from the model. Each one forwards straight to
     * the view.
     */
    public void followEngineer() {
        view.collectEngineer();
    }

    public void cancelFollowEngineer() {
        view.cancelCollectEngineer();
    }

    public void collectEngineerError() {
        view.collectEngineerError();
    }

    public void isCollected(boolean collected) {
        view.isCollected(collected);
    }

    public void startLine(int position) {
        com.lenovo.common.utils.LogUtil.e("通知view层展示排队");
        // The queue position is passed to the view unchanged.
        view.startLine(position);
    }

    public void requestQuitQueue(String sessionCode) {
        LogUtil.e("p层收到请求");
        textChatM.requestQuitQueue(sessionCode);
    }

    public void quitQueueSuccess() {
        view.quitQueueSuccess();
    }

    public void noQueue() {
        view.noQueue();
    }

    /**
     * 1秒后执行获取会话状态任务
     */
    public void execSessionStatusTask(String sessionCode) {
        LogUtil.e("1秒后执行获取会话状态任务");
        // The code is stored before posting, and the task reads this field only when it runs. Each
        // call posts one more run, and endSessionStatusTask removes every pending one.
        this.sessionCode = sessionCode;
        postDelayed(getSessionStatusRun, 1000);
    }

    public void endSessionStatusTask() {
        removeCallbacks(getSessionStatusRun);
    }

    private Runnable getSessionStatusRun = new Runnable() {
        @Override
        public void run() {
            // The view first gets status -1, and then the model is asked for the real status. A
            // call made at time t therefore shows -1 about 1000 ms later.
            view.updateSessionStatus(-1);
            textChatM.getChatStatus(sessionCode);
        }
    };

    public void stopConversation() {
        view.stopConversation();
    }

    public void getHistoryList() {
        textChatM.getSessionList(engineerID);
    }

    public void showHistory(List<Message> messages) {
        // The model calls this when history is ready.
        view.showHistory(messages);
    }
}
