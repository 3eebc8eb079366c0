/* Stand-in for the Tencent IM SDK (not served by any registry): an in-process message store. */
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This stub keeps conversations in memory and skips the signature: login accepts any non-empty
 * identifier, and deliver feeds messages in locally; the real SDK authenticates the signature with
 * its servers and receives messages from them.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<String, TIMConversation>();
    private final List<TIMMessageListener> listeners = new ArrayList<TIMMessageListener>();
    private String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Signs in the given identifier; the user signature is not checked. */
    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack callBack) {
        if (user == null || user.getIdentifier() == null || user.getIdentifier().isEmpty()) {
            callBack.onError(6017, "invalid identifier");
            return;
        }
        loginUser = user.getIdentifier();
        callBack.onSuccess();
    }

    public void logout(TIMCallBack callBack) {
        loginUser = null;
        conversations.clear();
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
        listeners.add(listener);
    }

    /** Delivers a message from peer to the signed-in user and tells the listeners. */
    public void deliver(TIMConversationType type, String peer, TIMMessage msg) {
        getConversation(type, peer).receive(msg);
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(Collections.singletonList(msg))) {
                break;
            }
        }
    }
}
