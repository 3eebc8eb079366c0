/*
 * Logs a user into and out of the IM service through the live SDK and reports the outcome to
 * optional login and logout views. loginIM treats an existing session for the same identifier as
 * success and retries on two error codes. imLogout clears the stored user whatever the result.
 * After onDestory drops the context and views, pending callbacks still run but notify no one.
 */
package lenovo.chatservice.login;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.NetUtils;
import lenovo.chatservice.video.avinterface.BasePresenter;

public class LoginHelper implements BasePresenter {
    private Context mContext;
    private LoginView mLoginView;
    private LogoutView mlogoutView;

    public LoginHelper(Context context, LoginView loginView, LogoutView logoutView) {
        mContext = context;
        mLoginView = loginView;
        mlogoutView = logoutView;
    }

    public void loginIM(final String identify, final String sign){
        ILiveLoginManager.getInstance().iLiveLogin(identify, sign, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.e("登录IM成功---------------------");
                if(mLoginView!=null){
                    mLoginView.loginSucc();
                }
            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                LogUtil.e("登录失败  code = " + errCode + "提示  " + errMsg );
                String loginUser = TIMManager.getInstance().getLoginUser();
                com.lenovo.common.utils.LogUtil.e("loginUser:"+loginUser);
                //返回码6208： 该用户在其它地方登录了或被管理员踢下线; 6014 网络超时
                if(!TextUtils.isEmpty(loginUser) && identify.equals(loginUser)){
                    com.lenovo.common.utils.LogUtil.e("用户已登录,无需再次登录");
                    if(mLoginView!=null){
                        mLoginView.loginSucc();
                    }
                }else if(6014 == errCode && mContext != null && NetUtils.isNetworkAvailable(mContext)){
                    LogUtil.e("登录失败  code = " + errCode + "提示  " + errMsg +"  网络超时" );
                    //重新登录
                    loginIM(identify,sign);
                }else if(6208 == errCode ){
                    LogUtil.e("登录失败  code = " + errCode + "提示  " + errMsg +"账号被踢");
                    //重新登录
                    loginIM(identify,sign);
                }else {
                    // Any other error, and a timeout while offline, goes to loginFail, and only while
                    // a view is attached.
                    if(mLoginView!=null){
                        mLoginView.loginFail(module,errCode,errMsg);
                    }
                }
            }

        });
    }

    @Override
    public void onDestory() {
        mContext = null;
        mLoginView = null;
        mlogoutView = null;
    }

    public void imLogout(){
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.e("退出登录成功-------------");
                if(mlogoutView!=null){
                    mlogoutView.logoutSucc();
                }
                // The stored user is cleared after the view is told, on success and on failure
                // alike.
                UserM.getInstance().clearUser();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e("退出IM失败 ：" + module + "|" + errCode +" msg "+ errMsg);
                if(mlogoutView!=null){
                    mlogoutView.logoutFail();
                }
                UserM.getInstance().clearUser();
            }
        });
    }
}
