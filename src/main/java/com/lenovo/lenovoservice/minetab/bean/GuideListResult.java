/*
 * One parent tag with its id and name and its child tags, plus a status and an object string.
 * Parent id, parent name and child tags have setters, so the object can also be filled by hand,
 * not just read from an answer.
 */
package com.lenovo.lenovoservice.minetab.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class GuideListResult {
    private String parent_id;

    public String getParent_id() {
        return parent_id;
    }

    private int status;
    private String object;
    private String parent_name;
    private List<GuideListBean> child_tags;

    public int getStatus() {
        return status;
    }

    public String getObject() {
        return object;
    }

    public String getParent_name() {
        return parent_name;
    }

    public List<GuideListBean> getChild_tags() {
        return child_tags;
    }

    /**
     * Replaces the stored list reference; the old list is left as it was.
     */
    public void setChild_tags(List<GuideListBean> child_tags) {
        this.child_tags = child_tags;
    }


    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
