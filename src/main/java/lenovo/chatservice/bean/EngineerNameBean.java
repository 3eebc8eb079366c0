package lenovo.chatservice.bean;

/**
 * An engineer's record: how many users served and the share of good ratings (percent).
 */
public class EngineerNameBean {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int service_count;
        private int rating;

        public int getService_count() {
            return service_count;
        }

        public int getRating() {
            return rating;
        }
    }
}
