/*
 * Wraps a status code and a list of engineers, each with an online status, user code, nickname and
 * two image URL strings. Callers reach each engineer through getData then getEngineerList, and
 * each getter returns null when the answer lacks that field.
 */
package lenovo.chatservice.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class EngineerVideoEntity {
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
         * Null rather than empty when the list is missing, so check it before iterating.
         */
        private List<EngineerListBean> engineerList;

        public List<EngineerListBean> getEngineerList() {
            return engineerList;
        }

        public static class EngineerListBean {
            /**
             * Kept as a String, so any status comparison is a string comparison.
             */
            private String onlineStatus;
            private String userCode;
            private String bgimgurl;
            private String nickName;
            private String headerimgurl;

            public String getOnlineStatus() {
                return onlineStatus;
            }

            public String getUserCode() {
                return userCode;
            }

            public String getBgimgurl() {
                return bgimgurl;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeaderimgurl() {
                return headerimgurl;
            }
        }
    }
}
