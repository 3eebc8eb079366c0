/*
 * Holds an answer with a message, a status code and a list of records, each an id and a
 * serch_title string.
 */
package com.lenovo.lenovoservice.articletab.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class ArticleRecords {
    private String message;

    public String getMessage() {
        return message;
    }

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    private int status_code;

    /**
     * 0 when the answer omits the status code.
     */
    public int getStatus_code() {
        return status_code;
    }


    public static class DataBean {
        private String id;
        private String serch_title;

        public String getId() {
            return id;
        }

        public String getSerch_title() {
            return serch_title;
        }
    }
}
