/*
 * Lets the user type or scan a device serial number and opens the warranty detail screen for it.
 * initData starts the query button disabled and grey, and a text watcher enables it once the field
 * holds any text. The scan button opens the scanner with request 1003 after network and camera
 * checks. onActivityResult writes the scanned "HostId" back into the field, and the watcher then
 * re-enables the query button. The query button checks the trimmed text and opens
 * GuaranteeDetailActivity with request 1009; when that screen returns RESULT_OK, this one also
 * returns RESULT_OK and finishes.
 */
package com.lenovo.lenovoservice.minetab.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.ui.ScannerCodeActivity;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.PermissionUtils;
import com.lenovo.lenovoservice.utils.StringUtils;
import com.lenovo.umengstatistics.UAPPUtils;

import lenovo.chatservice.view.TemplateTitle;

public class GuaranteeActivity extends BaseActivity implements View.OnClickListener {
    private TemplateTitle mTitleTV;
    private EditText mSnCodeET;
    private TextView mQueryTV;
    private RelativeLayout mScanCodeLayout;
    private LinearLayout mQueryLayout;
    /**
     * Guards the scan button against repeated taps. It is cleared in onResume and when a scan tap
     * finds no network.
     */
    private boolean isClicked;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_guarantee;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        mTitleTV = (TemplateTitle) findViewById(R.id.layout_titleView);
        mSnCodeET = (EditText) findViewById(R.id.guarantee_sn_et);
        mQueryTV = (TextView) findViewById(R.id.guarantee_query_text);
        mScanCodeLayout = (RelativeLayout) findViewById(R.id.guarantee_scan_layout);
        mQueryLayout = (LinearLayout) findViewById(R.id.guarantee_query_layout);
    }

    @Override
    public void initData() {
        super.initData();
        mTitleTV.setTitleText(getResources().getString(R.string.text_guarantee_title));
        mQueryLayout.setEnabled(false);
        mQueryLayout.setBackgroundResource(R.drawable.shape_bg_radius_gray);
        mQueryTV.setTextColor(getResources().getColor(R.color.gray_999_text));
        mSnCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the setText from a scan result. An empty field
                // disables and greys the query layout, while any non-empty text (even only spaces)
                // enables it; spaces-only input is caught later in onClick by the trimmed check.
                if (TextUtils.isEmpty(s)){
                    mQueryLayout.setEnabled(false);
                    mQueryLayout.setBackgroundResource(R.drawable.shape_bg_radius_gray);
                    mQueryTV.setTextColor(getResources().getColor(R.color.gray_999_text));
                } else {
                    mQueryLayout.setEnabled(true);
                    mQueryLayout.setBackgroundResource(R.drawable.selector_bg_round_rect_white_red);
                    mQueryTV.setTextColor(getResources().getColorStateList(R.color.selector_btntext_white_red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        mQueryLayout.setOnClickListener(this);
        mScanCodeLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the scan guard each time the screen comes back to the foreground, so the scan
        // button works again after the scanner or any other screen closes.
        isClicked = false;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.guarantee_scan_layout:
                // The flag is set before the network and permission checks, and is cleared again
                // when the network is unavailable.
                if (!isClicked){
                    isClicked = true;
                    UAPPUtils.ClickEvent(this,"warranty_qrcode_click");
                    if (DeviceUtils.isNetAvalible(this)) {
                        // When this returns false nothing opens here, and the guard stays set
                        // until the next onResume. onRequestPermissionsResult opens the scanner
                        // when a grant arrives with request code 107.
                        if (PermissionUtils.requestCameraPermission(this)) {
                            Bundle bundlePage = new Bundle();
                            // Tells the scanner which screen started it; the permission-callback
                            // path opens the scanner without this bundle.
                            bundlePage.putString("FromPage", "guarantee_activity");
                            openActivityForResult(this, 1003, ScannerCodeActivity.class, bundlePage);
                        }
                    }else {
                        isClicked = false;
                        showNetFailDialog();
                    }
                }
                break;
            case R.id.guarantee_query_layout:
                UAPPUtils.ClickEvent(this,"warranty_enter_click");
                if (DeviceUtils.isNetAvalible(this)) {
                    // Both the emptiness check and the special-character check use the trimmed
                    // text. Special characters show an error toast and return without opening the
                    // detail screen.
                    if (!TextUtils.isEmpty(mSnCodeET.getText().toString().trim())) {
                        if (StringUtils.isConSpeCharacters(mSnCodeET.getText().toString().trim())) {
                            DebugUtils.getInstance().dToast(this, getResources().getString(R.string.toast_host_code_error));
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("device_sn", mSnCodeET.getText().toString());
                        openActivityForResult(this, 1009, GuaranteeDetailActivity.class, bundle);
                    } else DebugUtils.getInstance().dToast(this, getString(R.string.text_input_device_sn));
                } else
                    showNetFailDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK only request 1009 is acted on. The detail screen finishes with RESULT_OK
        // after handing off to device binding, so this screen passes RESULT_OK on to its own
        // caller and closes as well.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1009:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }else if (resultCode==1003){
            if (data!=null&&data.getExtras()!=null){
                String SNcode = data.getExtras().getString("HostId");
                if (TextUtils.isEmpty(SNcode)){
                    DebugUtils.getInstance().dToast(this, R.string.text_scan_failed);
                } else {
                    mSnCodeET.setText(SNcode);
                }

            }else {
                DebugUtils.getInstance().dToast(this, R.string.text_scan_failed);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array, or a first entry of PERMISSION_DENIED, shows a toast asking the
        // user to enable camera access in app management, then returns. Only the first result is
        // examined.
        if ((grantResults.length == 0)
                || (grantResults[0] == PackageManager.PERMISSION_DENIED)) {
            DebugUtils.getInstance().dToast(this, "请在应用管理中打开“相机”访问权限!");
            return;
        }
        if(grantResults.length>0&&grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 107:
                    openActivityForResult(this, 1003, ScannerCodeActivity.class, null);
                    break;
                default:
                    break;
            }
        }
    }
}
