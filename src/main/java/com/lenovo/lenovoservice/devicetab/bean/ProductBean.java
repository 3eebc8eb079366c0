/*
 * Data holder for a product's serial, name and WebTreePic value, each a string with a plain getter
 * and setter; the capitalised field names are used as they stand.
 */
package com.lenovo.lenovoservice.devicetab.bean;

public class ProductBean {

    private String ProductSn;
    private String ProductName;
    private String WebTreePic;

    public void setProductSn(String ProductSn) {
        this.ProductSn = ProductSn;
    }

    public String getProductSn() {
        return ProductSn;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setWebTreePic(String WebTreePic) {
        this.WebTreePic = WebTreePic;
    }

    public String getWebTreePic() {
        return WebTreePic;
    }
}
