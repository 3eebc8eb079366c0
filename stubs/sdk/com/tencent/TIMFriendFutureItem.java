/* Stand-in for the Tencent IM SDK (not served by any registry): an in-process message store. */
package com.tencent;

public class TIMFriendFutureItem {
    private final String identifier;
    private final TIMFutureFriendType type;
    private final long addTime;

    public TIMFriendFutureItem(String identifier, TIMFutureFriendType type, long addTime) {
        this.identifier = identifier;
        this.type = type;
        this.addTime = addTime;
    }

    public TIMUserProfile getProfile() {
        return new TIMUserProfile(identifier);
    }

    public String getIdentifier() {
        return identifier;
    }

    public TIMFutureFriendType getType() {
        return type;
    }

    public long getAddTime() {
        return addTime;
    }
}
