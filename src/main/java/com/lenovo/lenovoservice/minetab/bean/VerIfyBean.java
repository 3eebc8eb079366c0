/*
 * Holds a single boolean result, is_pass, which reads false until it is set to true.
 */
package com.lenovo.lenovoservice.minetab.bean;

public class VerIfyBean {

    private boolean is_pass;

    public boolean isIs_pass() {
        return is_pass;
    }

    public void setIs_pass(boolean is_pass) {
        this.is_pass = is_pass;
    }
}
