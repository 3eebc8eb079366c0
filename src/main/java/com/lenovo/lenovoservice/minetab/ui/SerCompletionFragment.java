/*
 * Lists the user's completed service orders and opens a detail screen for the order that is
 * tapped. bindViews prepares the refresh layout and list. initData reads the uid from shared
 * preferences, attaches ServiceFinishAdapter to the list of the empty placeholder record, and
 * calls loadList. When online, loadList starts the spinner and a thread that enqueues a signed
 * getOrderList request with type "1". When offline, it reports 16711719 through mListener. A 200
 * response with a list replaces records, and OnClick indexes records to build the intent for
 * ServiceDetailActivity.
 */
package com.lenovo.lenovoservice.minetab.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.WrapContentLinearLayoutManager;
import com.lenovo.lenovoservice.minetab.adaptrer.ServiceFinishAdapter;
import com.lenovo.lenovoservice.minetab.bean.ServiceRecord;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.utils.DebugUtils;

import java.util.Calendar;

import lenovo.chatservice.utils.NetUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SerCompletionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        ServiceFinishAdapter.OnClickListener {


    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Starts as an empty record so initData can hand getList() to the adapter before any response.
     * A response carrying a list then replaces the whole object.
     */
    private ServiceRecord records = new ServiceRecord();
    private ServiceFinishAdapter finishAdapter;
    private WrapContentLinearLayoutManager layoutManager;
    private String uid;
    /**
     * Set in onAttach. It is used by the network checks, the layout manager, toasts and intents,
     * so bindViews depends on attach having already happened.
     */
    private Context mContext;
    private LinearLayout emptyView;

    public SerCompletionFragment() {
        // Required empty public constructor
    }

    /**
     * A null bundle leaves the fragment's arguments unset.
     */
    public static SerCompletionFragment newInstance(Bundle bundle) {
        SerCompletionFragment fragment = new SerCompletionFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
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
    public void bindViews(View rootView) {
        super.bindViews(rootView);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = (LinearLayout) rootView.findViewById(R.id.loading_fail);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_e0534b_text));
        // End offset of 24dp, converted to pixels with the current display metrics.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,
                false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out 300 extra pixels of items beyond the visible area.
                return 300;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

    }

    @Override
    public void initData() {
        super.initData();
        // The uid is read from the "uid" preference key. It is used both as a request parameter
        // and as an input to the signature.
        uid = SharePreferenceUtils.getInstance(getContext()).getString("uid");
        // The adapter starts with the placeholder record's list; setDataList replaces it when a
        // non-empty response arrives.
        finishAdapter = new ServiceFinishAdapter(records.getList());
        recyclerView.setAdapter(finishAdapter);
        loadList();
    }

    private void loadList() {
        if (NetUtils.isNetworkAvailable(mContext)) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            getServiceCompleteRecords();
                        }
                    }.start();
                }
            });
        } else {
            // When offline, this stops any spinner a pull gesture started and lets the host
            // activity react through mListener.
            swipeRefreshLayout.setRefreshing(false);
            mListener.onFragmentInteraction(16711719);
        }
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        // finishAdapter is created in initData, so this depends on initData having run before
        // setClickListener.
        finishAdapter.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // The network check is left to loadList, which reports to the host when offline.
        loadList();
    }

    private void getServiceCompleteRecords() {
        swipeRefreshLayout.setRefreshing(true);
        LenovoIDInterface myInterface = ServiceGenerator.createService(LenovoIDInterface.class);
        // The same uid and type "1" are passed both as request parameters and into getMD5String,
        // so changing one requires the same change in the other.
        final Call<Result<ServiceRecord>> call = myInterface.getOrderList(uid, "1", MD5Util.getInstance().getMD5String(uid, "1", "YOUR_SIGN_KEY"));
        call.enqueue(new Callback<Result<ServiceRecord>>() {
            @Override
            public void onResponse(Call<Result<ServiceRecord>> call, Response<Result<ServiceRecord>> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response != null && response.body() != null) {
                    // The raw Result type is used, so data.data is cast to ServiceRecord below.
                    Result data = response.body();
                    if (data.getStatus() == 200) {
                        ServiceRecord result = (ServiceRecord) data.data;
                        // A 200 response with no record or a null list leaves records and both
                        // views as they were.
                        if (result != null && result.getList() != null) {
                            // records is replaced even when the list is empty, so OnClick always
                            // indexes the latest list.
                            records = result;
                            if (records.getList().size() != 0) {
                                // The adapter gets the same list object that OnClick indexes, so
                                // positions match between the two.
                                finishAdapter.setDataList(records.getList());
                                hindEmptyView();
                            } else {
                                showEmptyView();
                            }
                        }
                    } else {
                        // Shows the server's message through DebugUtils, then falls back to the
                        // empty view.
                        DebugUtils.getInstance().dToast(mContext, data.getMsg());
                        showEmptyView();
                    }
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onFailure(Call<Result<ServiceRecord>> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                showEmptyView();
            }
        });
    }

    /**
     * Hides the list and shows the loading_fail layout. Both non-200 replies and failed requests
     * end here.
     */
    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hindEmptyView() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void OnClick(View v, int position) {
        // Taps are throttled using current_click and last_click from BaseFragment. For example, a
        // tap at 1000 ms is accepted, one at 1200 ms is ignored, and one at 1300 ms is accepted
        // because 1300 - 1000 = 300.
        current_click = Calendar.getInstance().getTimeInMillis();
        if (current_click - last_click >= 300) {
            last_click = current_click;
            if (NetUtils.isNetworkAvailable(mContext)) {
                Intent intent = new Intent(mContext, ServiceDetailActivity.class);
                // The order code and service type code are passed under the extra keys that
                // ServiceDetailActivity.initData reads.
                intent.putExtra("service_detail_order_id",
                        records.getList().get(position).getOrder().getCode());
                intent.putExtra("service_detail_type",
                        records.getList().get(position).getService().getType_code());
                startActivity(intent);
            } else {
                mListener.onFragmentInteraction(16711719);
            }
        }
    }
}
