/*
 * Shows one bound device by its serial and lets the user move it to another group. initData fires
 * two requests at once: the full detail with its configuration list, which show renders, and the
 * user's group list, which fills mGroups for the popup. Picking a group in the popup, or returning
 * from AddGroupActivity with a groupName extra, goes through setGroup. Only a 200 answer relabels
 * the group and sets RESULT_OK so the opener can reload. Each request carries an MD5 signature of
 * its parameters followed by SIGN_KEY.
 */
package com.lenovo.lenovoservice.minetab.ui.device;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.minetab.bean.DeviceDetailAddConfig;
import com.lenovo.lenovoservice.minetab.bean.GroupBean;
import com.lenovo.lenovoservice.minetab.ui.GuaranteeDetailActivity;
import com.lenovo.lenovoservice.minetab.ui.device.utils.PopWindowUtil;
import com.lenovo.lenovoservice.rest.BindDeviceInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.GlideUtils;

import java.util.ArrayList;

import lenovo.chatservice.view.TemplateTitle;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A bound device: its product, warranty and on-site service dates, configuration and group; the
 * group can be changed (RESULT_OK then).
 */
public class DeviceInfoActivity extends BaseActivity {
    /**
     * The last value hashed into each signature on this screen.
     */
    private static final String SIGN_KEY = "YOUR_MD5_SIGN_KEY";
    private TemplateTitle mTitle;
    private ImageView mImage;
    private TextView mName, mSn, mWarranty, mSite, mGroup;
    private LinearLayout mConfigs;
    /**
     * The serial from the bundle's sn key; it is null when there is no bundle and is still passed
     * as is to the requests.
     */
    private String mDeviceSn;
    private PopWindowUtil mPopWindow;
    /**
     * Filled once by the group request; until that answer arrives, the popup gets an empty list.
     */
    private final ArrayList<GroupBean.ListBean> mGroups = new ArrayList<GroupBean.ListBean>();

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_device_info;
    }

    @Override
    public void bindViews() {
        mTitle = (TemplateTitle) findViewById(R.id.device_info_title);
        mImage = (ImageView) findViewById(R.id.device_info_image);
        mName = (TextView) findViewById(R.id.device_info_name);
        mSn = (TextView) findViewById(R.id.device_info_sn);
        mWarranty = (TextView) findViewById(R.id.device_info_warranty);
        mSite = (TextView) findViewById(R.id.device_info_site);
        mGroup = (TextView) findViewById(R.id.device_info_group);
        mConfigs = (LinearLayout) findViewById(R.id.device_info_configs);
    }

    @Override
    public void initData() {
        mTitle.setTitleText("设备详情");
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_KEY);
        mDeviceSn = bundle == null ? null : bundle.getString("sn");
        mPopWindow = new PopWindowUtil(this, false);
        String uid = uid();
        // Signed over uid, serial and SIGN_KEY in that order.
        service().getAllInfoAddConfig(uid, mDeviceSn, MD5Util.getInstance().getMD5String(uid, mDeviceSn, SIGN_KEY))
                .enqueue(new Callback<Result<DeviceDetailAddConfig>>() {
                    @Override
                    public void onResponse(Call<Result<DeviceDetailAddConfig>> call, Response<Result<DeviceDetailAddConfig>> response) {
                        // A missing body, a non-200 status or a missing object leave the views
                        // blank and show a data error.
                        if (response.body() == null || response.body().getStatus() != 200 || response.body().getObject() == null) {
                            DebugUtils.getInstance().dToast(DeviceInfoActivity.this, R.string.data_error);
                            return;
                        }
                        show(response.body().getObject());
                    }

                    @Override
                    public void onFailure(Call<Result<DeviceDetailAddConfig>> call, Throwable t) {
                        DebugUtils.getInstance().dToast(DeviceInfoActivity.this, R.string.data_error);
                    }
                });
        // Runs alongside the detail request; they may finish in either order, since neither reads
        // the other's result.
        service().getDeviceGroup(uid, MD5Util.getInstance().getMD5String(uid, SIGN_KEY)).enqueue(new Callback<Result<GroupBean>>() {
            @Override
            public void onResponse(Call<Result<GroupBean>> call, Response<Result<GroupBean>> response) {
                // Each level is checked for null, so a failed or empty answer leaves mGroups
                // empty; onFailure does nothing.
                if (response.body() != null && response.body().getObject() != null && response.body().getObject().getList() != null) {
                    mGroups.addAll(response.body().getObject().getList());
                }
            }

            @Override
            public void onFailure(Call<Result<GroupBean>> call, Throwable t) {
            }
        });
    }

    private void show(DeviceDetailAddConfig device) {
        // Fills every view from the one detail object.
        GlideUtils.loadImage(device.getWeb_tree_pic(), mImage, null, R.drawable.icon_bind_loading);
        mName.setText(device.getMaterial_name());
        mSn.setText(getString(R.string.device_item_device_id) + device.getSn());
        // Start S and end E read as the guarantee label followed by S, then 至, then E.
        mWarranty.setText(getString(R.string.text_guarantee_time) + device.getWarranty_start() + "至" + device.getWarranty_end());
        // The on-site line is built by GuaranteeDetailActivity.siteTime from the two site dates.
        mSite.setText(GuaranteeDetailActivity.siteTime(this, device.getSite_start(), device.getSite_end()));
        // An empty group string counts as unset, the same as null.
        mGroup.setText(device.getGroup() == null || device.getGroup().isEmpty() ? "未设置分组" : device.getGroup());
        // Cleared first, so a repeated show does not stack configuration rows.
        mConfigs.removeAllViews();
        if (device.getConfig_list() != null) {
            for (DeviceDetailAddConfig.ConfigListBean config : device.getConfig_list()) {
                TextView line = new TextView(this);
                // One plain TextView per entry; for example, name Memory, notes 8GB and number 2
                // give "Memory 8GB ×2".
                line.setText(config.getName() + " " + config.getNotes() + " ×" + config.getNumber());
                mConfigs.addView(line);
            }
        }
    }

    @Override
    public void setClickListener() {
        mGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchored to the group label, listing whatever mGroups holds at that moment.
                mPopWindow.showPopWindow(DeviceInfoActivity.this, v, mGroups);
            }
        });
        mPopWindow.setOnItemClickListener(new PopWindowUtil.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Dismissed before the range check, so an out-of-range position still closes the
                // popup and changes nothing.
                mPopWindow.popupWindow.dismiss();
                if (position >= 0 && position < mGroups.size()) {
                    setGroup(mGroups.get(position).getName());
                }
            }
        });
        mPopWindow.setOnClickListener(new PopWindowUtil.OnClickListener() {
            @Override
            public void OnClick(View v) {
                mPopWindow.popupWindow.dismiss();
                // The all button only closes the popup; any other button opens AddGroupActivity
                // with request code 1.
                if (v.getId() != R.id.all) {
                    openActivityForResult(DeviceInfoActivity.this, 1, AddGroupActivity.class, null);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request or result code is accepted; only a non-null groupName extra triggers a
        // change.
        if (data != null && data.getStringExtra("groupName") != null) {
            setGroup(data.getStringExtra("groupName"));
        }
    }

    /**
     * Signs serial, uid, group and SIGN_KEY in that order; the label changes only after a 200
     * answer, so a rejected group keeps the old text.
     */
    private void setGroup(final String group) {
        String uid = uid();
        service().setDeviceGroup(mDeviceSn, uid, group, MD5Util.getInstance().getMD5String(mDeviceSn, uid, group, SIGN_KEY))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        if (response.body() != null && response.body().getStatus() == 200) {
                            mGroup.setText(group);
                            // Tells the opener the device changed; this screen stays open.
                            setResult(Activity.RESULT_OK);
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        DebugUtils.getInstance().dToast(DeviceInfoActivity.this, R.string.data_error);
                    }
                });
    }

    /**
     * The uid saved in shared preferences, read again on each call.
     */
    private String uid() {
        return SharePreferenceUtils.getInstance(this).getString("uid");
    }

    private BindDeviceInterface service() {
        return ServiceGenerator.createService(BindDeviceInterface.class);
    }
}
