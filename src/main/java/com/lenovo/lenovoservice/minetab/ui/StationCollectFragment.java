/*
 * Shows the signed-in user's collected service stations in a swipeable list. It loads them with a
 * signed REST call, lets the user uncollect one by swiping, and opens a station's details on tap.
 * Every refresh, whether pulled, on resume or on becoming visible, first checks the network, then
 * shows the spinner and fetches the list into mResult. The adapter, the swipe menu and the tap
 * handler all index mResult by position, and a successful uncollect removes the bean from that
 * same object and re-binds the adapter. When the list is empty or loading fails, the recycler view
 * is hidden and a fail layout with a matching message is shown instead.
 */
package com.lenovo.lenovoservice.minetab.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.getui.database.StationBean;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.WrapContentLinearLayoutManager;
import com.lenovo.lenovoservice.hometab.ui.StationDetailActivity;
import com.lenovo.lenovoservice.minetab.adaptrer.StationCollectAdapter;
import com.lenovo.lenovoservice.minetab.bean.CollectionData;
import com.lenovo.lenovoservice.minetab.bean.StationCollectBean;
import com.lenovo.lenovoservice.minetab.bean.StationCollectResult;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.Calendar;
import java.util.List;

import lenovo.chatservice.utils.NetUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own pull-to-refresh listener and as the adapter's row click listener; both are wired
 * in setClickListener.
 */
public class StationCollectFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,StationCollectAdapter.ItemClickListener {
    private static final int START_STATIONDETAIL_ACTIVITY = 100;
    // 请求签名密钥
    private static final String KEY = "SIGN_KEY_PLACEHOLDER";
    /**
     * Bound in bindViews and used by onRefresh, so refreshes work only after bindViews has run.
     */
    private VpSwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    private String uid;
    private TextView failText;
    /**
     * Starts as an empty result so the adapter can be created in initData before any response
     * arrives; each successful load replaces it with the response object.
     */
    private StationCollectResult mResult = new StationCollectResult();
    private View mLoadFailLayout;
    private ImageView mLoadFailIV;
    private android.widget.TextView mLoadFailContentTV;
    private TextView mLoadFailIntentTV;
    private Context mContext;
    private StationCollectAdapter mAdapter;
    private WrapContentLinearLayoutManager layoutManager;
    private List<StationBean> mStationBeans;
    /**
     * Gives every row one right-side action: a red button as wide as the wiget_60_gap dimension
     * and as tall as the row, which cancels the collection.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            Context c = getContext();
            int width = getResources().getDimensionPixelSize(R.dimen.wiget_60_gap);
            SwipeMenuItem cancelItem = new SwipeMenuItem(c).setBackgroundDrawable(R.color.red_bg_normal)
                    .setText("取消\n收藏").setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(cancelItem);
        }
    };
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition,
                                int menuPosition, int direction) {
            // The adapter position indexes mResult's station list directly, so this relies on the
            // adapter showing that same list; the menu closes at once, while the removal happens
            // later in the callback.
            cancelCollection(mResult.getStation_list().get(adapterPosition), adapterPosition);
            closeable.smoothCloseMenu();
        }
    };

    /**
     * Arguments are attached only when a bundle is given, so a null bundle leaves getArguments
     * returning null.
     */
    public static StationCollectFragment newInstance(Bundle bundle) {
        StationCollectFragment fragment = new StationCollectFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored from the attaching activity and used for the layout manager, the adapter and the
        // network check in onRefresh.
        mContext = activity;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        mSwipeRefreshLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.collection_station_swipe);
        mRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.collection_station_recycler);
        mLoadFailLayout = (View) view.findViewById(R.id.layout_fail);
        failText = (TextView) mLoadFailLayout.findViewById(R.id.text_stationFragLoading);
        // Default text for the fail layout; each path that later shows the layout sets its own
        // message first.
        failText.setText("收藏记录为空");
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_stacollect;
    }

    @Override
    public void initData() {
        super.initData();
        // The user id read from shared preferences is sent with both requests and is also the
        // first input to their MD5 signatures.
        uid = SharePreferenceUtils.getInstance(getContext()).getString("uid");
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_e0534b_text));

        layoutManager = new WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL,
                false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out 300 extra pixels beyond the visible area so rows just off screen are
                // ready before they scroll in.
                return 300;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);// 布局管理器。
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画，加也行，不加也行。
        mRecyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // Created with the still-empty mResult; later data reaches it only through setDataList.
        mAdapter = new StationCollectAdapter(mContext,mResult);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so changes made on other screens, such as the
        // detail activity opened from a row, are picked up on return.
        onRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a reload; hiding does nothing.
        if (!hidden){
            onRefresh();
        }
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    private void getStationCollectList(){
        LenovoIDInterface mService = ServiceGenerator.createService(LenovoIDInterface.class);
        // The signature is the MD5 that MD5Util computes from the uid followed by the KEY
        // constant.
        Call<Result<StationCollectResult>> mCall = mService.getUserStationCollect(uid,
                MD5Util.getInstance().getMD5String(uid,KEY));
        mCall.enqueue(new Callback<Result<StationCollectResult>>() {
            @Override
            public void onResponse(Call<Result<StationCollectResult>> call,
                                   Response<Result<StationCollectResult>> response) {
                // The spinner stops on every response, before any checks, so it cannot stay
                // spinning after a malformed reply.
                mSwipeRefreshLayout.setRefreshing(false);
                if (response != null && response.body() != null){
                    Result<StationCollectResult> result = response.body();
                    if (result.getStatus() == 200){
                        StationCollectResult object = result.getObject();
                        if (object != null) {
                            // The response object replaces mResult before the emptiness check, so
                            // an empty list also becomes the list that the swipe menu and taps
                            // index.
                            mResult = object;
                            // A null or zero-size list shows the empty message. A status of 200
                            // with a null object leaves the old list and views untouched, as does
                            // a reply with no body.
                            if (mResult.getStation_list() != null && mResult.getStation_list().size()!=0){
                                mRecyclerView.setBackgroundResource(R.color.white_bg_normal);
                                hindFailInfo();
                                mAdapter.setDataList(mResult);
                            }else {
                                failText.setText("收藏记录为空");
                                showFailInfo();
                            }
                        }
                    }else {
                        // Any status other than 200 counts as a load failure.
                        failText.setText("加载失败...");
                        showFailInfo();
                    }
                }
            }
            @Override
            public void onFailure(Call<Result<StationCollectResult>> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                failText.setText("加载失败...");
                showFailInfo();
            }
        });
    }

    /**
     * Sends the station's code, name, address and service time, signed with the MD5 of those same
     * values in that order followed by KEY. A reply whose is_collect flag is false counts as a
     * successful uncollect.
     */
    private void cancelCollection(final StationCollectBean collectBean,final int adapterPosition){
        LenovoIDInterface mService = ServiceGenerator.createService(LenovoIDInterface.class);
        final Call<Result<CollectionData>> mCall = mService.isStationCollected(uid,collectBean.getStation_code()+"",
                collectBean.getStation_name(),collectBean.getAddress(),collectBean.getService_time(),
                MD5Util.getInstance().getMD5String(uid,collectBean.getStation_code()+"",
                        collectBean.getStation_name(),collectBean.getAddress(),collectBean.getService_time(),KEY));
        mCall.enqueue(new Callback<Result<CollectionData>>() {
            @Override
            public void onResponse(Call<Result<CollectionData>> call,
                                   Response<Result<CollectionData>> response) {
                if (response != null && response.body() != null){
                    Result result = response.body();
                    if (result.getStatus() == 200){
                        CollectionData data = (CollectionData) result.data;
                        if (!data.isIs_collect()){//取消收藏成功
                            // Removes by object rather than by the swiped position, so rows that
                            // shifted while the request was pending do not cause the wrong station
                            // to be removed.
                            mResult.getStation_list().remove(collectBean);
                            mAdapter.setDataList(mResult);
                            // Removing the last station switches to the empty message instead of
                            // showing an empty list.
                            if (mResult.getStation_list().size() == 0){
                                failText.setText("收藏记录为空");
                                showFailInfo();
                            }
                        }
                    }else {
                        // A non-200 status shows the HTTP response message through DebugUtils'
                        // toast; a reply with no body shows a fixed cancel-failed toast instead.
                        DebugUtils.getInstance().dToast(getContext(),response.message().toString());
                    }
                }else {
                    DebugUtils.getInstance().dToast(getContext(),"取消失败");
                }
            }

            @Override
            public void onFailure(Call<Result<CollectionData>> call, Throwable t) {
                DebugUtils.getInstance().dToast(getContext(),"取消失败");
            }
        });
    }

    /**
     * Hides the list and shows the fail layout; callers set failText beforehand.
     */
    private void showFailInfo() {
        mRecyclerView.setVisibility(View.GONE);
        mLoadFailLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Reverse of showFailInfo, used only once a non-empty list arrives.
     */
    private void hindFailInfo() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mLoadFailLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Without a network no request is made and the spinner is not shown; the fragment instead
        // reports the fixed code 16711719 to mListener.
        if (NetUtils.isNetworkAvailable(mContext)) {
            // Posting runs the spinner and the request from the swipe layout's message queue after
            // the current callback returns, rather than in the middle of onResume or a pull
            // gesture.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                    getStationCollectList();
                }
            });
        }else mListener.onFragmentInteraction(16711719);
    }

    @Override
    public void onItemClick(View view, int postion) {
        // Taps within 300 ms of the last accepted tap are ignored. With an accepted tap at 1000
        // ms, one at 1200 ms gives 200 and returns; since last_click stays at 1000, a tap at 1350
        // ms gives 350 and opens the detail.
        current_click = Calendar.getInstance().getTimeInMillis();
        if ((current_click - last_click) < 300) {// 判断双击事件
            return;
        }else {
            last_click = current_click;
        }
        // Only the station code is passed to StationDetailActivity, under the key station_bean, so
        // the detail screen receives an id string rather than the bean.
        StationCollectBean stationBean = mResult.getStation_list().get(postion);
        String stationID = stationBean.getStation_code();
        Bundle b = new Bundle();
        b.putString("station_bean", stationID);
        openActivity(getActivity(), StationDetailActivity.class, b);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
