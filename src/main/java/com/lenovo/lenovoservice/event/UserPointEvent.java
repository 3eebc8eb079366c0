package com.lenovo.lenovoservice.event;

/**
 * An EventBus message: how many service records the signed-in user has.
 */
public class UserPointEvent {
    private final int count;

    public UserPointEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
