/*
 * Holds the user's avatar address, name, phone and an is_pass flag; when not filled, the flag
 * stays false and the strings stay null.
 */
package com.lenovo.lenovoservice.minetab.bean;

/**
 * Data of the server's answer.
 */
public class UserInfoBean {
    private String headimgurl;
    private String name;
    private String phone;
    private boolean is_pass;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isIs_pass() {
        return is_pass;
    }
}
