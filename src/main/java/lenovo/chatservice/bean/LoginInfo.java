/*
 * Carries a user name and password set through its two setters; it declares no getters.
 */
package lenovo.chatservice.bean;

/**
 * Data of the server's answer.
 */
public class LoginInfo {
    private String password;
    private String userName;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
