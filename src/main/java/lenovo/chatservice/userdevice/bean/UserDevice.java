/*
 * Holds the answer to the device-list request: a status code and a data block whose machine_list
 * gives each bound device's serial number (sn) and material name. Each field is only read, through
 * its getter.
 */
package lenovo.chatservice.userdevice.bean;

import java.util.List;

/**
 * A page of the user's bound devices.
 */
public class UserDevice {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the answer has no list; callers check for this before reading it.
         */
        private List<MachineListBean> machine_list;

        public List<MachineListBean> getMachine_list() {
            return machine_list;
        }

        public static class MachineListBean {
            private String sn;
            private String material_name;

            public String getSn() {
                return sn;
            }

            public String getMaterial_name() {
                return material_name;
            }
        }
    }
}
