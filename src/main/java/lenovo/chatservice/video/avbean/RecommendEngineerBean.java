/*
 * Data holder for a response made of a status code, a message and a data part, each with a plain
 * get/set pair. The data part carries three flags and a list of engineer entries, and each entry
 * holds naming, status and queue details. Every field starts at Java's default (null, 0 or false)
 * until its setter runs, and nothing here checks or converts values.
 */
package lenovo.chatservice.video.avbean;

import java.util.List;

public class RecommendEngineerBean {

    /**
     * Starts at 0 until setStatus_code runs.
     */
    private int status_code;
    private String message;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns null when no data part has been set.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private boolean full;
        /**
         * Here isQueue is an int, while the field of the same name in EngineerListBean is a
         * boolean, so code reading both must not treat them as one type.
         */
        private int isQueue;
        private boolean textOnline;
        private List<EngineerListBean> engineerList;

        public boolean isFull() {
            return full;
        }

        public void setFull(boolean full) {
            this.full = full;
        }

        public int getIsQueue() {
            return isQueue;
        }

        public void setIsQueue(int isQueue) {
            this.isQueue = isQueue;
        }

        public boolean isTextOnline() {
            return textOnline;
        }

        public void setTextOnline(boolean textOnline) {
            this.textOnline = textOnline;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it show through this
         * bean; null until set.
         */
        public List<EngineerListBean> getEngineerList() {
            return engineerList;
        }

        public void setEngineerList(List<EngineerListBean> engineerList) {
            // Keeps the caller's list reference rather than a copy.
            this.engineerList = engineerList;
        }

        public static class EngineerListBean {

            private String nickName;
            private String userCode;
            private String headerimgurl;
            /**
             * Stays 0 unless set.
             */
            private int wwa_skill_limit;
            private String onlineStatus;
            private boolean isQueue;
            private int queueNumbers;
            private int queuePosition;

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getUserCode() {
                return userCode;
            }

            public void setUserCode(String userCode) {
                this.userCode = userCode;
            }

            public String getHeaderimgurl() {
                return headerimgurl;
            }

            public void setHeaderimgurl(String headerimgurl) {
                this.headerimgurl = headerimgurl;
            }

            public int getWwa_skill_limit() {
                return wwa_skill_limit;
            }

            public void setWwa_skill_limit(int wwa_skill_limit) {
                this.wwa_skill_limit = wwa_skill_limit;
            }

            public String getOnlineStatus() {
                return onlineStatus;
            }

            public void setOnlineStatus(String onlineStatus) {
                this.onlineStatus = onlineStatus;
            }

            /**
             * The getter is isIsQueue because the boolean field itself is named isQueue and the
             * accessor adds another is prefix.
             */
            public boolean isIsQueue() {
                return isQueue;
            }

            public void setIsQueue(boolean isQueue) {
                this.isQueue = isQueue;
            }

            public int getQueueNumbers() {
                return queueNumbers;
            }

            public void setQueueNumbers(int queueNumbers) {
                this.queueNumbers = queueNumbers;
            }

            public int getQueuePosition() {
                return queuePosition;
            }

            public void setQueuePosition(int queuePosition) {
                this.queuePosition = queuePosition;
            }
        }
    }
}
