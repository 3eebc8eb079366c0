/*
 * Holds a status code and, in data, the fields of a payment order: app and partner ids, prepay id,
 * package, nonce string, timestamp, signature and order number. Each getter returns the stored
 * value unchanged; unset strings read null and the timestamp 0.
 */
package lenovo.chatservice.bean;

/**
 * Data of the server's answer.
 */
public class OrderEntity {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Named packageX because package is a reserved word in Java and cannot name a field.
         */
        private String packageX;
        private String noncestr;
        /**
         * Stored as an int, so it holds values up to 2147483647.
         */
        private int timestamp;
        private String paysign;
        private String ordernum;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public String getPaysign() {
            return paysign;
        }

        public String getOrdernum() {
            return ordernum;
        }
    }
}
