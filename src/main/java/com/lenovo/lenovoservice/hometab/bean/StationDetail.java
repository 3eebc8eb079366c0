/*
 * Holds a station's detail answer: a status and one data block. StationDetailActivity treats a
 * null data block as an empty answer and otherwise reads the name, address, hours, phone and
 * coordinates from it.
 */
package com.lenovo.lenovoservice.hometab.bean;

/**
 * A service station's detail, as the station server answers it (no envelope).
 */
public class StationDetail {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Coordinates are held as strings; StationDetailActivity skips the distance when either is
     * empty and otherwise parses both as doubles.
     */
    public static class DataBean {
        private String scode;
        private String name;
        private String address;
        private String phone;
        private String service_time;
        private String lat;
        private String lng;
        private String lines;

        public String getScode() {
            return scode;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getService_time() {
            return service_time;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getLines() {
            return lines;
        }
    }
}
