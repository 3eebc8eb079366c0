package com.lenovo.lenovoservice.hometab.bean;

/**
 * The answer to a like: whether the article is now liked, and its like count.
 */
public class ApplaudResult {
    private boolean is_favour;
    private int favour_num;

    public boolean isIs_favour() {
        return is_favour;
    }

    public int getFavour_num() {
        return favour_num;
    }
}
