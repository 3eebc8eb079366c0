package com.lenovo.lenovoservice.minetab.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class ArticleCollectResult {
    private List<ArticleCollectBean> data;

    public List<ArticleCollectBean> getData() {
        return data;
    }

}
