/*
 * Shows one station. initData reads the station code and the user's position from the bundle, asks
 * the station server for the detail and, for a signed-in user, asks the default server whether
 * this station is collected. show() fills the views, keeps the station in mStation and works out
 * the distance; the phone and collect taps both need mStation, so they do nothing until the detail
 * arrives. A successful collect request sets the button from the answer's state and returns
 * RESULT_OK.
 */
package com.lenovo.lenovoservice.hometab.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.hometab.bean.StationDetail;
import com.lenovo.lenovoservice.minetab.bean.CollectionData;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.NearbyStationInter;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;

import lenovo.chatservice.view.TemplateTitle;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A service station: name, address, hours, phone and distance from the user; the signed-in user
 * can collect it (RESULT_OK then, so that the lists refresh). Extras: "station_bean" (the station
 * code), "tencent_lat"/"tencent_lng" (the user's position), "station_isZZYY", "line_name".
 */
public class StationDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Base URL of the station server, used only for the detail request; collection calls go to
     * ServiceGenerator's default server.
     */
    private static final String STATION_SERVER = "http://api.example/webservice/mobilestation/station/servicestation/";
    /**
     * Last input of the collect request's MD5 signature, which is taken over uid and station code.
     */
    private static final String SIGN_KEY = "YOUR_MD5_SIGN_KEY";
    private TemplateTitle mTitle;
    private TextView mNameTV, mAddressTV, mTimeTV, mPhoneTV, mDistanceTV, mCollectTV;
    private String mStationCode;
    /**
     * The user's position from the bundle; 0,0 is treated as unknown, and then no distance is
     * shown.
     */
    private double mLat, mLng;
    /**
     * Null until the detail arrives; onClick checks it, so taps before then do nothing.
     */
    private StationDetail.DataBean mStation;
    /**
     * Set only by showCollected, alongside the button's look.
     */
    private boolean mCollected;

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_station_detail;
    }

    @Override
    public void bindViews() {
        mTitle = (TemplateTitle) findViewById(R.id.station_detail_title);
        mNameTV = (TextView) findViewById(R.id.station_detail_name);
        mAddressTV = (TextView) findViewById(R.id.station_detail_address);
        mTimeTV = (TextView) findViewById(R.id.station_detail_time);
        mPhoneTV = (TextView) findViewById(R.id.station_detail_phone);
        mDistanceTV = (TextView) findViewById(R.id.station_detail_distance);
        mCollectTV = (TextView) findViewById(R.id.station_detail_collect);
    }

    @Override
    public void initData() {
        // A missing bundle becomes an empty one, giving a null station code and position 0,0,
        // which skips the distance.
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_KEY);
        if (bundle == null) {
            bundle = new Bundle();
        }
        mStationCode = bundle.getString("station_bean");
        mLat = bundle.getDouble("tencent_lat");
        mLng = bundle.getDouble("tencent_lng");
        mTitle.setTitleText("网点详情");
        // The collect button shows only for a signed-in user; the status check below uses the same
        // test.
        mCollectTV.setVisibility(LenovoSDKUtils.getUserStatus(this) ? View.VISIBLE : View.GONE);
        ServiceGenerator.createService(NearbyStationInter.class, STATION_SERVER).getStationDetail(mStationCode)
                .enqueue(new Callback<StationDetail>() {
                    @Override
                    public void onResponse(Call<StationDetail> call, Response<StationDetail> response) {
                        // A missing body or data block shows the empty-data toast and leaves the
                        // views blank.
                        if (response.body() == null || response.body().getData() == null) {
                            DebugUtils.getInstance().dToast(StationDetailActivity.this, R.string.data_empty);
                            return;
                        }
                        show(response.body().getData());
                    }

                    @Override
                    public void onFailure(Call<StationDetail> call, Throwable t) {
                        DebugUtils.getInstance().dToast(StationDetailActivity.this, R.string.near_station_net_fail);
                    }
                });
        if (LenovoSDKUtils.getUserStatus(this)) {
            // This check carries no signature; its failure is ignored and the button keeps its
            // initial state.
            service().checkStatus(uid(), mStationCode).enqueue(new Callback<Result<CollectionData>>() {
                @Override
                public void onResponse(Call<Result<CollectionData>> call, Response<Result<CollectionData>> response) {
                    if (response.body() != null && response.body().getObject() != null) {
                        showCollected(response.body().getObject().isIs_collect());
                    }
                }

                @Override
                public void onFailure(Call<Result<CollectionData>> call, Throwable t) {
                }
            });
        }
    }

    private void show(StationDetail.DataBean station) {
        mStation = station;
        mNameTV.setText(station.getName());
        mAddressTV.setText(station.getAddress());
        mTimeTV.setText(station.getService_time());
        mPhoneTV.setText(station.getPhone());
        // The distance needs both station coordinates and a known user position; e.g. a user at
        // 0,0 gets none even when the station has coordinates.
        if (!TextUtils.isEmpty(station.getLat()) && !TextUtils.isEmpty(station.getLng()) && (mLat != 0 || mLng != 0)) {
            float[] meters = new float[1];
            // distanceBetween writes metres into meters[0]; e.g. 2345.6 m divided by 1000 shows as
            // 2.3km.
            android.location.Location.distanceBetween(mLat, mLng, Double.parseDouble(station.getLat()), Double.parseDouble(station.getLng()), meters);
            mDistanceTV.setText(String.format("%.1fkm", meters[0] / 1000));
        }
    }

    private void showCollected(boolean collected) {
        mCollected = collected;
        // Selected state and text change together so the button's look and label agree.
        mCollectTV.setSelected(collected);
        mCollectTV.setText(collected ? "已收藏" : "收藏");
    }

    @Override
    public void setClickListener() {
        mCollectTV.setOnClickListener(this);
        mPhoneTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ACTION_DIAL opens the dialler with the number filled in and places no call itself.
        if (v == mPhoneTV && mStation != null && !TextUtils.isEmpty(mStation.getPhone())) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mStation.getPhone())));
        } else if (v == mCollectTV && mStation != null) {
            String uid = uid();
            // The request carries the station's name, address and hours, but the signature covers
            // only uid, station code and the key.
            service().isStationCollected(uid, mStationCode, mStation.getName(), mStation.getAddress(), mStation.getService_time(),
                    MD5Util.getInstance().getMD5String(uid, mStationCode, SIGN_KEY)).enqueue(new Callback<Result<CollectionData>>() {
                @Override
                public void onResponse(Call<Result<CollectionData>> call, Response<Result<CollectionData>> response) {
                    // Only a 200 status with an object updates the button; RESULT_OK then tells
                    // the caller to refresh its lists.
                    if (response.body() != null && response.body().getStatus() == 200 && response.body().getObject() != null) {
                        showCollected(response.body().getObject().isIs_collect());
                        setResult(Activity.RESULT_OK);
                    }
                }

                @Override
                public void onFailure(Call<Result<CollectionData>> call, Throwable t) {
                    DebugUtils.getInstance().dToast(StationDetailActivity.this, R.string.data_error);
                }
            });
        }
    }

    /**
     * The signed-in user's id from shared preferences, read afresh at each use.
     */
    private String uid() {
        return SharePreferenceUtils.getInstance(this).getString("uid");
    }

    private LenovoIDInterface service() {
        return ServiceGenerator.createService(LenovoIDInterface.class);
    }
}
