package com.lenovo.lenovoservice.minetab.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class GuideListResult {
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

    public void setChild_tags(List<GuideListBean> child_tags) {
        this.child_tags = child_tags;
    }

}
