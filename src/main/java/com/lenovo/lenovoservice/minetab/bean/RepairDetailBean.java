/*
 * One step of a repair's progress: its status name and time, the expected time and the assigned
 * engineer. The nested EngineerBean is its own class, separate from those in PersonalBean and
 * ServiceDetailBean.
 */
package com.lenovo.lenovoservice.minetab.bean;

/**
 * Data of the server's answer.
 */
public class RepairDetailBean {
    private String status_name;
    private String status_time;
    private EngineerBean engineer;
    private String expect_time;

    public String getStatus_name() {
        return status_name;
    }

    public String getStatus_time() {
        return status_time;
    }

    public EngineerBean getEngineer() {
        return engineer;
    }

    public String getExpect_time() {
        return expect_time;
    }

    /**
     * Name, code and phone of the engineer for this step, with getters only.
     */
    public static class EngineerBean {
        private String name;
        private String code;
        private String phone;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getPhone() {
            return phone;
        }
    }
}
