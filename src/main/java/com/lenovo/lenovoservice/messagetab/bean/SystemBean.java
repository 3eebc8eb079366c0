package com.lenovo.lenovoservice.messagetab.bean;

/**
 * Data of the server's answer.
 */
public class SystemBean {
    private String title;
    private String read;
    private String type;
    private String description;
    private String img;
    private String created_at;

    public String getTitle() {
        return title;
    }

    public String getRead() {
        return read;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }

    public String getCreated_at() {
        return created_at;
    }
}
