/*
 * Wraps a status code and a list of devices, each with a code, a name, an ico string and a start
 * and end time split into separate hour and minute strings. Fields and getters are interleaved,
 * with data declared before status_code, which changes nothing in how they are read.
 */
package lenovo.chatservice.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class ResponseDevice {
    private DeviceData data;

    public DeviceData getData() {
        return data;
    }

    private int status_code;

    public int getStatus_code() {
        return status_code;
    }


    public static class DeviceData {
        /**
         * Null when the answer lacks a device list.
         */
        private List<DeviceListBean> deviceList;

        public List<DeviceListBean> getDeviceList() {
            return deviceList;
        }

        public static class DeviceListBean {
            private String deviceCode;
            private String deviceName;
            /**
             * Hours and minutes are strings, so callers must parse them before comparing times;
             * for example "9" sorts after "10" as text.
             */
            private String startHour;
            private String startMinute;
            private String endHour;
            private String endMinute;
            private String ico;

            public String getDeviceCode() {
                return deviceCode;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getStartHour() {
                return startHour;
            }

            public String getStartMinute() {
                return startMinute;
            }

            public String getEndHour() {
                return endHour;
            }

            public String getEndMinute() {
                return endMinute;
            }

            public String getIco() {
                return ico;
            }
        }
    }
}
