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
     * elements as the chat log lists them, and its text. A picture's file goes to the backend first,
     * and the log lists the address it is kept under.
     */
    static void relay(final String from, final String to, TIMMessage msg) {
        final String server = System.getProperty("lenovo.server");
        final StringBuilder text = new StringBuilder();
        final org.json.JSONArray body = new org.json.JSONArray();
        final List<org.json.JSONObject> pictures = new ArrayList<org.json.JSONObject>();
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
                    org.json.JSONObject original = new org.json.JSONObject().put("type", 1).put("URL", ((TIMImageElem) elem).getPath());
                    pictures.add(original);
                    content.put("imageInfoArray", new org.json.JSONArray().put(original));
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
                    for (org.json.JSONObject picture : pictures) {
                        picture.put("URL", upload(server, picture.getString("URL")));
                    }
                    java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server + "/im/send").openConnection();
                    post.setDoOutput(true);
                    post.getOutputStream().write(("from=" + java.net.URLEncoder.encode(from, "UTF-8") + "&to=" + java.net.URLEncoder.encode(to, "UTF-8")
                            + "&text=" + java.net.URLEncoder.encode(text.toString(), "UTF-8")
                            + "&body=" + java.net.URLEncoder.encode(body.toString(), "UTF-8")).getBytes("UTF-8"));
                    post.getResponseCode();
                    post.disconnect();
                } catch (java.io.IOException | org.json.JSONException e) {
                    // The message stays in this store; the backend's log misses it.
                }
            }
        }).start();
    }

    /** Hands the picture's file to the IM backend and gives the address the backend keeps it under. */
    private static String upload(String server, String path) throws java.io.IOException, org.json.JSONException {
        byte[] file = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server + "/im/upload").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("file=" + java.net.URLEncoder.encode(android.util.Base64.encodeToString(file, android.util.Base64.NO_WRAP), "UTF-8")).getBytes("UTF-8"));
        java.util.Scanner reply = new java.util.Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A");
        try {
            return new org.json.JSONObject(reply.next()).getJSONObject("data").getString("url");
        } finally {
            reply.close();
            post.disconnect();
        }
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
