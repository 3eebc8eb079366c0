/*
 * Drives login for the engineer list view while doubling as an Android Handler. loginToServer
 * waits two seconds, then hands a LoginInfo to the manager this class created. The manager's
 * loginSuccess and loginError calls are turned into messages, so handleMessage runs the UI-side
 * methods on this handler's looper thread, whatever thread reported the result.
 */
package lenovo.chatservice.daoImpl;

import android.os.Handler;
import android.os.Message;

import lenovo.chatservice.bean.LoginInfo;
import lenovo.chatservice.bean.UserInfo;
import lenovo.chatservice.dao.EngineerListManager;
import lenovo.chatservice.dao.EngineerListPresenter;
import lenovo.chatservice.dao.EngineerListView;

public class EngineerListPresenterImpl extends Handler implements
		EngineerListPresenter {

	private EngineerListView engineerListView;
	private EngineerListManager engineerListManager;

	public static final int METHOD_LONIN_SUCCESS = 1;
	public static final int METHOD_LONIN_ERROR = -1;

	public EngineerListPresenterImpl(EngineerListView engineerListView) {
		// The no-argument Handler constructor binds to the calling thread's Looper, so this must
		// be constructed on a thread that has one.
		super();
		this.engineerListView = engineerListView;
		engineerListManager = new EngineerListManagerImpl(this);
	}

	@Override
	public void loginToServer(final String userName, final String password) {
		// Runs after 2000 ms on the handler's thread rather than the caller's, so the manager's
		// login starts there.
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				LoginInfo loginInfo = new LoginInfo();
				loginInfo.setUserName(userName);
				loginInfo.setPassword(password);
				engineerListManager.login(loginInfo);
			}
		}, 2000);
	}

	/**
	 * Callback for {@link EngineerListManagerImpl#login(LoginInfo)}.</br>
	 */
	@Override
	public void loginSuccess(UserInfo userInfo) {
		Message msg = this.obtainMessage();
		msg.what = METHOD_LONIN_SUCCESS;
		msg.obj = userInfo;
		this.sendMessage(msg);
	}

	/**
	 * Callback for {@link EngineerListManagerImpl#login(LoginInfo)}.</br>
	 */
	@Override
	public void loginError(int errorCode, String errorMsg) {
		Message msg = this.obtainMessage();
		msg.what = METHOD_LONIN_ERROR;
		msg.arg1 = errorCode;
		msg.obj = errorMsg;
		this.sendMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case METHOD_LONIN_SUCCESS:
			loginSuccessOnUi();
			break;
		case METHOD_LONIN_ERROR:
			// errorMsg must be non-null, because toString is called on it here.
			loginErroOnUi(msg.arg1, msg.obj.toString());
			break;

		default:
			break;
		}
	}

	private void loginSuccessOnUi() {

	}

	public void loginErroOnUi(int errorCode, String errorMsg) {

	}

}
