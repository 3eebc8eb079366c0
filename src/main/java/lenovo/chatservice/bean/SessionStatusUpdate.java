package lenovo.chatservice.bean;

/**
 * Data of the server's answer.
 */
public class SessionStatusUpdate {
    private int status_code;

    public int getStatus_code() {
        return status_code;
    }
}
