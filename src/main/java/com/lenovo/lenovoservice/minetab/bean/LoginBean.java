package com.lenovo.lenovoservice.minetab.bean;

/**
 * Data of the server's answer.
 */
public class LoginBean {
    private int status_code;

    public int getStatus_code() {
        return status_code;
    }
}
