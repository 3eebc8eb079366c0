/*
 * Holds a device lookup result: serial number, picture, material name, product name, product line
 * id and name, and a bind status, each behind a plain getter and setter with no checks.
 */
package com.lenovo.lenovoservice.minetab.bean;

public class DeviceDetailInfo {

    private String sn;
    private String web_tree_pic;
    private String material_name;
    private String ProductName;
    /**
     * Stored independently of ProductLineName; nothing here keeps the id and name consistent.
     */
    private int ProductLineId;
    private String ProductLineName;
    /**
     * An int status; nothing here restricts it to particular values, and an unset status reads as
     * 0.
     */
    private int bind_status;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getWeb_tree_pic() {
        return web_tree_pic;
    }

    public void setWeb_tree_pic(String web_tree_pic) {
        this.web_tree_pic = web_tree_pic;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public int getProductLineId() {
        return ProductLineId;
    }

    public void setProductLineId(int ProductLineId) {
        this.ProductLineId = ProductLineId;
    }

    public String getProductLineName() {
        return ProductLineName;
    }

    public void setProductLineName(String ProductLineName) {
        this.ProductLineName = ProductLineName;
    }

    public int getBind_status() {
        return bind_status;
    }

    public void setBind_status(int bind_status) {
        this.bind_status = bind_status;
    }
}
