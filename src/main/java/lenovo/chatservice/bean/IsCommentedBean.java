/*
 * Reports a status code and a single result flag, which reads false when absent.
 */
package lenovo.chatservice.bean;

/**
 * Data of the server's answer.
 */
public class IsCommentedBean {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean result;

        public boolean isResult() {
            return result;
        }
    }
}
