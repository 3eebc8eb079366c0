/*
 * One notice from the signed-in system list. MessageFragment reads type to pick what a click does,
 * and id, type, code and source for the read mark. It reads the engineer code, name and image with
 * the session code for comment notices, and title, fodder id and fodder type to open a page.
 */
package com.lenovo.lenovoservice.messagetab.bean;

/**
 * Data of the server's answer.
 */
public class SystemBean {
    private String engineer_img;

    public String getEngineer_img() {
        return engineer_img;
    }

    private String engineer_name;

    public String getEngineer_name() {
        return engineer_name;
    }

    private String engineer_code;

    public String getEngineer_code() {
        return engineer_code;
    }

    private String session_code;

    public String getSession_code() {
        return session_code;
    }

    private String source;

    public String getSource() {
        return source;
    }

    private String code;

    public String getCode() {
        return code;
    }

    private String fodder_type;

    public String getFodder_type() {
        return fodder_type;
    }

    private String fodder_id;

    public String getFodder_id() {
        return fodder_id;
    }

    private String id;

    public String getId() {
        return id;
    }

    /**
     * Title is shown and also becomes the page title when the notice is opened.
     */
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
