/*
 * Runnable that asks the LenovoIDInterface service for the latest type belonging to the user whose
 * uid is stored in shared preferences. run() builds the service through ServiceGenerator and
 * enqueues the call with Retrofit, so the request runs asynchronously and run() returns at once.
 */
package com.lenovo.lenovoservice.devicetab.threads;

import android.content.Context;

import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.minetab.bean.LatestTypeBean;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetLatestTypeThread implements Runnable{
    private Context context;
    private SharePreferenceUtils sharePreferenceUtils;

    public GetLatestTypeThread(Context context) {
        this.context = context;
        // The preferences helper is fetched once, but the uid is read only when run() executes, so
        // a uid stored after construction is still used.
        this.sharePreferenceUtils = SharePreferenceUtils.getInstance(this.context);
    }

    @Override
    public void run() {
        LenovoIDInterface typeApi = ServiceGenerator.createService(LenovoIDInterface.class);
        Call<Result<LatestTypeBean>> call = typeApi.getLatestType(sharePreferenceUtils.getString("uid"));
        // enqueue does the network work on Retrofit's executor, so running this Runnable on the
        // main thread does not block it; on Android the callbacks arrive on the main thread by
        // default.
        call.enqueue(new Callback<Result<LatestTypeBean>>() {
            @Override
            public void onResponse(Call<Result<LatestTypeBean>> call, Response<Result<LatestTypeBean>> response) {
                // body() is null for non-2xx or unparsed replies, so this guard passes only for a
                // successful response with a body.
                if (response != null && response.body() != null ) {

                }
            }

            @Override
            public void onFailure(Call<Result<LatestTypeBean>> call, Throwable t) {

            }
        });
    }

}
