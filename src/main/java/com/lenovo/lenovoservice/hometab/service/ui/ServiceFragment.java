/*
 * Drives a pull-to-refresh list whose header shows banners and the nearby station, followed by a
 * paged list of lectures. Tencent location requests, a banner request and a lecture request run
 * asynchronously, and their callbacks post codes to one Handler, which applies UI updates one
 * message at a time. The adapter receives banners and the first lecture page together, only after
 * both requests have reported, gated by loadBanner and loadActive. Scrolling to the bottom fetches
 * further lecture pages, which are appended to mResult. Clicks and status changes reach the host
 * activity as codes passed to OnFragmentInteractionListener.
 */
package com.lenovo.lenovoservice.hometab.service.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.util.Util;
import com.lenovo.common.utils.LogUtil;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.WrapContentLinearLayoutManager;
import com.lenovo.lenovoservice.hometab.bean.ADBean;
import com.lenovo.lenovoservice.hometab.bean.ADResult;
import com.lenovo.lenovoservice.hometab.bean.BannerResult;
import com.lenovo.lenovoservice.hometab.bean.LectureResult;
import com.lenovo.lenovoservice.hometab.service.adapter.ServiceRecyclerViewAdapter;
import com.lenovo.lenovoservice.rest.ADInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.ui.RepairH5Activity;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.GlideUtils;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;
import com.lenovo.lenovoservice.utils.PermissionUtils;
import com.lenovo.lenovoservice.view.RecycleViewDivider;
import com.lenovo.umengstatistics.UAPPUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;

import lenovo.chatservice.clickengineer.customview.VerticalSwipeRefreshLayout;
import lenovo.chatservice.utils.DisplayUtils;
import lenovo.chatservice.utils.NetUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ServiceFragment extends BaseFragment implements TencentLocationListener,
        SwipeRefreshLayout.OnRefreshListener, ServiceRecyclerViewAdapter.ServiceItemClickListener {
    public static final String TAG = "ServiceFragment";

    /**
     * Lecture data shown by the adapter: page 1 replaces it, later pages append into its getData()
     * list, and onItemClick reads from it.
     */
    private LectureResult mResult;
    private VerticalSwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ServiceRecyclerViewAdapter mRecyclerAdapter;
    private BaseFragment.OnFragmentInteractionListener mListener;
    /**
     * Static, so the last query string built by getmTencentLocation is shared by every instance
     * and kept until overwritten; it stays empty until a fix arrives.
     */
    public static String locationUrl = "";
    private TencentLocation mTencentLocation;
    /**
     * Makes sure FRAGMENT_ACTION_UPDATE_APP is posted only on the first location callback of this
     * instance.
     */
    private boolean showUpdate = false; // 初始化版本，标志位
    /**
     * Set once a later page comes back empty; while it is true, scrolling no longer triggers
     * paging.
     */
    private boolean isEmpty = false;
    /**
     * loadActive and loadBanner are the two halves of the refresh gate: each request clears its
     * flag when it starts, and its handler message sets the flag again.
     */
    private boolean loadActive = false;
    private boolean loadBanner = false;
    /**
     * Next lecture page number, counted from 1, and reset to 1 on refresh and on login change.
     */
    private int lecturePage = 1;
    private int lastVisibleItem = 0;
    private WrapContentLinearLayoutManager layoutManager;
    private Context mContext;
    private final int FRAGMENT_ACTION_SHOW_LOCATION_FAIL = 0;
    private final int FRAGMENT_ACTION_UPDATE_APP = 1;
    private final int FRAGMENT_ACTION_REFRESH = 2;
    private final int FRAGMENT_TYPE_AD = 3;
    private final int FRAGMENT_TYPE_LIST = 4;
    private final int ADAPTER_STATION_CLICK = 5;
    private final int FRAGMENT_ACTION_SHOW_HEAD_STATION = 6;
    private final int FRAGMENT_TYPE_RELOCATION = 7;
    private ArrayList<ADBean> adInfoBeans;
    private BannerResult mBannerResult;
    private String mStationType;
    private TencentLocationRequest locationRequest;
    private TencentLocationManager tencentLocationManager;
    private Call<Result<ADResult>> adLisCall;
    private Call<Result<LectureResult>> lectureCall;

    public static ServiceFragment newInstance(Bundle bundle) {
        ServiceFragment fragment = new ServiceFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so location and network
     * callbacks that post here change views on that thread in posting order.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FRAGMENT_ACTION_SHOW_LOCATION_FAIL:
                    mListener.onFragmentInteraction(16711720);
                    break;

                case FRAGMENT_ACTION_UPDATE_APP:
                    // locationUrl is refreshed before the listener is notified so the static field
                    // is current; without a fix the previous value stays.
                    if (mTencentLocation != null)
                        locationUrl = getmTencentLocation();
                    mListener.onFragmentInteraction(16711702);
                    break;

                case FRAGMENT_ACTION_REFRESH:
                    // Both flags must be set and both data sets present. For example, if banners
                    // arrive first, the refresh from FRAGMENT_TYPE_AD does nothing, and the later
                    // FRAGMENT_TYPE_LIST refresh pushes both.
                    if (loadBanner && loadActive && adInfoBeans != null && (mResult != null && mResult.getData() != null)) {
                            mRecyclerAdapter.setDataList(adInfoBeans, mResult);
                    }
                    break;
                case FRAGMENT_TYPE_AD:
                    loadBanner = true;
                    handler.sendEmptyMessage(FRAGMENT_ACTION_REFRESH);

                    break;

                case FRAGMENT_TYPE_LIST:
                    loadActive = true;
                    handler.sendEmptyMessage(FRAGMENT_ACTION_REFRESH);
                    break;

                // This class never posts this code or FRAGMENT_TYPE_RELOCATION itself; they can
                // come from any holder of handler, which initData passes to the adapter. Without a
                // fix, the listener gets the previous or empty locationUrl.
                case ADAPTER_STATION_CLICK:
                    if (mTencentLocation != null) {
                        locationUrl = getmTencentLocation();
                        LogUtil.e("locationUrl:" + locationUrl);
                    }
                    UAPPUtils.ClickEvent(getActivity(), "service_appointment_click");
                    mListener.onFragmentUrlaction(16711687, locationUrl);
                    break;
                case FRAGMENT_ACTION_SHOW_HEAD_STATION:
                    // onLocationChanged posts this after storing a successful fix.
                    mRecyclerAdapter.setNearStation(mTencentLocation);
                    break;
                case FRAGMENT_TYPE_RELOCATION:
                    getLocation(mContext);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext keeps the activity for location, network and preference calls, and getLocation
        // casts it back to Activity.
        mContext = activity;
        // A host that does not implement the listener fails here at once, because most handler and
        // click paths call mListener without a null check.
        if (activity instanceof BaseFragment.OnFragmentInteractionListener) {
            mListener = (BaseFragment.OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_service2;
    }

    @Override
    public void bindViews(View root) {
        mSwipeRefreshLayout = root.findViewById(R.id.swipeRefresh_serviceFragment);
        mRecyclerView = root.findViewById(R.id.listView_serviceFragment);
    }

    @Override
    public void initData() {
        // Order matters: the location request starts before the list exists, and changeLoginStatus
        // runs last because it needs the refresh view and adapter set up here.
        getCurrentType();
        getLocation(mContext);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_e0534b_text));
        mSwipeRefreshLayout.setProgressViewOffset(false,DisplayUtils.dipTopx(getActivity(),48),
                DisplayUtils.dipTopx(getActivity(),100));

        layoutManager = new WrapContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false) {

            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out 300 extra pixels beyond the visible area so rows just below the edge
                // are ready before they scroll in.
                return 300;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), 0,
                DisplayUtils.dipTopx(getActivity(),15), getActivity().getResources().getColor(R.color.background)));
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging is skipped during a pull-to-refresh and after an empty page.
                if (!mSwipeRefreshLayout.isRefreshing())
                    if (!isEmpty) {
                        onRecyclerViewStateChanged(newState);
                    }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Tracked on every scroll so the idle check knows whether the last row is showing.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            }
        });

        adInfoBeans = new ArrayList();
        mResult = new LectureResult();
        // The adapter starts with an empty list and an empty LectureResult, and it shares handler
        // so it can post messages back here.
        mRecyclerAdapter = new ServiceRecyclerViewAdapter(getActivity(), adInfoBeans, mResult, mListener, handler);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        changeLoginStatus(mContext);
    }

    public void onRecyclerViewStateChanged(int newState) {

        // Loads the next page only when some lectures exist, scrolling has stopped and the last
        // adapter row is visible. For example, with getItemCount() 11 and lastVisibleItem 10, page
        // 1 becomes 2 and page 2 is requested.
        if (null != mResult && null != mResult.getData() &&
                mResult.getData().size() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mRecyclerAdapter.getItemCount()) {
            lecturePage++;
            getLectureList(lecturePage);
        }
    }

    private void getCurrentType() {
        mStationType = SharePreferenceUtils.getInstance(getActivity()).getString("latest_device_type");
        // Falls back to a fixed default type when the preference is missing or empty.
        if (mStationType == null || TextUtils.isEmpty(mStationType)) {
            mStationType = "笔记本";
        }
    }

    @Override
    public void setClickListener() {
        // mRecyclerAdapter is created in initData, so this must run after it.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // A detached fragment ignores callbacks that arrive late.
        if (!isDetached()) {
            if (error == 0) {
                mTencentLocation = tencentLocation;
                handler.sendEmptyMessage(FRAGMENT_ACTION_SHOW_HEAD_STATION);

            } else {
                // The failure message is raised only when DeviceUtils.isLocked is true and the app
                // is not in the background.
                if ((DeviceUtils.isLocked(mContext)) && (!DeviceUtils.isBackground(mContext))) {
                    handler.sendEmptyMessage(FRAGMENT_ACTION_SHOW_LOCATION_FAIL);
                }

                // Only while on the first page is the spinner stopped, one second later.
                if (lecturePage == 1) {
                    mSwipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 1000);
                }
            }
            // Updates are removed after any callback, so each getLocation call acts as a one-shot
            // request.
            tencentLocationManager.removeUpdates(this);
            if (!showUpdate) {
                showUpdate = true;
                if (mListener != null) {
                    handler.sendEmptyMessage(FRAGMENT_ACTION_UPDATE_APP);
                }
            }
            // Refreshes the static locationUrl from the stored fix.
            getmTencentLocation();
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // Any status change from the location provider also ends a running refresh spinner.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner is stopped and the listener is told, with no requests made.
        // Online, the lectures reload from page 1, which replaces the list.
        if (NetUtils.isNetworkAvailable(mContext)) {
            getLocation(mContext);
            getADInfos(getActivity());
            lecturePage = 1;
            getLectureList(lecturePage);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            mListener.onFragmentInteraction(16711719);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Retries location whenever the fragment becomes visible and no fix has been stored yet.
        if (isVisibleToUser && null == mTencentLocation) {
            getLocation(mContext);
        }
    }

    public void getLocation(Context context) {
        // context must be an Activity, or the cast throws ClassCastException.
        if (!PermissionUtils.requestLocationPermission((Activity) context)) {
            // Without permission or network the only effect is to stop a running spinner; no
            // request is kept for later.
            if (mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(false);
        } else if (!DeviceUtils.isNetAvalible(context)) {
            if (mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // The manager and request are built once and reused, so later calls only register this
            // listener again.
            if (tencentLocationManager == null) {
                tencentLocationManager = TencentLocationManager.getInstance(context);
            }
            if (locationRequest == null) {
                locationRequest = TencentLocationRequest.create();
                locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);//获取经纬度和地址信息
                // 10000 ms between updates, though onLocationChanged unregisters after the first
                // callback.
                locationRequest.setInterval(10000);
                locationRequest.setAllowCache(true);
                locationRequest.setQQ("");
            }
            tencentLocationManager.requestLocationUpdates(locationRequest, this);
        }
    }

    /**
     * 获取广告图接口
     */
    public void getADInfos(Context context) {

        // Closing the banner gate first keeps the adapter from being refreshed with half-loaded
        // data until this request reports back.
        loadBanner = false;
        mSwipeRefreshLayout.setRefreshing(true);
        ADInterface adInterface = ServiceGenerator.createService(ADInterface.class);
        adLisCall = adInterface.getAdList(1);
        adLisCall.enqueue(new retrofit2.Callback<Result<ADResult>>() {
            @Override
            public void onResponse(Call<Result<ADResult>> call, Response<Result<ADResult>> response) {
                if (null != response && null != response.body()) {
                    Result<ADResult> result = response.body();
                    ADResult results = result.getObject();
                    if (null != adInfoBeans) {
                    }
                    // Only a response carrying a list replaces adInfoBeans; a missing body or list
                    // leaves the old banners and sends no message.
                    if (null != results && null != results.getList()) {
                        adInfoBeans = (ArrayList) results.getList();
                        if (null != adInfoBeans) {
                            handler.sendEmptyMessage(FRAGMENT_TYPE_AD);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<ADResult>> call, Throwable t) {
                // A failed request still opens the banner gate, so the lecture list can appear
                // with the previous banners.
                handler.sendEmptyMessage(FRAGMENT_TYPE_AD);
            }
        });
    }

    /**
     * 获取讲座列表方法
     */
    private void getLectureList(final int page) {
        loadActive = false;
        // page is captured as final so the callback knows whether to replace or append.
        lectureCall = ServiceGenerator.createService(ADInterface.class).getLectureList(1, 10, page);
        lectureCall.enqueue(new retrofit2.Callback<Result<LectureResult>>() {
            @Override
            public void onResponse(Call<Result<LectureResult>> call, Response<Result<LectureResult>> response) {
                if (null != response && null != response.body()) {
                    Result<LectureResult> result = response.body();
                    // Any status other than 200 is ignored, apart from stopping the spinner.
                    if (result.getStatus() == 200) {

                        if (page == 1) {
                            // Page 1 replaces mResult outright and then waits for the banner gate;
                            // the adapter is not touched directly.
                            mResult = result.getObject();
                            handler.sendEmptyMessage(FRAGMENT_TYPE_LIST);

                        } else {
                            LectureResult results = result.getObject();
                            if (results != null && results.getData() != null && results.getData().size() != 0) {
                                // Later pages append into the existing list, so mResult must
                                // already hold non-null data from page 1. The adapter is then
                                // refreshed at once, without the gate.
                                for (int i = 0; i < results.getData().size(); i++) {
                                    mResult.getData().add(results.getData().get(i));
                                }
                                mRecyclerAdapter.setDataList(adInfoBeans, mResult);
                            } else {
                                // An empty page marks the end of the list.
                                isEmpty = true;
                            }
                        }
                    }
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Result<LectureResult>> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 切换登陆状态方法
     */
    public void changeLoginStatus(final Context context) {
        if (NetUtils.isNetworkAvailable(context)) {
            lecturePage = 1;
            getLocation(context);
            // Posting to the view's queue runs this after the current pass, so setRefreshing(true)
            // is applied once the view can show it.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                    getADInfos(getActivity());
                    getLectureList(lecturePage);
                }
            });
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            mListener.onFragmentInteraction(16711719);
        }
    }


    public String getmTencentLocation() {
        // Builds a query string such as lat=39.9&lng=116.4&city=Beijing from a fix; without a fix,
        // the previous static value is returned.
        if (mTencentLocation != null)
            locationUrl = "lat=" + mTencentLocation.getLatitude() + "&lng=" + mTencentLocation.getLongitude() + "&city=" + mTencentLocation.getCity();
        return locationUrl;
    }

    @Override
    public void onItemClick(View v, int postion) {
        // Logged-out and offline users each get a listener notification instead of navigation.
        if (LenovoSDKUtils.getUserStatus(mContext)) {
            if (NetUtils.isNetworkAvailable(mContext)) {
                Bundle bundle = new Bundle();
                // Adapter positions are one ahead of mResult's list, so position 1 opens lecture
                // 0.
                bundle.putString("h5_title", mResult.getData().get(postion - 1).getTitle());
                bundle.putString("h5_url", "http://service.example/service-plus/dev/android/v2/activity_detail.html?activity_id=" +
                        mResult.getData().get(postion - 1).getActivity_id());
                openActivity(getActivity(), RepairH5Activity.class, bundle);
            } else {
                mListener.onFragmentInteraction(16711719);
            }
        } else {
            mListener.onFragmentInteraction(16711751);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UAPPUtils.ActivityResume(mContext, "service_fragment_tag");
        // Location updates are paused here and resumed in onResume, and the manager and request
        // are both kept.
        if (tencentLocationManager != null) {
            tencentLocationManager.pauseLocationUpdates();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        UAPPUtils.ActivityPause(mContext, "service_fragment_tag");
        if (tencentLocationManager != null) {
            tencentLocationManager.resumeLocationUpdates();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tencentLocationManager != null) {
            tencentLocationManager.removeUpdates(this);
        }
        // In-flight calls are cancelled and their references dropped so the requests do not
        // continue past this fragment.
        if (lectureCall != null) {
            lectureCall.cancel();
            lectureCall = null;
        }
        if (adLisCall != null) {
            adLisCall.cancel();
            adLisCall = null;
        }
        // Glide cleanup runs only when onDestroy is called on the main thread.
        if(Util.isOnMainThread()){
            GlideUtils.cancelAllTasks(mContext.getApplicationContext());
        }
    }
}
