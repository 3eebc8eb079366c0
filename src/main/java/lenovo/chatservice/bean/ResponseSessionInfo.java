package lenovo.chatservice.bean;

/**
 * Data of the server's answer.
 */
public class ResponseSessionInfo {
    private DataBean data;
    private int status_code;

    public DataBean getData() {
        return data;
    }

    public int getStatus_code() {
        return status_code;
    }

    public static class DataBean {
        private SessionInfoBean sessionInfo;

        public SessionInfoBean getSessionInfo() {
            return sessionInfo;
        }

        public static class SessionInfoBean {
            private EngineerBean engineer;
            private String sessionCode;
            private String sessionType;
            private String queueCode;
            private String queueName;
            private int sessionStatus;

            public EngineerBean getEngineer() {
                return engineer;
            }

            public String getSessionCode() {
                return sessionCode;
            }

            public String getSessionType() {
                return sessionType;
            }

            public String getQueueCode() {
                return queueCode;
            }

            public String getQueueName() {
                return queueName;
            }

            public int getSessionStatus() {
                return sessionStatus;
            }

            public static class EngineerBean {
                private String name;
                private String photo;
                private String roomID;
                private String userCode;

                public String getName() {
                    return name;
                }

                public String getPhoto() {
                    return photo;
                }

                public String getRoomID() {
                    return roomID;
                }

                public String getUserCode() {
                    return userCode;
                }
            }
        }
    }
}
