package lenovo.chatservice.bean;

/**
 * The session just created (session/create): a session as UserSessionInfoBean holds it, with the
 * server's message.
 */
public class EngineerCreateEntity extends UserSessionInfoBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
