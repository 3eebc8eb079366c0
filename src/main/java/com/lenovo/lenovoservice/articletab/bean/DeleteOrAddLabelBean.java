package com.lenovo.lenovoservice.articletab.bean;

/**
 * The answer to following or dropping labels.
 */
public class DeleteOrAddLabelBean {
    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
