/*
 * Holds a message's text and its sender's name, with getters only.
 */
package lenovo.chatservice.video.avvideo.bean;

/**
 * Data of the server's answer.
 */
public class ChatEntity {
    private String context;
    private String senderName;

    public String getContext() {
        return context;
    }

    public String getSenderName() {
        return senderName;
    }
}
