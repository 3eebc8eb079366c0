/*
 * Shows a device, looked up by the serial number from the launching intent, and lets the user
 * confirm binding it to their account. initData reads the intent extras, builds the dialogs, then
 * starts two independent asynchronous paths: a Retrofit request that fills the device card and a
 * location request that caches the latest fix. Confirming checks connectivity and the isRequesting
 * flag before sending the bind request, and the server status picks which dialog appears. Dialog
 * buttons come back through onFragmentInteraction, which opens the device detail screen, a web
 * page carrying the cached location, or system settings, and sets RESULT_OK before finishing on
 * the success paths.
 */
package com.lenovo.lenovoservice.devicetab.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.devicetab.bean.ListBean;
import com.lenovo.lenovoservice.minetab.bean.LatestTypeBean;
import com.lenovo.lenovoservice.rest.BindDeviceInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.ui.CommentDialogFragment;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.ImageLoaderUtils;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;
import com.lenovo.lenovoservice.utils.PermissionUtils;
import com.lenovo.lenovoservice.utils.PublicMethods;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is both the dialog callback target and the location listener, so this instance is
 * registered with the location manager and must be unregistered in onDestroy.
 */
public class BindConfirmActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener, TencentLocationListener {

    /**
     * Shared by the bind-result dialogs and the location-failure dialog, while the network dialog
     * uses its own tag.
     */
    public static final String TAG_DIALOG = "dialog_fragment";

    private TextView deviceNameTV;
    private TextView deviceSnTV;
    private TextView deviceEndTimeTV;
    private ImageView devicePicIV;
    private RelativeLayout cancelLayout;
    private RelativeLayout confirmLayout;

    private RelativeLayout backLayout;
    private ImageView backIV;
    private TextView backTV;
    private TextView titleTV;

    /**
     * All four start as empty strings; initData always overwrites sn from the intent, and fills
     * the other three only when a user_code extra is present.
     */
    private String sn = "";
    private String userNAME = "";
    private String userCode = "";
    private String userPhone = "";

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private CommentDialogFragment netErrorFragment;
    private CommentDialogFragment bindSuccessFragment;
    private CommentDialogFragment bindFailedFragment;
    private CommentDialogFragment locationErrorFragment;
    private CommentDialogFragment isBindFragment;
    /**
     * True while a bind call is in flight and cleared in both of its callbacks; conditionsJudge
     * refuses a new bind while it is set, so a second tap during a slow request sends nothing.
     */
    private boolean isRequesting = false;
    private boolean isBind = false;

    private final String TAG_NET_ERROR = "net_fail_frag";
    private String TAG_LOCATION_FAIL = "location_fail_frag";

    //获取定位信息
    private TencentLocationManager tencentLocationManager;
    private TencentLocation mTencentLocation;
    /**
     * Last query string built from a fix; it stays empty until the first successful fix arrives.
     */
    private String locationUrl = "";
    private TencentLocationRequest locationRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A fix may still be pending if onLocationChanged has not fired, so the listener is removed
     * here before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (tencentLocationManager != null) {
            tencentLocationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_bind_confirm;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        deviceNameTV = (TextView) findViewById(R.id.confirm_device_name_tv);
        deviceSnTV = (TextView) findViewById(R.id.confirm_device_passcard_tv);
        deviceEndTimeTV = (TextView) findViewById(R.id.confirm_device_time);
        devicePicIV = (ImageView) findViewById(R.id.confirm_device_img_iv);
        cancelLayout = (RelativeLayout) findViewById(R.id.confirm_device_cancel);
        confirmLayout = (RelativeLayout) findViewById(R.id.confirm_device_confirm);

        backLayout = (RelativeLayout) findViewById(R.id.title_back_layout);
        backIV = (ImageView) findViewById(R.id.img_titleNormalLeft);
        backTV = (TextView) findViewById(R.id.title_back_txt_tv);
        titleTV = (TextView) findViewById(R.id.textview_titleName);
        titleTV.setText(getResources().getString(R.string.text_bind_confirm_title));
        backIV.setVisibility(View.VISIBLE);
        backIV.setImageResource(R.drawable.icon_back);
        backTV.setText(getResources().getString(R.string.back));
    }

    @Override
    public void initData() {
        super.initData();
        // The user_code extra selects the mode: when present the caller also supplies name, code
        // and phone to send with the bind; otherwise only the serial is read and those three stay
        // empty.
        if (getIntent().getStringExtra("user_code") != null) {
            sn = getIntent().getStringExtra("device_sn");
            userNAME = getIntent().getStringExtra("user_name");
            userCode = getIntent().getStringExtra("user_code");
            userPhone = getIntent().getStringExtra("user_phone");
        } else {
            sn = getIntent().getStringExtra("device_sn");
        }

        options = ImageLoaderUtils.getOption(R.drawable.img_device_null);
        // Each dialog gets up to two action ids, and onFragmentInteraction switches on these same
        // numbers, so both places must stay in step; for example the success dialog's 16711704
        // leads to the detail screen and 16711705 to the web page.
        netErrorFragment = CommentDialogFragment.getCommenDialogFragment(
                16711713,
                16711714,
                getResources().getString(R.string.text_neterror_title),
                getResources().getString(R.string.text_neterror_content),
                true,
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.text_open_settings));
        netErrorFragment.setCancelable(true);

        bindSuccessFragment = CommentDialogFragment.getCommenDialogFragment(
                16711704,
                16711705,
                null,
                getResources().getString(R.string.text_bind_success),
                true,
                getResources().getString(R.string.text_bind_confirm_check),
                getResources().getString(R.string.text_bind_confirm_repair));
        // Not cancelable, so the user must choose one of its two actions, both of which finish the
        // screen when the network is up.
        bindSuccessFragment.setCancelable(false);


        // Built with ids of zero and no button texts; zero matches no case in
        // onFragmentInteraction.
        bindFailedFragment = CommentDialogFragment.getCommenDialogFragment(
                0,
                0,
                null,
                getResources().getString(R.string.text_bind_failed),
                false,
                null,
                null);
        bindFailedFragment.setCancelable(true);

        // Its single action id, 16711730, opens the detail screen for the serial that is already
        // bound.
        isBindFragment = CommentDialogFragment.getCommenDialogFragment(
                16711730,
                0,
                null,
                getResources().getString(R.string.text_device_already_bind),
                true,
                getResources().getString(R.string.text_bind_confirm_check),
                null);
        isBindFragment.setCancelable(false);

        // Its second id, 16711718, opens the system location settings.
        locationErrorFragment = CommentDialogFragment.getCommenDialogFragment(
                16711712,
                16711718,
                getResources().getString(R.string.text_location_fail_title),
                getResources().getString(R.string.text_location_fail_content),
                true,
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.text_open_settings));
        locationErrorFragment.setCancelable(true);

        // Both calls run asynchronously and independently, so the device card and the location fix
        // may arrive in either order.
        getDeviceInfo();
        getLocation(this);

    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        cancelLayout.setOnClickListener(noDoubleClickListener);
        confirmLayout.setOnClickListener(noDoubleClickListener);
        backLayout.setOnClickListener(noDoubleClickListener);
    }

    /**
     * One listener serves cancel, confirm and back, dispatching on the clicked view id.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void doClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_device_cancel:
                    finish();
                    break;
                case R.id.confirm_device_confirm:
                    // Network is checked here and again inside conditionsJudge, so an offline tap
                    // shows the network dialog from this branch.
                    if (DeviceUtils.isNetAvalible(BindConfirmActivity.this)) {
                        startBindDevice();
                    } else {
                        if (!isFinishing()) {
                            netErrorFragment.show(getSupportFragmentManager(), TAG_NET_ERROR);
                        }
                    }
                    break;
                case R.id.title_back_layout:
                    finish();
                    break;
            }
        }
    };

    private void getDeviceInfo() {
        BindDeviceInterface adInterface = ServiceGenerator.createService(BindDeviceInterface.class);
        Call<Result<ListBean>> call = adInterface.getDeviceTitleInfo(sn);
        call.enqueue(new Callback<Result<ListBean>>() {
            @Override
            public void onResponse(Call<Result<ListBean>> call, Response<Result<ListBean>> response) {
                // A null body or a transport failure leaves the card as laid out, since onFailure
                // does nothing; any status other than 200 only shows a debug toast.
                if (response != null && response.body() != null) {
                    Result<ListBean> result = response.body();
                    if (result.getStatus() == 200) {
                        ListBean bean = result.getObject();
                        imageLoader.getInstance().displayImage(bean.getProduct_img(), devicePicIV, options);
                        deviceNameTV.setText(bean.getProduct_name());
                        // The serial shown is the one returned by the server, not the intent
                        // value.
                        deviceSnTV.setText(getResources().getString(R.string.device_item_device_id) + bean.getSn());
                        deviceEndTimeTV.setText(getResources().getString(R.string.device_item_device_date) + bean.getWarrantEndDate());
                    } else {
                        DebugUtils.getInstance().dToast(BindConfirmActivity.this, R.string.text_sn_error);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<ListBean>> call, Throwable t) {

            }
        });
    }

    //进行设备绑定操作
    private void startBindDevice() {

        // When conditionsJudge returns false it has already shown the network dialog if offline,
        // so nothing more happens here.
        if (conditionsJudge()) {
            showLoading();
            isRequesting = true;
            BindDeviceInterface bindDeviceInterface = ServiceGenerator.createService(BindDeviceInterface.class);
            // A missing account name is sent as an empty string rather than null.
            String lenovoID = LenovoSDKUtils.getUserName(this);
            String userID = SharePreferenceUtils.getInstance(this).getString("uid");
            if (TextUtils.isEmpty(lenovoID)) {
                lenovoID = "";
            }
            // Values from initData travel with the bind; for a serial-only launch, phone, name and
            // code go as empty strings.
            Call<Result<LatestTypeBean>> call = bindDeviceInterface.getDeviceBind(userID, lenovoID, sn, userPhone, userNAME, userCode);

            call.enqueue(new Callback<Result<LatestTypeBean>>() {
                @Override
                public void onResponse(Call<Result<LatestTypeBean>> call, Response<Result<LatestTypeBean>> response) {
                    // The loading indicator and the flag are reset first, so any outcome, success
                    // or error, allows a new attempt.
                    dismissLoading();
                    isRequesting = false;
                    if (response != null && response.body() != null) {
                        Result<LatestTypeBean> result = response.body();
                        if (result.getStatus() == 200) {
                            showBindSuccess();
                        } else {
                            // Only 504 gets its own dialog, pointing to the existing binding; 502,
                            // 503 and every other non-200 status show the generic failure dialog.
                            switch (result.getStatus()) {
                                case 502:
                                    // Each show is skipped once the activity is finishing, so no
                                    // dialog is attached to a closing screen.
                                    if (!isFinishing()) {
                                        bindFailedFragment.show(getSupportFragmentManager(), TAG_DIALOG);
                                    }
                                    break;
                                case 503:
                                    if (!isFinishing()) {
                                        bindFailedFragment.show(getSupportFragmentManager(), TAG_DIALOG);
                                    }
                                    break;
                                case 504:
                                    if (!isFinishing()) {
                                        isBindFragment.show(getSupportFragmentManager(), TAG_DIALOG);
                                    }
                                    break;
                                default:
                                    if (!isFinishing()) {
                                        bindFailedFragment.show(getSupportFragmentManager(), TAG_DIALOG);
                                    }
                                    break;
                            }
                        }
                    } else {
                        // A response with no body is treated like a failed bind.
                        if (!isFinishing()) {
                            bindFailedFragment.show(getSupportFragmentManager(), TAG_DIALOG);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Result<LatestTypeBean>> call, Throwable t) {
                    // A transport error resets state the same way as a response and shows the
                    // generic failure dialog.
                    dismissLoading();
                    isRequesting = false;
                    if (!isFinishing()) {
                        bindFailedFragment.show(getSupportFragmentManager(), TAG_DIALOG);
                    }
                }
            });
        }
    }

    /**
     * Returns true only when the network is available and no bind is in flight; offline it shows
     * the network dialog and returns false, and online with a request pending it returns false
     * silently.
     */
    public boolean conditionsJudge() {
        // 判断网络
        boolean tag = false;
        if (!DeviceUtils.isNetAvalible(this)) {
            if (!isFinishing()) {
                netErrorFragment.show(getSupportFragmentManager(), TAG_NET_ERROR);
            }

        } else if (!isRequesting) {
            // 判断请求
            tag = true;
        }
        return tag;
    }

    @Override
    public void onFragmentInteraction(int fragmentType_ActionID) {
        switch (fragmentType_ActionID) {
            // Success dialog's first action opens the detail screen for this serial, reports
            // RESULT_OK to the caller and closes; offline it shows the network dialog and keeps
            // the screen open.
            case 16711704:
                if (DeviceUtils.isNetAvalible(this)) {
                    Intent intent = new Intent(this, DeviceDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_sn", sn);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    if (!isFinishing()) {
                        netErrorFragment.show(getSupportFragmentManager(), TAG_NET_ERROR);
                    }
                }

                break;
            case 16711705:
                if (DeviceUtils.isNetAvalible(this)) {
                    // The cached location string is empty when no fix has arrived, in which case
                    // the web page URL ends with a bare ampersand after the uid.
                    String locationStr = getmTencentLocation();
                    openH5Activity(R.string.text_presend_service, "https://chatapp.example/service-plus/dev/android/v2/honour_order.html?uid=" +
                            SharePreferenceUtils.getInstance(this).getString("uid") + "&" + locationStr);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    if (!isFinishing()) {
                        netErrorFragment.show(getSupportFragmentManager(), TAG_NET_ERROR);
                    }
                }

                break;

            // The network dialog's second action opens the Wi-Fi settings page.
            case 16711714:
                PublicMethods.openSystemSetting(this, Settings.ACTION_WIFI_SETTINGS);
                break;

            //打开设备详情
            case 16711730:
                // Unlike 16711704, this path does not check the network before opening the detail
                // screen.
                Intent intent = new Intent(this, DeviceDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("device_sn", sn);
                intent.putExtras(bundle);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
                break;
            case 16711718:
                PublicMethods.openSystemSetting(this, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                break;
            default:
                break;
        }
    }

    /**
     * URL actions from dialogs are ignored on this screen.
     */
    @Override
    public void onFragmentUrlaction(int fragmentType_ActionID, String url) {

    }

    /**
     * Called by the bind callback on status 200; the dialog it shows decides where the user goes
     * next.
     */
    public void showBindSuccess() {
        if (!isFinishing()) {
            bindSuccessFragment.show(getSupportFragmentManager(), TAG_DIALOG);
        }
    }

    /**
     * @param tencentLocation 位置信息
     * @param error           错误码， 0：成功
     * @param reson           定位状态描述
     * @brief 当位置变动时，此函数会被回调
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reson) {
        // Only a successful fix replaces the stored location, so a later error keeps the earlier
        // one; updates are removed after this callback whatever the result, so each getLocation
        // call takes at most one fix despite the ten-second interval.
        if (error == 0) {
            mTencentLocation = tencentLocation;
        } else {
            if (!isFinishing()) {
                locationErrorFragment.show(getSupportFragmentManager(), TAG_DIALOG);
            }
        }
        //结束定位
        tencentLocationManager.removeUpdates(this);

    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

        // Only a provider name ending in wifi with status 2 reaches the toast asking the user to
        // turn on the location switch, and only on Android 6.0 or later.
        if (name.endsWith("wifi") && status == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                DebugUtils.getInstance().dToast(this, R.string.open_location_toggle);
            }
        }
    }

    /**
     * 请求定位信息
     */
    public void getLocation(Context context) {
        //进行电话权限的申请
        PermissionUtils.requestPhoneStatePermission((Activity) context);
        //定位权限的申请
        PermissionUtils.requestLocationPermission((Activity) context);

        //调用TencentLocationManager的getInstance()方法获取实例
        if (tencentLocationManager == null) {
            // Manager and request are each created once and reused, so calling getLocation again
            // only re-registers the listener for another fix.
            tencentLocationManager = TencentLocationManager.getInstance(context);
        }

        if (locationRequest == null) {
            locationRequest = TencentLocationRequest.create();
            locationRequest.setRequestLevel(3);//定位级别
            locationRequest.setInterval(10000);//定位周期（单位:毫秒）
            locationRequest.setAllowCache(true);//设置允许使用缓存
            locationRequest.setQQ("");//设置用于通信的QQ号
        }
        // 注册位置变化监听器，启动定位请求。
        tencentLocationManager.requestLocationUpdates(locationRequest, this);
    }

    /**
     * 获取定位数据并缓存
     *
     * @return 定位参数串，无定位时为上次缓存的值
     */
    public String getmTencentLocation() {
        // Rebuilds the string from the latest fix when one exists, e.g. latitude 39.9, longitude
        // 116.4 gives lat=39.9&lng=116.4&city= followed by the city name; without a fix it returns
        // the last built value or the initial empty string.
        if (mTencentLocation != null) {
            locationUrl = "lat=" + mTencentLocation.getLatitude() + "&lng=" + mTencentLocation.getLongitude() + "&city=" + mTencentLocation.getCity();
        }

        return locationUrl;
    }
}
