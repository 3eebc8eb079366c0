/*
 * Receives the outcome of an IM login from LoginHelper.
 */
package lenovo.chatservice.login;

public interface LoginView {

    //登录IM成功
    void loginSucc();
    //登录IM失败
    void loginFail(String module, int errCode, String errMsg);
}
