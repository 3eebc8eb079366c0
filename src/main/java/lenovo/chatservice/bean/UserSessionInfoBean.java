/*
 * Models one session answer as nested data: status_code at the top, then data.sessionInfo with the
 * session's codes, status, type and queue position, and under that the assigned engineer.
 * ResponseSessionInfo and SessionData add nothing and reuse these nested types, so callers reach
 * them as SessionData.DataBean.SessionInfoBean. Callers compare status_code with 200 and check
 * each level for null before reading further.
 */
package lenovo.chatservice.bean;

/**
 * A session as the chat server answers it (session/user_session, session/status): the session
 * with its engineer and, while queued, its place in the queue.
 */
public class UserSessionInfoBean {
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
            private EngineerBean engineer;
            private String sessionCode;
            private String queueCode;
            private String queueName;
            /**
             * TextChatMImpl.getChatStatus branches on this value: 0 shows the queue position, 1
             * means no queue, and any other value stops the conversation.
             */
            private int sessionStatus;
            private String sessionType;
            /**
             * Read only when sessionStatus is 0, where it is passed to startLine.
             */
            private int queuePosition;

            public EngineerBean getEngineer() {
                return engineer;
            }

            public String getSessionCode() {
                return sessionCode;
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

            public String getSessionType() {
                return sessionType;
            }

            public int getQueuePosition() {
                return queuePosition;
            }

            /**
             * The engineer's details are all strings, including roomID; status here is text,
             * unlike the numeric sessionStatus.
             */
            public static class EngineerBean {
                private String userCode;
                private String name;
                private String photo;
                private String status;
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

                public String getStatus() {
                    return status;
                }

                public String getRoomID() {
                    return roomID;
                }
            }
        }
    }
}
