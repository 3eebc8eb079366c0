/*
 * Holds the service-time answer; CommentPresenter.requestServiceTime shows data.time as given, but
 * only when status_code is 200 and data is present.
 */
package lenovo.chatservice.bean;

/**
 * When a consultation took place.
 */
public class ServiceTimeBean {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String time;

        public String getTime() {
            return time;
        }
    }
}
