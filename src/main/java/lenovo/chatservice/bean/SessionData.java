package lenovo.chatservice.bean;

/**
 * Data of the server's answer.
 */
public class SessionData {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private SessionInfoBean sessionInfo;

        public SessionInfoBean getSessionInfo() {
            return sessionInfo;
        }

        public static class SessionInfoBean {
            private int sessionStatus;
            private String sessionCode;
            private EngineerBean engineer;
            private int queuePosition;

            public int getSessionStatus() {
                return sessionStatus;
            }

            public String getSessionCode() {
                return sessionCode;
            }

            public EngineerBean getEngineer() {
                return engineer;
            }

            public int getQueuePosition() {
                return queuePosition;
            }

            public static class EngineerBean {
                private String userCode;
                private String name;
                private String photo;
                private String roomID;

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
            }
        }
    }
}
