/*
 * Holds a warranty detail reply for one machine: name, serial number, image URL, warranty start
 * and end, site start and end, and a bind flag, each behind plain accessors with no checks.
 */
package com.lenovo.lenovoservice.minetab.bean;

public class GuaranteeDetailResult {

    private String machine_name;
    private String sn;
    private String img_url;
    /**
     * Date bounds are strings; nothing here parses them or checks that start precedes end.
     */
    private String warranty_start;
    private String warranty_end;
    private String site_start;
    private String site_end;
    /**
     * Read through isIs_band; it is false until set.
     */
    private boolean is_band;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMachine_name() {
        return machine_name;
    }

    public void setMachine_name(String machine_name) {
        this.machine_name = machine_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getWarranty_start() {
        return warranty_start;
    }

    public void setWarranty_start(String warranty_start) {
        this.warranty_start = warranty_start;
    }

    public String getWarranty_end() {
        return warranty_end;
    }

    public void setWarranty_end(String warranty_end) {
        this.warranty_end = warranty_end;
    }

    public String getSite_start() {
        return site_start;
    }

    public void setSite_start(String site_start) {
        this.site_start = site_start;
    }

    public String getSite_end() {
        return site_end;
    }

    public void setSite_end(String site_end) {
        this.site_end = site_end;
    }

    public boolean isIs_band() {
        return is_band;
    }

    public void setIs_band(boolean is_band) {
        this.is_band = is_band;
    }
}
