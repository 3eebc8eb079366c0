package lenovo.chatservice.bean;

/**
 * Whether the user has collected an engineer (after a check or a collect request).
 */
public class CollectBean {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean is_collect;

        public boolean isIs_collect() {
            return is_collect;
        }
    }
}
