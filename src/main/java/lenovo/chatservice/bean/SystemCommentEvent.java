package lenovo.chatservice.bean;

/**
 * An EventBus message to the main screen; the id says what to do (see MainActivity.onEvent).
 */
public class SystemCommentEvent {
    private final int id;

    public SystemCommentEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
