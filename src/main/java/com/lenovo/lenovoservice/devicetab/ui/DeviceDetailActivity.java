/*
 * Shows one device's details, looked up by the serial number passed in the launching intent under
 * "device_sn". initData starts two independent asynchronous requests. One fills the header views
 * and stores the product line type and type name. The other builds one two-column row per detail
 * entry inside the info layout. It also starts a location request whose first callback stores a
 * fix and stops further updates. The title's right button toggles a popup with a station search,
 * which forwards the stored type fields, and a repair entry, which opens a web page with the
 * stored location and request code 1005; both show a network-error dialog when the device is
 * offline.
 */
package com.lenovo.lenovoservice.devicetab.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.devicetab.bean.DetailResult;
import com.lenovo.lenovoservice.devicetab.bean.ListBean;
import com.lenovo.lenovoservice.hometab.ui.StationListActivity;
import com.lenovo.lenovoservice.rest.BindDeviceInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.ui.CommentDialogFragment;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.ImageLoaderUtils;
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
 * The activity is the listener for location callbacks and for the error dialog's button actions,
 * so onLocationChanged, onStatusUpdate and onFragmentInteraction are called by those components,
 * not from within this class.
 */
public class DeviceDetailActivity extends BaseActivity implements TencentLocationListener, BaseFragment.OnFragmentInteractionListener {

    private ImageView deviceIV;
    private TextView deviceNameTV;
    private TextView deviceSNTV;
    private TextView deviceEndTimeVT;
    private TextView deviceTypeTV;
    private LinearLayout deviceInfoLayout;
    private ImageLoader imageLoader;
    /**
     * Starts empty and is rebuilt by getmTencentLocation only once a fix exists, so a repair
     * request made before any fix appends nothing after the trailing "&".
     */
    private String locationUrl = "";
    private String sn;
    /**
     * type and typeName stay null until getDeviceInfo gets a status-200 response; the station
     * search sends whatever they hold at click time.
     */
    private String type;
    private String typeName;
    private CommentDialogFragment netErrorFragment;
    /**
     * Tag under which the network-error dialog is shown from both popup entries.
     */
    private final String TAG_NET_ERROR = "net_fail_frag";
    private DisplayImageOptions options;
    private PopupWindow mPopWindow;
    private int xpos;
    private LinearLayout searchLayout;
    private LinearLayout repairLayout;
    private ScrollView mScrollLayout;
    /**
     * Created lazily in getLocation and reused on later calls, as is locationRequest.
     */
    private TencentLocationManager tencentLocationManager;
    private TencentLocationRequest locationRequest;
    private RelativeLayout noInfoLayout;
    /**
     * Written only on a callback with error 0; a failed callback leaves any earlier fix in place.
     */
    private TencentLocation mTencentLocation;
    private RelativeLayout serviceOLLayout;
    private ImageView backIV;
    private TextView backTV;
    private TextView titleTV;
    private TextView serviceOLTV;
    private RelativeLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.item_device_detail;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        deviceIV = (ImageView) findViewById(R.id.detail_device_img_iv);
        deviceNameTV = (TextView) findViewById(R.id.detail_device_name_tv);
        deviceSNTV = (TextView) findViewById(R.id.detail_device_showcard_tv);
        deviceEndTimeVT = (TextView) findViewById(R.id.detail_device_date_tv);
        deviceTypeTV = (TextView) findViewById(R.id.detail_device_type_tv);
        deviceInfoLayout = (LinearLayout) findViewById(R.id.detail_info_layout);
        serviceOLTV = (TextView) findViewById(R.id.textview_titleRight);
        serviceOLLayout = (RelativeLayout) findViewById(R.id.title_right_layout);
        noInfoLayout = (RelativeLayout) findViewById(R.id.detail_info_none);
        backIV = (ImageView) findViewById(R.id.img_titleNormalLeft);
        backTV = (TextView) findViewById(R.id.title_back_txt_tv);
        backLayout = (RelativeLayout) findViewById(R.id.title_back_layout);
        titleTV = (TextView) findViewById(R.id.textview_titleName);
        mScrollLayout = (ScrollView) findViewById(R.id.layout_detail_scroll);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_device_detail, null);
        // The popup view is inflated separately, so its entries must be looked up on contentView
        // rather than through the activity's findViewById.
        mPopWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        xpos = manager.getDefaultDisplay().getWidth() / 2 - mPopWindow.getWidth() / 2;
        mPopWindow.setTouchable(true);
        // This overrides the focusable flag given to the constructor, so outside touches aren't
        // routed to the popup and the scroll view listener below has to dismiss it.
        mPopWindow.setFocusable(false);
        // Touching the scroll area closes the popup
        mScrollLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // after dismissing the popup.
                return false;
            }
        });

        searchLayout = (LinearLayout) contentView.findViewById(R.id.popup_search);
        repairLayout = (LinearLayout) contentView.findViewById(R.id.popup_repair);

        titleTV.setText(getResources().getString(R.string.text_detail_title));
        backIV.setVisibility(View.VISIBLE);
        backIV.setImageResource(R.drawable.icon_back);
        backTV.setText(getResources().getString(R.string.back));
        serviceOLTV.setText(getResources().getString(R.string.text_detail_service_online));
    }

    @Override
    public void initData() {
        super.initData();
        sn = getIntent().getStringExtra("device_sn");
        // Of the two action ids, the open-settings id is handled in onFragmentInteraction; the
        // other has no handler there.
        netErrorFragment = CommentDialogFragment.getCommenDialogFragment(
                R.id.mehtod_net_fail, R.id.mehtod_open_setting
                , getResources().getString(R.string.text_neterror_title),
                getResources().getString(R.string.text_neterror_content), true, getResources().getString(R.string.cancel), getResources().getString(R.string.text_open_settings));
        netErrorFragment.setCancelable(true);

        // Display options built around the empty-device drawable and used when the header image is
        // loaded.
        options = ImageLoaderUtils.getOption(R.drawable.img_device_null);
        // Both requests and the location request are asynchronous, so the call order here doesn't
        // decide which result arrives first.
        getDeviceDetailInfo();
        getDeviceInfo();
        getLocation(this);

    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        // All four clickable views share one listener, which dispatches on the view id in doClick.
        backLayout.setOnClickListener(noDoubleClickListener);
        serviceOLLayout.setOnClickListener(noDoubleClickListener);
        searchLayout.setOnClickListener(noDoubleClickListener);
        repairLayout.setOnClickListener(noDoubleClickListener);
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void doClick(View v) {
            switch (v.getId()) {
                case R.id.title_back_layout:
                    if (mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                    }
                    // Dismissing first keeps the popup from staying attached to a window that is
                    // finishing.
                    finish();
                    break;
                case R.id.title_right_layout:
                    // Skips toggling while the activity is finishing, so the popup isn't shown
                    // over a closing window.
                    if (!isFinishing()) {
                        if (mPopWindow.isShowing()) {
                            mPopWindow.dismiss();
                        } else {
                            int[] location = new int[2];
                            serviceOLTV.getLocationOnScreen(location);
                            // Positioned from the screen's top-right corner, 15 px in from the
                            // right, with the vertical offset taken from the title button's width.
                            mPopWindow.showAtLocation(serviceOLTV, Gravity.TOP | Gravity.RIGHT, 15, serviceOLTV.getWidth());
                        }
                    }
                    break;
                case R.id.popup_search:
                    // Both popup entries check connectivity first; offline, they close the popup
                    // and show the network-error dialog instead of navigating.
                    if (DeviceUtils.isNetAvalible(DeviceDetailActivity.this)) {
                        mPopWindow.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("station_type_name", typeName);
                        bundle.putString("station_type", type);
                        openActivity(DeviceDetailActivity.this, StationListActivity.class, bundle);
                    } else {
                        mPopWindow.dismiss();
                        if (!isFinishing()) {
                            netErrorFragment.show(getSupportFragmentManager(), TAG_NET_ERROR);
                        }
                    }
                    break;
                case R.id.popup_repair:
                    if (DeviceUtils.isNetAvalible(DeviceDetailActivity.this)) {
                        mPopWindow.dismiss();
                        // Returns either "lat=..&lng=..&city=.." from the stored fix or the last
                        // built string, empty if no fix ever arrived.
                        String url = getmTencentLocation();
                        // The uid comes from shared preferences; request code 1005 is matched in
                        // onActivityResult to pass a successful result back to this activity's
                        // caller.
                        openH5ActivityForResult(R.string.text_presend_service, "https://chat.vendor.example/service-plus/dev/android/v2/honour_order.html?uid=" + SharePreferenceUtils.getInstance(DeviceDetailActivity.this).getString("uid") + "&" + url, 1005);
                    } else {
                        mPopWindow.dismiss();
                        if (!isFinishing()) {
                            netErrorFragment.show(getSupportFragmentManager(), TAG_NET_ERROR);
                        }
                    }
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
                // Retrofit gives a null body for non-2xx responses, so those fall through; status
                // 200 here is the application-level status inside the Result wrapper.
                if (response != null && response.body() != null) {
                    Result<ListBean> result = response.body();
                    if (result.getStatus() == 200) {
                        ListBean bean = result.getObject();
                        // getInstance is static, so the shared loader instance is used to load the
                        // product image into the header.
                        imageLoader.getInstance().displayImage(bean.getProduct_img(), deviceIV, options);
                        deviceNameTV.setText(bean.getProduct_name());
                        deviceSNTV.setText(bean.getSn());
                        deviceEndTimeVT.setText(bean.getWarrantEndDate());
                        deviceTypeTV.setText(bean.getProduct_line_name());
                        // Saved for the popup's station search, which forwards both values in its
                        // bundle.
                        type = bean.getProduct_line_type();
                        typeName = bean.getProduct_line_type_name();
                    }

                }
            }

            @Override
            public void onFailure(Call<Result<ListBean>> call, Throwable t) {

            }
        });
    }

    private void getDeviceDetailInfo() {
        BindDeviceInterface adInterface = ServiceGenerator.createService(BindDeviceInterface.class);
        Call<Result<DetailResult>> call = adInterface.getDeviceDetailInfo(sn);
        call.enqueue(new Callback<Result<DetailResult>>() {

            @Override
            public void onResponse(Call<Result<DetailResult>> call, Response<Result<DetailResult>> response) {
                if (response != null && response.body() != null) {
                    Result<DetailResult> result = response.body();
                    if (result.getStatus() == 200) {
                        DetailResult detailResult = result.getObject();
                        // An empty list shows the placeholder layout and builds no rows.
                        if (detailResult.getData().size() == 0) {
                            noInfoLayout.setVisibility(View.VISIBLE);
                        } else {
                            noInfoLayout.setVisibility(View.GONE);
                            // Rows are appended without clearing deviceInfoLayout, so each
                            // successful call adds its entries below any rows already present.
                            for (int i = 0; i < detailResult.getData().size(); i++) {
                                LinearLayout linearLayout = new LinearLayout(DeviceDetailActivity.this);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_noradius_gray));
                                // The minimum height is given in pixels, not dp.
                                linearLayout.setMinimumHeight(70);
                                // With a weight sum of 6, the label (weight 2) takes one third of
                                // the row width and the note (weight 4) takes two thirds.
                                linearLayout.setWeightSum(6);
                                linearLayout.setLayoutParams(params);

                                TextView info = new TextView(DeviceDetailActivity.this);
                                String spStr;
                                // Names containing "." carry a 4-character prefix that is dropped
                                if (detailResult.getData().get(i).getName().toString().contains(".")) {
                                    // For example, "1.2 CPU" loses its first four characters "1.2
                                    // " and shows as "CPU:".
                                    spStr = detailResult.getData().get(i).getName().substring(4, detailResult.getData().get(i).getName().length());
                                } else {
                                    spStr = detailResult.getData().get(i).getName();
                                }
                                LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                                    0, LinearLayout.LayoutParams.MATCH_PARENT, 2
                                );
                                info.setText(spStr + ":");
                                info.setTextColor(getResources().getColor(R.color.gray_999_text));
                                // setTextSize with one argument uses scaled pixels.
                                info.setTextSize(12);
                                info.setLayoutParams(infoParams);
                                info.setGravity(Gravity.CENTER);
                                info.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_noradius_gray));

                                TextView infomsg = new TextView(DeviceDetailActivity.this);
                                LinearLayout.LayoutParams infomsgParams = new LinearLayout.LayoutParams(
                                    0, LinearLayout.LayoutParams.MATCH_PARENT,4
                                );
                                infomsg.setText(detailResult.getData().get(i).getNotes());
                                infomsg.setTextColor(getResources().getColor(R.color.gray_999_text));
                                infomsg.setTextSize(12);
                                infomsg.setLayoutParams(infomsgParams);
                                infomsg.setGravity(Gravity.CENTER);
                                infomsg.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_noradius_gray));

                                linearLayout.addView(info);
                                linearLayout.addView(infomsg);
                                deviceInfoLayout.addView(linearLayout);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<DetailResult>> call, Throwable t) {
                // Unlike the header request, a failed detail request shows the no-info
                // placeholder.
                noInfoLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reson) {
        // An error code of 0 marks a successful fix; any other value keeps the previous
        // mTencentLocation.
        if (error == 0) {
            mTencentLocation = tencentLocation;

        } else {
            // On API 23 and above the toast asks the user to turn on location; on older versions
            // it reports a generic failure.
            if (Build.VERSION.SDK_INT >= 23) {
                DebugUtils.getInstance().dToast(this, R.string.open_location_toggle);
            } else {
                DebugUtils.getInstance().dToast(this, R.string.get_location_fail);
            }
        }
        // Updates are removed after the first callback, success or failure, so the 10-second
        // interval never produces a second fix.
        tencentLocationManager.removeUpdates(this);
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // Only a status of 2 from a provider whose name ends in "wifi" on API 23+ triggers the
        // location-toggle toast; all other status updates are ignored.
        if (name.endsWith("wifi")) {
            if (status == 2) {
                if (Build.VERSION.SDK_INT >= 23) {
                    DebugUtils.getInstance().dToast(this, R.string.open_location_toggle);
                }
            }
        }
    }

    public void getLocation(Context context) {
        // The context must be an Activity for these casts. The permission requests are issued, and
        // the update request below follows at once without waiting for the user's answer.
        PermissionUtils.requestPhoneStatePermission((Activity) context);
        PermissionUtils.requestLocationPermission((Activity) context);
        if (tencentLocationManager == null) {
            tencentLocationManager = TencentLocationManager.getInstance(context);
        }
        // Request settings are built once; later calls reuse the same request object.
        if (locationRequest == null) {
            locationRequest = TencentLocationRequest.create();
            locationRequest.setRequestLevel(3);
            locationRequest.setInterval(10 * 1000);
            // Allowing cached results lets the first callback return a previously known fix
            // instead of waiting for a new one.
            locationRequest.setAllowCache(true);
            locationRequest.setQQ("");
        }
        // Registers this activity as the listener, so results arrive in onLocationChanged and
        // onStatusUpdate.
        tencentLocationManager.requestLocationUpdates(locationRequest, this);
    }

    public String getmTencentLocation() {
        if (mTencentLocation != null) {
            // A fix at latitude 39.9 and longitude 116.4 in a city named X gives
            // "lat=39.9&lng=116.4&city=X", which is appended after "&" in the repair URL.
            locationUrl = "lat=" + mTencentLocation.getLatitude() + "&lng=" + mTencentLocation.getLongitude() + "&city=" + mTencentLocation.getCity();
        }
        return locationUrl;
    }

    @Override
    public void onFragmentInteraction(int action) {
        switch (action) {
            case R.id.mehtod_open_setting:
                // The dialog's settings button opens the system Wi-Fi settings; other actions from
                // the dialog are ignored.
                PublicMethods.openSystemSetting(this, Settings.ACTION_WIFI_SETTINGS);
                break;

        }
    }

    @Override
    public void onFragmentUrlaction(int action, String url) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1005 is forwarded to this activity's caller; the activity
        // does not finish itself here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1005:
                    setResult(RESULT_OK);
                    break;
            }
        }
    }
}
