/*
 * One child tag: its name and a selection flag, the only field with a setter.
 */
package com.lenovo.lenovoservice.minetab.bean;

/**
 * Data of the server's answer.
 */
public class GuideListBean {
    public void setSelect(boolean select) {
        this.select = select;
    }

    private boolean select;
    private String tag_name;

    public boolean isSelect() {
        return select;
    }

    public String getTag_name() {
        return tag_name;
    }
}
