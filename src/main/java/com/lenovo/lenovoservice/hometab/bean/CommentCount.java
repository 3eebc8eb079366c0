package com.lenovo.lenovoservice.hometab.bean;

/**
 * How many comments an article has.
 */
public class CommentCount {
    private int count;

    public int getCount() {
        return count;
    }
}
