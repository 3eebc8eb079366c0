package com.lenovo.lenovoservice.minetab.bean;

/**
 * The answer to collecting or uncollecting an article: whether it is now collected.
 */
public class IsArticleCollectedBean {
    private boolean is_collect;

    public boolean isIs_collect() {
        return is_collect;
    }
}
