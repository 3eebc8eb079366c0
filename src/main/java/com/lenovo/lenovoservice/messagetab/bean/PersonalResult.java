/*
 * Carries a list of PersonalBean session entries through a plain getter and setter.
 */
package com.lenovo.lenovoservice.messagetab.bean;

import java.util.List;

public class PersonalResult {

    /**
     * Stays null until setSessionList runs, and the setter keeps the caller's own list rather than
     * a copy.
     */
    private List<PersonalBean> sessionList;

    public List<PersonalBean> getSessionList() {
        return sessionList;
    }

    public void setSessionList(List<PersonalBean> sessionList) {
        this.sessionList = sessionList;
    }
}
