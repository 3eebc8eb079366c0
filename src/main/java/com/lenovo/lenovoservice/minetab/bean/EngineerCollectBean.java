/*
 * Describes one saved engineer entry: code, name, image, service line, state, serial number, chat
 * type, source and creation time, all strings behind plain getters and setters. It implements
 * Serializable so whole entries can be passed where Java serialization is used, and because every
 * field is a String the object stays serializable.
 */
package com.lenovo.lenovoservice.minetab.bean;

import java.io.Serializable;

public class EngineerCollectBean implements Serializable {

    private String engineer_code;
    private String engineer_name;
    private String img;
    private String service_line;

    /**
     * State is free text; nothing here restricts its values.
     */
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getEngineer_code() {
        return engineer_code;
    }

    public void setEngineer_code(String engineer_code) {
        this.engineer_code = engineer_code;
    }

    public String getEngineer_name() {
        return engineer_name;
    }

    public void setEngineer_name(String engineer_name) {
        this.engineer_name = engineer_name;
    }

    public String getService_line() {
        return service_line;
    }

    public void setService_line(String service_line) {
        this.service_line = service_line;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getChat_type() {
        return chat_type;
    }

    public void setChat_type(String chat_type) {
        this.chat_type = chat_type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    /**
     * Declared after the accessors that use them; field order in the class has no effect on their
     * behaviour.
     */
    private String sn;
    private String chat_type;
    private String source;
    private String created_time;
}
