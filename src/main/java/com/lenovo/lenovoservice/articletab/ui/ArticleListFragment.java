/*
 * Shows one tag's scrolling feed of banners, topic lists and paged articles, loaded by three
 * independent asynchronous Retrofit requests that fill three lists shared with a single
 * RecyclerView adapter. Each request callback refills its list, refreshes the adapter, stops the
 * pull-to-refresh spinner, sets its own completion flag and posts FAIL_LAYOUT. The handler shows
 * the failure view only when all three flags are set and all three lists are empty. A further
 * article page is requested when scrolling stops on the last item and the previous page came back
 * full, and pull-to-refresh restarts at page one. Taps on banners, topics or articles open detail
 * screens, and banner and most article taps also record a browse entry.
 */
package com.lenovo.lenovoservice.articletab.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.getui.utils.DBUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.articletab.adapter.ArticleListAdapter;
import com.lenovo.lenovoservice.articletab.bean.ArticleListBean;
import com.lenovo.lenovoservice.articletab.bean.BannerImgData;
import com.lenovo.lenovoservice.articletab.bean.SpecialListBean;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.ui.CustomChooseDialog;
import com.lenovo.lenovoservice.ui.H5Activity;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;
import com.lenovo.umengstatistics.UAPPUtils;

import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.NetUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文章列表
 */
public class ArticleListFragment extends BaseFragment implements View.OnClickListener ,SwipeRefreshLayout.OnRefreshListener, ArticleListAdapter.OnItemClickListener{
    /**
     * Message code for a carousel tick: the handler advances the adapter's current item and
     * re-posts this code every 2000 ms while the adapter exists.
     */
    private static final int CAROUSEL_WHAT = 101;
    /**
     * Message code that re-evaluates whether the empty-state failure view should be shown.
     */
    private static final int FAIL_LAYOUT = 102;
    /**
     * Holds only the most recently created instance; each newInstance call overwrites it.
     */
    private static ArticleListFragment articleListFragment;

    private View fail_view;
    private TextView load_fail_content;
    private ImageView load_fail_iv;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerview_article;

    private LenovoIDInterface adInterface;

    /**
     * Read from the arguments in onCreate; requests are only made when it is non-empty, and
     * getSpecials parses it as an integer, so a non-numeric value throws NumberFormatException
     * there.
     */
    private String tag_id;

    //banner图，专题列表，文章列表
    private List<ArticleListBean.DataBean> articleList = new ArrayList<>();
    /**
     * These lists are handed to the adapter by reference, so the callbacks mutate them in place
     * with clear and addAll instead of reassigning them.
     */
    private List<SpecialListBean.DataBean> specialList = new ArrayList<>();
    private List<BannerImgData.InfosBean> bannerList = new ArrayList<>();

    private ArticleListAdapter articleListAdapter;//首页适配器

    /**
     * One-based page number; it is replaced by the server's current page on success and stepped
     * back on a failed next-page load.
     */
    private int page = 1;//加载页码
    /**
     * Replaced by the server's per-page value after each non-empty response, so later requests and
     * the end-of-list check use the server's size.
     */
    private int page_count = 10;//加载数量

    /**
     * Stays true only while the last page came back full. For example, page 2 with 10 per page and
     * "to" equal to 20 keeps it true, while "to" equal to 17 sets it false and stops paging.
     */
    private boolean upLooding = true;//是否可以加载更多
    /**
     * Prevents overlapping article requests: it is set before each request and cleared in both the
     * success and failure callbacks.
     */
    private boolean looding = false;//正在加载列表
    private SwipeRefreshLayout refresh_layout;//下拉刷新

    /**
     * Each of these three flags is set when its request finishes, whether it succeeds or fails;
     * FAIL_LAYOUT acts only when all three are true.
     */
    private boolean bannerRequestClose = false; //关闭正在刷新的状态
    private boolean specialsRequestClose = false; //关闭正在刷新的状态
    private boolean otherRequestClose = false; //关闭正在刷新的状态

    /**
     * The three calls are kept so onDestroy can cancel any request still in flight.
     */
    Call<Result<ArticleListBean>> articleCall = null;
    private Call<SpecialListBean> specialsCall;
    private Call<Result<BannerImgData>> bannersCall;
    private CustomChooseDialog netFailedDialog;
    /**
     * The listener is static, so one listener is shared by every instance. onCreateView and
     * bindViews dereference it, which means setAddLayout must be called before the view is
     * created.
     */
    private static ArticleFragment.OnAddLayoutListener mAddLayout;

    /**
     * When the bundle is null, no arguments are set, tag_id stays null, and initData makes no
     * requests.
     */
    public static ArticleListFragment newInstance(Bundle bundle) {
        articleListFragment = new ArticleListFragment();
        if (bundle != null) {
            articleListFragment.setArguments(bundle);
        }
        return articleListFragment;
    }

    public void setAddLayout(ArticleFragment.OnAddLayoutListener addLayout) {
        mAddLayout = addLayout;
    }

    /**
     * The same handler is passed to the adapter and receives both the carousel ticks and the
     * failure-view checks.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CAROUSEL_WHAT:
                    if (articleListAdapter != null) {
                        articleListAdapter.setCurrentItem();
                        // The next tick is scheduled only after the current one runs; onDestroy
                        // removes any pending tick.
                        mHandler.sendEmptyMessageDelayed(CAROUSEL_WHAT, 2000);
                    }
                    break;
                case FAIL_LAYOUT:
                    // The decision waits until all three requests have finished, so the failure
                    // view does not flash while another request could still bring data.
                    if (bannerRequestClose && specialsRequestClose && otherRequestClose) {
                        if (bannerList.size() == 0 && specialList.size() == 0 && articleList.size() == 0) {
                            fail_view.setVisibility(View.VISIBLE);
                        } else {
                            fail_view.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tag_id = bundle.getString("tag_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the listener already holds a view for this tag, that view is detached from the
        // container before the base class returns the fragment view.
        View view = mAddLayout.getLayout(tag_id);
        if (view != null) {
            container.removeView(view);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_list_article;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        // Stores the new root view under this tag so a later onCreateView can detach it.
        mAddLayout.setLayout(tag_id, view);
        recyclerview_article = (RecyclerView) view.findViewById(R.id.recyclerview_article);
        fail_view = view.findViewById(R.id.fail_view);
        load_fail_iv = (ImageView) fail_view.findViewById(R.id.load_fail_iv);
        load_fail_content = (TextView) fail_view.findViewById(R.id.load_fail_content);

        load_fail_iv.setImageResource(R.drawable.icon_article_fail);
        load_fail_content.setText(R.string.text_article_fail_info);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerview_article.setLayoutManager(layoutManager);
        recyclerview_article.setItemAnimator(new DefaultItemAnimator());//item动画

        refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refresh_layout.setColorSchemeColors(getResources().getColor(R.color.chatqueue));
        // The spinner starts on and is turned off by the first request callback that completes.
        refresh_layout.setRefreshing(true);
    }

    @Override
    public void initData() {
        super.initData();
        // The service is created before any request is made; onDestroy nulls it.
        adInterface = ServiceGenerator.createService(LenovoIDInterface.class);
        // The adapter is built here, before any request starts, because the article callback calls
        // setFootStr on it.
        initAdapter();

        if (NetUtils.isNetworkAvailable(getActivity())){
            if (!TextUtils.isEmpty(tag_id)){
                getBanners(tag_id);
                getSpecials(tag_id);
                // An article request already in flight is not duplicated.
                if (!looding) {
                    looding = true;
                    getArticleList(tag_id);
                }
            }
        }else {
            // When offline, the failure view is shown at once, the spinner stops, and the fixed
            // code is reported to the host listener.
            fail_view.setVisibility(View.VISIBLE);
            refresh_layout.setRefreshing(false);
            mListener.onFragmentInteraction(16711719);
        }
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        refresh_layout.setOnRefreshListener(this);
        articleListAdapter.setOnItemClickListener(this);
        recyclerview_article.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in onScrolled, because onScrollStateChanged does not receive a position.
            private int lastVisibleItem;//最后一个可见Item

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //SCROLL_STATE_IDLE是当屏幕停止滚动时为0
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == articleListAdapter.getItemCount()) {
                    // The page is incremented before the request; onFailure undoes this so the
                    // same page is requested again next time.
                    if (NetUtils.isNetworkAvailable(getActivity())) {
                        if (!TextUtils.isEmpty(tag_id) && upLooding && !looding) {
                            looding = true;
                            page++;
                            getArticleList(tag_id);
                        }
                    } else {
                        // Offline at the bottom of the list: no request is made, and the same code
                        // as the other offline paths is reported.
                        mListener.onFragmentInteraction(16711719);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Refreshed on every scroll so the idle check compares the latest last-visible
                // position against the adapter's item count.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 适配器初始化
     */
    public void initAdapter() {
        // The first call builds the adapter over the shared lists and the handler; later calls
        // only notify, because the lists were changed in place.
        if (articleListAdapter == null) {
            articleListAdapter = new ArticleListAdapter(getActivity(), articleList, specialList, bannerList, mHandler);
            recyclerview_article.setAdapter(articleListAdapter);
        } else {
            articleListAdapter.notifyDataSetChanged();
        }
    }

    public void showNetFailDialog() {
        // A static flag shared through BaseActivity keeps a second network dialog from opening
        // while it is set.
        if (!BaseActivity.isShowNetFailed) {
            BaseActivity.isShowNetFailed = true;
            netFailedDialog = CustomChooseDialog.createDialog(getActivity(), R.style.testDialog);
            netFailedDialog.initView(netFailedDialog, true,
                    getResources().getString(R.string.text_neterror_title),
                    getResources().getString(R.string.text_neterror_content),
                    getResources().getString(R.string.text_open_settings),
                    getResources().getString(R.string.cancel),
                    View.VISIBLE, View.GONE, 16711714,
                    16711717,
                    View.VISIBLE);
            // The dialog is shown through the main-thread post below rather than directly.
            showLoadingDialog(netFailedDialog);
        }
    }

    /**
     * 打开加载界面
     */
    public void showLoadingDialog(final Dialog dialog) {
        // Posting to the main handler makes show() run on the main thread; any exception it throws
        // is printed and ignored.
        BaseActivity.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    /**
     * 获取文章列表
     */
    private void getArticleList(String tag_id) {
        //使用retrofit获取文章数据
        if ("0".equals(tag_id) && LenovoSDKUtils.getUserStatus(getActivity())){
            // Tag "0" with a logged-in user adds the stored uid to both the request and its
            // signature.
            String lenovoId = SharePreferenceUtils.getInstance(getActivity()).getString("uid");
            // The signature is an MD5 of the same values sent in the request, in the same order,
            // followed by a fixed key string.
            articleCall = adInterface.getArticleList(tag_id,lenovoId,page_count,page, MD5Util.getInstance().
                    getMD5String(tag_id,lenovoId,""+page_count,""+page,"SIGN_KEY_PLACEHOLDER"));
            LogUtil.e("lenovoid     "+lenovoId+"MD5    "+tag_id+"    "+MD5Util.getInstance().
                    getMD5String(tag_id,lenovoId,""+page_count,""+page,"SIGN_KEY_PLACEHOLDER"));
        }else{
            // Every other case sends the request and signature without a user id.
            articleCall = adInterface.getArticleList(tag_id,page_count,page, MD5Util.getInstance().
                    getMD5String(tag_id,""+page_count,""+page,"SIGN_KEY_PLACEHOLDER"));
            LogUtil.e("MD5    "+tag_id+"    "+MD5Util.getInstance().
                    getMD5String(tag_id,""+page_count,""+page,"SIGN_KEY_PLACEHOLDER"));
        }

        articleCall.enqueue(new Callback<Result<ArticleListBean>>() {
            @Override
            public void onResponse(Call<Result<ArticleListBean>> call, Response<Result<ArticleListBean>> response) {
                // A null body skips all list updates but still falls through to the completion
                // steps below.
                Result<ArticleListBean> body = response.body();
                if (body!=null){
                    ArticleListBean articleData = body.data;
                    if (articleData != null) {
                        if (articleData.getData().size() != 0) {
                            // Page number and size are taken from the server so that the fullness
                            // check below uses the server's own paging.
                            page_count = articleData.getPer_page();
                            page = articleData.getCurrent_page();
                            upLooding = (page * page_count) == articleData.getTo();
                            if (upLooding){
                                articleListAdapter.setFootStr("正在加载");
                            }else{
                                articleListAdapter.setFootStr("没有更多文章了");
                            }
                            List<ArticleListBean.DataBean> list = articleData.getData();
                            // Page one replaces the list, for a refresh or the first load; later
                            // pages append to it.
                            if (page == 1){
                                articleList.clear();
                            }
                            articleList.addAll(list);
                            initAdapter();

                        } else {
                            // An empty page ends paging. If the empty page is page one, the list
                            // is cleared so stale articles from an earlier load disappear.
                            page = articleData.getCurrent_page();
                            if (page == 1){
                                articleList.clear();
                            }
                            upLooding = false;
                            articleListAdapter.setFootStr("没有更多文章了");
                            initAdapter();
                        }

                    }
                }
                // These completion steps run for every response, including null bodies, so the
                // spinner, flag and lock always settle.
                refresh_layout.setRefreshing(false);
                otherRequestClose = true;
                mHandler.sendEmptyMessage(FAIL_LAYOUT);
                looding = false;
            }

            @Override
            public void onFailure(Call<Result<ArticleListBean>> call, Throwable t) {
                // Undoes the scroll increment so a retry asks for the same page; page one is never
                // lowered.
                if (page > 1) {
                    page--;
                }
                refresh_layout.setRefreshing(false);
                otherRequestClose = true;
                mHandler.sendEmptyMessage(FAIL_LAYOUT);
                looding = false;
            }
        });
    }

    /**
     * 获取专题列表
     */
    private void getSpecials(String tigid) {
        // The tag is parsed to an integer here, unlike the other two requests, which send it as a
        // string.
        specialsCall = adInterface.getSpecials(Integer.valueOf(tigid));
        specialsCall.enqueue(new Callback<SpecialListBean>() {
            @Override
            public void onResponse(Call<SpecialListBean> call, Response<SpecialListBean> response) {
                SpecialListBean body = response.body();
                if (body != null) {
                    if (null != body.getData()) {
                        List<SpecialListBean.DataBean> list = body.getData();
                        // Topics are not paged; each response replaces the whole list.
                        specialList.clear();
                        specialList.addAll(list);
                        initAdapter();
                    }
                }
                refresh_layout.setRefreshing(false);
                specialsRequestClose = true;
                mHandler.sendEmptyMessage(FAIL_LAYOUT);
            }

            @Override
            public void onFailure(Call<SpecialListBean> call, Throwable t) {
                refresh_layout.setRefreshing(false);
                specialsRequestClose = true;
                mHandler.sendEmptyMessage(FAIL_LAYOUT);
            }
        });
    }


    /**
     * 获取图片轮播
     */
    private void getBanners(String tigid) {
        bannersCall = adInterface.getBanners(tigid);
        bannersCall.enqueue(new Callback<Result<BannerImgData>>() {
            @Override
            public void onResponse(Call<Result<BannerImgData>> call, Response<Result<BannerImgData>> response) {
                Result<BannerImgData> body = response.body();
                // The banner list is replaced only when both the body and its data are present;
                // otherwise the old banners remain.
                if (body!=null && body.data!=null){
                   BannerImgData mBannerImgData = body.data;
                    if (mBannerImgData != null) {
                        List<BannerImgData.InfosBean> infos = mBannerImgData.getInfos();
                        bannerList.clear();
                        bannerList.addAll(infos);
                        initAdapter();
                    }
                }
                // The completion steps run even when the response has no data.
                refresh_layout.setRefreshing(false);
                bannerRequestClose = true;
                mHandler.sendEmptyMessage(FAIL_LAYOUT);
            }

            @Override
            public void onFailure(Call<Result<BannerImgData>> call, Throwable t) {
                refresh_layout.setRefreshing(false);
                bannerRequestClose = true;
                mHandler.sendEmptyMessage(FAIL_LAYOUT);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the FragmentPause call in onPause, under the same page tag.
        UAPPUtils.FragmentResume("article_fragment_tag");
    }

    @Override
    public void onPause() {
        super.onPause();
        UAPPUtils.FragmentPause("article_fragment_tag");
    }

    @Override
    public void onRefresh() {
        if (NetUtils.isNetworkAvailable(getActivity())){
            if (!TextUtils.isEmpty(tag_id)){
                // The page is reset to 1 so the article callback replaces the list instead of
                // appending to it.
                bannerRequestClose = false;
                otherRequestClose = false;
                page = 1;
                getBanners(tag_id);
                getSpecials(tag_id);
                // If a scroll-triggered load is still running, refresh does not start another
                // article request.
                if (!looding){
                    looding = true;
                    getArticleList(tag_id);
                }
            }
        } else {
            if (refresh_layout.isRefreshing()){
                refresh_layout.setRefreshing(false);
            }
            mListener.onFragmentInteraction(16711719);

        }
    }

    @Override
    public void bannerClick(View v, int position) {
        if (NetUtils.isNetworkAvailable(getActivity())) {
            UAPPUtils.ClickEvent(getActivity(),"item_banner_click");
            Intent intent = new Intent(getActivity(), H5Activity.class);
            Bundle bundle = new Bundle();
            // The position indexes bannerList directly. The fodder type string is parsed to an
            // int, so a non-numeric value throws NumberFormatException.
            bundle.putString("h5_title", bannerList.get(position).getTitle());
            bundle.putInt("fodder_type", Integer.valueOf(bannerList.get(position).getFodder_type()));
            bundle.putString("h5_id", String.valueOf(bannerList.get(position).getFodder_id()));
            intent.putExtra("bundle", bundle);
            // Request code 1011 is also used for article taps.
            startActivityForResult(intent, 1011);
            // Records the tapped banner as a browse entry from the same item's fields.
            DBUtils.addOneBrowse(bannerList.get(position).getFodder_desc(),
                    String.valueOf(bannerList.get(position).getFodder_id()),
                    bannerList.get(position).getTitle(),
                    bannerList.get(position).getCdnimage_url(),
                    bannerList.get(position).getUpdated_at(),
                    String.valueOf(bannerList.get(position).getView_num()),
                    bannerList.get(position).getFodder_type(),
                    bannerList.get(position).getTag_name());
        } else {
            // Offline taps open nothing and report the same code as the other offline paths.
            mListener.onFragmentInteraction(16711719);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler!=null){
            // Passing null removes every pending carousel tick and failure-view check, so none
            // runs after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (articleCall!=null){
            // Each in-flight request is cancelled and its reference cleared.
            articleCall.cancel();
            articleCall = null;
        }
        if (specialsCall!=null){
            specialsCall.cancel();
            specialsCall = null;
        }
        if (bannersCall!=null){
            bannersCall.cancel();
            bannersCall = null;
        }
        adInterface = null;
    }

    @Override
    public void specialClick(int position) {
        if (NetUtils.isNetworkAvailable(getActivity())) {
            UAPPUtils.ClickEvent(getActivity(),"item_special_click");
            Intent intent = new Intent(getActivity(), TopicArticleActivity.class);
            // The topic id is sent as a string extra, together with the topic name.
            intent.putExtra("topic_id", String.valueOf(specialList.get(position).getTopic_id()));
            intent.putExtra("topic_name", specialList.get(position).getTopic_name());
            startActivity(intent);
        } else {
            mListener.onFragmentInteraction(16711719);
        }

    }

    @Override
    public void otherClick(View v, int position) {
        if (NetUtils.isNetworkAvailable(getActivity())) {
            UAPPUtils.ClickEvent(getActivity(),"item_other_click");
            Intent it = new Intent(getActivity(), H5Activity.class);//显示详情界面
            Bundle bundle = new Bundle();
            bundle.putString("h5_title", articleList.get(position).getFodder_name());
            // The fodder type is parsed to an int, as in banner taps.
            bundle.putInt("fodder_type", Integer.valueOf(articleList.get(position).getFodder_type()));
            bundle.putString("h5_id", String.valueOf(articleList.get(position).getFodder_id()));
            it.putExtra("bundle", bundle);
            startActivityForResult(it, 1011);
            // A browse entry is recorded only when the fodder type is not "1"; those items still
            // open the detail screen.
            if (!"1".equals(articleList.get(position).getFodder_type())) {
                DBUtils.addOneBrowse(articleList.get(position).getFodder_desc(),
                        String.valueOf(articleList.get(position).getFodder_id()),
                        articleList.get(position).getFodder_name(),
                        articleList.get(position).getImage_url(),
                        articleList.get(position).getUpdated_at(),
                        String.valueOf(articleList.get(position).getView_num()),
                        articleList.get(position).getFodder_type(),
                        articleList.get(position).getTag_name());
            }
        }else {
            // Offline article taps open nothing and report the shared code.
            mListener.onFragmentInteraction(16711719);
        }
    }

}
