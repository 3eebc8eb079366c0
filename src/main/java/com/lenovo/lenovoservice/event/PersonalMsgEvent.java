package com.lenovo.lenovoservice.event;

/**
 * An EventBus message: how many unread chat messages there are (a negative count takes some away).
 */
public class PersonalMsgEvent {
    private final long count;

    public PersonalMsgEvent(long count) {
        this.count = count;
    }

    public long getCount() {
        return count;
    }
}
