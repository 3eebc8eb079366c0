package lenovo.chatservice.bean;

/**
 * Data of the server's answer.
 */
public class EngineerCreateEntity {
    private int status_code;
    private DataBean data;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        private SessionInfoBean sessionInfo;

        public SessionInfoBean getSessionInfo() {
            return sessionInfo;
        }

        public static class SessionInfoBean {
            private String sessionCode;
            private int sessionStatus;
            private EngineerBean engineer;
            private String queueName;
            private String queueCode;

            public String getSessionCode() {
                return sessionCode;
            }

            public int getSessionStatus() {
                return sessionStatus;
            }

            public EngineerBean getEngineer() {
                return engineer;
            }

            public String getQueueName() {
                return queueName;
            }

            public String getQueueCode() {
                return queueCode;
            }

            public static class EngineerBean {
                private String userCode;
                private String name;
                private String photo;
                private String roomID;
                private String status;

                public String getUserCode() {
                    return userCode;
                }

                public String getName() {
                    return name;
                }

                public String getPhoto() {
                    return photo;
                }

                public String getRoomID() {
                    return roomID;
                }

                public String getStatus() {
                    return status;
                }
            }
        }
    }
}
