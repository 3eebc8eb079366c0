package lenovo.chatservice.bean;

/**
 * Data of the server's answer.
 */
public class EngineerInfo {
}
