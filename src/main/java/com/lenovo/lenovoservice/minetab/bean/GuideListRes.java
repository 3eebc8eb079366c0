/*
 * Wraps a single tag_list of GuideListResult entries, null until set, behind a plain getter and
 * setter.
 */
package com.lenovo.lenovoservice.minetab.bean;

import java.util.List;

public class GuideListRes {

    private List<GuideListResult> tag_list;

    public List<GuideListResult> getTag_list() {
        return tag_list;
    }

    public void setTag_list(List<GuideListResult> tag_list) {
        this.tag_list = tag_list;
    }
}
