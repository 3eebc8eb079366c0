/*
 * Holds a config_id and config_url pair as plain strings, each with a getter and setter and no
 * checking or conversion.
 */
package com.lenovo.lenovoservice.hometab.bean;

/**
 * Banner栏目Bean
 */

public class BannerResult {
    private String config_id;
    private String config_url;

    public String getConfig_id() {
        return config_id;
    }

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }

    public String getConfig_url() {
        return config_url;
    }

    public void setConfig_url(String config_url) {
        this.config_url = config_url;
    }
}
