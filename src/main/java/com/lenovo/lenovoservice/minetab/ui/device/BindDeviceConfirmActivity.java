/*
 * Looks up the product for the serial number passed in and fills in its name, warranty end and
 * image; only after that does it enable the confirm button. Confirming sends a bind request signed
 * with an MD5 of the serial, the saved uid and SIGN_KEY. On success it toasts and closes; any
 * failure shows a toast and leaves the screen open for another try. Both requests run
 * asynchronously through Retrofit callbacks.
 */
package com.lenovo.lenovoservice.minetab.ui.device;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.devicetab.bean.ListBean;
import com.lenovo.lenovoservice.rest.BindDeviceInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.GlideUtils;

import lenovo.chatservice.view.TemplateTitle;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Confirms the device of a serial number ("deviceSN"): shows its product and warranty end, and
 * binds it to the signed-in user; a bound device returns RESULT_OK.
 */
public class BindDeviceConfirmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Appended as the last value of every MD5 signature this screen sends.
     */
    private static final String SIGN_KEY = "YOUR_MD5_SIGN_KEY";
    private TemplateTitle mTitle;
    private ImageView mImage;
    private TextView mNameTV, mSnTV, mWarrantyTV, mConfirmTV;
    /**
     * The serial from the bundle; an empty string, never null, when the bundle or its deviceSN key
     * is missing.
     */
    private String mSn;

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_bind_device_confirm;
    }

    @Override
    public void bindViews() {
        mTitle = (TemplateTitle) findViewById(R.id.bind_confirm_title);
        mImage = (ImageView) findViewById(R.id.bind_confirm_image);
        mNameTV = (TextView) findViewById(R.id.bind_confirm_name);
        mSnTV = (TextView) findViewById(R.id.bind_confirm_sn);
        mWarrantyTV = (TextView) findViewById(R.id.bind_confirm_warranty);
        mConfirmTV = (TextView) findViewById(R.id.bind_confirm_button);
    }

    @Override
    public void initData() {
        mTitle.setTitleText(getString(R.string.text_bind_confirm_title));
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_KEY);
        mSn = bundle == null ? "" : bundle.getString("deviceSN", "");
        mSnTV.setText(getString(R.string.device_item_device_id) + mSn);
        // Stays disabled until the lookup succeeds, so a bind can only be sent for a serial the
        // server described.
        mConfirmTV.setEnabled(false);
        service().getDeviceTitleInfo(mSn).enqueue(new Callback<Result<ListBean>>() {
            @Override
            public void onResponse(Call<Result<ListBean>> call, Response<Result<ListBean>> response) {
                // A missing body, a status other than 200 or a missing object all count as an
                // unknown serial; the button then stays disabled.
                if (response.body() == null || response.body().getStatus() != 200 || response.body().getObject() == null) {
                    mNameTV.setText(R.string.text_sn_error);
                    return;
                }
                ListBean product = response.body().getObject();
                mNameTV.setText(product.getProduct_name());
                mWarrantyTV.setText(getString(R.string.device_item_device_date) + product.getWarrantEndDate());
                GlideUtils.loadImage(product.getProduct_img(), mImage, null, R.drawable.icon_bind_loading);
                mConfirmTV.setEnabled(true);
            }

            @Override
            public void onFailure(Call<Result<ListBean>> call, Throwable t) {
                // A network failure also leaves the confirm button disabled.
                DebugUtils.getInstance().dToast(BindDeviceConfirmActivity.this, R.string.data_error);
            }
        });
    }

    @Override
    public void setClickListener() {
        mConfirmTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered, so any click here means bind.
        String uid = SharePreferenceUtils.getInstance(this).getString("uid");
        // The hash covers serial, uid and SIGN_KEY in that order.
        service().bindService(mSn, uid, MD5Util.getInstance().getMD5String(mSn, uid, SIGN_KEY)).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.body() != null && response.body().getStatus() == 200) {
                    DebugUtils.getInstance().dToast(BindDeviceConfirmActivity.this, R.string.text_bind_success);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // A body with a non-200 status shows the server's message; no body at all
                    // shows the generic bind-failed text.
                    DebugUtils.getInstance().dToast(BindDeviceConfirmActivity.this,
                            response.body() == null ? getString(R.string.text_bind_failed) : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                DebugUtils.getInstance().dToast(BindDeviceConfirmActivity.this, R.string.text_bind_failed);
            }
        });
    }

    /**
     * Builds the Retrofit interface through ServiceGenerator on each call.
     */
    private BindDeviceInterface service() {
        return ServiceGenerator.createService(BindDeviceInterface.class);
    }
}
