/*
 * Screen for binding a new device: it takes a serial number and, for accounts with no phone on
 * file, a nickname, phone and SMS code, then opens the confirm screen. When it starts, it
 * pre-fills the serial number from the launching intent and asks the user-info service whether the
 * account has a phone, which shows or hides the phone section. The bind button follows one of two
 * paths depending on that section. If it is hidden, the serial number is checked and the confirm
 * screen opens at once. If it is shown, the fields are checked, the code is verified, the account
 * info is updated, and only then does the confirm screen open. Each request signs its parameters
 * with an MD5 digest that includes BIND_KEY, and an OK result from the confirm screen is passed
 * back to this screen's caller.
 */
package com.lenovo.lenovoservice.minetab.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.minetab.bean.LatestTypeBean;
import com.lenovo.lenovoservice.minetab.bean.UserInfoBean;
import com.lenovo.lenovoservice.minetab.bean.VerIfyBean;
import com.lenovo.lenovoservice.minetab.ui.device.utils.TimeButton;
import com.lenovo.lenovoservice.rest.BindDeviceInterface;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;
import com.lenovo.lenovoservice.utils.PublicMethods;
import com.lenovo.lenovoservice.utils.StringUtils;
import com.lenovo.umengstatistics.UAPPUtils;

import lenovo.chatservice.view.CustomChooseDialog;
import lenovo.chatservice.view.TemplateTitle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加新设备界面
 */
public class AddNewDeviceActivity extends BaseActivity implements View.OnClickListener {
    // 接口签名密钥
    private static final String BIND_KEY = "YOUR_SIGN_KEY";

    private TemplateTitle mTxtTitle;
    //输入SN码
    private EditText mEditSNcode;
    /**
     * Nickname input. It is checked and sent only on the phone-verification path, where it goes
     * into the account-info update and its signature.
     */
    private EditText name;
    //确认绑定
    private Button mBtnBindDevice;
    // 手机认证
    private EditText userPhoneET;
    /**
     * Verification code input. checkStatus requires exactly 6 characters before the code is sent
     * for checking.
     */
    private EditText bindCodeET;
    /**
     * Phone-verification section. Its visibility is the sole switch between the direct bind path
     * and the verified path in onClick, and only a 200 user-info response changes it.
     */
    private LinearLayout userInfoLayout;
    /**
     * Account id from shared preferences, sent as the first field of the account-info update and
     * its signature.
     */
    private String uid;
    /**
     * Send-code button. It is disabled and starts counting down as soon as a code request is sent;
     * this activity re-enables it only when the server answers with a non-200 status.
     */
    private TimeButton verificationCodeTV;
    private CustomChooseDialog netErrorFragment;
    /**
     * Request code for the confirm screen, matched again in onActivityResult.
     */
    private final int REQUEST_CODE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_add_new_machine;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        mTxtTitle = (TemplateTitle) findViewById(R.id.layout_titleView);
        mEditSNcode = (EditText) findViewById(R.id.editText_inputSN);
        name = (EditText) findViewById(R.id.et_nick_name);
        mBtnBindDevice = (Button) findViewById(R.id.btn_bindSoon);
        userPhoneET = (EditText) findViewById(R.id.editText_input_phone);
        bindCodeET = (EditText) findViewById(R.id.editText_input_code);
        userInfoLayout = (LinearLayout) findViewById(R.id.bind_user_info_layout);
        verificationCodeTV = (TimeButton) findViewById(R.id.textView_change_code_tv);
        // Enabled whatever the inputs hold; all validation runs on click instead.
        mBtnBindDevice.setEnabled(true);
    }

    @Override
    public void initData() {
        super.initData();
        uid = SharePreferenceUtils.getInstance(this).getString("uid");
        mTxtTitle.setTitleText(getResources().getString(R.string.text_bind_title));
        // The extras arrive wrapped in a nested bundle under the key "bundle", not as top-level
        // intent extras.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            String id = bundle.getString("HostId");
            String deviceSN = bundle.getString("deviceSN");
            if (!TextUtils.isEmpty(deviceSN)) {
                mEditSNcode.setText(deviceSN.trim());
            }
            // Runs after the deviceSN branch, so HostId wins when both are present: deviceSN "A1"
            // and HostId "B2" leave "B2" in the field.
            if (!TextUtils.isEmpty(id)) {
                mEditSNcode.setText(id.trim());
            }

        }
        // Starts the user-info query asynchronously. Until it answers, the phone section keeps its
        // layout-default visibility, and that visibility decides which path a bind tap takes.
        checkLenovoID();
    }


    @Override
    public void setClickListener() {
        super.setClickListener();
        verificationCodeTV.setOnClickListener(AddNewDeviceActivity.this);
        mBtnBindDevice.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same tag is used in onPause and in the click event sent from openActivity, so screen
        // time and submits are counted under one key.
        UAPPUtils.ActivityResume(AddNewDeviceActivity.this, "associate_submit_tag");

    }

    @Override
    protected void onPause() {
        super.onPause();
        UAPPUtils.ActivityPause(AddNewDeviceActivity.this, "associate_submit_tag");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch. It is used only by the send-code case; the bind path
        // re-reads the fields itself.
        String mobile = userPhoneET.getText().toString().trim();
        switch (v.getId()) {
            // 获取验证码
            case R.id.textView_change_code_tv:
                if (DeviceUtils.isNetAvalible(AddNewDeviceActivity.this)) {
                    // The number must pass this check and then StringUtils.isMatch inside
                    // getVerifyCode, so two different validators both have to accept it.
                    if (PublicMethods.isMobileNO(userPhoneET.getText().toString().trim())) {
                        getVerifyCode(mobile);
                    } else {
                        DebugUtils.getInstance().dToast(AddNewDeviceActivity.this, getResources().getString(R.string.text_user_check_phone));
                    }
                } else {
                    showNetFailDialog();
                }
                break;
            // 立即绑定
            case R.id.btn_bindSoon:
                if (DeviceUtils.isNetAvalible(AddNewDeviceActivity.this)) {
                    // A visible phone section means the account has no phone, so binding goes
                    // through full validation and verification instead of opening the confirm
                    // screen directly.
                    if (userInfoLayout.getVisibility() == View.VISIBLE) {
                        checkStatus();
                    } else {
                        if (TextUtils.isEmpty(mEditSNcode.getText().toString())) {
                            Toast.makeText(AddNewDeviceActivity.this, getResources().getString(R.string.toast_host_code_empty), Toast.LENGTH_LONG).show();
                        } else {
                            // Any special character makes isConSpeCharacters return true, which
                            // rejects the serial number here and in checkStatus.
                            if (StringUtils.isConSpeCharacters(mEditSNcode.getText().toString())) {
                                Toast.makeText(AddNewDeviceActivity.this, getResources().getString(R.string.toast_host_code_error), Toast.LENGTH_LONG).show();
                            } else {
                                openActivity();
                            }
                        }
                    }
                } else {
                    showNetFailDialog();
                }
                break;

        }
    }

    /**
     * Queries the account's user info with the stored uid, signed as MD5 of the uid plus BIND_KEY,
     * and uses whether the phone field is empty to show or hide the phone section.
     */
    private void checkLenovoID() {
        LenovoIDInterface adInterface = ServiceGenerator.createService(LenovoIDInterface.class);
        String lenovoID = SharePreferenceUtils.getInstance(AddNewDeviceActivity.this).getString("uid");

        Call<Result<UserInfoBean>> call = adInterface.queryUserInfo(lenovoID, MD5Util.getInstance().getMD5String(lenovoID, BIND_KEY));

        call.enqueue(new Callback<Result<UserInfoBean>>() {
            @Override
            public void onResponse(Call<Result<UserInfoBean>> call, Response<Result<UserInfoBean>> response) {
                if (response != null && response.body() != null) {
                    Result result = response.body();
                    // Any other status, or an empty body, leaves the section's visibility
                    // unchanged.
                    if (result.getStatus() == 200) {
                        UserInfoBean info = (UserInfoBean) result.data;

                        // 未绑定手机号时显示手机认证区域
                        if (TextUtils.isEmpty(info.getPhone())) {
                            userInfoLayout.setVisibility(View.VISIBLE);
                        } else {
                            userInfoLayout.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<Result<UserInfoBean>> call, Throwable t) {
                // On a failed request only a toast is shown, so the section keeps its current
                // visibility.
                Toast.makeText(AddNewDeviceActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Re-validates the number with isMatch, then locks the button, starts its countdown and
     * requests an SMS code signed as MD5 of the mobile plus BIND_KEY.
     */
    private void getVerifyCode(String mobile) {
        if (!StringUtils.isMatch(mobile, 0)) {
            Toast.makeText(AddNewDeviceActivity.this, "请输入正确手机号", Toast.LENGTH_LONG).show();
        } else {
            // Disabled before the call is queued so repeated taps cannot send several requests
            // while one is pending.
            verificationCodeTV.setEnabled(false);
            verificationCodeTV.startCountDown();
            BindDeviceInterface bdInterface = ServiceGenerator.createService(BindDeviceInterface.class);
            Call<Result> call = bdInterface.getVerifyCode(mobile, MD5Util.getInstance().getMD5String(mobile, BIND_KEY));

            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    if (response != null && response.body() != null) {
                        Result result = response.body();
                        if (result.getStatus() == 200) {
                            DebugUtils.getInstance().dToast(AddNewDeviceActivity.this, getString(R.string.text_user_send_success));
                        } else {
                            verificationCodeTV.setEnabled(true);
                            DebugUtils.getInstance().dToast(AddNewDeviceActivity.this, getString(R.string.text_user_send_failed));
                        }

                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    DebugUtils.getInstance().dToast(AddNewDeviceActivity.this, getString(R.string.text_user_send_failed));
                }
            });
        }
    }

    /**
     * Checks run in a fixed order: serial empty, serial special characters, nickname, phone empty,
     * phone format, code empty, then lengths. The first failure shows its toast and stops, and
     * verify runs only if every check passes.
     */
    private void checkStatus() {
        if (TextUtils.isEmpty(mEditSNcode.getText().toString())) {
            Toast.makeText(AddNewDeviceActivity.this, getResources().getString(R.string.toast_host_code_empty), Toast.LENGTH_LONG).show();
        } else {
            if (StringUtils.isConSpeCharacters(mEditSNcode.getText().toString())) {
                Toast.makeText(AddNewDeviceActivity.this, getResources().getString(R.string.toast_host_code_error), Toast.LENGTH_LONG).show();
            } else {
                if (TextUtils.isEmpty(name.getText().toString())) {
                    Toast.makeText(AddNewDeviceActivity.this, getResources().getString(R.string.toast_name_empty), Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(userPhoneET.getText().toString())) {
                    Toast.makeText(AddNewDeviceActivity.this, getResources().getString(R.string.toast_number_empty), Toast.LENGTH_LONG).show();
                } else if (!StringUtils.isMatch(userPhoneET.getText().toString(), 0)) {
                    Toast.makeText(AddNewDeviceActivity.this, "请输入正确手机号", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(bindCodeET.getText().toString())) {
                    Toast.makeText(AddNewDeviceActivity.this, getResources().getString(R.string.toast_check_code_empty), Toast.LENGTH_LONG).show();
                } else if (userPhoneET.getText().toString().length() != 11 || bindCodeET.getText().toString().length() != 6) {
                    Toast.makeText(AddNewDeviceActivity.this, "请检验输入是否正确", Toast.LENGTH_LONG).show();
                } else {
                    verify(userPhoneET.getText().toString(), bindCodeET.getText().toString());
                }
            }
        }
    }

    /**
     * Shows the loading indicator, then checks the phone and code with the server. Every outcome
     * except a pass hides the indicator here; a pass leaves it showing and hands it to
     * updateLenovoInfo, which hides it.
     */
    private void verify(String mobile, String code) {
        showLoading();
        BindDeviceInterface bdInterface = ServiceGenerator.createService(BindDeviceInterface.class);
        // The signature covers the mobile, the code and BIND_KEY, in that order.
        Call<Result<VerIfyBean>> call = bdInterface.verify(mobile, code, MD5Util.getInstance().getMD5String(mobile, code, BIND_KEY));
        call.enqueue(new Callback<Result<VerIfyBean>>() {
            @Override
            public void onResponse(Call<Result<VerIfyBean>> call, Response<Result<VerIfyBean>> response) {
                if (response != null && response.body() != null) {
                    Result<VerIfyBean> result = response.body();
                    if (result.getStatus() == 200) {
                        VerIfyBean bean = result.getObject();
                        // A missing bean is treated the same as a failed code check.
                        if (bean != null && bean.isIs_pass()) {
                            updateLenovoInfo();
                        } else {
                            dismissLoading();
                            Toast.makeText(AddNewDeviceActivity.this, "验证码不正确", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        dismissLoading();
                        Toast.makeText(AddNewDeviceActivity.this, "校验失败", Toast.LENGTH_LONG).show();
                    }

                } else {
                    dismissLoading();
                    Toast.makeText(AddNewDeviceActivity.this, "校验失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Result<VerIfyBean>> call, Throwable t) {
                dismissLoading();
                Toast.makeText(AddNewDeviceActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Saves the nickname and verified phone to the account, signing the uid, SDK user name,
     * nickname and phone, in that order, plus BIND_KEY. It opens the confirm screen only on status
     * 200.
     */
    private void updateLenovoInfo() {
        LenovoIDInterface bdInterface = ServiceGenerator.createService(LenovoIDInterface.class);

        // The nickname and phone are read again from the fields at request time, so edits made
        // after verification would be the values sent.
        Call<Result<LatestTypeBean>> call = bdInterface.sendLenovoID(uid, LenovoSDKUtils.getUserName(this), name.getText().toString(), userPhoneET.getText().toString(), MD5Util.getInstance().getMD5String(uid, LenovoSDKUtils.getUserName(this), name.getText().toString(), userPhoneET.getText().toString(), BIND_KEY));

        call.enqueue(new Callback<Result<LatestTypeBean>>() {
            @Override
            public void onResponse(Call<Result<LatestTypeBean>> call, Response<Result<LatestTypeBean>> response) {
                if (response != null && response.body() != null) {
                    Result<LatestTypeBean> result = response.body();
                    if (result.getStatus() == 200) {
                        openActivity();
                    } else {
                        DebugUtils.getInstance().dToast(AddNewDeviceActivity.this, getResources().getString(R.string.data_error));
                    }
                }
                // Runs after both the 200 and non-200 branches and also when the body is null, so
                // the indicator opened by verify is always closed on a response.
                dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<LatestTypeBean>> call, Throwable t) {
                dismissLoading();
                Toast.makeText(AddNewDeviceActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Logs the submit click and opens the confirm screen for a result, passing the serial number
     * untrimmed, exactly as typed.
     */
    private void openActivity() {
        UAPPUtils.ClickEvent(AddNewDeviceActivity.this, "associate_submit_tag");
        Bundle bundle = new Bundle();
        bundle.putString("deviceSN", mEditSNcode.getText().toString());
        openActivityForResult(this, REQUEST_CODE, BindDeviceConfirmActivity.class, bundle);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; if the confirm screen is cancelled, this screen stays open
        // for another try.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE:
                    // Passes the success back to whichever screen opened this one before closing.
                    setResult(RESULT_OK);
                    finish();
                    break;


            }
        }
    }
}
