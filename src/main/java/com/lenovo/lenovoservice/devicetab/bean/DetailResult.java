/*
 * Holds a list of DetailBean in the field info, exposed under the name data through getData and
 * setData.
 */
package com.lenovo.lenovoservice.devicetab.bean;

import java.util.List;

public class DetailResult {
    private List<DetailBean> info;

    public List<DetailBean> getData() {
        return info;
    }

    public void setData(List<DetailBean> data) {
        this.info = data;
    }

}
