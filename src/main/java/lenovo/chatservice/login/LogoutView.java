/*
 * Receives the outcome of an IM logout from LoginHelper.
 */
package lenovo.chatservice.login;

public interface LogoutView {

    //退出IM成功
    void logoutSucc();
    //退出IM失败
    void logoutFail();
}
