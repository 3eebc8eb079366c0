/*
 * Carries an order count and a product count as strings, so callers must parse them before
 * arithmetic and handle null when a count was never set.
 */
package com.lenovo.lenovoservice.minetab.bean;

public class NumBean {

    private String OrderCount;
    private String ProductCount;

    public void setOrderCount(String OrderCount) {
        this.OrderCount = OrderCount;
    }

    public String getOrderCount() {
        return OrderCount;
    }

    public void setProductCount(String ProductCount) {
        this.ProductCount = ProductCount;
    }

    public String getProductCount() {
        return ProductCount;
    }
}
