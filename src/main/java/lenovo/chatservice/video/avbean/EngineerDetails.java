/*
 * Holds a status code and a nested data object with one string field, with getters only, for
 * reading after parsing.
 */
package lenovo.chatservice.video.avbean;

/**
 * Data of the server's answer.
 */
public class EngineerDetails {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String hold_app;

        public String getHold_app() {
            return hold_app;
        }
    }
}
