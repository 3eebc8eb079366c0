/*
 * Wraps the LenovoIDApi account SDK and the app's sign-in bookkeeping as static helpers that share
 * preference keys and RequestParams fields. One-key login checks permissions, then fetches the
 * token and the user id in two separate background tasks. The user id is saved under "uid" and
 * reported to the login endpoint with an MD5 signature; the endpoint's status code sets the
 * "send_uid" flag, and the device is then registered. Logout goes the other way: the listener set
 * by setLogoutListnerFinish clears "uid" and "send_uid", so getUserStatus reports signed-out
 * afterwards. Results reach callers only as listener codes and shared fields, not return values,
 * except for the two status getters.
 */
package com.lenovo.lenovoservice.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.getui.DemoIntentService;
import com.lenovo.getui.device.PhoneInfoUtils;
import com.lenovo.getui.device.Result;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.constants.RequestParams;
import com.lenovo.lenovoservice.minetab.bean.LoginBean;
import com.lenovo.lenovoservice.minetab.ui.SettingsActivity;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lsf.lenovoid.AccountInfo;
import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.OnLogoutFinishListener;
import com.lenovo.lsf.lenovoid.OnUkiInfoListener;
import com.lenovo.lsf.lenovoid.UkiInfo;
import com.lenovo.umengstatistics.UAPPUtils;

import de.greenrobot.event.EventBus;

import lenovo.chatservice.live.bean.CurLiveInfo;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.tim.TIMManagerSetting;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stateless apart from the static clientid field and the shared fields in RequestParams, which
 * several methods here write asynchronously.
 */
public class LenovoSDKUtils {
    // 接口签名用的密钥
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    //获取用户登录状态
    public static boolean getUserStatus(Context mContext) {
        // Signed-in needs both the SDK to report ONLINE and a non-empty "uid" preference; for
        // example, ONLINE with no saved uid returns false.
        boolean status = false;
        LOGIN_STATUS isLogin = LenovoIDApi.getStatus(mContext);
        String userStatus;
        if (isLogin == LOGIN_STATUS.ONLINE) {
            userStatus = "online";
        } else {
            userStatus = "offline";
        }
        // "uid" is written by getUserID after a successful lookup and removed by the logout
        // listener, so it marks a sign-in this app has completed.
        String uid = SharePreferenceUtils.getInstance(mContext).getString("uid");
        if (userStatus != null) {
            if (userStatus.equals("online") && !TextUtils.isEmpty(uid)) {
                status = true;
            } else if (userStatus.equals("offline")) {
                status = false;
            }
        }
        return status;
    }

    /**
     * Passes straight through to the SDK; sendLenovoID signs and sends this value with the user
     * id.
     */
    public static String getUserName(Context mContext) {
        String status = LenovoIDApi.getUserName(mContext);
        return status;
    }

    /**
     * Needs an Activity as context, because the permission helper casts it. Failures are reported
     * only through listener codes: 100 when the overlay permission is missing, 101 when the
     * accounts permission is not granted.
     */
    public static void getStOnekeySdk(final Context context, final BaseFragment.OnFragmentInteractionListener listener) {
        LogUtil.e("LenovoSDK中apk一键登录");
        // Settings.canDrawOverlays exists only from API 23, so older devices skip the overlay
        // check and go straight to the accounts permission.
        if (Build.VERSION.SDK_INT >= 23) {
            //判断是否有弹窗权限
            if (Settings.canDrawOverlays(context)) {
                //判断是否有获取用户信息权限
                if (PermissionUtils.requestGetAccountsPermission((Activity) context)) {
                    //需要实现的OnAuthenListner回调接口
                    OnAuthenListener callback = new OnAuthenListener() {
                        @Override
                        public void onFinished(boolean ret, String data) {
                            // getUserToken and getUserID start independent AsyncTasks, so the
                            // token may not yet be stored when the user-id chain reaches
                            // sendLenovoID.
                            if (ret) {
                                //获取用户登录凭证
                                getUserToken(context);
                                getUserID(context, listener);
                            }
                        }
                    };
                    // The bundle flag asks the SDK for automatic one-key login; the callback above
                    // runs when it finishes.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("auto_onekey_login", true);
                    LenovoIDApi.getStData(context, RequestParams.RID, callback, true, bundle);
                }else{
                    listener.onFragmentInteraction(101);
                }

            }else{
                listener.onFragmentInteraction(100);
            }

        } else {
            if (PermissionUtils.requestGetAccountsPermission((Activity) context)) {
                //需要实现的OnAuthenListner回调接口
                OnAuthenListener callback = new OnAuthenListener() {
                    @Override
                    public void onFinished(boolean ret, String data) {
                        if (ret) {
                            //获取用户登录凭证
                            getUserToken(context);
                            getUserID(context, listener);
                        }
                    }
                };
                Bundle bundle = new Bundle();
                bundle.putBoolean("auto_onekey_login", true);
                LenovoIDApi.getStData(context, RequestParams.RID, callback, true, bundle);
            } else {
                listener.onFragmentInteraction(101);
            }
        }
    }

    /**
     * Both SDK calls block, so they run in doInBackground; onPostExecute then writes preferences
     * and starts the network report on the main thread.
     */
    public static void getUserID(final Context context, final BaseFragment.OnFragmentInteractionListener mListener) {
        new AsyncTask<Void, Void, AccountInfo>() {
            @Override
            protected AccountInfo doInBackground(Void... params) {
                LogUtil.e("LenovoSDK获取用户信息");
                // Gets the login ticket first, because getUserId needs it together with
                // RequestParams.RID.
                String st = LenovoIDApi.getStData(context, RequestParams.RID);
                AccountInfo userid = LenovoIDApi.getUserId(context, st, RequestParams.RID);
                return userid;
            }

            @Override
            protected void onPostExecute(AccountInfo s) {
                // An empty user id counts as failure, and the SDK's error message is logged and
                // shown in a toast; nothing is saved and the listener is not called.
                String userid = s.getUserId();
                if (TextUtils.isEmpty(userid)) {
                    String error = s.getErrorMessage();
                    LogUtil.e("调用lenovoSDK获取lenovoID失败:" + error);
                    ToastUtil.getInstance().setText("调用lenovoSDK获取lenovoID失败:" + error);
                } else {
                    // On success the click event is recorded and "uid" is saved before
                    // sendLenovoID, so getUserStatus can already see the uid while the server
                    // report is still in flight.
                    UAPPUtils.ClickEvent(context, "user_login_tag");
                    LogUtil.e("LenovoID:" + userid);
                    SharePreferenceUtils.getInstance(context).saveString("uid",userid);
                    LogUtil.e("getUserID()方法中进行初始化IM和AVSDK");
                    LenovoSDKUtils.sendLenovoID(userid, context,mListener);
                }
            }
        }.execute();
    }

    /**
     * Fills in the display name from the SDK's profile info. nameTextView may be null, in which
     * case nothing is shown.
     */
    public static void getUkiInfo(final Activity activity, final ImageView userImageView, final TextView nameTextView) {
        OnUkiInfoListener listner = new OnUkiInfoListener() {
            @Override
            public void onResult(final UkiInfo ukiinfo) {
                // The SDK callback may arrive off the main thread, so the view is updated through
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String errorCode = ukiinfo.getErrorcode();
                        if (TextUtils.isEmpty(errorCode)) {
                            String alias = ukiinfo.getAlias();
                            if (nameTextView != null) {
                                // Falls back to the account user name both when the alias is empty
                                // and when the lookup returns an error code.
                                if (TextUtils.isEmpty(alias)) {
                                    nameTextView.setText(LenovoSDKUtils.getUserName(activity));
                                } else {
                                    nameTextView.setText(alias);
                                }
                            }

                            ukiinfo.getAvatar();
                        } else {
                            if (nameTextView != null) {
                                nameTextView.setText(LenovoSDKUtils.getUserName(activity));
                            }
                        }

                    }
                });
            }
        };
        LenovoIDApi.getUkiInfo(activity, listner, RequestParams.RID);
    }

    /**
     * Refreshes RequestParams.isBind in the background; callers that read it straight away still
     * see the old value.
     */
    public static void isPhoneBinded(final Context mContext) {
        new AsyncTask<Void, Void, AccountInfo>() {
            @Override
            protected AccountInfo doInBackground(Void... params) {
                // The true flag is passed the same way as in getUserToken.
                String stData = LenovoIDApi.getStData(mContext, RequestParams.RID, true);
                AccountInfo ai = LenovoIDApi.getAccountInfo(mContext, stData, RequestParams.RID);
                return ai;
            }

            @Override
            protected void onPostExecute(AccountInfo s) {
                if (s != null) {
                    // When the result carries an error message, isBind is left unchanged;
                    // otherwise both branches below copy isBinded() into it.
                    if (s.getErrorMessage() == null) {
                        if (s.isBinded()) {
                            RequestParams.isBind = s.isBinded();
                        } else if (!s.isBinded()) {
                            RequestParams.isBind = s.isBinded();
                        }
                    }
                } else {
                    // A null result clears the flag to false.
                    RequestParams.isBind = false;
                }
            }
        }.execute();
    }

    public static void bindAccount(Context mContext) {
        LenovoIDApi.showBindPage(mContext);
    }

    public static void showAccountPage(Context context) {
        LenovoIDApi.showAccountPage(context, RequestParams.RID);
    }

    /** Signs the Lenovo ID out; the listener set by setLogoutListnerFinish then clears the app's sign-in. */
    public static void logoutLenovoSDK(Context context) {
        LenovoIDApi.logout(context);
    }

    /**
     * Stores the login ticket in RequestParams.LENOVO_TOKEN once the background call returns;
     * until then the field keeps its earlier value.
     */
    public static void getUserToken(final Context context) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String stData = LenovoIDApi.getStData(context, RequestParams.RID, true);
                return stData;
            }

            @Override
            protected void onPostExecute(String s) {
                // Runs on the main thread, and a null ticket is stored as is.
                RequestParams.LENOVO_TOKEN = s;
            }
        }.execute();
    }

    /**
     * Shared by both sendLenovoID overloads and overwritten on each call. The device call reads it
     * when the login response arrives, so it sees the value from the latest call.
     */
    private static String clientid;
    //统计用户登录
    public static void sendLenovoID(final String lenovoID, final Context context, final BaseFragment.OnFragmentInteractionListener mListener){
        // Takes the push client id from the DemoIntentService singleton at call time; the device
        // registration below sends it.
        clientid = DemoIntentService.getIntsance().getmClientid();
        final String username = getUserName(context);
        LenovoIDInterface adInterface = ServiceGenerator.createService(LenovoIDInterface.class);
        // The signature is an MD5 over the user id, the user name and SIGN_KEY, in that order; the
        // server check depends on this argument order.
        Call<LoginBean> call = adInterface.sendLenovoID(lenovoID,username, MD5Util.getInstance().getMD5String(lenovoID,username,SIGN_KEY));
        LogUtil.e("username:"+username);
        LogUtil.e("lenovoID:"+lenovoID);
        LogUtil.e("lenovoIDandUsernameMD5:"+MD5Util.getInstance().getMD5String(lenovoID,username,SIGN_KEY));
        call.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                // A null response or body skips the status handling, but device registration below
                // still runs.
                if(response!=null && response.body()!=null){
                    LoginBean loginBean = response.body();
                    int resultCode = loginBean.getStatus_code();
                    // 200 and 505 both count as success: the account is recorded, the profile is
                    // fetched, "send_uid" is set to true and the listener receives 16711688.
                    if(resultCode == 200||resultCode == 505){
                        LogUtil.e("统计登陆");
                        LenovoPassParameter.getInstance(context).loginAccount(lenovoID);
                        UserM.getInstance().getUserInfoFServer(context, lenovoID);
                        SharePreferenceUtils.getInstance(context).saveBoo("send_uid",true);
                        mListener.onFragmentInteraction(16711688);
                    }else if(resultCode == 500){
                        SharePreferenceUtils.getInstance(context).saveBoo("send_uid",false);
                    } else if (resultCode == 422){
                        SharePreferenceUtils.getInstance(context).saveBoo("send_uid",false);
                    }

                }

                // Device registration runs after every response, whatever the login status. It is
                // skipped only when the login call itself fails.
                String clientName = PhoneInfoUtils.getClientName();
                String clientVersion = PhoneInfoUtils.getClientVersion();
                String appVersion = PhoneInfoUtils.getAppVersion(context);
                String imei = DeviceUtils.getIMEI(context);
                LogUtil.e("imei="+imei);
                final com.lenovo.getui.device.LenovoIDInterface adInterface2 = ServiceGenerator.createService(com.lenovo.getui.device.LenovoIDInterface.class);
                // Signed like the login call: MD5 over the six fields in this order, then
                // SIGN_KEY.
                Call<Result> call2 = adInterface2.addDevice(clientid,clientName,clientVersion,appVersion,lenovoID,imei, MD5Util.getInstance().getMD5String(clientid,clientName,clientVersion,appVersion,lenovoID,imei, SIGN_KEY));
                call2.enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        LogUtil.e("增加用户设备接口调用成功");
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        LogUtil.e("增加用户设备接口失败");
                    }
                });
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                LogUtil.e("登录接口异常:"+t.getMessage());
                // A failed request also clears "send_uid", so the report counts as not sent.
                DebugUtils.getInstance().dToast(context,context.getResources().getString(R.string.data_error));
                SharePreferenceUtils.getInstance(context).saveBoo("send_uid",false);
            }
        });
    }



    //更新用户登录状态
    private static void login(final Context context){
        // Uses the uid saved by getUserID, and the device IMEI, for the login-status update.
        String uid = SharePreferenceUtils.getInstance(context).getString("uid");
        String imei = DeviceUtils.getIMEI(context);
        LogUtil.e("imei: "+imei);
        final com.lenovo.getui.device.LenovoIDInterface adInterface2 = ServiceGenerator.createService(com.lenovo.getui.device.LenovoIDInterface.class);
        // The signature covers the same four values, "1" and "0" included, in the order they are
        // sent.
        Call<Result> call2 = adInterface2.updateLoginStatus(uid,"1","0",imei, MD5Util.getInstance().getMD5String(uid,"1","0",imei, SIGN_KEY));
        call2.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                LogUtil.e("调用更新用户状态的接口(登录)成功");
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });
    }



    //统计用户登录
    public static void sendLenovoID(final String lenovoID, final Context context){
        // Same flow as the overload above, without a listener. On success it does not call
        // LenovoPassParameter.loginAccount and notifies no one.
        clientid = DemoIntentService.getIntsance().getmClientid();
        final String username = getUserName(context);
        LenovoIDInterface adInterface = ServiceGenerator.createService(LenovoIDInterface.class);
        Call<LoginBean> call = adInterface.sendLenovoID(lenovoID,username, MD5Util.getInstance().getMD5String(lenovoID,username,SIGN_KEY));
        LogUtil.e("username:"+username);
        LogUtil.e("lenovoID:"+lenovoID);
        LogUtil.e("lenovoIDandUsernameMD5:"+MD5Util.getInstance().getMD5String(lenovoID,username,SIGN_KEY));
        call.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                if(response!=null && response.body()!=null){
                    LoginBean loginBean = response.body();
                    int resultCode = loginBean.getStatus_code();
                    // Success codes are the same 200 and 505; only the profile fetch and the
                    // "send_uid" flag follow.
                    if(resultCode == 200||resultCode == 505){
                        UserM.getInstance().getUserInfoFServer(context, lenovoID);
                        SharePreferenceUtils.getInstance(context).saveBoo("send_uid",true);
                    }else if(resultCode == 500){
                        SharePreferenceUtils.getInstance(context).saveBoo("send_uid",false);
                    } else if (resultCode == 422){
                        SharePreferenceUtils.getInstance(context).saveBoo("send_uid",false);
                    }

                }

                // As in the other overload, the device is registered after any response, even one
                // with no body.
                String clientName = PhoneInfoUtils.getClientName();
                String clientVersion = PhoneInfoUtils.getClientVersion();
                String appVersion = PhoneInfoUtils.getAppVersion(context);
                String imei = DeviceUtils.getIMEI(context);
                final com.lenovo.getui.device.LenovoIDInterface adInterface2 = ServiceGenerator.createService(com.lenovo.getui.device.LenovoIDInterface.class);
                Call<Result> call2 = adInterface2.addDevice(clientid,clientName,clientVersion,appVersion,lenovoID,imei, MD5Util.getInstance().getMD5String(clientid,clientName,clientVersion,appVersion,lenovoID,imei, SIGN_KEY));
                call2.enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        LogUtil.e("增加用户设备接口调用成功");
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        LogUtil.e("增加用户设备接口失败");
                    }
                });
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                LogUtil.e("登录接口异常:"+t.getMessage());
                DebugUtils.getInstance().dToast(context,context.getResources().getString(R.string.data_error));
                SharePreferenceUtils.getInstance(context).saveBoo("send_uid",false);
            }
        });
    }

    /**
     * Registers one global logout listener with the SDK, which logoutLenovoSDK triggers. The
     * activity and listener are kept by the callback until it fires.
     */
    public static void setLogoutListnerFinish(final Activity activity, final BaseFragment.OnFragmentInteractionListener listener) {
        LenovoIDApi.setLogoutFinishListener(new OnLogoutFinishListener() {
            @Override
            public void onLogoutFinish() {
                //退出房间
                if (CurLiveInfo.getInstance().isInRoom()){
                    EventBus.getDefault().post("logoutVideo");
                }else {
                    TIMManagerSetting.getInstance().logout();
                }
                // With a null activity, only the room or IM logout above happens; the preferences
                // stay, so getUserStatus can still report signed-in.
                if (activity != null){
                    UAPPUtils.ClickEvent(activity, "user_logout_tag");
                    // Clearing "send_uid" and "uid" makes getUserStatus return false from now on.
                    SharePreferenceUtils.getInstance(activity).saveBoo("send_uid", false);
                    SharePreferenceUtils.getInstance(activity).removeKey("uid");
                    //如果当前界面是设置界面，则关闭它
                    if (lenovo.chatservice.utils.ActivityManager.getInstance().getLastActivity() !=null && lenovo.chatservice.utils.ActivityManager.getInstance().getLastActivity().getClass()
                            .getSimpleName().equals(SettingsActivity.class.getSimpleName())) {
                        // Sets RESULT_OK before finishing, so whatever started SettingsActivity
                        // gets a result for the logout.
                        lenovo.chatservice.utils.ActivityManager.getInstance().getLastActivity().setResult(Activity.RESULT_OK);
                        lenovo.chatservice.utils.ActivityManager.getInstance().getLastActivity().finish();
                    }
                    if (listener != null) {
                        // Signals completed logout to the fragment host with code 267386952.
                        listener.onFragmentInteraction(267386952);
                    }
                }

            }
        });
    }
}
