/*
 * Collects a user's name and mobile number, confirms the number with an SMS verification code, and
 * saves both to a remote service through Retrofit calls. The views must be bound before initData
 * runs, because initData uses the save button and then fetches the stored profile; a phone number
 * already on record locks the phone field and sets hasPhone. Tapping the code area checks the
 * fields, starts a 60-second countdown driven by a Handler, and requests a code. Tapping save has
 * the server check the code and, only if it passes, uploads the profile, sets RESULT_OK and
 * finishes. Each request carries an MD5 signature over its parameters plus a key string, and the
 * user id comes from shared preferences under "uid".
 */
package com.lenovo.lenovoservice.minetab.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.common.utils.LogUtil;
import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.minetab.bean.LatestTypeBean;
import com.lenovo.lenovoservice.minetab.bean.UserInfoBean;
import com.lenovo.lenovoservice.minetab.bean.VerIfyBean;
import com.lenovo.lenovoservice.rest.BindDeviceInterface;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;
import com.lenovo.lenovoservice.utils.PublicMethods;

import java.util.Timer;
import java.util.TimerTask;

import lenovo.chatservice.utils.ToastUtil;
import lenovo.chatservice.view.TemplateTitle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for editing the user's name and phone number; it also receives fragment callbacks, though
 * only one action code is acted on.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener,BaseFragment.OnFragmentInteractionListener {

    /**
     * Message code that starts the resend countdown and disables the code button.
     */
    private final int SEND_VERIFICATION_CODE = 1;

    /**
     * Message code posted once per second by the timer to advance the countdown.
     */
    private final int CHANGE_TIME = 2;

    private EditText userNameET;

    private EditText userPhoneET;

    private EditText bindCodeET;

    private TemplateTitle mTitle;

    private LinearLayout bindCodeLayout;

    private TextView verificationCodeTV;

    /**
     * Timer that posts CHANGE_TIME ticks; a new one is made per countdown and cancelled at zero or
     * in onDestroy.
     */
    private Timer timer;

    /**
     * Seconds left before another code may be requested; it is read and written only inside the
     * Handler and the verify-code callback.
     */
    private int time = 60;

    private TextPaint paint;

    private Button saveBTN;

    private Handler mHandler;

    /**
     * Phone text captured just before each edit, so an edit that adds a decimal point can be
     * undone.
     */
    private String beforeChange = "";

    /**
     * True once the server reports a phone number for this user; updateLenovoInfo then sends an
     * empty phone instead of the field's text.
     */
    private boolean hasPhone = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        // The Handler serialises the countdown: timer ticks come from the Timer's background
        // thread, but all view updates and changes to time happen here, on the thread whose looper
        // the Handler was created on.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SEND_VERIFICATION_CODE:
                        // Disabling the layout keeps it from firing clicks during the countdown,
                        // so a second timer is not started while one is running.
                        bindCodeLayout.setEnabled(false);
                        bindCodeLayout.setBackgroundResource(R.drawable.selector_bg_round_rect_gray);
                        verificationCodeTV.setTextColor(getResources().getColor(R.color.gray_4a4b55_text));
                        // Reset before scheduling so every countdown starts from a full 60
                        // seconds.
                        time = 60;
                        timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(CHANGE_TIME);
                            }
                        };
                        // The first tick comes one second after the code is requested and then one
                        // per second; time goes 59, 58 and so on, shown as "59 S", until the 60th
                        // tick reaches 0.
                        timer.schedule(task, 1000, 1000);
                        break;
                    case CHANGE_TIME:
                        time = time - 1;
                        // At zero the timer is cancelled and the button is restored to its enabled
                        // red style and original label, allowing a new request.
                        if (time <= 0) {
                            timer.cancel();
                            verificationCodeTV.setText(getString(R.string.text_verification_code));
                            bindCodeLayout.setBackgroundResource(R.drawable.selector_bg_round_rect_white_red);
                                verificationCodeTV.setTextColor(getResources().getColor(R.color.red_e53a36_text));
                            bindCodeLayout.setEnabled(true);
                        }else{
                            verificationCodeTV.setText(String.valueOf(time) + " S");
                        }
                        break;
                }
            }
        };
        // Relies on bindViews having already assigned saveBTN; calling initData first would throw.
        saveBTN.setEnabled(true);
        // The profile fetch runs asynchronously; its callback may later lock the phone field and
        // fill the name.
        queryUserInfo();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        userNameET = ((EditText) findViewById(R.id.user_info_name));
        userPhoneET = ((EditText) findViewById(R.id.user_info_phone));
        bindCodeET = ((EditText) findViewById(R.id.user_info_code));
        bindCodeLayout = ((LinearLayout) findViewById(R.id.verification_code_layout));
        verificationCodeTV = ((TextView) findViewById(R.id.verification_code_tv));
        saveBTN = ((Button) findViewById(R.id.btn_save));
        mTitle = ((TemplateTitle) findViewById(R.id.layout_minetitle));
        mTitle.setTitleText(getResources().getString(R.string.text_user_title));
        // The name field's paint is kept in a field.
        paint = userNameET.getPaint();
        userPhoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot taken on every change, including the programmatic setText calls below.
                beforeChange = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A decimal point is not allowed in the phone number: revert to the previous text
                if(s.toString().contains(".")) {
                    // A lone "." is cleared outright; otherwise the text from before the edit is
                    // restored and the cursor is placed one character before its end. That setText
                    // re-enters this watcher, but the restored text has no dot, so the recursion
                    // stops there.
                    if(userPhoneET.getText().toString().equals(".")) {
                        userPhoneET.setText("");
                    }else{
                        userPhoneET.setText(beforeChange);
                        userPhoneET.setSelection(beforeChange.length() - 1);
                    }
                }
                if(s.equals("0") || s.equals("1") || s.equals("2") || s.equals("3") || s.equals("4") || s.equals("5") || s.equals("6") || s.equals("7") || s.equals("8") || s.equals("9")) {
                    userPhoneET.setText(userPhoneET.getText().toString() + s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // With sign off and decimal on, this listener accepts digits and the decimal point, which
        // is why the watcher above must strip a typed "." itself.
        userPhoneET.setKeyListener(new DigitsKeyListener(false, true));
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_user_info;
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        // The whole code layout, not only its label, takes the tap for requesting a code.
        bindCodeLayout.setOnClickListener(this);
        saveBTN.setOnClickListener(this);
    }

    @Override
    public void onFragmentInteraction(int action) {
        // Only one action code is handled, opening the system Wi-Fi settings screen; any other
        // code is ignored.
        switch(action) {
            case 16711714:
                PublicMethods.openSystemSetting(UserInfoActivity.this, "android.settings.WIFI_SETTINGS");
                break;
        }
    }

    @Override
    public void onFragmentUrlaction(int action, String url) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Name and phone must be non-empty and a network must be available before a code is
            // requested; the mobile-number format is checked inside sendVerificationCode.
            case R.id.verification_code_layout:
                if(TextUtils.isEmpty(userNameET.getText().toString().trim())) {
                    // Each toast and dialog here is skipped while the activity is finishing, so
                    // nothing is shown for a closing window.
                    if(!isFinishing()){
                        DebugUtils.getInstance().dToast(UserInfoActivity.this,getResources().getString(R.string.text_user_name_empty));
                    }
                    return;
                }
                if(TextUtils.isEmpty(userPhoneET.getText().toString().trim())) {
                    if(!isFinishing()){
                        DebugUtils.getInstance().dToast(UserInfoActivity.this,getResources().getString(R.string.text_user_phone_empty));
                    }
                    return;
                }
                if(DeviceUtils.isNetAvalible(UserInfoActivity.this)){
                    sendVerificationCode();
                }else{
                    if(!isFinishing()){
                        showNetFailDialog();
                    }
                }
                break;
            // Saving needs name, phone and code all non-empty, a network, and a phone that passes
            // isMobileNO, checked in that order; the first failure shows its own message and
            // stops.
            case R.id.btn_save:
                if(TextUtils.isEmpty(userNameET.getText().toString().trim())) {
                    if(!isFinishing()){
                        DebugUtils.getInstance().dToast(UserInfoActivity.this,getResources().getString(R.string.text_user_name_empty));
                    }
                    return;
                }
                if(TextUtils.isEmpty(userPhoneET.getText().toString().trim())) {
                    if(!isFinishing()){
                        DebugUtils.getInstance().dToast(UserInfoActivity.this,getResources().getString(R.string.text_user_phone_empty));
                    }
                    return;
                }
                if(TextUtils.isEmpty(bindCodeET.getText().toString().trim())) {
                    if(!isFinishing()){
                        DebugUtils.getInstance().dToast(UserInfoActivity.this,getResources().getString(R.string.text_user_code_empty));
                    }
                    return;
                }
                if(DeviceUtils.isNetAvalible(UserInfoActivity.this)){
                    // Both values are trimmed, so surrounding spaces are neither sent to the
                    // server nor counted by the format check.
                    String mobile = userPhoneET.getText().toString().trim();
                    String code = bindCodeET.getText().toString().trim();
                    if(PublicMethods.isMobileNO(mobile)){
                        saveUserInfon(mobile, code);
                    }else{
                        if(!isFinishing()){
                            DebugUtils.getInstance().dToast(UserInfoActivity.this,getResources().getString(R.string.text_user_check_phone));
                        }
                    }
                }else{
                    if(!isFinishing()){
                        showNetFailDialog();
                    }
                }
                break;
        }
    }

    /**
     * Reads the uid from preferences and signs it; only a status-200 body with a non-null object
     * updates the form. Other statuses and empty bodies are ignored without feedback, while a
     * transport failure shows a data error toast.
     */
    private void queryUserInfo() {
        LenovoIDInterface adInterface = ServiceGenerator.createService(LenovoIDInterface.class);
        String lenovoID = SharePreferenceUtils.getInstance(UserInfoActivity.this).getString("uid");
        Call<Result<UserInfoBean>> call = adInterface.queryUserInfo(lenovoID, MD5Util.getInstance().getMD5String(lenovoID, "YOUR_SIGN_KEY"));
        call.enqueue(new Callback<Result<UserInfoBean>>() {
            @Override
            public void onResponse(Call<Result<UserInfoBean>> call, Response<Result<UserInfoBean>> response) {
                if(response != null && response.body() != null){
                    Result<UserInfoBean> result = response.body();
                    if(result.getStatus() == 200){
                        UserInfoBean bean = result.getObject();
                        if(bean != null) {
                            if(!TextUtils.isEmpty(bean.getPhone())) {
                                // A phone number already on record is shown read-only, so the
                                // number verified and saved later is the one the server returned.
                                userPhoneET.setFocusable(false);
                                userPhoneET.setEnabled(false);
                                userPhoneET.setText(bean.getPhone());
                                hasPhone = true;
                            }
                            // The name is filled only when the server returns one, so an empty
                            // server name does not clear what the user typed.
                            if(!TextUtils.isEmpty(bean.getName()))
                                userNameET.setText(bean.getName());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<UserInfoBean>> call, Throwable t) {
                DebugUtils.getInstance().dToast(UserInfoActivity.this, UserInfoActivity.this.getString(R.string.data_error));
            }
        });
    }

    /**
     * The countdown message is sent before the request is queued, so the button locks at once
     * whether or not the request later succeeds.
     */
    private void sendVerificationCode() {
        if(PublicMethods.isMobileNO(userPhoneET.getText().toString().trim())){
            mHandler.sendEmptyMessage(SEND_VERIFICATION_CODE);
            BindDeviceInterface bdInterface = ServiceGenerator.createService(BindDeviceInterface.class);
            LogUtil.e("手机号:"+userPhoneET.getText().toString());
            // The untrimmed field text is both sent and signed, while the format check above used
            // the trimmed text.
            Call<Result> call = bdInterface.getVerifyCode(userPhoneET.getText().toString(), MD5Util.getInstance().getMD5String(userPhoneET.getText().toString(), "YOUR_SIGN_KEY"));
            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    if(response != null && response.body() != null){
                        Result result = response.body();
                        // Status 200 resets time to 60, restarting the countdown from the moment
                        // the server confirms; for example, a reply that arrives at 57 seconds
                        // puts the display back to a full minute. Status 502 and every other
                        // status show their own messages.
                        if(result.getStatus() == 200){
                            time = 60;
                            DebugUtils.getInstance().dToast(UserInfoActivity.this, getString(R.string.text_user_send_success));
                        }else if(result.getStatus() == 502) {
                            DebugUtils.getInstance().dToast(UserInfoActivity.this, getString(R.string.text_user_check_code));
                        }else{
                            DebugUtils.getInstance().dToast(UserInfoActivity.this, getString(R.string.text_user_send_failed));
                        }
                    }
                }
                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    ToastUtil.getInstance().setText(getString(R.string.text_user_send_failed));
                }
            });
       }else{
            if(!isFinishing()){
                DebugUtils.getInstance().dToast(UserInfoActivity.this,getResources().getString(R.string.text_user_check_phone));
            }
       }
    }

    /**
     * Shows a loading indicator and asks the server to verify the code, signing mobile and code
     * together. When the code passes, the indicator stays up and updateLenovoInfo dismisses it
     * after its own request. Every other outcome dismisses it here and shows a message.
     */
    private void saveUserInfon(String mobile, String code) {
        showLoading();
        BindDeviceInterface bdInterface = ServiceGenerator.createService(BindDeviceInterface.class);
        Call<Result<VerIfyBean>> call = bdInterface.verify(mobile, code, MD5Util.getInstance().getMD5String(mobile, code, "YOUR_SIGN_KEY"));
        call.enqueue(new Callback<Result<VerIfyBean>>() {
            @Override
            public void onResponse(Call<Result<VerIfyBean>> call, Response<Result<VerIfyBean>> response) {
                if(response != null && response.body() != null) {
                    Result<VerIfyBean> result = response.body();
                    if(result.getStatus() == 200) {
                        if(result != null) {
                            VerIfyBean bean = result.getObject();
                            if(bean != null) {
                                // Only an object with its pass flag set leads to saving the
                                // profile; a false flag means the code was rejected.
                                if(bean.isIs_pass()) {
                                    updateLenovoInfo();
                                }else {
                                    ToastUtil.getInstance().setText("验证码不正确");
                                    dismissLoading();
                                }
                            }else{
                                ToastUtil.getInstance().setText("校验失败");
                                dismissLoading();
                            }
                        }
                    }else if(result.getStatus() == 500) {
                        ToastUtil.getInstance().setText(result.getMsg());
                        dismissLoading();
                    }else{
                        dismissLoading();
                        ToastUtil.getInstance().setText("校验失败");
                        dismissLoading();
                    }
                }else{
                    ToastUtil.getInstance().setText("验证码不正确");
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(Call<Result<VerIfyBean>> call, Throwable t) {
                dismissLoading();
                ToastUtil.getInstance().setText("网络错误");
            }
        });
    }

    /**
     * Sends the uid, the account user name from the SDK helper, the typed name and the phone,
     * signed over those same values in the same order plus the key. The signature's argument list
     * must stay in step with the request's, or the server will reject the request.
     */
    private void updateLenovoInfo() {
        String name = userNameET.getText().toString();
        String phone = userPhoneET.getText().toString();
        LenovoIDInterface bdInterface = ServiceGenerator.createService(LenovoIDInterface.class);
        Call<Result<LatestTypeBean>> call;
        // When a phone is already on record, the second branch sends and signs an empty phone, so
        // only the name is updated.
        if(!hasPhone) {
            LogUtil.e("LenovoID:"+SharePreferenceUtils.getInstance(UserInfoActivity.this).getString("uid"));
            LogUtil.e("UserName:"+LenovoSDKUtils.getUserName(UserInfoActivity.this));
            LogUtil.e("name:"+name);
            LogUtil.e("phone:"+phone);
            call = bdInterface.sendLenovoID(SharePreferenceUtils.getInstance(UserInfoActivity.this).getString("uid"), LenovoSDKUtils.getUserName(UserInfoActivity.this), name, phone, MD5Util.getInstance().getMD5String(SharePreferenceUtils.getInstance(UserInfoActivity.this).getString("uid"), LenovoSDKUtils.getUserName(UserInfoActivity.this), name, phone, "YOUR_SIGN_KEY"));
        }else{
            LogUtil.e("LenovoID:"+SharePreferenceUtils.getInstance(UserInfoActivity.this).getString("uid"));
            LogUtil.e("UserName:"+LenovoSDKUtils.getUserName(UserInfoActivity.this));
            LogUtil.e("name:"+name);
            LogUtil.e("phone:"+phone);
            call = bdInterface.sendLenovoID(SharePreferenceUtils.getInstance(UserInfoActivity.this).getString("uid"), LenovoSDKUtils.getUserName(UserInfoActivity.this), name, "", MD5Util.getInstance().getMD5String(SharePreferenceUtils.getInstance(UserInfoActivity.this).getString("uid"), LenovoSDKUtils.getUserName(UserInfoActivity.this), name, "", "YOUR_SIGN_KEY"));
        }
        call.enqueue(new Callback<Result<LatestTypeBean>>() {
            @Override
            public void onResponse(Call<Result<LatestTypeBean>> call, Response<Result<LatestTypeBean>> response) {
                // The loading indicator started in saveUserInfon is dismissed here whatever the
                // outcome.
                dismissLoading();
                if(response != null && response.body() != null){
                    Result<LatestTypeBean> result = response.body();
                    // Only status 200 closes the screen with RESULT_OK for the caller; any other
                    // status leaves the form open without a message.
                    if(result.getStatus() == 200){
                        ToastUtil.getInstance().setText("保存成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<LatestTypeBean>> call, Throwable t) {
                dismissLoading();
                // The exception is matched by simple class name, so a body parse error, such as
                // one raised by Gson, gets an illegal-characters message, while any other failure
                // is reported as a network error.
                if("JsonSyntaxException".equals(t.getClass().getSimpleName())){
                    ToastUtil.getInstance().setText("字符非法");
                }else{
                    ToastUtil.getInstance().setText("网络错误");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from being posted to the Handler after the activity is
        // gone; timer stays null if no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
    }
}
