/*
 * Wraps a device list reply: a total count and a list of MachineListBean entries. Each entry is a
 * plain record of product line, main flag, material name, serial, group, warranty and picture.
 * total is stored separately from the list, so nothing here makes it equal machine_list's size.
 */
package com.lenovo.lenovoservice.minetab.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceInfo {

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

    /**
     * Only this inner type implements Serializable, so single entries can be passed where Java
     * serialization is needed while DeviceInfo itself cannot.
     */
    public static class MachineListBean implements Serializable {

        private int ProductLineId;
        /**
         * An int here, unlike the boolean is_main in DeviceConfig.DataBean.
         */
        private int is_main;
        private String material_name;
        private String sn;
        private String group;
        private int warranty;
        private String web_tree_pic;

        public int getProductLineId() {
            return ProductLineId;
        }

        public void setProductLineId(int ProductLineId) {
            this.ProductLineId = ProductLineId;
        }

        public int getIs_main() {
            return is_main;
        }

        public void setIs_main(int is_main) {
            this.is_main = is_main;
        }

        public String getMaterial_name() {
            return material_name;
        }

        public void setMaterial_name(String material_name) {
            this.material_name = material_name;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        /**
         * getTag and setTag read and write the group field, so the accessor names differ from the
         * field they serve.
         */
        public String getTag() {
            return group;
        }

        public void setTag(String group) {
            this.group = group;
        }

        public int getWarranty() {
            return warranty;
        }

        public void setWarranty(int warranty) {
            this.warranty = warranty;
        }

        public String getWeb_tree_pic() {
            return web_tree_pic;
        }

        public void setWeb_tree_pic(String web_tree_pic) {
            this.web_tree_pic = web_tree_pic;
        }
    }
}
