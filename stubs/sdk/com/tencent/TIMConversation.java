/* Stand-in for the Tencent IM SDK (not served by any registry): an in-process message store that relays the messages of a chat, both ways, to the IM backend (the replacement server named by the lenovo.server setting), which keeps the chat logs. */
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
        relay(user, peer, msg);
        callBack.onSuccess(msg);
    }

    /**
     * Hands the message to the IM backend, which logs it in the chat between the two users: its
     * elements as the chat log lists them, and its text.
     */
    static void relay(final String from, final String to, TIMMessage msg) {
        final String server = System.getProperty("lenovo.server");
        final StringBuilder text = new StringBuilder();
        final org.json.JSONArray body = new org.json.JSONArray();
        try {
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                org.json.JSONObject content = new org.json.JSONObject();
                if (elem instanceof TIMTextElem) {
                    text.append(((TIMTextElem) elem).getText());
                    content.put("text", ((TIMTextElem) elem).getText());
                } else if (elem instanceof TIMFaceElem) {
                    content.put("index", ((TIMFaceElem) elem).getIndex());
                } else if (elem instanceof TIMImageElem) {
                    content.put("imageInfoArray", new org.json.JSONArray().put(new org.json.JSONObject().put("type", 1).put("URL", ((TIMImageElem) elem).getPath())));
                } else if (elem instanceof TIMFileElem) {
                    content.put("fileName", ((TIMFileElem) elem).getFileName());
                } else if (elem instanceof TIMSoundElem) {
                    content.put("second", ((TIMSoundElem) elem).getDuration());
                } else {
                    continue;
                }
                body.put(new org.json.JSONObject().put("msgType", elem.getClass().getSimpleName()).put("msgContent", content));
            }
        } catch (org.json.JSONException e) {
            return;
        }
        if (server == null || body.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server + "/im/send").openConnection();
                    post.setDoOutput(true);
                    post.getOutputStream().write(("from=" + java.net.URLEncoder.encode(from, "UTF-8") + "&to=" + java.net.URLEncoder.encode(to, "UTF-8")
                            + "&text=" + java.net.URLEncoder.encode(text.toString(), "UTF-8")
                            + "&body=" + java.net.URLEncoder.encode(body.toString(), "UTF-8")).getBytes("UTF-8"));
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
        if (!"admin".equals(peer) && TIMManager.getInstance().getLoginUser() != null) {
            relay(peer, TIMManager.getInstance().getLoginUser(), msg);
        }
    }
}
