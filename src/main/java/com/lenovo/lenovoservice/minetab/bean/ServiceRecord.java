/*
 * Holds a list of service records, each grouping an order code, a service type, the machine
 * served, an evaluation status, and the record's own status and service time. Every field has only
 * a getter, so a value stays null unless it is filled from outside.
 */
package com.lenovo.lenovoservice.minetab.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class ServiceRecord {
    /**
     * getList returns this list as it is held, so it may be null when nothing filled it.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One record; any of its four nested parts is null when the answer lacks it.
     */
    public static class ListBean {
        private OrderBean order;
        private ServiceBean service;
        private MachineBean machine;
        private EvaluationBean evaluation;
        private String status;
        private String service_time;

        public OrderBean getOrder() {
            return order;
        }

        public ServiceBean getService() {
            return service;
        }

        public MachineBean getMachine() {
            return machine;
        }

        public EvaluationBean getEvaluation() {
            return evaluation;
        }

        public String getStatus() {
            return status;
        }

        public String getService_time() {
            return service_time;
        }

        /**
         * Carries only an evaluation status code, kept as a string.
         */
        public static class EvaluationBean {
            private String status_code;

            public String getStatus_code() {
                return status_code;
            }
        }

        /**
         * The served machine: its serial number, display name and image address.
         */
        public static class MachineBean {
            private String sn;
            private String name;
            private String img_url;

            public String getSn() {
                return sn;
            }

            public String getName() {
                return name;
            }

            public String getImg_url() {
                return img_url;
            }
        }

        public static class OrderBean {
            private String code;

            public String getCode() {
                return code;
            }
        }

        /**
         * type_code and type are separate strings, both kept as received.
         */
        public static class ServiceBean {
            private String type_code;
            private String type;

            public String getType_code() {
                return type_code;
            }

            public String getType() {
                return type;
            }
        }
    }
}
