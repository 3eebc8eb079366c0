package lenovo.chatservice.userdevice.bean;

/**
 * Data of the server's answer.
 */
public class UserDevice {
}
