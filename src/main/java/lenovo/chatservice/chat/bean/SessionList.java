/*
 * Holds a list of sessions that keeps only each sessionCode; getSessionList returns the stored
 * list, which is null if the field was never filled.
 */
package lenovo.chatservice.chat.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class SessionList {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SessionListBean> sessionList;

        public List<SessionListBean> getSessionList() {
            return sessionList;
        }


        public static class SessionListBean {
            private String sessionCode;

            public String getSessionCode() {
                return sessionCode;
            }
        }
    }
}
