/*
 * Data holder for one bound device: product line id, type, type name and line name, serial number,
 * product name, image address and warranty end date, all strings with plain getter and setter
 * pairs.
 */
package com.lenovo.lenovoservice.devicetab.bean;

public class ListBean {
    private  String product_line_id;
    private  String product_line_type;
    private  String product_line_type_name;
    /**
     * sn is both the serial shown in the device list and the value a delete request sends to the
     * handler.
     */
    private  String sn;
    private  String product_name;
    /**
     * Passed to ImageLoader.displayImage as the image URI; when it cannot be loaded, the adapter's
     * configured placeholder options apply.
     */
    private  String product_img;
    /**
     * Shown as text unchanged, so any date formatting must be done before it is set.
     */
    private  String warrantEndDate;
    private  String product_line_name;

    public String getProduct_line_id() {
        return product_line_id;
    }

    public void setProduct_line_id(String product_line_id) {
        this.product_line_id = product_line_id;
    }

    public String getProduct_line_type() {
        return product_line_type;
    }

    public void setProduct_line_type(String product_line_type) {
        this.product_line_type = product_line_type;
    }

    public String getProduct_line_type_name() {
        return product_line_type_name;
    }

    public void setProduct_line_type_name(String product_line_type_name) {
        this.product_line_type_name = product_line_type_name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_img() {
        return product_img;
    }

    public void setProduct_img(String product_img) {
        this.product_img = product_img;
    }

    public String getWarrantEndDate() {
        return warrantEndDate;
    }

    public void setWarrantEndDate(String warrantEndDate) {
        this.warrantEndDate = warrantEndDate;
    }

    public String getProduct_line_name() {
        return product_line_name;
    }

    public void setProduct_line_name(String product_line_name) {
        this.product_line_name = product_line_name;
    }
}
