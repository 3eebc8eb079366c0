/*
 * Declares the login request plus the success and error callbacks a manager reports results
 * through.
 */
package lenovo.chatservice.dao;

import lenovo.chatservice.bean.UserInfo;

public interface EngineerListPresenter {

	void loginToServer(String userName, String password);

	void loginSuccess(UserInfo userInfo);

	void loginError(int errorCode, String errorMsg);
}
