package lenovo.chatservice.chat.bean;

/**
 * Data of the server's answer.
 */
public class QuitQueue {
}
