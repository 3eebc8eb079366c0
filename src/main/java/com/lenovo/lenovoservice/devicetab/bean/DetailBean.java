package com.lenovo.lenovoservice.devicetab.bean;

/**
 * One line of a machine's configuration: the part and its description.
 */
public class DetailBean {
    private String name;
    private String notes;

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }
}
