/*
 * Holds a response about engineers available for chat: a status code and message, then a data
 * block. The block has a full flag, a queue value, a text-online flag and the list of engineers.
 * Each engineer entry has a session value, name, user code, avatar address, skill limit, online
 * status and queue details. There are only getters and setters, with no checks or defaults beyond
 * Java's: 0, false or null.
 */
package lenovo.chatservice.bean;

import java.util.List;

public class EngineerChatEntity {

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private boolean full;
        /**
         * An int here, while each engineer carries a boolean of the same name; the two are
         * separate fields with separate getters.
         */
        private int isQueue;
        private boolean textOnline;
        /**
         * Null until set; the list is stored and handed back as the same reference.
         */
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

        public List<EngineerListBean> getEngineerList() {
            return engineerList;
        }

        public void setEngineerList(List<EngineerListBean> engineerList) {
            this.engineerList = engineerList;
        }


        /**
         * One entry of the engineer list; queuePosition and queueNumbers are plain ints, and no
         * relation between them is checked.
         */
        public static class EngineerListBean {
            private int isSession;
            private String nickName;
            private String userCode;
            private String headerimgurl;
            private int wwa_skill_limit;
            /**
             * Kept as a string, not an enum or flag, so its values are not limited here.
             */
            private String onlineStatus;
            private boolean isQueue;
            private int queueNumbers;
            private int queuePosition;

            public int getIsSession() {
                return isSession;
            }

            public void setIsSession(int isSession) {
                this.isSession = isSession;
            }

            public int getQueuePosition() {
                return queuePosition;
            }

            public void setQueuePosition(int queuePosition) {
                this.queuePosition = queuePosition;
            }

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
             * The boolean getter adds the is prefix on top of the field name, giving isIsQueue.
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
        }
    }
}
