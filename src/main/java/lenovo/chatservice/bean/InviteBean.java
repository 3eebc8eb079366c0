/*
 * Reads the status code and the nested invitation id from the answer; getData is null when absent.
 */
package lenovo.chatservice.bean;

/**
 * The review invitation of a consultation: its id.
 */
public class InviteBean {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String invitedid;

        public String getInvitedid() {
            return invitedid;
        }
    }
}
