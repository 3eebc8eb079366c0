/*
 * Collects a phone number, a name and a device serial number for a warranty query and opens
 * RepairDetailActivity with them. The serial can be typed in or filled in from a barcode scan.
 * Three text watchers keep the next-step button enabled only while all three fields hold text.
 * Clicks validate the fields, check the network and start the detail screen for result 1008; a
 * later OK result closes this screen. A scan click goes through the camera permission check to
 * ScannerCodeActivity. onActivityResult reads the returned HostId and pulls the serial out of it,
 * using one of two link patterns or the raw code.
 */
package com.lenovo.lenovoservice.minetab.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.ui.ScannerCodeActivity;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.PermissionUtils;
import com.lenovo.lenovoservice.utils.PublicMethods;
import com.lenovo.lenovoservice.utils.StringUtils;
import com.lenovo.umengstatistics.UAPPUtils;

import lenovo.chatservice.view.TemplateTitle;

/**
 * 保固查询Activity
 */
public class RepairActivity extends BaseActivity implements View.OnClickListener {

    private TemplateTitle mTitle;
    private TextView mNextStepTV, mTitleTV;
    private EditText mUserPhoneET, mUserNameET, mDeviceSNET;
    private RelativeLayout mScanCodeLayout;

    //防止双击导致页面重叠
    private boolean isClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public int provideLayoutRes() {
        return R.layout.activity_repair;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        mTitle = (TemplateTitle) this.findViewById(R.id.layout_titleView);
        mNextStepTV = (TextView) this.findViewById(R.id.repair_query_step_tv);
        mUserPhoneET = (EditText) this.findViewById(R.id.repair_phone_et);
        mUserNameET = (EditText) this.findViewById(R.id.repair_name_et);
        mDeviceSNET = (EditText) this.findViewById(R.id.repair_sn_et);
        mScanCodeLayout = (RelativeLayout) this.findViewById(R.id.repair_scan_layout);

        // Sets the title text here, right after the title view is bound, so the header shows it
        // before any data is loaded.
        mTitle.setTitleText(getResources().getString(R.string.text_repair_activity_title));
    }

    @Override
    public void initData() {
        super.initData();
        // The button starts disabled and grey, because all three fields are empty at first; only
        // the watchers below switch it to the red, enabled style.
        mNextStepTV.setEnabled(false);
        mNextStepTV.setBackgroundResource(R.drawable.shape_bg_radius_gray);
        mNextStepTV.setTextColor(getResources().getColor(R.color.gray_999_text));

        mUserPhoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The field being edited is tested on its raw text while the other two are
                // trimmed, so the button turns red only when all three are non-empty. The two
                // watchers below repeat this check, each from the view of its own field.
                if (!TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(mUserNameET.getText().toString().trim())
                        && !TextUtils.isEmpty(mDeviceSNET.getText().toString().trim())) {
                    mNextStepTV.setEnabled(true);
                    mNextStepTV.setBackgroundResource(R.drawable.shape_bg_radius_red);
                    mNextStepTV.setTextColor(getResources().getColor(R.color.red_e0534b_text));
                } else {
                    mNextStepTV.setEnabled(false);
                    mNextStepTV.setBackgroundResource(R.drawable.shape_bg_radius_gray);
                    mNextStepTV.setTextColor(getResources().getColor(R.color.gray_999_text));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mUserNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(mUserPhoneET.getText().toString().trim())
                        && !TextUtils.isEmpty(mDeviceSNET.getText().toString().trim())) {
                    mNextStepTV.setEnabled(true);
                    mNextStepTV.setBackgroundResource(R.drawable.shape_bg_radius_red);
                    mNextStepTV.setTextColor(getResources().getColor(R.color.red_e0534b_text));
                } else {
                    mNextStepTV.setEnabled(false);
                    mNextStepTV.setBackgroundResource(R.drawable.shape_bg_radius_gray);
                    mNextStepTV.setTextColor(getResources().getColor(R.color.gray_999_text));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mDeviceSNET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(mUserPhoneET.getText().toString().trim())
                        && !TextUtils.isEmpty(mUserNameET.getText().toString().trim())) {
                    mNextStepTV.setEnabled(true);
                    mNextStepTV.setBackgroundResource(R.drawable.shape_bg_radius_red);
                    mNextStepTV.setTextColor(getResources().getColor(R.color.red_e0534b_text));
                } else {
                    mNextStepTV.setEnabled(false);
                    mNextStepTV.setBackgroundResource(R.drawable.shape_bg_radius_gray);
                    mNextStepTV.setTextColor(getResources().getColor(R.color.gray_999_text));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        mScanCodeLayout.setOnClickListener(this);
        mNextStepTV.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the double-click guard each time the screen comes back to the front, so the scan
        // entry works again after returning from the scanner or another screen.
        isClicked = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repair_scan_layout:
                // Only the scan entry uses isClicked. When the network is down or
                // requestCameraPermission returns false, the flag stays set and further scan taps
                // are ignored until onResume next runs.
                if (!isClicked) {
                    isClicked = true;
                    UAPPUtils.ClickEvent(this, "servicing_qrcode_click");
                    if (DeviceUtils.isNetAvalible(this)) {
                        // When this returns false nothing is opened here. The scanner is then
                        // started only from onRequestPermissionsResult, once request code 107 is
                        // granted.
                        if (PermissionUtils.requestCameraPermission(this)) {
                            Bundle bundlePage = new Bundle();
                            bundlePage.putString("FromPage", "repair_activity");
                            openActivityForResult(this, 1003, ScannerCodeActivity.class, bundlePage);
                        }
                    } else {
                        showNetFailDialog();
                    }
                }
                break;
            case R.id.repair_query_step_tv:
                UAPPUtils.ClickEvent(this, "servicing_enter_click");
                // These empty checks use the untrimmed text, so a field of spaces passes them. The
                // serial check below and the phone check then run on trimmed text.
                if (TextUtils.isEmpty(mUserPhoneET.getText().toString())) {
                    DebugUtils.getInstance().dToast(this, getResources().getString(R.string.text_user_phone_empty));
                    return;
                }
                if (TextUtils.isEmpty(mUserNameET.getText().toString())) {
                    DebugUtils.getInstance().dToast(this, getResources().getString(R.string.text_user_name_empty));
                    return;
                }
                if (TextUtils.isEmpty(mDeviceSNET.getText().toString())) {
                    DebugUtils.getInstance().dToast(this, getResources().getString(R.string.text_input_device_sn));
                    return;
                }
                if (StringUtils.isConSpeCharacters(mDeviceSNET.getText().toString().trim())) {
                    Toast.makeText(this, getResources().getString(R.string.toast_host_code_error), Toast.LENGTH_LONG).show();
                    return;
                }
                if (DeviceUtils.isNetAvalible(this)) {
                    // The phone number is checked after trimming, but the bundle carries the
                    // untrimmed texts of all three fields.
                    if (PublicMethods.isMobileNO(mUserPhoneET.getText().toString().trim())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("user_phone", mUserPhoneET.getText().toString());
                        bundle.putString("user_name", mUserNameET.getText().toString());
                        bundle.putString("user_code", mDeviceSNET.getText().toString());
                        // Request code 1008 matches the case in onActivityResult that finishes
                        // this screen after an OK result.
                        openActivityForResult(this, 1008, RepairDetailActivity.class, bundle);
                    } else {
                        DebugUtils.getInstance().dToast(this, getResources().getString(R.string.text_user_check_phone));
                    }
                } else {
                    showNetFailDialog();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the detail screen, request 1008, closes this screen too.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //保固查询界面返回
                case 1008:
                    finish();
                    break;
            }
        } else if (resultCode == 1003) {
            if (data != null && null != data.getExtras()) {
                String SNcode = data.getExtras().getString("HostId");
                if (TextUtils.isEmpty(SNcode)) {
                    DebugUtils.getInstance().dToast(this, R.string.text_scan_failed); // 条码数据为空时提示扫码失败
                } else if (SNcode.contains("http://scan-a.example/?extinfo=")) {
                    // Keeps everything after the first '=' in the whole string. For example, the
                    // first link pattern followed by "ABC123" leaves "ABC123".
                    String subString = SNcode.substring(SNcode.indexOf("=") + 1, SNcode.length());
                    mDeviceSNET.setText(subString);
                } else if (SNcode.contains("http://scan-b.example/s=")) {
                    int start = SNcode.indexOf("=") + 1;
                    // For the second pattern the serial lies between the first '=' and the last
                    // '_'. For example, "…s=ABC_01" gives start just after '=' and end at the '_',
                    // so substring returns "ABC".
                    int end = SNcode.lastIndexOf("_");
                    // With no '_' at all, lastIndexOf returns -1, which is below start, so the
                    // scan is reported as failed and substring is never called with a bad range.
                    if (end < start) {
                        DebugUtils.getInstance().dToast(this, R.string.text_scan_failed);
                    } else {
                        String subString = SNcode.substring(start, end);
                        mDeviceSNET.setText(subString);
                    }
                } else {
                    // A code that matches neither pattern is used as-is, but only if it has no
                    // special characters. This is the same rule the next-step click applies to
                    // typed serials.
                    if (StringUtils.isConSpeCharacters(SNcode)) {
                        DebugUtils.getInstance().dToast(this, getResources().getString(R.string.toast_host_code_error));
                    } else {
                        mDeviceSNET.setText(SNcode);
                    }
                }
            } else {
                DebugUtils.getInstance().dToast(this, R.string.text_scan_failed);
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array, which Android returns when a permission request is
        // interrupted, counts as a denial. The user is told to enable the camera permission in app
        // settings.
        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
            DebugUtils.getInstance().dToast(RepairActivity.this, "请在应用管理中打开“相机”访问权限!");
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                //允许使用相机
                case 107:
                    // Opens the scanner with no bundle, so the FromPage extra that the click path
                    // sets is absent on this route.
                    openActivityForResult(this, 1003, ScannerCodeActivity.class, null);
                    break;
            }
        }
    }
}
