/*
 * Relays three events through a shared instance to the single MessageInterface that was set last.
 * Each send method forwards to one callback and does nothing when no receiver is set.
 */
package lenovo.chatservice.utils;

/**
 * Passes the video window's voice and icon events to the chat screen that listens.
 */
public class MessagePassing {
    private static final MessagePassing INSTANCE = new MessagePassing();
    private MessageInterface messageInterface;

    public static MessagePassing getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier receiver; passing null stops all delivery.
     */
    public void setMessageInterface(MessageInterface messageInterface) {
        this.messageInterface = messageInterface;
    }

    public void sendStartMessage() {
        if (messageInterface != null) {
            messageInterface.openVoice();
        }
    }

    public void sendEndMessage() {
        if (messageInterface != null) {
            messageInterface.closeVoice();
        }
    }

    public void sendSwitchVideoIcon() {
        if (messageInterface != null) {
            messageInterface.switchIcon();
        }
    }

    public interface MessageInterface {
        void openVoice();

        void closeVoice();

        void switchIcon();
    }
}
