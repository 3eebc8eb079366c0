/*
 * The detail of one service record in six parts: the service itself, the machine, the station, the
 * engineer, the order and its evaluation. Each part is a nested class with getters only. Inside
 * this class the nested ServiceBean hides the package's top-level ServiceBean, so the service
 * field holds time, type and desc rather than machine data.
 */
package com.lenovo.lenovoservice.minetab.bean;

/**
 * Data of the server's answer.
 */
public class ServiceDetailBean {
    private ServiceBean service;
    private MachineBean machine;
    private StationBean station;
    private EngineerBean engineer;
    private OrderBean order;
    private EvaluationBean evaluation;

    public ServiceBean getService() {
        return service;
    }

    public MachineBean getMachine() {
        return machine;
    }

    public StationBean getStation() {
        return station;
    }

    public EngineerBean getEngineer() {
        return engineer;
    }

    public OrderBean getOrder() {
        return order;
    }

    public EvaluationBean getEvaluation() {
        return evaluation;
    }

    public static class EngineerBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class EvaluationBean {
        /**
         * Status code kept as a string, as in OrderBean.
         */
        private String status_code;

        public String getStatus_code() {
            return status_code;
        }
    }

    /**
     * Machine image url, name and sn, all strings.
     */
    public static class MachineBean {
        private String img_url;
        private String name;
        private String sn;

        public String getImg_url() {
            return img_url;
        }

        public String getName() {
            return name;
        }

        public String getSn() {
            return sn;
        }
    }

    public static class OrderBean {
        private String status_code;

        public String getStatus_code() {
            return status_code;
        }
    }

    /**
     * Time, type and desc of the service, as strings.
     */
    public static class ServiceBean {
        private String time;
        private String type;
        private String desc;

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Only the station's name is carried.
     */
    public static class StationBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
