/*
 * Wraps a ServiceBean list; getList returns exactly the reference setList stored, or null if
 * unset.
 */
package com.lenovo.lenovoservice.minetab.bean;

import java.util.List;

public class ServiceResult {

    private List<ServiceBean> list;

    public List<ServiceBean> getList() {
        return list;
    }

    public void setList(List<ServiceBean> list) {
        this.list = list;
    }

}
