/*
 * Drives a home-screen list made of a banner header, a run of lecture rows and a trailing
 * empty-or-loading row. Binding the header first installs the paging banner, its dot indicators
 * and an auto-scroll handler, and on later binds it only resets the page. On every header bind it
 * also starts a background thread that fetches a second banner image after two seconds. The
 * fetched result is kept in mBannerResult, which adapterHandler reads to load the image and the
 * click listener reads to open its link. Header clicks either start activities, hand a fixed code
 * to the fragment listener when there is no network, or post STATION_CLICK to the handler given to
 * the constructor.
 */
package com.lenovo.lenovoservice.hometab.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.util.Util;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.customviews.ViewHolder.EmptyViewHolder;
import com.lenovo.lenovoservice.hometab.bean.ADBean;
import com.lenovo.lenovoservice.hometab.bean.BannerResult;
import com.lenovo.lenovoservice.hometab.bean.LectureBean;
import com.lenovo.lenovoservice.hometab.bean.LectureResult;
import com.lenovo.lenovoservice.hometab.ui.StationListActivity;
import com.lenovo.lenovoservice.hometab.viewholder.ServiceHeaderVH;
import com.lenovo.lenovoservice.rest.ADInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.ui.H5Activity;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.GlideUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ServiceRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view types are 0 for the header, 1 for a lecture row and 2 for the empty or loading
     * row.
     */
    private int ITEM_COMMENT = 0;
    private int ITEM_LIST = ITEM_COMMENT + 1;
    private int ITEM_EMPTY = ITEM_COMMENT + 2;

    private LayoutInflater inflater;
    private ArrayList<ADBean> mADs;
    private LectureResult mResult;
    private Activity mContext;
    private ServiceItemClickListener mItemClickListener;
    private BannerPagerAdapter mBannerAdapter;
    /**
     * Set when the header holder is created and used by ImageHandler to turn pages. The field
     * header below is set on bind instead and is used by the network callback and the clicks.
     */
    private ServiceHeaderVH mHeaderView;
    private ImageHandler mHandler;
    private ServiceHeaderVH header;
    /**
     * Ensures the banner adapter, auto-scroll and page listener are installed only on the first
     * header bind.
     */
    private boolean isFirst = true;
    private BaseFragment.OnFragmentInteractionListener mListener;
    private BannerResult mBannerResult;
    private Handler mMainHandler;
    /**
     * The what value posted to mMainHandler when the pre-send repair entry is clicked.
     */
    private final int STATION_CLICK = 5;

    public ServiceRecyclerViewAdapter(Activity context, ArrayList<ADBean> ads, LectureResult result, BaseFragment.OnFragmentInteractionListener listener, Handler handler) {
        this.mContext = context;
        this.mADs = ads;
        this.mResult = result;
        this.inflater = LayoutInflater.from(context);
        this.mListener = listener;
        this.mMainHandler = handler;
        // The banner adapter starts with the same ad list reference passed in here.
        mBannerAdapter = new BannerPagerAdapter(context, mADs);
        // The handler reaches the adapter only through this weak reference, and each message
        // returns early once it has been cleared.
        mHandler = new ImageHandler(new WeakReference<ServiceRecyclerViewAdapter>(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than the three known ones yields a null holder.
        if (viewType == ITEM_COMMENT) {
            View view = inflater.inflate(R.layout.item_service_header, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mHeaderView = new ServiceHeaderVH(view);
            holder = mHeaderView;
        } else if (viewType == ITEM_LIST) {
            View view = inflater.inflate(R.layout.item_service_footer, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ServiceLecture(view, mItemClickListener);
        }else if (viewType == ITEM_EMPTY) {
            View view = inflater.inflate(R.layout.item_empty, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new EmptyViewHolder(view);
        } else {
            holder = null;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ServiceHeaderVH) {
            ServiceHeaderVH headerVH = (ServiceHeaderVH) holder;
            serviceHeaderViewManage(headerVH);
        } else if (holder instanceof ServiceLecture) {
            ServiceLecture mListVH = (ServiceLecture) holder;
            // Adapter position 0 is the header, so the data index is the position minus one.
            serviceLectureViewManage(mListVH, position - 1);
        }else if(holder instanceof EmptyViewHolder){
            if(mResult == null || mResult.getData() == null){
                ((EmptyViewHolder)holder).mTextView.setText(mContext.getResources().getString(R.string.load_data_empty));
            }else{
                // Shows the empty text when the server total equals the item count minus two, and
                // otherwise a loading text. For example, with 3 items loaded the count is 4, so a
                // total of 2 shows empty and a total of 10 shows loading.
                if (mResult.getTotal() == getItemCount() - 2) {
                    ((EmptyViewHolder)holder).mTextView.setText(mContext.getResources().getString(R.string.load_data_empty));
                } else {
                    ((EmptyViewHolder)holder).mTextView.setText(mContext.getResources().getString(R.string.loading));
                }
            }
        }
    }

    @Override
        public int getItemViewType(int position) {
            // With n data items the count is n+1. Position 0 is the header, positions 1 to n-1 are
            // lectures and position n is the empty row. With no data the count is 1 and only the
            // header appears.
            if (position == 0) {
                return ITEM_COMMENT;
            } else if (mResult == null||mResult.getData() == null) {
                return ITEM_EMPTY;
            }else if(position + 1 != getItemCount()){
                return ITEM_LIST;
            }else{
                return ITEM_EMPTY;
            }
        }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mResult == null||mResult.getData() == null ? 1 : mResult.getData().size() + 1;
    }

    /**
     * An incoming ad list that is null or empty leaves the current ads in place. The lecture
     * result is always replaced, even with null, which shrinks the list to the header alone.
     */
    public void setDataList(ArrayList<ADBean> mADBean, LectureResult result) {
        if (mADBean != null && mADBean.size() != 0) {
            this.mADs = mADBean;
        }
        this.mResult = result;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ServiceItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    private void serviceHeaderViewManage(final ServiceHeaderVH headerVH) {
        // Kept so that the background fetch and adapterHandler can reach the banner image view
        // after this method returns.
        header = headerVH;
        header.mViewPager.setFocusable(true);
        header.mViewPager.setFocusableInTouchMode(true);
        header.mViewPager.requestFocus();
        if (isFirst) {
            header.mViewPager.setAdapter(mBannerAdapter);
            mHandler.setCurrentPage(0);
            header.mViewPager.setCurrentItem(0);
            // Auto-scroll and indicators start only when the banner adapter reports at least one
            // image. The dot count falls back to 1 when the ad list is empty.
            if (mBannerAdapter.getImagesNum() >= 1) {
                mHandler.sendEmptyMessageDelayed(ImageHandler.UPDATE_PAGE, ImageHandler.DELAY_TIME);
                initIndicators(mADs.size() != 0?mADs.size():1, 0, header.mFrameIndicator);
            }
            isFirst = false;
            header.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Maps the pager position onto the ad list so the dots and the handler's page
                    // stay in range. For example, with 3 ads position 4 gives 1. An empty list
                    // uses 1 as the divisor so it never divides by zero.
                    int mPos = position % (mADs.size() == 0 ? 1 : mADs.size());
                    if (mPos < 0) {
                        mPos = mPos + mADs.size();
                    }
                    initIndicators(mADs.size() != 0?mADs.size():1, mPos, headerVH.mFrameIndicator);
                    mHandler.currentPage = mPos;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 0 is the pager's idle state and restarts the 5000 ms auto-scroll.
                    // State 1 is dragging, which cancels pending page turns while the user swipes.
                    switch (state) {
                        case 0:
                            // idle
                            mHandler.sendEmptyMessageDelayed(ImageHandler.UPDATE_PAGE, ImageHandler.DELAY_TIME);
                            break;
                        case 1:
                            // start Sliding
                            mHandler.sendEmptyMessage(ImageHandler.PAUSE_PAGE);
                            break;
                    }
                }
            });
        } else {
            // On later binds the pager keeps its adapter and listener. Only the page is rewound
            // and the current ads pushed in.
            mHandler.setCurrentPage(0);
            header.mViewPager.setCurrentItem(0);
            mBannerAdapter.setDataList(mADs);
        }
        // Shows the placeholder first, and the fetched image replaces it if the request succeeds.
        if (Util.isOnMainThread()) {
            GlideUtils.loadImage(R.drawable.img_loading, header.mBannerIV, null);
        }

        // A new thread starts on every header bind. It waits 2000 ms before enqueuing the banner
        // request, and an interrupt during the wait skips the request.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    sleep(2000);
                    ADInterface adInterface = ServiceGenerator.createService(ADInterface.class);
                    Call<Result<BannerResult>> call = adInterface.getBannerImage();
                    call.enqueue(new retrofit2.Callback<Result<BannerResult>>() {
                        @Override
                        public void onResponse(Call<Result<BannerResult>> call, Response<Result<BannerResult>> response) {
                            if(response != null && response.body() != null){
                                Result<BannerResult> result = response.body();
                                if(result != null) {
                                    mBannerResult = result.getObject();
                                    // A missing result or missing URL leaves the placeholder
                                    // image. A URL is loaded through adapterHandler so the load
                                    // runs on that handler's thread.
                                    if (mBannerResult != null) {
                                        if(mBannerResult.getConfig_url() == null){
                                            header.mBannerIV.setImageResource(R.drawable.img_loading);
                                        }else{
                                            adapterHandler.sendEmptyMessage(0);
                                        }
                                    }else{
                                        header.mBannerIV.setImageResource(R.drawable.img_loading);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Result<BannerResult>> call, Throwable t) {
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // The four header views share one listener, which tells them apart by view id.
        header.mRealLectures.setOnClickListener(noDoubleClickListener);
        header.mRealStationsNearby.setOnClickListener(noDoubleClickListener);
        header.mRealPreSendRepair.setOnClickListener(noDoubleClickListener);
        header.mBannerIV.setOnClickListener(noDoubleClickListener);
    }

    /**
     * The position here is already a data index. Only the first lecture shows the intro label, and
     * the others use INVISIBLE so every row keeps the same height.
     */
    private void serviceLectureViewManage(ServiceLecture mListVH, int position) {
        LectureBean bean = mResult.getData().get(position);
        if (position == 0) {
            mListVH.mActivityIntroTV.setVisibility(View.VISIBLE);
        } else {
            mListVH.mActivityIntroTV.setVisibility(View.INVISIBLE);
        }
        mListVH.mActivityTitleTV.setText(bean.getTitle());
        GlideUtils.loadImage(bean.getBanner_url(), mListVH.mActivityPicIV, null);
        mListVH.mActivityStationTV.setText(bean.getAddress());
        mListVH.mActivityDateTV.setText(bean.getEntryend_time());
    }


    /**
     * Holds one lecture row and forwards its clicks to the listener that was set when the holder
     * was created.
     */
    private class ServiceLecture extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mActivityIntroTV;
        TextView mActivityTitleTV;
        TextView mActivityStationTV;
        TextView mActivityDateTV;
        ImageView mActivityPicIV;
        private ServiceItemClickListener mListener;

        public ServiceLecture(View itemView, ServiceItemClickListener listener) {
            super(itemView);
            mActivityIntroTV = (TextView) itemView.findViewById(R.id.item_service_footer_intro);
            mActivityTitleTV = (TextView) itemView.findViewById(R.id.item_service_footer_title);
            mActivityStationTV = (TextView) itemView.findViewById(R.id.item_service_footer_station);
            mActivityDateTV = (TextView) itemView.findViewById(R.id.item_service_footer_date);
            mActivityPicIV = (ImageView) itemView.findViewById(R.id.item_service_footer_iv);
            mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Reports the adapter position, which includes the header. The first lecture row
                // therefore reports 1, not data index 0.
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface ServiceItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Created with no Looper argument, so it runs on the thread that built the adapter. It loads
     * the fetched banner URL into the header image.
     */
    private Handler adapterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(Util.isOnMainThread()){
                // isDestroyed exists only from API 17, so on newer systems the load is skipped
                // once the activity is destroyed, and older systems load unconditionally.
                if(Build.VERSION.SDK_INT >= 17){
                    if (!mContext.isDestroyed()) {
                        GlideUtils.loadImage(mBannerResult.getConfig_url(),
                                header.mBannerIV, null);
                    }
                }else{
                    GlideUtils.loadImage(mBannerResult.getConfig_url(),
                            header.mBannerIV, null);
                }
            }
        }
    };

    /**
     * Runs the banner auto-scroll by posting UPDATE_PAGE to itself every DELAY_TIME ms. PAUSE and
     * RESUME messages stop and restart it, and NOTIFY_PAGE overwrites the page counter.
     */
    public class ImageHandler extends Handler {
        /**
         * 请求更新显示的View。
         */
        public static final int UPDATE_PAGE = 1;
        /**
         * 请求暂停轮播。
         */
        public static final int PAUSE_PAGE = 2;
        /**
         * 请求恢复轮播。
         */
        public static final int RESUME_PAGE = 3;
        /**
         * 记录最新的页号，当用户手动滑动时需要记录新页号，否则会使轮播的页面出错。
         */
        public static final int NOTIFY_PAGE = 4;

        /**
         * 轮播间隔时间
         */
        public static final int DELAY_TIME = 5000;

        /**
         * 使用弱引用避免Handler泄露
         */
        public WeakReference<ServiceRecyclerViewAdapter> wr;

        /**
         * 轮播图当前页号，或者说是下标
         */
        public int currentPage = 0;

        public ImageHandler(WeakReference<ServiceRecyclerViewAdapter> wr) {
            this.wr = wr;
        }

        /**
         * 设置当前页号
         */
        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ServiceRecyclerViewAdapter activity = wr.get();
            if (activity != null) {
                // Every message first clears any pending page turn, so at most one UPDATE_PAGE is
                // queued after each message is handled.
                if (activity.mHandler.hasMessages(UPDATE_PAGE)) {
                    activity.mHandler.removeMessages(UPDATE_PAGE);
                }
                switch (msg.what) {
                    case UPDATE_PAGE:
                        //更新页号
                        currentPage++;
                        // The counter only grows, and the pager item is its remainder by the ad
                        // count. For example, with 3 ads and a counter of 2, the counter goes to 3
                        // and the pager moves to item 0. With no ads the counter rises but the
                        // pager does not move.
                        if (mADs.size() != 0) {
                            activity.mHeaderView.mViewPager.setCurrentItem(currentPage % mADs.size());
                        }
                        //准备下次播放
                        if (!activity.mContext.isFinishing()) {
                            activity.mHandler.sendEmptyMessageDelayed(UPDATE_PAGE, DELAY_TIME);
                        }
                        break;
                    case PAUSE_PAGE:
                        activity.mHandler.removeMessages(UPDATE_PAGE);
                        break;
                    case RESUME_PAGE:
                        //恢复轮播
                        activity.mHandler.sendEmptyMessageDelayed(UPDATE_PAGE, DELAY_TIME);
                        break;
                    case NOTIFY_PAGE:
                        currentPage = msg.arg1;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Rebuilds the dots from scratch, with one selected dot at current and normal dots elsewhere.
     * For example, a count of 3 and a current of 1 gives normal, selected, normal. A null context
     * or a zero count leaves the row empty.
     */
    public void initIndicators(int count, int current, View mView) {
        LinearLayout mFrameIndicator = (LinearLayout)mView;
        mFrameIndicator.removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            if (null == mContext){
                break;
            }
            View indicator;
            if (i == current) {
                indicator = LayoutInflater.from(mContext).inflate(R.layout.view_dot_selected,  null);
            } else {
                indicator = LayoutInflater.from(mContext).inflate(R.layout.view_dot_normal,  null);
            }
            mFrameIndicator.addView(indicator);
        }
    }

    public void openActivity(Context context, Class cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            // The bundle travels as one extra under the key "bundle", so the receiving screen must
            // read it from there.
            intent.putExtra("bundle", bundle);
        }
        context.startActivity(intent);
    }

    public void openActivityForResult(Activity context, int code, Class cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        context.startActivityForResult(intent, code);
    }

    public void openH5Activity(int title_id, String url){
        Bundle bundle = new Bundle();
        // The title is resolved from a string resource id, and both values go into the bundle that
        // openActivity attaches.
        bundle.putString("h5_title", mContext.getResources().getString(title_id));
        bundle.putString("h5_url", url);
        openActivity(mContext, H5Activity.class, bundle);
    }

    /**
     * Chooses the action by the clicked view's id. Three entries check the network first and, when
     * it is down, pass the fixed code to the fragment listener instead. The pre-send repair entry
     * always just posts STATION_CLICK.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void doClick(View view) {
            switch(view.getId()){
                case R.id.service_station_intro_iv:
                    if(DeviceUtils.isNetAvalible(mContext)) {
                        // The banner link opens only after the background fetch has stored a
                        // result. Before that a click with network does nothing.
                        if(mBannerResult != null){
                            openH5Activity(R.string.lenovo_service, mBannerResult.getConfig_url());
                        }
                    }else{
                        mListener.onFragmentInteraction(16711719);
                    }
                    break;
                case R.id.rel_stationsNearby:
                    if(DeviceUtils.isNetAvalible(mContext)) {
                        // Starts the station list for a result with request code 1011, while the
                        // lecture entry below opens the same screen without a result.
                        openActivityForResult(mContext, 1011,
                                StationListActivity.class, null);
                    }else{
                        mListener.onFragmentInteraction(16711719);
                    }
                    break;
                case R.id.rel_preSendRepair: {
                    mMainHandler.sendEmptyMessage(STATION_CLICK);
                    break;
                }
                case R.id.rel_Lecture:
                    if(DeviceUtils.isNetAvalible(mContext)) {
                        openActivity(mContext, StationListActivity.class, null);
                    }else{
                        mListener.onFragmentInteraction(16711719);
                    }
                    break;
            }
        }
    };
}
