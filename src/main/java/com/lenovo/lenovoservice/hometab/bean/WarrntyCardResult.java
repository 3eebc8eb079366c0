/*
 * Holds a warranty-card result made of a total count and a list of MachineListBean, one entry per
 * machine. WarrantyCardAdapter reads the list to build its rows and compares total with the list
 * size to choose its footer text. Each MachineListBean stores serial number, material name,
 * picture address, remaining warranty days, product line id, and warranty and on-site start and
 * end dates. These are plain fields with no checking or conversion.
 */
package com.lenovo.lenovoservice.hometab.bean;

import java.util.List;

/**
 * 保修卡实体类
 */

public class WarrntyCardResult {

    /**
     * WarrantyCardAdapter compares this with the number of machines it holds: equal selects the
     * empty text, unequal keeps the footer showing loading.
     */
    private int total;
    private List<MachineListBean> machine_list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MachineListBean> getMachine_list() {
        return machine_list;
    }

    public void setMachine_list(List<MachineListBean> machine_list) {
        this.machine_list = machine_list;
    }

    public static class MachineListBean {

        private String sn;
        private String material_name;
        private String web_tree_pic;
        /**
         * Remaining warranty in whole days, shown by the adapter as 保修还有N天.
         */
        private int warranty;
        private int ProductLineId;
        /**
         * The dates are kept as strings and displayed as received. An empty start date makes the
         * adapter replace the matching range line.
         */
        private String WarrantyStartDate;
        private String WarrantyEndDate;
        private String OnSiteStartDate;
        private String OnSiteEndDate;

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

        public String getWeb_tree_pic() {
            return web_tree_pic;
        }

        public void setWeb_tree_pic(String web_tree_pic) {
            this.web_tree_pic = web_tree_pic;
        }

        public int getWarranty() {
            return warranty;
        }

        public void setWarranty(int warranty) {
            this.warranty = warranty;
        }

        public int getProductLineId() {
            return ProductLineId;
        }

        public void setProductLineId(int ProductLineId) {
            this.ProductLineId = ProductLineId;
        }

        public String getWarrantyStartDate() {
            return WarrantyStartDate;
        }

        public void setWarrantyStartDate(String WarrantyStartDate) {
            this.WarrantyStartDate = WarrantyStartDate;
        }

        public String getWarrantyEndDate() {
            return WarrantyEndDate;
        }

        public void setWarrantyEndDate(String WarrantyEndDate) {
            this.WarrantyEndDate = WarrantyEndDate;
        }

        public String getOnSiteStartDate() {
            return OnSiteStartDate;
        }

        public void setOnSiteStartDate(String OnSiteStartDate) {
            this.OnSiteStartDate = OnSiteStartDate;
        }

        public String getOnSiteEndDate() {
            return OnSiteEndDate;
        }

        public void setOnSiteEndDate(String OnSiteEndDate) {
            this.OnSiteEndDate = OnSiteEndDate;
        }
    }
}
