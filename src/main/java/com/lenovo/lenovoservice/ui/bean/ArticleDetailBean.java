package com.lenovo.lenovoservice.ui.bean;

/**
 * An article's standing for the signed-in user: liked, collected, and its like count.
 */
public class ArticleDetailBean {
    private boolean is_favour;
    private boolean is_collect;
    private int favour_num;

    public boolean isIs_favour() {
        return is_favour;
    }

    public boolean isIs_collect() {
        return is_collect;
    }

    public int getFavour_num() {
        return favour_num;
    }
}
