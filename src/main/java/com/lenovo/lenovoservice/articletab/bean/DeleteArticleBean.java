/*
 * Holds the answer to deleting an article: a message, a status code and data as one string.
 */
package com.lenovo.lenovoservice.articletab.bean;

/**
 * Data of the server's answer.
 */
public class DeleteArticleBean {
    private String message;

    public String getMessage() {
        return message;
    }

    private int status_code;
    private String data;

    public int getStatus_code() {
        return status_code;
    }

    public String getData() {
        return data;
    }
}
