/*
 * Exposes the rating answer's status code, server message and nested case id through getters; any
 * of them reads 0 or null when absent.
 */
package lenovo.chatservice.bean;

/**
 * The answer to a submitted rating: its case id.
 */
public class CommentSubmitBean {
    private int status_code;
    private String message;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Null when the answer has no data, so check it before calling getCase_id.
     */
    public static class DataBean {
        private String case_id;

        public String getCase_id() {
            return case_id;
        }
    }
}
