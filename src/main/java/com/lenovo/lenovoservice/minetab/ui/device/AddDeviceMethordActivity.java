/*
 * Shows a bottom sheet over a blurred background where the user picks how to bind a device, and
 * passes that choice back to the calling screen. Manual entry, QR scan and cancel each set
 * RESULT_OK with a "bind_select" code (11, 10 and 13) plus "from_action", then finish with a
 * slide-down exit. The automatic row instead reads the device serial and starts
 * AddNewDeviceActivity with it. Scanning needs camera permission: if it is already held the choice
 * returns at once, and otherwise onRequestPermissionsResult completes it. The sheet finishes
 * itself whenever it is stopped.
 */
package com.lenovo.lenovoservice.minetab.ui.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.minetab.ui.device.utils.BlurBehind;
import com.lenovo.lenovoservice.ui.ScannerCodeActivity;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.PermissionUtils;
import com.lenovo.lenovoservice.utils.StringUtils;
import com.lenovo.umengstatistics.UAPPUtils;

public class AddDeviceMethordActivity extends Activity implements View.OnClickListener {
    public static final String BUNDLE_KEY = "bundle";
    private RelativeLayout automatic;//自动绑定
    private RelativeLayout manal;//手动输入信息
    private RelativeLayout scan;//二维码扫码
    private ImageView cancel;

    /**
     * Guards the scan row against repeated taps: it is set on the first tap and cleared only in
     * onResume, so another tap before the activity resumes is ignored.
     */
    private boolean isClicked;

    private int request;
    private static final int AUTO_GET_SERIALNUMBER = 101;
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_methord);
        // Sets the window background through BlurBehind with alpha 50 and a grey filter before the
        // rows are bound.
        BlurBehind.getInstance()
                .withAlpha(50)
                .withFilterColor(Color.parseColor("#7F7F7F"))
                .setBackground(this);
        onBindView();
    }

    private void onBindView() {
        automatic = (RelativeLayout) findViewById(R.id.rl_automatic);
        automatic.setVisibility(View.GONE);
        manal = (RelativeLayout) findViewById(R.id.rl_manual);
        scan = (RelativeLayout) findViewById(R.id.rl_scan);
        cancel = (ImageView) findViewById(R.id.iv_cancel);
        setClickListener();
    }

    public void setClickListener() {
        automatic.setOnClickListener(this);
        manal.setOnClickListener(this);
        scan.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isClicked = false;
    }

    @Override
    public void onClick(View v) {
        // One result intent is built per tap, and every branch that returns a choice tags it with
        // from_action "manually"; bind_select tells the caller which option was taken.
        Intent intent = new Intent();
        intent.putExtra("from_action", "manually");
        switch (v.getId()) {
            case R.id.rl_automatic:
                UAPPUtils.ClickEvent(this, "product_auto_click");
                // A null or empty serial shows the "not obtained" toast, and a serial with special
                // characters shows the host-code error toast. Only a plain serial opens
                // AddNewDeviceActivity, and this branch neither sets a result nor finishes.
                String SNcode = DeviceUtils.getAndroidOsSystemProperties();
                if (!TextUtils.isEmpty(SNcode) && !SNcode.equals("")) {
                    if (StringUtils.isConSpeCharacters(SNcode)){
                        Toast.makeText(this, getResources().getString(R.string.
                                toast_host_code_error), Toast.LENGTH_LONG).show();
                    }else {
                        openActivity(SNcode);
                    }
                } else {
                    DebugUtils.getInstance().dToast(this, R.string.text_unget_sn);
                }
                break;
            case R.id.rl_manual:
                UAPPUtils.ClickEvent(this, "product_input_click");
                intent.putExtra("bind_select", 11);
                setResult(Activity.RESULT_OK, intent);
                overridePendingTransition(0, R.anim.exit_to_bottom);
                finish();
                break;
            case R.id.rl_scan:
                if (!isClicked) {
                    isClicked = true;
                    // If the permission helper reports everything granted, the scan choice
                    // (bind_select 10) is returned at once. If it reports false, this tap returns
                    // nothing and isClicked stays true until onResume.
                    boolean isAllGranted = PermissionUtils.requestCameraPermission(this);
                    if (isAllGranted) {
                        UAPPUtils.ClickEvent(this, "product_qrcode_click");
                        intent.putExtra("bind_select", 10);
                        intent.putExtra("from_action", "manually");
                        setResult(Activity.RESULT_OK, intent);
                        overridePendingTransition(0, R.anim.exit_to_bottom);
                        finish();
                    }
                }
                break;

            case R.id.iv_cancel:
                // Cancel still uses RESULT_OK, so the caller tells it apart from the other choices
                // only by bind_select 13.
                intent.putExtra("bind_select", 13);
                setResult(Activity.RESULT_OK, intent);
                overridePendingTransition(0, R.anim.exit_to_bottom);
                finish();
                break;
        }
    }

    /**
     * The serial travels inside a nested Bundle under BUNDLE_KEY with the key "deviceSN", so the
     * receiving screen must unpack both levels.
     */
    private void openActivity(String snCode) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceSN", snCode);
        Intent intent = new Intent(this, AddNewDeviceActivity.class);
        intent.putExtra(BUNDLE_KEY, bundle);
        startActivity(intent);
    }

    //连接网络才可点击
    private void openActivity(Context ctx, Class<?> cls) {
        // With no network nothing starts and the sheet stays open. Otherwise the target gets
        // FromPage "device_method_activity" and this sheet finishes.
        if (DeviceUtils.isNetAvalible(this)) {
            Intent intent = new Intent(ctx, cls);
            intent.putExtra("FromPage", "device_method_activity");
            ctx.startActivity(intent);
            this.finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because the sheet finishes on every stop, any screen that fully covers it, including
        // AddNewDeviceActivity, removes it from the back stack.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back sets no result, so the caller receives RESULT_CANCELED. The override replaces the
        // default exit with the slide-down one.
        overridePendingTransition(0, R.anim.exit_to_bottom);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. An empty array or a denial shows a toast and
        // returns without setting a result.
        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
            DebugUtils.getInstance().dToast(this, "没有打开相机的权限");
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                // Only request code 107 returns the scan choice, the same as when the permission
                // is already held. The sheet finishes right after setting the result.
                case 107: {
                    UAPPUtils.ClickEvent(this, "product_qrcode_click");
                    Intent intent = new Intent();
                    intent.putExtra("bind_select", 10);
                    intent.putExtra("from_action", "manually");
                    setResult(Activity.RESULT_OK, intent);
                    overridePendingTransition(0, R.anim.exit_to_bottom);
                    finish();
                    break;
                }
            }
        }
    }
}
