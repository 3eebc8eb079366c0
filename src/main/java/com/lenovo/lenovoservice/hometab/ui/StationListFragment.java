/*
 * Shows service stations as a pull-to-refresh list, starting from stations cached in the local
 * database and letting the hosting activity fetch newer data. Pull gestures, startup and offline
 * taps are reported to the host through OnFragmentInteractionListener as numeric codes. The host
 * sends results back through refreshListData, updateList or failLoad, and successful results are
 * also written to the database. A message handler and delayed runnables end the refresh spinner
 * after one second. The location last given to setLocation is passed on when a station's detail
 * screen opens.
 */
package com.lenovo.lenovoservice.hometab.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lenovo.getui.database.StationBean;
import com.lenovo.getui.utils.DBUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.hometab.adapter.StationAdapter;
import com.lenovo.umengstatistics.UAPPUtils;
import com.tencent.map.geolocation.TencentLocation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lenovo.chatservice.utils.NetUtils;

public class StationListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {


    private OnFragmentInteractionListener mListener;
    private View rootView;
    private PullToRefreshListView mRefreshList;
    private LinearLayout mLinearLoadFail;
    private TextView mTxtMsg;
    private StationAdapter mAdapter;
    private List<StationBean> mStationBeans;
    private Context mContext;
    //最近一次定位的经纬度
    private double lat = 0.0;
    private double lng = 0.0;
    private TencentLocation mTencentLocation;

    public static StationListFragment newInstance() {
        StationListFragment fragment = new StationListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public StationListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must implement the listener because every pull, startup request and offline tap
        // goes through it, so attaching to any other context fails at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation is left to BaseFragment; this class supplies provideLayoutRes and the
        // bindViews, initData and setClickListener hooks.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        UAPPUtils.FragmentResume("service_station_tag");
    }

    @Override
    public void onPause() {
        super.onPause();
        UAPPUtils.FragmentPause("service_station_tag");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_station_list;
    }

    @Override
    public void bindViews(View view) {
        mRefreshList = (PullToRefreshListView) view.findViewById(R.id.listView_stationListFragment);
        mLinearLoadFail = (LinearLayout) view.findViewById(R.id.linear_fail_msg);
        mTxtMsg = (TextView) view.findViewById(R.id.text_stationFragLoading);
    }

    @Override
    public void initData() {
        // Cached stations are shown first. The adapter is built on this list object, and later
        // code reads its size to decide whether the failure panel is needed.
        mStationBeans = DBUtils.getStationsFromDB(getActivity());
        // The panel is only hidden here; with an empty cache it keeps the state the layout gives
        // it.
        if (mStationBeans.size() != 0) {
            mLinearLoadFail.setVisibility(View.GONE);
        }
        mAdapter = new StationAdapter(getActivity(), mStationBeans);
        mRefreshList.setAdapter(mAdapter);
        mRefreshList.setOnRefreshListener(this);
        // Only pull-down works until setLoadMoreEnabled(true) enables both ends.
        mRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The (false, true) proxy targets the footer loading layout, so these labels are the
        // pull-up load-more texts.
        ILoadingLayout endLayout = mRefreshList.getLoadingLayoutProxy(false, true);
        endLayout.setPullLabel(getResources().getString(R.string.text_pullup_loadmore));
        endLayout.setRefreshingLabel(getResources().getString(R.string.text_loadmore_refreshing));
        endLayout.setReleaseLabel(getResources().getString(R.string.text_loadmore_release));
        // Asks the host to start loading; the result comes back later through refreshListData or
        // failLoad.
        mListener.onFragmentUrlaction(16711762, "");
    }

    @Override
    public void setClickListener() {
        mRefreshList.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping pending CANCEL_REFRESH messages keeps the handler from touching the list after
        // its view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the main thread and only ends a refresh that is still spinning when CANCEL_REFRESH
     * arrives.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CANCEL_REFRESH:
                    if (mRefreshList != null && mRefreshList.isRefreshing()) {
                        mRefreshList.onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private static final int CANCEL_REFRESH = 1;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        // During a refresh the failure panel is shown only when no stations are loaded yet.
        if (mStationBeans.size() == 0) {
            mLinearLoadFail.setVisibility(View.VISIBLE);
        } else {
            mLinearLoadFail.setVisibility(View.GONE);
        }
        mListener.onFragmentUrlaction(16711760, "");
        // If a refresh is already running, its pending timeout is dropped before a new one-second
        // timeout is queued, so the spinner stops one second after the latest pull.
        if (mRefreshList != null) {
            if (mRefreshList.isRefreshing()) {
                handler.removeMessages(CANCEL_REFRESH);
            }
            handler.sendEmptyMessageDelayed(CANCEL_REFRESH, 1000);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Loading more is left entirely to the host; the spinner ends through refreshListData,
        // failLoad or stopRefresh.
        mListener.onFragmentUrlaction(16711761, "");

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps less than 300 ms apart are ignored. With the last accepted tap at 5000 ms, a tap at
        // 5250 ms returns early and a tap at 5300 ms is handled.
        current_click = Calendar.getInstance().getTimeInMillis();
        if (current_click - last_click < 300L) {
            return;
        }
        last_click = current_click;
        if (NetUtils.isNetworkAvailable(mContext)) {
            // The detail screen gets the station code, the stored location (0.0, 0.0 if
            // setLocation never gave one) and the station type held by StationListActivity.
            Intent intent = new Intent(getActivity(), StationDetailActivity.class);
            Bundle bundle = new Bundle();
            // Positions are one higher than list indexes because the pull-to-refresh list puts its
            // header row first, so position 1 maps to station 0.
            bundle.putString("station_bean", mStationBeans.get(position - 1).getScode());
            bundle.putDouble("tencent_lat", lat);
            bundle.putDouble("tencent_lng", lng);
            bundle.putString("station_isZZYY", mStationBeans.get(position - 1).getIsZzyy());
            bundle.putString("line_name", StationListActivity.stationType);
            openActivityForResult(getActivity(), 1011, StationDetailActivity.class, bundle);
        } else {
            mListener.onFragmentInteraction(16711719);
        }
    }

    public void refreshListData(ArrayList<StationBean> datas, String msg) {
        // Whatever the outcome, a running refresh is ended first.
        if (mRefreshList != null && mRefreshList.isRefreshing()) {
            mRefreshList.onRefreshComplete();
        }
        if (mStationBeans != null) {
            if (datas != null) {
                //0-0=0;不是错误是没数据
                if (mStationBeans.size() == 0 && datas.size() == 0) {
                    failLoad(false, false);
                } else {
                    if (getActivity() != null) {
                        // The result replaces the cached stations in the database, but only while
                        // an activity is attached. It then replaces the adapter's rows.
                        DBUtils.refreshStationDB(getActivity(), datas);
                    }
                    mLinearLoadFail.setVisibility(View.GONE);
                    mAdapter.refreshAdapter(datas);
                    // A non-empty msg makes the adapter highlight that text; otherwise default
                    // colors are restored.
                    if (msg != null && !TextUtils.isEmpty(msg)) {
                        mAdapter.setHightLight(msg);
                    } else {
                        mAdapter.setDefaultTextColor();
                    }
                }
            } else {
                failLoad(false, false);
            }
        } else {
            failLoad(false, false);
        }
    }


    public void updateList(ArrayList<StationBean> datas) {
        // Same as refreshListData with no highlight text.
        refreshListData(datas, null);
    }

    /**
     * 显示加载失败
     *
     * @param isSearch     是否显示搜索提示语
     * @param isNetUnEable 是否为网络不可用问题
     */
    public void failLoad(boolean isSearch, boolean isNetUnEable) {
        // Does nothing unless the fragment is added.
        if (isAdded()) {
            if (isSearch) {
                mAdapter.clearAllData();
                mLinearLoadFail.setVisibility(View.VISIBLE);
            } else {
                // A network failure keeps the rows already shown, while any other failure clears
                // them. The panel appears only when the cached list is empty or null.
                if (!isNetUnEable) {
                    mAdapter.clearAllData();
                }
                if (mStationBeans != null) {
                    if (mStationBeans.size() == 0) {
                        mLinearLoadFail.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLinearLoadFail.setVisibility(View.VISIBLE);
                }
            }
            // The spinner is stopped one second later rather than at once.
            mRefreshList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshList != null && mRefreshList.isRefreshing()) {
                        mRefreshList.onRefreshComplete();
                    }
                }
            }, 1000);
        }
    }

    public void setLoadMoreEnabled(boolean able) {
        // BOTH adds pull-up loading at the list end; false returns to pull-down only.
        if (able) {
            mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }


    public void setLocation(TencentLocation tencentLocation) {
        mTencentLocation = tencentLocation;
        // A null location keeps the previous coordinates.
        if (mTencentLocation != null) {
            lat = mTencentLocation.getLatitude();
            lng = mTencentLocation.getLongitude();
        }
    }


    /**
     * Lets the host end a running refresh without delivering data.
     */
    public void stopRefresh() {
        if (mRefreshList != null && mRefreshList.isRefreshing()) {
            mRefreshList.onRefreshComplete();
        }
    }
}
