/*
 * Drives the service home tab list: row 0 is a header holding the ad carousel, a nearest service
 * station card and entry buttons, rows 1 to n show the lectures in mResult, and one last row shows
 * loading or empty text. setNearStation waits two seconds on a worker thread, then starts a
 * Retrofit request whose result is stored in mBannerResult. The worker or the callback then posts
 * message 0 or 1 to adapterHandler, which fills or resets the station card. That card lives in
 * header, which is set only when row 0 is bound, so it must be bound before those messages are
 * handled. Header clicks go through one debounced listener that opens screens, or passes codes to
 * the fragment listener or to mMainHandler. ImageHandler is a message-driven timer that keeps
 * re-posting itself every 5000 ms to advance a page counter.
 */
package com.lenovo.lenovoservice.hometab.service.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.util.Util;
import com.lenovo.common.utils.LogUtil;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.getui.utils.DBUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.customviews.ViewHolder.EmptyViewHolder;
import com.lenovo.lenovoservice.hometab.bean.ADBean;
import com.lenovo.lenovoservice.hometab.bean.LectureBean;
import com.lenovo.lenovoservice.hometab.bean.LectureResult;
import com.lenovo.lenovoservice.hometab.service.bean.NearByStation;
import com.lenovo.lenovoservice.hometab.service.bean.ServiceHeaderVH;
import com.lenovo.lenovoservice.hometab.service.view.RecyclerBanner;
import com.lenovo.lenovoservice.hometab.ui.StationDetailActivity;
import com.lenovo.lenovoservice.hometab.ui.StationListActivity;
import com.lenovo.lenovoservice.rest.ADInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.ui.H5Activity;
import com.lenovo.lenovoservice.ui.RepairH5Activity;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.GlideUtils;
import com.lenovo.lenovoservice.utils.LenovoPassParameter;
import com.lenovo.umengstatistics.UAPPUtils;
import com.tencent.map.geolocation.TencentLocation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lenovo.chatservice.utils.NetUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ServiceRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Carousel timer; its UPDATE_PAGE messages re-post themselves through this same field.
     */
    private ImageHandler mHandler;
    private Activity mContext;
    private ArrayList<ADBean> mADs;
    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder.
     */
    private int ITEM_COMMENT = 0;
    private int ITEM_LIST = 1;
    private int ITEM_EMPTY = 2;
    /**
     * Lecture page: its data list backs rows 1 to size, and its total is compared with that size
     * to choose the footer text.
     */
    private LectureResult mResult;
    private LayoutInflater inflater;
    private ServiceItemClickListener mItemClickListener;
    private BaseFragment.OnFragmentInteractionListener mListener;
    /**
     * Holder most recently bound at row 0; adapterHandler and showNetOrLocationFail write the
     * station card through it.
     */
    private ServiceHeaderVH header;
    private ServiceHeaderVH mHeaderView;

    private Handler mMainHandler;
    /**
     * Sent to mMainHandler when the appointment button is tapped; the main handler decides what
     * follows.
     */
    private final int STATION_CLICK = 5;//点击预约维修
    /**
     * Sent to mMainHandler when the station card is tapped and no location is stored yet.
     */
    private final int FRAGMENT_TYPE_RELOCATION = 7;
    private TencentLocation mTencentLocation;
    /**
     * Written from the Retrofit callback and read by message 0 and by the station image click; it
     * stays null until a response carrying an object arrives.
     */
    private NearByStation mBannerResult = null;//定位之后的个人所在的区域门店相关信息
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so
     * messages from the worker thread and the network callback are handled there. Message 0 shows
     * the loaded station and message 1 shows the failure state.
     */
    private Handler adapterHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Glide's Util.isOnMainThread check; off the main thread the message is
                    // dropped without touching views.
                    if (Util.isOnMainThread()) {
                        //防止做动画是Activity已经没有了
                        int sdk_int = Build.VERSION.SDK_INT;
                        // Activity.isDestroyed exists only from API 17, so older devices update
                        // the card without the destroyed check.
                        if (sdk_int >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (mContext.isDestroyed()) {
                                return;
                            }
                            GlideUtils.loadImage(mBannerResult.getStationImg(), header.mBannerIV, null, R.drawable.img_loading);
                            header.nearStationName.setText(mBannerResult.getName());
                            header.nearStationDistance.setVisibility(View.VISIBLE);
                            // The distance value is placed between a fixed prefix and a "km"
                            // suffix; for a distance of 1.5 the text ends in "1.5km".
                            header.nearStationDistance.setText("距离" + mBannerResult.getDistance() + "km");
                        } else {
                            GlideUtils.loadImage(mBannerResult.getStationImg(), header.mBannerIV, null, R.drawable.img_loading);
                            header.nearStationName.setText(mBannerResult.getName());
                            header.nearStationDistance.setVisibility(View.VISIBLE);
                            header.nearStationDistance.setText("距离" + mBannerResult.getDistance() + "km");
                        }
                    }
                    break;
                case 1://无网络或定位失败
                    showNetOrLocationFail();
                    break;

                default:
                    break;
            }
        }
    };
    private boolean isFirst = true;

    /**
     * Reports lecture row taps with the adapter position, which counts the header, so the lecture
     * at data index i arrives as position i + 1.
     */
    public interface ServiceItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * mADs and mResult may be null here; getItemCount and getItemViewType treat a null result as
     * having no lecture rows.
     */
    public ServiceRecyclerViewAdapter(Activity mContext, ArrayList<ADBean> mADs, LectureResult mResult,
                                      BaseFragment.OnFragmentInteractionListener onFragmentInteractionListener, Handler mMainHandler) {
        this.mContext = mContext;
        this.mADs = mADs;
        this.mResult = mResult;
        inflater = LayoutInflater.from(mContext);
        this.mListener = onFragmentInteractionListener;
        this.mMainHandler = mMainHandler;
        this.mTencentLocation = mTencentLocation;
        // The handler reaches the adapter through a WeakReference, so queued delayed messages do
        // not keep the adapter reachable, and handleMessage does nothing once the reference is
        // cleared.
        mHandler = new ImageHandler(new WeakReference<ServiceRecyclerViewAdapter>(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mHolder = null;
        View view;
        // Each type inflates its own layout at full width and wrap-content height; any other
        // viewType value returns null.
        if (viewType == ITEM_COMMENT) {
            view = inflater.inflate(R.layout.item_service_header2, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mHeaderView = new ServiceHeaderVH(view);
            mHolder = mHeaderView;
        } else if (viewType == ITEM_LIST) {
            view = inflater.inflate(R.layout.item_service_footer, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mHolder = new ServiceLecture(view, mItemClickListener);
        } else if (viewType == ITEM_EMPTY) {
            view = inflater.inflate(R.layout.item_empty_service, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mHolder = new EmptyViewHolder(view);
        }

        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class; lecture rows pass position - 1 because row 0 is the header.
        if (holder instanceof ServiceHeaderVH) {
            ServiceHeaderVH mContentItem = (ServiceHeaderVH) holder;
            serviceHeaderViewManage(mContentItem);
        } else if (holder instanceof ServiceLecture) {
            ServiceLecture mListVH = (ServiceLecture) holder;
            serviceLectureViewManage(mListVH, position - 1);
        } else if (holder instanceof EmptyViewHolder) {
            if (mResult != null && mResult.getData() != null) {
                int size = mResult.getData().size();
                // Shows loading text only when some but not all lectures are loaded: 10 of 25
                // gives loading, while 25 of 25 or an empty list gives the empty text.
                if (size > 0 && size < mResult.getTotal()) {
                    ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.loading));
                } else {
                    ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.load_data_empty));
                }
            } else {
                ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.load_data_empty));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 lectures getItemCount is 5: position 0 is the header, 1 to 3 are lectures, and 4
        // is the footer because 4 + 1 equals the count. With no data the count is 2 and position 1
        // is the footer.
        if (position == 0) {
            return ITEM_COMMENT;
        } else if (mResult != null && mResult.getData() != null && position + 1 != getItemCount()) {
            return ITEM_LIST;
        } else {
            return ITEM_EMPTY;
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Two extra rows: the header at the top and the loading or empty footer at the end.
        if (mResult != null && mResult.getData() != null) {
            return mResult.getData().size() + 2;
        }
        return 2;
    }

    /**
     * A null or empty ad list, or a result without data, leaves the previous value in place, so
     * this method cannot clear either list; every call redraws all rows.
     */
    public void setDataList(ArrayList<ADBean> mADBean, LectureResult result) {
        if (mADBean != null && mADBean.size() != 0) {
            this.mADs = mADBean;
        }
        if (result != null && result.getData() != null) {
            this.mResult = result;
        }
        this.notifyDataSetChanged();
    }

    /**
     * 保存定位信息，延时后请求最近的服务网点
     *
     * @param mTencentLocation 定位信息
     */
    public void setNearStation(final TencentLocation mTencentLocation) {
        // Stores the location first so later card taps can reuse it, then waits 2000 ms on a new
        // thread. A missing network or a null location sends message 1 straight away.
        this.mTencentLocation = mTencentLocation;
        new Thread() {
            public void run() {
                super.run();
                try {
                    sleep(2000);
                    if (DeviceUtils.isNetAvalible(mContext)) {
                        if (mTencentLocation != null) {
                            // Only enqueues the request; the result arrives later on the Retrofit
                            // callback.
                            getNearStationInfo(mTencentLocation);
                        } else {
                            adapterHandler.sendEmptyMessage(1);
                        }
                    } else {
                        adapterHandler.sendEmptyMessage(1);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Failure state for message 1: failure image, failure text and hidden distance, all written
     * through header.
     */
    private void showNetOrLocationFail() {
        header.mBannerIV.setImageResource(R.drawable.img_loading_failed);
        header.nearStationName.setText(R.string.near_station_net_fail);
        header.nearStationDistance.setVisibility(View.GONE);
    }

    public void setOnItemClickListener(ServiceItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * One debounced listener is shared by the five header views and switches on the tapped view's
     * id.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void doClick(View view) {
            switch (view.getId()) {
                case R.id.near_station://地图重新定位
                    if (DeviceUtils.isNetAvalible(mContext)) {
                        // With no stored location it asks the fragment's handler to locate again;
                        // otherwise it repeats the two-second delayed station request with the
                        // stored location.
                        if (mTencentLocation == null) {
                            mMainHandler.sendEmptyMessage(FRAGMENT_TYPE_RELOCATION);
                        } else {
                            setNearStation(mTencentLocation);
                        }
                    } else {
                        mListener.onFragmentInteraction(16711719);
                    }
                    break;
                case R.id.service_station_intro_iv://跳转至网点详情
                    if (NetUtils.isNetworkAvailable(mContext)) {
                        // The device line comes from preferences, falls back to a fixed default
                        // when empty, and is passed to the detail screen as "line_name".
                        StationListActivity.stationType = SharePreferenceUtils.getInstance(mContext).getString("latest_device_type");
                        if (StationListActivity.stationType == null || TextUtils.isEmpty(StationListActivity.stationType)) {
                            StationListActivity.stationType = "笔记本";
                        }
                        // Nothing opens until a nearby station has been loaded; the detail is
                        // given the user's position, from which it measures the distance.
                        if (mBannerResult != null) {
                            // Records an analytics event and then passes the station code, the
                            // appointment flag and the user's coordinates in a bundle.
                            LenovoPassParameter.getInstance(mContext).eventAnalysisParameter("服务中心-附近网点-banner图");
                            Bundle bundle = new Bundle();
                            bundle.putString("station_bean", mBannerResult.getScode());
                            bundle.putDouble("tencent_lat", mTencentLocation.getLatitude());
                            bundle.putDouble("tencent_lng", mTencentLocation.getLongitude());
                            bundle.putString("station_isZZYY", mBannerResult.getIsZzyy());
                            bundle.putString("line_name", StationListActivity.stationType);
                            openActivityForResult(mContext, 1011, StationDetailActivity.class, bundle);
                        }
                    } else {
                        mListener.onFragmentInteraction(16711719);
                    }
                    break;
                // Opens the station list for a result with no bundle, after recording two
                // analytics events.
                case R.id.rel_stationsNearby://查询服务区域网点
                    LogUtil.e("点击查询服务网点");
                    if (DeviceUtils.isNetAvalible(mContext)) {
                        LenovoPassParameter.getInstance(mContext).eventAnalysisParameter("服务中心-查询服务网点-按钮");
                        UAPPUtils.ClickEvent(mContext, "service_station_click");
                        openActivityForResult(mContext, 1011, StationListActivity.class, null);
                    } else {
                        mListener.onFragmentInteraction(16711719);
                    }
                    break;
                // No network check here; the main handler receives STATION_CLICK and handles it.
                case R.id.rel_preSendRepair://预约维修
                    LenovoPassParameter.getInstance(mContext).eventAnalysisParameter("服务中心-尊享预约-按钮");
                    mMainHandler.sendEmptyMessage(STATION_CLICK);
                    break;
                case R.id.rel_Lecture://讲座
                    if (DeviceUtils.isNetAvalible(mContext)) {
                        LenovoPassParameter.getInstance(mContext).eventAnalysisParameter("服务中心-讲座-按钮");
                        mListener.onFragmentInteraction(16711751);
                    } else {
                        mListener.onFragmentInteraction(16711719);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on every bind of row 0: it records the holder as header for later station updates,
     * hides the carousel when there are no ads, and builds a new page click listener each time.
     */
    private void serviceHeaderViewManage(ServiceHeaderVH mContentItem) {
        this.header = mContentItem;
        if (mADs != null && mADs.size() > 0) {
            mContentItem.recyclerBanner.setVisibility(View.VISIBLE);
            mContentItem.recyclerBanner.setDatas(mADs);
            mContentItem.recyclerBanner.setOnPagerClickListener(new RecyclerBanner.OnPagerClickListener() {
                @Override
                public void onClick(ADBean entity, int position) {
                    if (NetUtils.isNetworkAvailable(mContext)) {
                        // The position is checked against the current mADs, because setDataList
                        // may have replaced the list after this listener was attached.
                        if (mADs != null && mADs.size() > position) {
                            UAPPUtils.ClickEvent(mContext, "service_carousel_click");
                            if (!TextUtils.isEmpty(mADs.get(position).getFodder_type())) {
                                // Fodder type "1" opens its content as a URL in RepairH5Activity
                                // with an empty title. Any other non-empty type opens H5Activity
                                // for a result and records a browse entry. An empty type does
                                // nothing.
                                if ("1".equals(mADs.get(position).getFodder_type())) {
                                    openH5Activity("", mADs.get(position).getFodder_content());
                                } else {
                                    Bundle bundle = new Bundle();
                                    if (TextUtils.isEmpty(mADs.get(position).getFodder_content())) {
                                        // When the content is empty the page title falls back to a
                                        // fixed default string; otherwise the content itself is
                                        // used as the title.
                                        bundle.putString("h5_title", "文章");
                                    } else {
                                        bundle.putString("h5_title", mADs.get(position).getFodder_content());
                                    }
                                    // Integer.valueOf throws NumberFormatException here if the
                                    // type is not numeric.
                                    bundle.putInt("fodder_type", Integer.valueOf(mADs.get(position).getFodder_type()));
                                    bundle.putString("h5_id", mADs.get(position).getAd_id());
                                    openActivityForResult(mContext, 1011, H5Activity.class, bundle);
                                    DBUtils.addOneBrowse(mADs.get(position).getFodder_desc(), mADs.get(position).getAd_id() + "", mADs.get(position).getFodder_name(), mADs.get(position).getImage_url(), mADs.get(position).getUpdated_at(), mADs.get(position).getView_num() + "", mADs.get(position).getFodder_type(), mADs.get(position).getTag_name());
                                }
                            }
                        }
                    } else {
                        mListener.onFragmentInteraction(16711719);
                    }
                }
            });
        } else {
            mContentItem.recyclerBanner.setVisibility(View.GONE);
        }
        // Listeners are attached again on every bind, so a re-created header holder also gets
        // them.
        header.mRealStationsNearby.setOnClickListener(noDoubleClickListener);
        header.mRealPreSendRepair.setOnClickListener(noDoubleClickListener);
        header.mBannerIV.setOnClickListener(noDoubleClickListener);
        header.nearStation.setOnClickListener(noDoubleClickListener);
        header.mRealLecture.setOnClickListener(noDoubleClickListener);
    }

    /**
     * 获取最近的服务网点Banner的所展示的门店Banner
     *
     * @param mTencentLocation 开放定位之后获取经纬度以及城市名网络请求获取最近的门店
     */
    private void getNearStationInfo(TencentLocation mTencentLocation) {
        ADInterface adInterface = ServiceGenerator.createService(ADInterface.class);
        // City, latitude and longitude are sent as strings; coordinates go through string
        // concatenation of the doubles.
        Call<Result<NearByStation>> call = adInterface.getNearByStation(mTencentLocation.getCity(), mTencentLocation.getLatitude() + "", mTencentLocation.getLongitude() + "");
        call.enqueue(new retrofit2.Callback<Result<NearByStation>>() {
            @Override
            public void onResponse(Call<Result<NearByStation>> call, Response<Result<NearByStation>> response) {
                // A null response or body sends no message, so the card keeps whatever it showed
                // before.
                if (response != null && response.body() != null) {
                    Result<NearByStation> result = response.body();
                    if (result != null) {
                        mBannerResult = result.getObject();
                        if (mBannerResult != null) {
                            adapterHandler.sendEmptyMessage(0);
                        } else {
                            adapterHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<NearByStation>> call, Throwable t) {
                // Network or conversion failures show the same failure state as having no network.
                adapterHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * TargetApi only silences lint for this method; the body itself makes no version check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void serviceLectureViewManage(ServiceLecture mListVH, int position) {
        LectureBean bean = mResult.getData().get(position);
        // The section intro label appears only above the first lecture row.
        if (position == 0) {
            mListVH.mActivityIntroTV.setVisibility(View.VISIBLE);
        } else {
            mListVH.mActivityIntroTV.setVisibility(View.GONE);
        }
        mListVH.mActivityTitleTV.setText(bean.getTitle());
        // An empty int array is passed where the header's station image passes a loading drawable.
        GlideUtils.loadImage(bean.getBanner_url(), mListVH.mActivityPicIV, null, new int[0]);
        mListVH.mActivityStationTV.setText(bean.getAddress());
        mListVH.mActivityDateTV.setText(bean.getTime());
    }

    /**
     * Lecture row holder: it caches the five child views once and sends taps on the whole row to
     * the listener passed in.
     */
    private class ServiceLecture extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mActivityIntroTV;
        TextView mActivityTitleTV;
        TextView mActivityStationTV;
        TextView mActivityDateTV;
        ImageView mActivityPicIV;
        private ServiceItemClickListener mListener;

        public ServiceLecture(View itemView, ServiceItemClickListener mListener) {
            super(itemView);
            mActivityIntroTV = (TextView) itemView.findViewById(R.id.item_service_footer_intro);
            mActivityTitleTV = (TextView) itemView.findViewById(R.id.item_service_footer_title);
            mActivityStationTV = (TextView) itemView.findViewById(R.id.item_service_footer_station);
            mActivityDateTV = (TextView) itemView.findViewById(R.id.item_service_footer_date);
            mActivityPicIV = (ImageView) itemView.findViewById(R.id.item_service_footer_iv);
            this.mListener = mListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // getPosition counts the header row, so listeners must subtract 1 to index the
                // lecture data.
                mListener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * Carousel timer driven by messages. UPDATE_PAGE advances currentPage and re-posts itself
     * after DELAY_TIME, PAUSE_PAGE stops it, RESUME_PAGE restarts it, and NOTIFY_PAGE sets the
     * page from arg1.
     */
    public class ImageHandler extends Handler {

        /**
         * 请求更新显示的View。
         */
        public static final int UPDATE_PAGE = 1;

        /**
         * 暂停轮播
         */
        public static final int PAUSE_PAGE = 2;

        /**
         * 恢复轮播
         */
        public static final int RESUME_PAGE = 3;

        /**
         * Counter that only increases while auto-scrolling and is overwritten by NOTIFY_PAGE; it
         * is never wrapped here.
         */
        public int currentPage = 0;

        /**
         * 设置当前的页码。
         *
         * @param page 被选择的页码。
         */
        public void setCurrentPage(int page) {
            currentPage = page;
        }

        /**
         * 通知ImageHandler显示请求。
         */
        public static final int NOTIFY_PAGE = 4;

        public static final int DELAY_TIME = 5000;

        public WeakReference<ServiceRecyclerViewAdapter> wr;

        public ImageHandler(WeakReference<ServiceRecyclerViewAdapter> wr) {
            this.wr = wr;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ServiceRecyclerViewAdapter adapter = wr.get();

            // 轮播图移动、刷新
            if (adapter != null) {
                // Every incoming message first drops any queued UPDATE_PAGE, so at most one is
                // pending; for example, two quick RESUME_PAGE messages still give a single advance
                // after 5000 ms.
                if (adapter.mHandler.hasMessages(UPDATE_PAGE))
                    adapter.mHandler.removeMessages(UPDATE_PAGE);
                switch (msg.what) {
                    // Advances the page and schedules the next advance 5000 ms later, which keeps
                    // auto-scrolling going until PAUSE_PAGE arrives or the screen finishes.
                    case UPDATE_PAGE:// 主动下滑至下一页
                        currentPage++;
                        // The chain ends once the activity is finishing, so no further updates are
                        // queued.
                        if (!adapter.mContext.isFinishing()) {
                            adapter.mHandler.sendEmptyMessageDelayed(UPDATE_PAGE, ImageHandler.DELAY_TIME);
                        }
                        break;

                    case PAUSE_PAGE:
                        adapter.mHandler.removeMessages(UPDATE_PAGE);
                        break;

                    case RESUME_PAGE:
                        adapter.mHandler.sendEmptyMessageDelayed(UPDATE_PAGE, ImageHandler.DELAY_TIME);
                        break;


                    // Since the queued update was removed above and is not re-posted here,
                    // NOTIFY_PAGE also stops auto-scrolling until RESUME_PAGE arrives.
                    case NOTIFY_PAGE:// 更新当前下标
                        currentPage = msg.arg1;
                        break;

                }
            }
        }
    }

    /**
     * Rebuilds the dot row from scratch: size 4 with currentPage 2 gives normal, normal, selected,
     * normal. If mContext is null it returns with the container left empty.
     */
    public void initIndicators(int size, int currentPage, View mView) {
        LinearLayout mFrameIndicator = (LinearLayout) mView;
        mFrameIndicator.removeAllViewsInLayout();// 如果当前是刷新（增多或则减少）就先移除
        for (int i = 0; i < size; i++) {
            if (mContext != null) {
                if (i == currentPage) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.view_dot_selected, null);
                    mFrameIndicator.addView(view);
                } else {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.view_dot_normal, null);
                    mFrameIndicator.addView(view);
                }
            } else {
                return;
            }

        }
    }

    /**
     * The bundle is nested under the extra key "bundle", so the target screens must read that key;
     * a null bundle adds no extra.
     */
    public void openActivity(Context context, Class clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Same packing as openActivity, but started with startActivityForResult so the hosting
     * activity receives the requestCode.
     */
    public void openActivityForResult(Activity context, int requestCode, Class clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * This overload resolves the title from a string resource and opens H5Activity, while the
     * String overload below uses the title as given and opens RepairH5Activity.
     */
    public void openH5Activity(int title_id, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("h5_title", mContext.getResources().getString(title_id));
        bundle.putString("h5_url", url);
        openActivity(mContext, H5Activity.class, bundle);
    }

    public void openH5Activity(String title_id, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("h5_title", title_id);
        bundle.putString("h5_url", url);
        openActivity(mContext, RepairH5Activity.class, bundle);
    }
}
