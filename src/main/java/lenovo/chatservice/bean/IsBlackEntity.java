/*
 * Carries a status code, a black-list flag and, one level deeper, a reason string. The flag is
 * false and the reason null when those fields are absent.
 */
package lenovo.chatservice.bean;

/**
 * Data of the server's answer.
 */
public class IsBlackEntity {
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
         * Defaults to false, so a missing field reads as not black-listed.
         */
        private boolean isBlack;
        private DataBeanX data;

        public boolean isIsBlack() {
            return isBlack;
        }

        public DataBeanX getData() {
            return data;
        }

        public static class DataBeanX {
            private String reason;

            public String getReason() {
                return reason;
            }
        }
    }
}
