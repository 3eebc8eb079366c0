package lenovo.chatservice.bean;

/**
 * Data of the server's answer.
 */
public class FriendProfile {
    private String name;

    public String getName() {
        return name;
    }
}
