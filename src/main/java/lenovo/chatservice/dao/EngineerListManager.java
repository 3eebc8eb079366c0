/*
 * Declares the one operation a manager offers: login with a LoginInfo.
 */
package lenovo.chatservice.dao;

import lenovo.chatservice.bean.LoginInfo;

public interface EngineerListManager {

	void login(LoginInfo loginInfo);
}
