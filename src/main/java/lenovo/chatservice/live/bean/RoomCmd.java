/*
 * Holds a room command: the user id (lenovoid), the session code and the command type, each
 * written only through its setter.
 */
package lenovo.chatservice.live.bean;

/**
 * Data of the server's answer.
 */
public class RoomCmd {
    private String lenovoid;
    private String sessionCode;
    private String type;

    public void setLenovoid(String lenovoid) {
        this.lenovoid = lenovoid;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public void setType(String type) {
        this.type = type;
    }
}
