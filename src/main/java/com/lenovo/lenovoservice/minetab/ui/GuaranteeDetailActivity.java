/*
 * Fetches and shows the warranty record for the serial passed as "device_sn", and offers to bind
 * that device to the signed-in user. initData reads the stored uid and the serial, shows the
 * loading indicator and starts one asynchronous request. Its callback either fills the success
 * layout or shows the shared failure layout, and both callbacks dismiss the loading indicator. The
 * bind button opens AddNewDeviceActivity, or starts the one-key login when no user is signed in,
 * or shows the no-network dialog through onFragmentInteraction. Finishing with RESULT_OK after
 * opening the bind screen lets GuaranteeActivity close too.
 */
package com.lenovo.lenovoservice.minetab.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.util.Util;
import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.minetab.bean.GuaranteeDetailResult;
import com.lenovo.lenovoservice.minetab.ui.device.AddNewDeviceActivity;
import com.lenovo.lenovoservice.rest.BindDeviceInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.GlideUtils;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;

import lenovo.chatservice.view.TemplateTitle;

import retrofit2.Call;
import retrofit2.Response;

public class GuaranteeDetailActivity extends BaseActivity implements View.OnClickListener, BaseFragment.OnFragmentInteractionListener {
    private TemplateTitle mTitle;
    private RelativeLayout mLoadSucLayout, fail;
    private RelativeLayout mLoadFailLayout;
    private ImageView mLoadFailIV, mDeviceIV;
    private TextView mLoadFailContentTV, mLoadFailIntentTV, mDeviceNameTV, mDeviceSNTV,
            mGuaranteeTimeTV, mOLTimeTV, mBindTV;
    private RelativeLayout mBindLayout;
    /**
     * sn is the serial from the launching screen; it goes into the request and to the bind screen.
     * uid is the stored user id read in initData.
     */
    private String sn, uid;
    /**
     * The included failure layout. It is made visible and mLoadSucLayout hidden whenever the
     * record cannot be shown, and the reverse happens on success.
     */
    private View view;
    /**
     * Last parsed record; stays null until a status-200 response with a non-null object arrives.
     */
    private GuaranteeDetailResult mResult;
    private String snCode;

    /**
     * The on-site service line: a missing on-site date, or one starting with "0", shows the "无"
     * placeholder instead of a range.
     */
    public static String siteTime(Context context, String start, String end) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end) || start.startsWith("0") || end.startsWith("0")) {
            return context.getString(R.string.text_guarantee_visit) + "无";
        }
        // Otherwise the line is the visit label, then start, "至" and end.
        return context.getString(R.string.text_guarantee_visit) + start + "至" + end;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_guaranteedetail;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        mTitle = (TemplateTitle) findViewById(R.id.layout_titleView);
        mLoadSucLayout = (RelativeLayout) findViewById(R.id.guarantee_detail_info_layout);
        view = findViewById(R.id.layout_fail);
        mDeviceIV = (ImageView) findViewById(R.id.guarantee_device_iv);
        mDeviceNameTV = (TextView) findViewById(R.id.guarantee_device_name);
        mDeviceSNTV = (TextView) findViewById(R.id.guarantee_device_sn);
        mGuaranteeTimeTV = (TextView) findViewById(R.id.guarantee_device_time);
        mOLTimeTV = (TextView) findViewById(R.id.guarantee_device_ol);
        mBindLayout = (RelativeLayout) findViewById(R.id.guarantee_bind_layout);
        mBindTV = (TextView) findViewById(R.id.guarantee_bind_text);
        mLoadFailLayout = (RelativeLayout) view.findViewById(R.id.load_fail_layout);
        mLoadFailIV = (ImageView) view.findViewById(R.id.load_fail_iv);
        mLoadFailContentTV = (TextView) view.findViewById(R.id.load_fail_content);
        mLoadFailIntentTV = (TextView) view.findViewById(R.id.load_fail_intent);

        // The failure layout's image and texts are set once here, so each failure branch later
        // only toggles visibility.
        mLoadFailContentTV.setVisibility(View.VISIBLE);
        mLoadFailIntentTV.setVisibility(View.VISIBLE);
        mLoadFailIV.setImageResource(R.drawable.fail_message);
        mLoadFailContentTV.setText(getResources().getString(R.string.text_guarantee_fail_content));
        mLoadFailIntentTV.setText(getResources().getString(R.string.text_guarantee_fail_intent));
    }

    @Override
    public void initData() {
        super.initData();
        mTitle.setTitleText(getResources().getString(R.string.text_warranty_info));
        uid = SharePreferenceUtils.getInstance(this).getString("uid");
        // The serial arrives as "device_sn" inside the "bundle" extra. With no bundle, no request
        // is made and the failure layout is shown.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            sn = bundle.getString("device_sn");
            showLoading();
            getGuaranteeDetailInfo(sn);
        } else showEmptyView();
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        mBindLayout.setOnClickListener(this);
    }

    private void getGuaranteeDetailInfo(String sn) {
        BindDeviceInterface adInterface = ServiceGenerator.createService(BindDeviceInterface.class);
        Call<Result<GuaranteeDetailResult>> call;
        // A signed-in user gets the endpoint that also takes the uid, and the MD5 signature then
        // covers sn and uid. Otherwise the signature covers sn alone. The user status is read
        // again in the callback.
        if (LenovoSDKUtils.getUserStatus(this)) {
            call = adInterface.guaranteeDetailLogin(sn, uid,
                    MD5Util.getInstance().getMD5String(sn, uid, "YOUR_SIGN_KEY"));
        } else call = adInterface.guaranteeDetail(sn, MD5Util.getInstance().
                getMD5String(sn, "YOUR_SIGN_KEY"));

        call.enqueue(new retrofit2.Callback<Result<GuaranteeDetailResult>>() {
            //判断返回值的状态
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onResponse(Call<Result<GuaranteeDetailResult>> call, Response<Result<GuaranteeDetailResult>> response) {
                // A missing response or body is handled like a failed call: failure layout
                // visible, success layout gone.
                if (response == null || response.body() == null) {
                    view.setVisibility(View.VISIBLE);
                    mLoadSucLayout.setVisibility(View.GONE);
                } else {
                    Result<GuaranteeDetailResult> result = response.body();
                    // Only status 200 with a non-null object fills the success layout. Any other
                    // status resets the failure hint text and shows the failure layout.
                    if (result.getStatus() == 200) {
                        mResult = result.getObject();
                        if (mResult != null) {
                            snCode = mResult.getSn().toString().trim();
                            view.setVisibility(View.GONE);
                            mLoadSucLayout.setVisibility(View.VISIBLE);
                            GlideUtils.loadImage(mResult.getImg_url(), mDeviceIV,
                                    null, R.drawable.devicedefault, R.drawable.devicedefault);
                            mDeviceNameTV.setText(mResult.getMachine_name());
                            mDeviceSNTV.setText(getResources().getString(R.string.device_item_device_id) + mResult.getSn());
                            // The warranty line is label, start, "至" and end, with no placeholder
                            // handling, unlike the on-site line built by siteTime.
                            mGuaranteeTimeTV.setText(getResources().getString(R.string.text_guarantee_time) +
                                    mResult.getWarranty_start() + "至" + mResult.getWarranty_end());
                            mOLTimeTV.setText(siteTime(GuaranteeDetailActivity.this, mResult.getSite_start(), mResult.getSite_end()));
                            // For a signed-in user, an already-bound device shows the
                            // already-bound text and a disabled grey button. An unbound device, or
                            // any device when nobody is signed in, gets the enabled red style, so
                            // a tap can bind or prompt login.
                            if (LenovoSDKUtils.getUserStatus(GuaranteeDetailActivity.this)) {
                                if (mResult.isIs_band()) {
                                    mBindTV.setText(getResources().getString(R.string.text_device_already_bind));
                                    mBindLayout.setEnabled(false);
                                    mBindLayout.setBackgroundResource(R.drawable.shape_bg_radius_gray);
                                    mBindTV.setTextColor(getResources().getColor(R.color.gray_999_text));
                                } else {
                                    mBindLayout.setEnabled(true);
                                    mBindLayout.setBackgroundResource(R.drawable.selector_bg_round_rect_white_red);
                                    mBindTV.setTextColor(getResources().getColorStateList(R.color.selector_btntext_white_red));
                                }
                            } else {
                                mBindLayout.setEnabled(true);
                                mBindLayout.setBackgroundResource(R.drawable.selector_bg_round_rect_white_red);
                                mBindTV.setTextColor(getResources().getColorStateList(R.color.selector_btntext_white_red));
                            }
                        } else {
                            view.setVisibility(View.VISIBLE);
                            mLoadSucLayout.setVisibility(View.GONE);
                        }
                    } else {
                        mLoadFailIntentTV.setText(getResources().getString(R.string.text_guarantee_fail_intent));
                        view.setVisibility(View.VISIBLE);
                        mLoadSucLayout.setVisibility(View.GONE);
                    }
                }
                // Runs after every onResponse branch, so the loading indicator shown in initData
                // goes away whatever the result.
                dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<GuaranteeDetailResult>> call, Throwable t) {
                dismissLoading();
                view.setVisibility(View.VISIBLE);
                mLoadSucLayout.setVisibility(View.GONE);
            }
        });
    }

    private void showEmptyView() {
        mLoadSucLayout.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide task cancellation is attempted only on the main thread; on any other thread it is
        // skipped.
        if (Util.isOnMainThread()) {
            GlideUtils.cancelAllTasks(getApplicationContext());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guarantee_bind_layout:
                // Without network, the no-network dialog is reached through
                // onFragmentInteraction's action code. Signed-out users are sent to the one-key
                // login, with this activity as the listener.
                if (DeviceUtils.isNetAvalible(this)) {
                    if (LenovoSDKUtils.getUserStatus(this)) {
                        openActivity();
                    } else LenovoSDKUtils.getStOnekeySdk(this, this);
                } else onFragmentInteraction(16711719);
                break;
        }
    }

    /**
     * Opens the add-device screen with the serial as "HostId", then immediately finishes with
     * RESULT_OK. GuaranteeActivity sees RESULT_OK for request 1009 and finishes as well.
     */
    private void openActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("HostId", sn);//使用添加设备界面
        openActivityForResult(this, 1002, AddNewDeviceActivity.class, bundle);
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onFragmentInteraction(int action) {
        switch (action) {
            case 16711719:
                showNetFailDialog();
                break;
            // Action 100 opens the system overlay-permission screen for this package. On Meizu
            // devices the action becomes the app-details settings screen instead. Any exception
            // from building or starting the intent is printed and ignored.
            case 100:
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    if ("Meizu".equals(Build.BRAND)) {
                        //魅族机型改为进入系统应用详情界面
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    }
                    // setFlags replaces the flags added above, leaving only FLAG_ACTIVITY_NEW_TASK
                    // on both paths.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 1006);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFragmentUrlaction(int action, String url) {

    }
}
