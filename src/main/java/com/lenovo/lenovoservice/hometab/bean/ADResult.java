/*
 * Wraps a banner_list of ADBean entries, exposed through getList and setList under a different
 * name.
 */
package com.lenovo.lenovoservice.hometab.bean;

import java.util.List;

public class ADResult {
    private List<ADBean> banner_list;

    public List<ADBean> getList() {
        return banner_list;
    }

    public void setList(List<ADBean> list) {
        this.banner_list = list;
    }
}
