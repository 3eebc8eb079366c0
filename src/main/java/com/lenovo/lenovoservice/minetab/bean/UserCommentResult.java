/*
 * Holds a service count, a serial string, a material name, int warranty and on-site values and a
 * boolean band_multi, each behind a plain getter and setter with no checks.
 */
package com.lenovo.lenovoservice.minetab.bean;

public class UserCommentResult {
    private int service_count;
    private String sn;
    private String material_name;
    /**
     * warranty and on_site are ints rather than booleans and read 0 when unset, so the caller
     * decides what 0 and any other value mean.
     */
    private int warranty;
    private int on_site;
    private boolean band_multi;

    public int getService_count() {
        return service_count;
    }

    public void setService_count(int service_count) {
        this.service_count = service_count;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public int getWarranty() {
        return warranty;
    }

    public void setWarranty(int warranty) {
        this.warranty = warranty;
    }

    public int getOn_site() {
        return on_site;
    }

    public void setOn_site(int on_site) {
        this.on_site = on_site;
    }

    /**
     * The boolean getter uses the "is" prefix, making isBand_multi and setBand_multi the bean
     * pair; it reads false when unset.
     */
    public boolean isBand_multi() {
        return band_multi;
    }

    public void setBand_multi(boolean band_multi) {
        this.band_multi = band_multi;
    }
}
