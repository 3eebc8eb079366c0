/*
 * Implements the manager around a presenter given at construction; EngineerListPresenterImpl
 * creates one with itself, linking the two both ways.
 */
package lenovo.chatservice.daoImpl;

import lenovo.chatservice.bean.LoginInfo;
import lenovo.chatservice.dao.EngineerListManager;
import lenovo.chatservice.dao.EngineerListPresenter;

public class EngineerListManagerImpl implements EngineerListManager {

	/**
	 * Callback target for loginSuccess or loginError; it is set once in the constructor and never
	 * reassigned.
	 */
	private EngineerListPresenter engineerListPresenter;

	public EngineerListManagerImpl(EngineerListPresenter engineerListPresenter) {
		super();
		this.engineerListPresenter = engineerListPresenter;
	}

	@Override
	public void login(LoginInfo loginInfo) {

	}
}
