/*
 * Carries a status code and a server message; unset, they read 0 and null.
 */
package lenovo.chatservice.bean;

/**
 * Data of the server's answer.
 */
public class RefuseDialBackBean {
    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
