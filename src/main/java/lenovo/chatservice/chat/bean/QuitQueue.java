package lenovo.chatservice.chat.bean;

/**
 * The answer to leaving the queue.
 */
public class QuitQueue {
    private int status_code;

    public int getStatus_code() {
        return status_code;
    }
}
