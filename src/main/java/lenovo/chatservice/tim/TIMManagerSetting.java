/*
 * Keeps the app's IM session through one shared instance. initSetting registers the message relay
 * with the IM SDK. loginTIM signs in with the user's identifier and signature; on success it marks
 * the session signed in and asks the conversation views to reload. logout clears the flag only
 * when the SDK confirms. A failed login clears the flag, while a failed logout leaves it as it
 * was.
 */
package lenovo.chatservice.tim;

import android.content.Context;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

import lenovo.chatservice.tim.event.MessageEvent;
import lenovo.chatservice.tim.event.RefreshEvent;
import lenovo.chatservice.utils.LogUtil;

/**
 * The IM session: listens for incoming messages, signs the user in and out, and remembers whether
 * the user is signed in.
 */
public class TIMManagerSetting {
    /**
     * The app's id with the IM service: passed as a number to login and as text in the user's app
     * id.
     */
    private static final int SDK_APP_ID = 1400014173;
    private static final String ACCOUNT_TYPE = "0000";
    private static final TIMManagerSetting INSTANCE = new TIMManagerSetting();
    /**
     * False until a login callback reports success; it is changed only by those callbacks and by
     * setLogin.
     */
    private boolean login;

    public static TIMManagerSetting getInstance() {
        return INSTANCE;
    }

    /** Hands every incoming message to MessageEvent. */
    public void initSetting(Context context) {
        TIMManager.getInstance().addMessageListener(MessageEvent.getInstance());
    }

    public void loginTIM(Context context, String identifier, String userSig) {
        TIMUser user = new TIMUser();
        user.setAccountType(ACCOUNT_TYPE);
        user.setAppIdAt3rd(String.valueOf(SDK_APP_ID));
        user.setIdentifier(identifier);
        TIMManager.getInstance().login(SDK_APP_ID, user, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e("IM登录失败 code=" + code + " " + desc);
                setLogin(false);
            }

            @Override
            public void onSuccess() {
                setLogin(true);
                // Conversations are reloaded only after the session is marked signed in, so
                // observers that check isLogin see true.
                RefreshEvent.getInstance().onRefresh();
            }
        });
    }

    public void logout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e("IM退出失败 code=" + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                setLogin(false);
            }
        });
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
