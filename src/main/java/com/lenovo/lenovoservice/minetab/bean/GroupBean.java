/*
 * A list of groups, each with only a name; PopdowListAdapter shows them one per row.
 */
package com.lenovo.lenovoservice.minetab.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class GroupBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }


    public static class ListBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
