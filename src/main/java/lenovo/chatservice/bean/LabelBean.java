package lenovo.chatservice.bean;

import java.util.List;

/**
 * The impressions a user can pick when rating an engineer.
 */
public class LabelBean {
    private int status_code;
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
