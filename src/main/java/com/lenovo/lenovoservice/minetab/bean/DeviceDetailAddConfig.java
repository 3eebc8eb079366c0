/*
 * Holds one device's details together with its configuration entries: serial number, picture,
 * material name, warranty and site periods, group, main flag, line name and id, and a list of
 * ConfigListBean rows. Every member is a plain field behind a getter and setter with no checks, so
 * nothing here links the start and end dates or validates the serial number.
 */
package com.lenovo.lenovoservice.minetab.bean;

import java.util.List;

public class DeviceDetailAddConfig {

    private String sn;
    private String web_tree_pic;
    private String material_name;
    /**
     * Dates are strings as given; comparing or formatting them is left to callers.
     */
    private String warranty_start;
    private String warranty_end;
    private String site_start;
    private String site_end;
    private String group;
    /**
     * Defaults to false when never set, which cannot be told apart from an explicit false.
     */
    private boolean is_main;
    private String line_name;
    /**
     * An int id beside line_name; the two are set independently and nothing keeps them in step.
     */
    private int line_id;

    /**
     * Null until setConfig_list is called; the getter returns the held list itself.
     */
    private List<ConfigListBean> config_list;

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

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isIs_main() {
        return is_main;
    }

    public void setIs_main(boolean is_main) {
        this.is_main = is_main;
    }

    public String getLine_name() {
        return line_name;
    }

    public void setLine_name(String line_name) {
        this.line_name = line_name;
    }

    public int getLine_id() {
        return line_id;
    }

    public void setLine_id(int line_id) {
        this.line_id = line_id;
    }

    public List<ConfigListBean> getConfig_list() {
        return config_list;
    }

    public void setConfig_list(List<ConfigListBean> config_list) {
        this.config_list = config_list;
    }

    /**
     * Each entry holds four strings. Number is text, so numeric use needs a parse by the caller,
     * and the accessors mirror the capitalised field names.
     */
    public static class ConfigListBean {
        private String MaterialCode;
        private String Name;
        private String Number;
        private String Notes;

        public String getMaterialCode() {
            return MaterialCode;
        }

        public void setMaterialCode(String MaterialCode) {
            this.MaterialCode = MaterialCode;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getNumber() {
            return Number;
        }

        public void setNumber(String Number) {
            this.Number = Number;
        }

        public String getNotes() {
            return Notes;
        }

        public void setNotes(String Notes) {
            this.Notes = Notes;
        }
    }
}
