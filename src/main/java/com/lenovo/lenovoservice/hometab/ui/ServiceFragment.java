/*
 * Shows a pull-to-refresh list that combines an ad banner with a paged list of lectures, and keeps
 * the device location for use in service-station links. On first load or refresh it asks for one
 * location result and starts two Retrofit calls, one for ads and one for page 1 of lectures. Each
 * callback posts a message to the handler, which sets a flag and pushes data to the adapter only
 * once both flags are set. Later lecture pages, fetched when scrolling stops near the end, are
 * appended to the same result and pushed straight to the adapter. Location fixes become a query
 * string in a static field, which the handler forwards to the host activity with fixed action
 * codes.
 */
package com.lenovo.lenovoservice.hometab.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.DividerItemDecoration;
import com.lenovo.lenovoservice.customviews.WrapContentLinearLayoutManager;
import com.lenovo.lenovoservice.hometab.adapter.ServiceRecyclerViewAdapter;
import com.lenovo.lenovoservice.hometab.bean.ADBean;
import com.lenovo.lenovoservice.hometab.bean.ADResult;
import com.lenovo.lenovoservice.hometab.bean.BannerResult;
import com.lenovo.lenovoservice.hometab.bean.LectureResult;
import com.lenovo.lenovoservice.rest.ADInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.ui.H5Activity;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.GlideUtils;
import com.lenovo.lenovoservice.utils.PermissionUtils;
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

public class ServiceFragment extends BaseFragment implements TencentLocationListener
        , SwipeRefreshLayout.OnRefreshListener,ServiceRecyclerViewAdapter.ServiceItemClickListener{
    public static final String TAG="ServiceFragment";
    /**
     * Holds "lat=..&lng=..&city=.." from the last good fix; being static it keeps its value across
     * fragment instances and stays empty until a fix arrives.
     */
    public static String locationUrl="";

    // Store the instance of Context.
    private Context mContext;
    //地图定位
    private TencentLocation mTencentLocation;
    /**
     * Set on the first location callback so FRAGMENT_ACTION_UPDATE_APP is sent at most once per
     * fragment instance, even across later refreshes.
     */
    private boolean showUpdate = false;
    private TencentLocationManager tencentLocationManager;
    private TencentLocationRequest locationRequest;

    private VerticalSwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private LectureResult mResult;
    private BannerResult mBannerResult;

    private String mStationType;

    //维修站广告信息
    private ArrayList<ADBean> adInfoBeans;

    private boolean isEmpty=false;  // 讲座列表是否已无更多数据

    /**
     * Each flag is cleared when its request starts and set by the handler when its callback
     * reports in; FRAGMENT_ACTION_REFRESH updates the adapter only when both are true.
     */
    private boolean loadActive=false; //获取所有列表信息是否完成
    private boolean loadBanner=false;

    private OnFragmentInteractionListener mListener;
    private ServiceRecyclerViewAdapter mRecyclerAdapter;

    /**
     * 1-based lecture page; reset to 1 by refresh and changeLoginStatus and incremented by scroll
     * loading. Page 1 replaces mResult, any other page is appended to it.
     */
    private int lecturePage=1;
    private int lastVisibleItem=0;


    //action
    private final int FRAGMENT_ACTION_SHOW_LOCATION_FAIL=0;//没打开定位提示
    private final int FRAGMENT_ACTION_UPDATE_APP=1;
    private final int FRAGMENT_ACTION_REFRESH=2;


    private final int FRAGMENT_TYPE_AD=3;
    private final int FRAGMENT_TYPE_LIST=4;

    private final int ADAPTER_STATION_CLICK=5;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * 数据传递入口
     * @param bundle arguments to set, may be null.
     * @return A new instance of fragment ServiceFragment.
     */
    public static ServiceFragment newInstance(Bundle bundle) {
        ServiceFragment fragment = new ServiceFragment();
        if(bundle!=null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public ServiceFragment() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     *
     * 获取activity的上下文
     * 绑定mListener（OnFragmentInteractionListener）
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            // Later code calls mListener without null checks, so a host that does not implement
            // the interface is rejected here rather than failing later.
            throw new RuntimeException(activity.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * 获取fragment的根布局
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_service;
    }
    @Override
    public void bindViews(View view) {
        mSwipeRefreshLayout= (VerticalSwipeRefreshLayout) view.findViewById(R.id.swipeRefresh_serviceFragment);
        mRecyclerView= (RecyclerView) view.findViewById(R.id.listView_serviceFragment);
    }
    @Override
    public void initData() {
        // Reads the last stored device type, falling back to a default when none is saved.
        getCurrentType();

        mSwipeRefreshLayout.setColorSchemeColors(getResources()
                .getColor(R.color.red_e0534b_text));
        mSwipeRefreshLayout.setProgressViewOffset(false, DisplayUtils.dipTopx(getActivity(), 48),DisplayUtils.dipTopx(getActivity(), 100));

        // Extra layout space of 300 pixels makes the manager lay out items beyond the visible area
        // before they scroll in.
        layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 300;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), 1));
        mRecyclerView.setHasFixedSize(true);

        // A single placeholder ad with empty fields gives the adapter one banner entry before any
        // ads have loaded.
        adInfoBeans=new ArrayList<>();
        ADBean bean=new ADBean();
        bean.setImage_url("");
        bean.setAd_id("");
        bean.setFodder_content("");
        adInfoBeans.add(bean);
        // An empty result keeps the adapter from receiving null; page 1 later replaces this object
        // and the new one reaches the adapter through setDataList.
        mResult=new LectureResult();
        mRecyclerAdapter = new ServiceRecyclerViewAdapter(getActivity(),adInfoBeans,mResult,mListener,handler);

        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Starts the first location request and data load.
        changeLoginStatus(mContext);
    }

    /**
     * Takes a RecyclerView scroll state and loads the next lecture page when scrolling stops with
     * the last visible position two below the item count, e.g. with 12 items when position 10 is
     * the last visible one.
     */
    public void onRecyclerViewStateChanged(int newState) {

        // No paging while no lectures are loaded, so an empty or failed first page never triggers
        // page 2.
        if(mResult==null||mResult.getData()==null||mResult.getData().size()<=0){
            return;
        }
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && (lastVisibleItem+2)  == mRecyclerAdapter.getItemCount()) {
            //加载更多功能的代码
            lecturePage++;
            getLectureList(lecturePage);

        }
    }

    private void getCurrentType(){
        mStationType= SharePreferenceUtils.getInstance(getActivity())
                .getString("latest_device_type");
        // TextUtils.isEmpty is also true for null, so either case gets the default type.
        if(mStationType==null||TextUtils.isEmpty(mStationType)){
            mStationType="笔记本";
        }
    }

    @Override
    public void setClickListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Ignores results that arrive after the fragment is detached, since the handler and views
        // would act on a fragment no longer attached.
        if(!isDetached()) {

            // Error 0 keeps the new fix; any other error tells the host through the handler and,
            // on page 1, stops the spinner one second later.
            if (error == 0) {
                mTencentLocation = tencentLocation;
            } else {
                handler.sendEmptyMessage(FRAGMENT_ACTION_SHOW_LOCATION_FAIL);
                //加载地理位置失败
                if (lecturePage == 1) {  //第一次进入
                    mSwipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);

                        }
                    }, 1000);
                }
            }
            // Removing the listener after the first callback makes each getLocation call produce
            // one result, success or failure.
            tencentLocationManager.removeUpdates(this);

            if (!showUpdate) {
                showUpdate = true;
                if (mListener != null) {
                    handler.sendEmptyMessage(FRAGMENT_ACTION_UPDATE_APP);
                }
            }
            // Rebuilds the static locationUrl from the new fix; after a failed fix the previous
            // value is kept.
            getmTencentLocation();
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // Any provider status change stops the refresh spinner.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Online: requests location, ads and lecture page 1. Offline: stops the spinner and sends
        // the host a fixed code instead.
        if(NetUtils.isNetworkAvailable(mContext)) {
            getLocation(mContext);
            getADInfos(getActivity());
            // Reloads page 1, which replaces the list.
            lecturePage = 1;
            getLectureList(lecturePage);
        }else
        {
            mSwipeRefreshLayout.setRefreshing(false);
            mListener.onFragmentInteraction(16711719);
        }

    }
    /*
     * 更新定位
     * 1.检测权限，2.检测网络是否可用
     */
    public void getLocation(Context context){
        // The context is cast to Activity, so callers must pass one. Without permission or network
        // the spinner is stopped and no location request is made.
        if (!(PermissionUtils.requestLocationPermission((Activity) context))) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        if (!DeviceUtils.isNetAvalible(context)) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        // Manager and request are created lazily once and reused, so later refreshes send the same
        // request with a 10 second interval and cached results allowed.
        if (tencentLocationManager == null)
            tencentLocationManager = TencentLocationManager.getInstance(context);
        if (locationRequest == null) {
            locationRequest = TencentLocationRequest.create();
            locationRequest.setRequestLevel(3);
            locationRequest.setInterval(10 * 1000);
            locationRequest.setAllowCache(true);
            locationRequest.setQQ("");
        }
        tencentLocationManager.requestLocationUpdates(locationRequest,this);
    }

    /*
   * 获取广告信息
   */
    public void getADInfos(Context context) {
        // Cleared so the adapter is not refreshed with new lectures until this ad call reports
        // back.
        loadBanner=false;

        mSwipeRefreshLayout.setRefreshing(true);
        ADInterface adInterface = ServiceGenerator.createService(ADInterface.class);
        Call<Result<ADResult>> call = adInterface.getAdList(1);
        call.enqueue(new retrofit2.Callback<Result<ADResult>>() {
            @Override
            public void onResponse(Call<Result<ADResult>> call,
                                   Response<Result<ADResult>> response) {
                // A missing body or object returns without a message, leaving loadBanner false, so
                // the adapter is not updated until a later ad response succeeds.
                if (response == null || response.body() == null) {
                    return;
                }
                Result<ADResult> result = response.body();
                ADResult adResult = result.getObject();
                if (adResult == null) {
                    return;
                }

                // Empties the old list, then points the field at the response's list, which later
                // setDataList calls pass to the adapter.
                if (adInfoBeans != null) {
                    adInfoBeans.clear();
                }
                adInfoBeans = (ArrayList<ADBean>) adResult.getList();

                if(adInfoBeans!=null)
                handler.sendEmptyMessage(FRAGMENT_TYPE_AD);
            }

            @Override
            public void onFailure(Call<Result<ADResult>> call, Throwable t) {
                // Failure still reports the ad load as done so lectures are not held back; the
                // adapter then gets whatever adInfoBeans already holds.
                handler.sendEmptyMessage(FRAGMENT_TYPE_AD);

            }
        });
    }

    /*
    * 获取讲座信息
    * 如果是第一页，都刷新，否则追加到列表末尾
    * */
    private void getLectureList(final int page){
        // Cleared so the combined refresh waits for this page's response.
        loadActive=false;

        Call<Result<LectureResult>> call
                =ServiceGenerator.createService(ADInterface.class).getLectureList(1,10,page);
        call.enqueue(new retrofit2.Callback<Result<LectureResult>>() {
            @Override
            public void onResponse(Call<Result<LectureResult>> call, Response<Result<LectureResult>> response) {
                if(response != null && response.body() != null){
                    Result<LectureResult> result = response.body();
                    // Page 1 replaces mResult, which may be null, and goes through the handler's
                    // two-flag check; later pages are copied into mResult item by item and pushed
                    // to the adapter directly, which needs mResult.getData() to be non-null.
                    if(page==1) {
                        mResult = result.getObject();
                        handler.sendEmptyMessage(FRAGMENT_TYPE_LIST);
                    }else{
                        LectureResult lectureResult=result.getObject();
                        if(lectureResult!=null&&lectureResult.getData()!=null&&lectureResult.getData().size()!=0){
                            for(int i=0;i<lectureResult.getData().size();i++){
                                mResult.getData().add(lectureResult.getData().get(i));
                            }
                            mRecyclerAdapter.setDataList(adInfoBeans,mResult);
                        }else{
                            isEmpty=true;
                        }
                    }
                }
                // The spinner stops on every response, including one without a body.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Result<LectureResult>> call, Throwable t) {

                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }


    public void changeLoginStatus(final Context context) {

        // Resets paging to page 1 and requests location before loading; offline it sends the same
        // fixed code as onRefresh.
        if(NetUtils.isNetworkAvailable(context)) {
            lecturePage = 1;
            getLocation(context);

            // Posting defers setRefreshing(true) and both requests until the view's queue runs
            // them, after the view is attached.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                    getADInfos(getActivity());
                    getLectureList(lecturePage);
                }
            });
        }else
        {
            mSwipeRefreshLayout.setRefreshing(false);
            mListener.onFragmentInteraction(16711719);
        }
    }

    /**
     * Returns the previously built string, or empty, when no fix has been received.
     */
    public  String getmTencentLocation(){
        if(mTencentLocation!=null)
        {
            locationUrl="lat="+mTencentLocation.getLatitude()+"&lng="+mTencentLocation.getLongitude()+
                    "&city="+mTencentLocation.getCity();
        }
        return  locationUrl;
    }

    @Override
    public void onItemClick(View view, int postion) {
        Intent it=new Intent(getActivity(),H5Activity.class);
        Bundle bundle=new Bundle();
        // Position minus one indexes the lecture list, so adapter position 1 opens lecture 0.
        bundle.putString("h5_title",mResult.getData().get(postion-1).getTitle());

        bundle.putString("h5_url",mResult.getData().get(postion-1).getActivity_id());
        bundle.putString("h5_id",mResult.getData().get(postion-1).getActivity_id());
        it.putExtras(bundle);
        startActivity(it);
    }

    /**
     * Created without a looper argument, so messages run on the thread that constructs the
     * fragment; all message handling and adapter updates happen there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case FRAGMENT_ACTION_SHOW_LOCATION_FAIL:
                    mListener.onFragmentInteraction(16711720);
                    break;
                case FRAGMENT_ACTION_UPDATE_APP:
                    if(mTencentLocation!=null) {
                        locationUrl = getmTencentLocation();
                    }
                    mListener.onFragmentInteraction(16711702);
                    break;
                case FRAGMENT_ACTION_REFRESH:
                    // Example: if ads return first, loadBanner is true but loadActive false, so
                    // nothing changes; when lectures arrive both are true and the adapter gets
                    // both lists.
                    if (loadBanner&&loadActive&&adInfoBeans!=null&&(mResult!=null&&mResult.getData()!=null)) {
                        mRecyclerAdapter.setDataList(adInfoBeans, mResult);
                    }
                    break;
                case FRAGMENT_TYPE_AD:
                    loadBanner=true;
                    handler.sendEmptyMessage(FRAGMENT_ACTION_REFRESH);
                    break;
                case FRAGMENT_TYPE_LIST:
                    loadActive=true;
                    handler.sendEmptyMessage(FRAGMENT_ACTION_REFRESH);
                    break;
                // Refreshes locationUrl from the latest fix, records a click event, then passes
                // the URL to the host with a fixed code.
                case ADAPTER_STATION_CLICK:
                    if(mTencentLocation!=null) {
                        locationUrl = getmTencentLocation();
                    }
                    UAPPUtils.ClickEvent(getActivity(),"service_station_click");
                    mListener.onFragmentUrlaction(16711687, locationUrl);
                    break;
            }
        }
    };

    /**
     * 统计使用
     */
    @Override
    public void onPause() {
        super.onPause();
        UAPPUtils.FragmentPause("service_fragment_tag");
        // Location updates are paused with the fragment and resumed in onResume, which prints
        // rather than rethrows any exception from the location manager.
        if(tencentLocationManager!=null) {
            tencentLocationManager.pauseLocationUpdates();
        }
    }
    /**
     * 统计使用
     */
    @Override
    public void onResume() {
        super.onResume();
        UAPPUtils.FragmentResume("service_fragment_tag");
        if(tencentLocationManager!=null) {
            try {
                tencentLocationManager.resumeLocationUpdates();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this listener so the location manager no longer calls back into a destroyed
        // fragment.
        if (tencentLocationManager != null) {
            tencentLocationManager.removeUpdates(this);
        }
        // Glide image tasks are cancelled only when onDestroy runs on the main thread.
        if (Util.isOnMainThread()) {
            GlideUtils.cancelAllTasks(mContext.getApplicationContext());
        }
    }
}
