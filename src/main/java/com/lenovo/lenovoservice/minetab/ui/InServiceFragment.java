/*
 * Shows the signed-in user's in-service repair orders in a pull-to-refresh list and opens a detail
 * screen when one is tapped. bindViews prepares the spinner and list, then initData reads the
 * stored uid, attaches an adapter and calls loadList. loadList checks the network, shows the
 * spinner and starts two asynchronous requests: user info, which fills phone and userName, and the
 * order list, which replaces records and switches between the list and the empty view. The click
 * handler reads those shared fields, so a tap before the user-info reply arrives sends an empty
 * phone and the fixed "not provided" name.
 */
package com.lenovo.lenovoservice.minetab.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.util.Util;
import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.WrapContentLinearLayoutManager;
import com.lenovo.lenovoservice.minetab.adaptrer.InServiceAdapter;
import com.lenovo.lenovoservice.minetab.bean.ServiceRecord;
import com.lenovo.lenovoservice.minetab.bean.UserInfoBean;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.GlideUtils;

import java.util.Calendar;

import lenovo.chatservice.utils.NetUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 维修 => 服务中列表
 */
public class InServiceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, InServiceAdapter.OnClickListener {
    /**
     * Set in onAttach and used for network checks, the layout manager and toasts, so those calls
     * rely on the fragment being attached.
     */
    private Context mContext;//上下文
    private String phone = "";
    private String userName = "";

    /**
     * Replaced wholesale by each successful order-list reply; the click handler indexes into its
     * list by adapter position.
     */
    private ServiceRecord records = new ServiceRecord();  //服务记录集合

    private WrapContentLinearLayoutManager layoutManager;
    private LinearLayout emptyView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private InServiceAdapter inServiceAdapter;
    /**
     * Read from shared preferences in initData and sent with both requests and their signatures.
     */
    private String uid;

    /**
     * A null bundle leaves the fragment without arguments.
     */
    public static InServiceFragment newInstance(Bundle param) {
        InServiceFragment fragment = new InServiceFragment();
        if (param != null) {
            fragment.setArguments(param);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_service_list;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyView = (LinearLayout) view.findViewById(R.id.loading_fail);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_e0534b_text));
        // Lets the spinner travel down to 24dp, converted to pixels for the screen density; at
        // density 3.0 that is 72 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out an extra 300 pixels of rows beyond the visible area so rows are ready
                // before they scroll into view.
                return 300;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes do not alter its own size, so item updates skip
        // a full parent relayout.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void initData() {
        super.initData();
        uid = SharePreferenceUtils.getInstance(getContext()).getString("uid");
        // The adapter starts on whatever list the default record holds; replies hand it new rows
        // through setDataList.
        inServiceAdapter = new InServiceAdapter(records.getList());
        recyclerView.setAdapter(inServiceAdapter);
        loadList();
    }

    /**
     * 请求订单列表
     */
    private void loadList() {
        // Without a connection no request is made and the spinner is not touched; the host
        // listener gets the code instead.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            //网络连接异常，请检查网络
            mListener.onFragmentInteraction(16711719);
            return;
        }
        // Posting to the refresh layout defers the spinner until the view is attached, so it shows
        // on the first load too.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                // The thread only queues the two calls and ends; enqueue returns at once, so it
                // does not wait for either reply.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        //获取用户信息
                        getUserInfo();
                        //获取服务中的运单
                        getInServiceRecords();
                    }
                }.start();
            }
        });
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        inServiceAdapter.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }


    /**
     * A pull repeats the full load, sending both requests again.
     */
    @Override
    public void onRefresh() {
        loadList();
    }

    /*请求服务中的运单*/
    private void getInServiceRecords() {
        swipeRefreshLayout.setRefreshing(true);
        LenovoIDInterface lenovoIDInterface = ServiceGenerator.createService(LenovoIDInterface.class);
        // Asks for the order list with uid and "0", signed by an MD5 over the same two values plus
        // a key.
        Call<Result<ServiceRecord>> call = lenovoIDInterface.getOrderList(uid, "0", MD5Util.getInstance().getMD5String(uid, "0", "YOUR_ONLINE_SECRET"));
        call.enqueue(new Callback<Result<ServiceRecord>>() {
            @Override
            public void onResponse(Call<Result<ServiceRecord>> call, Response<Result<ServiceRecord>> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response != null && response.body() != null) {
                    Result result = response.body();
                    //200是正确的返回码
                    if (result.getStatus() == 200) {
                        //返回正确
                        ServiceRecord data = (ServiceRecord) result.data;
                        if (data != null && data.getList() != null) {
                            // Keeping the new record object lets the click handler and the
                            // user-info callback see the latest list.
                            records = data;
                            // For an empty list the adapter keeps its previous rows, but they stay
                            // hidden behind the empty view.
                            if (records.getList().size() == 0) {
                                //服务中的订单为空 暂无数据
                                showEmptyView();
                            } else {
                                //有数据 显示数据
                                inServiceAdapter.setDataList(records.getList());
                                hindEmptyView();
                            }
                        }
                    } else {
                        // A non-200 status shows the server message through the debug toast
                        // helper; a 200 with null data or list changes nothing on screen.
                        DebugUtils.getInstance().dToast(mContext, result.getMsg());
                        //返回结果错误 显示空view
                        showEmptyView();
                    }
                } else {
                    //返回空数据 显示空view
                    showEmptyView();
                }
            }

            @Override
            public void onFailure(Call<Result<ServiceRecord>> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                //访问错误 显示空view
                showEmptyView();
            }
        });
    }

    /**
     * 请求用户信息
     */
    private void getUserInfo() {
        LenovoIDInterface bdInterface = ServiceGenerator.createService(LenovoIDInterface.class);
        // Signs the uid alone with the same key, unlike the order request which also signs "0".
        Call<Result<UserInfoBean>> call = bdInterface.queryUserInfo(uid, MD5Util.getInstance().getMD5String(uid, "YOUR_ONLINE_SECRET"));
        call.enqueue(new Callback<Result<UserInfoBean>>() {
            @Override
            public void onResponse(Call<Result<UserInfoBean>> call, Response<Result<UserInfoBean>> response) {
                if (response != null && response.body() != null) {
                    Result result = response.body();
                    //200是正确的返回码
                    if (result.getStatus() == 200) {
                        //返回正确
                        UserInfoBean uiBean = (UserInfoBean) result.data;
                        // Both requests run at once and their responses can arrive in either
                        // order, so this branch only shows the empty view when no records are
                        // shown.
                        if (uiBean == null || TextUtils.isEmpty(uiBean.getPhone())) {
                            //用户信息返回为空 显示为空
                            if (records.getList() == null || records.getList().size() == 0) {
                                showEmptyView();
                            }
                        } else {
                            // Name and phone are only held in memory for the next tap; a reply
                            // without a phone keeps earlier values.
                            phone = uiBean.getPhone();
                            userName = uiBean.getName();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<UserInfoBean>> call, Throwable t) {
                //请求失败 显示为空
                showEmptyView();
            }
        });


    }

    /**
     * 显示空view 隐藏列表
     */
    private void showEmptyView() {
        // Only visibility changes; the adapter data stays as it was.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏空view,显示列表
     */
    private void hindEmptyView() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }


    @Override
    public void OnClick(View view, int position) {
        current_click = Calendar.getInstance().getTimeInMillis();
        // Taps under 300 ms after the last accepted one are dropped: last at 1000, a tap at 1200
        // gives 200 and returns, one at 1300 gives 300 and is accepted.
        if (current_click - last_click >= 300) {
            last_click = current_click;
        } else {
            return;
        }
        if (NetUtils.isNetworkAvailable(mContext)) {
            Bundle bundle = new Bundle();
            // A missing name is sent as a fixed "not provided" text, while an empty phone is
            // passed through as is.
            if (TextUtils.isEmpty(userName)) {
                bundle.putString("user_name", "未提供");
            } else {
                bundle.putString("user_name", userName);
            }
            bundle.putString("user_phone", phone);
            // The position comes from the adapter, which was filled from records' list, so both
            // index the same orders.
            bundle.putString("user_code", records.getList().get(position).getMachine().getSn());
            openActivity(getActivity(), RepairDetailActivity.class, bundle);
        } else {
            mListener.onFragmentInteraction(16711719);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Glide's check limits the cancel to the main thread, using the application context since
        // the fragment is being destroyed.
        if (Util.isOnMainThread()) {
            GlideUtils.cancelAllTasks(mContext.getApplicationContext());
        }
    }
}
