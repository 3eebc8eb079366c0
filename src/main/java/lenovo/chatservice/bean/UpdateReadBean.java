package lenovo.chatservice.bean;

/**
 * The answer to marking a message read.
 */
public class UpdateReadBean {
    private int status_code;

    public int getStatus_code() {
        return status_code;
    }
}
