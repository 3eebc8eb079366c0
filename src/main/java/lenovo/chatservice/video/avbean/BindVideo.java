package lenovo.chatservice.video.avbean;

/**
 * Data of the server's answer.
 */
public class BindVideo {
}
