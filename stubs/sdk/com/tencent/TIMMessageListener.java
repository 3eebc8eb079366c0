/* Stand-in for the Tencent IM SDK (not served by any registry): an in-process message store. */
package com.tencent;

import java.util.List;

/** Told of messages that arrive for the signed-in user; returns true when it consumed them. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
