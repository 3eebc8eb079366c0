/* Stand-in for the Tencent IM SDK (not served by any registry): an in-process message store that relays sent text to the IM backend (the replacement server named by the lenovo.server setting), which keeps the chat logs. */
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
        relay(user, msg);
        callBack.onSuccess(msg);
    }

    /** Hands the message's text to the IM backend, which logs it in the chat between the two users. */
    private void relay(final String user, TIMMessage msg) {
        final String server = System.getProperty("lenovo.server");
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (msg.getElement(i) instanceof TIMTextElem) {
                text.append(((TIMTextElem) msg.getElement(i)).getText());
            }
        }
        if (server == null || text.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server + "/im/send").openConnection();
                    post.setDoOutput(true);
                    post.getOutputStream().write(("from=" + java.net.URLEncoder.encode(user, "UTF-8") + "&to=" + java.net.URLEncoder.encode(peer, "UTF-8")
                            + "&text=" + java.net.URLEncoder.encode(text.toString(), "UTF-8")).getBytes("UTF-8"));
                    post.getResponseCode();
                    post.disconnect();
                } catch (java.io.IOException e) {
                    // The message stays in this store; the backend's log misses it.
                }
            }
        }).start();
    }

    /** Stores a message that arrived from the peer and counts it unread. */
    void receive(TIMMessage msg) {
        msg.sent(this, peer, TIMMessageStatus.SendSucc);
        messages.add(msg);
        unread++;
    }
}
