/*
 * Shows the repair progress for one device, using a user name, phone and serial code that initData
 * reads from the launching intent's "bundle" extra. initData sets up the refresh spinner and the
 * list, then calls loadList. When online, loadList starts the spinner and a background thread that
 * enqueues a Retrofit request. When offline, it sends a message to mHandler, which shows the
 * failure panel. The response callback stops the spinner and either passes the result to the
 * adapter and shows the list, or calls showLoadFail. Every outcome shows one of the RecyclerView
 * and the failure container and hides the other.
 */
package com.lenovo.lenovoservice.minetab.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.customviews.WrapContentLinearLayoutManager;
import com.lenovo.lenovoservice.minetab.adaptrer.RepairDetailAdapter;
import com.lenovo.lenovoservice.minetab.bean.RepairDetailResult;
import com.lenovo.lenovoservice.rest.BindDeviceInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;

import lenovo.chatservice.utils.NetUtils;
import lenovo.chatservice.view.TemplateTitle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles pull-to-refresh through onRefresh; onClick finishes the activity when the clicked view
 * is the title back layout.
 */
public class RepairDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RepairDetailAdapter mAdapter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Null until a successful response, so the adapter is first built with null; it is replaced by
     * the response object on status 200.
     */
    private RepairDetailResult mResult;
    private TemplateTitle mTitle;
    /**
     * title-left-back
     */
    private RelativeLayout mBackLayout;
    private ImageView mBackIV;
    private TextView mBackTV, mTitleTV;
    /**
     * The failure container from layout_fail. Its child views are looked up inside it, and it is
     * toggled against mRecyclerView.
     */
    private View view;
    private RelativeLayout mLoadFailLayout;
    private ImageView mLoadFailIV;
    private TextView mLoadFailContentTV;
    private TextView mLoadFailIntentTV;
    /**
     * Filled from the intent bundle. They stay null if the bundle is missing and are sent
     * unchanged to getOrderStatus.
     */
    private String userName, deviceSN, userPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_repair_detail;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        mTitle = (TemplateTitle) findViewById(R.id.layout_repairActivity);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.repair_detail_swipe);
        mRecyclerView = (RecyclerView) findViewById(R.id.repair_detail_recycler);
        view = findViewById(R.id.layout_fail);
        mLoadFailLayout = (RelativeLayout) view.findViewById(R.id.load_fail_layout);
        mLoadFailIV = (ImageView) view.findViewById(R.id.load_fail_iv);
        mLoadFailContentTV = (TextView) view.findViewById(R.id.load_fail_content);
        mLoadFailIntentTV = (TextView) view.findViewById(R.id.load_fail_intent);
        mLoadFailContentTV = (TextView) view.findViewById(R.id.load_fail_content);
        mLoadFailIntentTV = (TextView) view.findViewById(R.id.load_fail_intent);

        // Presets the failure panel, so any later failure shows the guarantee failure content and
        // intent text. Only a non-200 status replaces the intent text afterwards.
        mLoadFailContentTV.setVisibility(View.VISIBLE);
        mLoadFailIntentTV.setVisibility(View.VISIBLE);
        mLoadFailIV.setImageResource(R.drawable.fail_message);
        mLoadFailContentTV.setText(getResources().getString(R.string.text_guarantee_fail_content));
        mLoadFailIntentTV.setText(getResources().getString(R.string.text_guarantee_fail_intent));
    }

    /**
     * Handler bound to the thread that constructs the activity. It ignores msg.what, so any
     * message it receives shows the failure panel; loadList sends 0 when offline.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showLoadFail();
        }
    };

    @Override
    public void initData() {
        super.initData();
        mTitle.setTitleText(getResources().getString(R.string.text_repair_activity_title));
        // The keys must match the ones the caller put into the "bundle" extra; a missing key
        // leaves that field null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            userName = bundle.getString("user_name");
            userPhone = bundle.getString("user_phone");
            deviceSN = bundle.getString("user_code");
        }
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_e0534b_text));
        // The spinner's end offset is 24dp converted to pixels, for example 72 px on a screen with
        // density 3.0.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Asks the layout manager to lay out 300 extra pixels of items beyond the visible
                // area.
                return 300;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // mResult is still null here because no request has finished yet; setDataLis supplies the
        // data later.
        mAdapter = new RepairDetailAdapter(this, mResult);
        mRecyclerView.setAdapter(mAdapter);
        loadList();
    }

    private void loadList() {
        if (NetUtils.isNetworkAvailable(this)) {
            // The spinner start is posted to run later on the UI thread. The spinner is turned on
            // there before the thread that sends the request is started.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                    // This thread only builds and enqueues the call. enqueue returns at once, so
                    // the thread ends almost immediately and the result arrives in the Callback.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            getOrderStatus();
                        }
                    }.start();
                }
            });
        } else {
            mHandler.sendEmptyMessage(0);
        }
    }

    private void getOrderStatus() {
        BindDeviceInterface mInterface = ServiceGenerator.createService(BindDeviceInterface.class);
        // Arguments go in the order serial code, phone, name. Any of them may be null if the
        // bundle lacked it.
        Call<Result<RepairDetailResult>> call = mInterface.getOrderStatus(deviceSN, userPhone, userName);
        call.enqueue(new Callback<Result<RepairDetailResult>>() {
            @Override
            public void onResponse(Call<Result<RepairDetailResult>> call, Response<Result<RepairDetailResult>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A missing response or body is treated the same as a failed request.
                if (response != null && response.body() != null) {
                    Result<RepairDetailResult> data = response.body();
                    if (data.getStatus() == 200) {
                        mResult = data.getObject();
                        // A null result, a null process list and an empty process list all end at
                        // the failure panel, so only a non-empty process list reaches the adapter.
                        if (mResult == null || mResult.getProcess() == null) {
                            showLoadFail();
                            return;
                        }
                        if (mResult.getProcess().size() == 0) {
                            showLoadFail();
                            return;
                        }
                        mRecyclerView.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                        // The whole result is passed, not just the process list.
                        mAdapter.setDataLis(mResult);
                    } else {
                        // Nothing resets this text later, so after one non-200 reply, any later
                        // failure in this activity also shows this message.
                        mLoadFailIntentTV.setText("不存在该主机编号的维修信息");
                        showLoadFail();
                    }
                } else {
                    showLoadFail();
                }
            }

            @Override
            public void onFailure(Call<Result<RepairDetailResult>> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                showLoadFail();
            }
        });
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        // Registered here rather than in bindViews, together with the other listeners the base
        // class sets up.
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // When offline, this stops the spinner the pull gesture started and shows the base class's
        // network dialog instead of the failure panel. When online, loadList checks the network
        // again and restarts the request.
        if (NetUtils.isNetworkAvailable(this)) {
            loadList();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            showNetFailDialog();
        }
    }

    /**
     * Hides the list and shows the failure container. mHandler and every failing response path end
     * here.
     */
    private void showLoadFail() {
        mRecyclerView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
        }
    }
}
