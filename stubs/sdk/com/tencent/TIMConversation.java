/* Stand-in for the Tencent IM SDK (not served by any registry): an in-process message store. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** A conversation keeps its messages, its draft and how many of them are unread. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<TIMMessage>();
    private TIMMessageDraft draft;
    private long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public void setReadMessage() {
        unread = 0;
    }

    public boolean hasDraft() {
        return draft != null;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        send(msg, callBack);
    }

    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        send(msg, callBack);
    }

    private void send(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null || user.isEmpty()) {
            msg.sent(this, null, TIMMessageStatus.SendFail);
            callBack.onError(6014, "not logged in");
            return;
        }
        msg.sent(this, user, TIMMessageStatus.SendSucc);
        messages.add(msg);
        callBack.onSuccess(msg);
    }

    /** Stores a message that arrived from the peer and counts it unread. */
    void receive(TIMMessage msg) {
        msg.sent(this, peer, TIMMessageStatus.SendSucc);
        messages.add(msg);
        unread++;
    }
}
