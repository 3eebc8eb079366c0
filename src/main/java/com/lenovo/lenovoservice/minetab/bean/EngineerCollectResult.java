/*
 * Wraps the list of collected engineers the server returns under engineer_list.
 */
package com.lenovo.lenovoservice.minetab.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class EngineerCollectResult {
    private List<EngineerCollectBean> engineer_list;

    public List<EngineerCollectBean> getEngineer_list() {
        return engineer_list;
    }

}
