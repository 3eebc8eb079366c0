/*
 * Shows the signed-in user's collected articles in a pull-to-refresh list. It loads them ten at a
 * time through Retrofit and appends later pages as the user scrolls to the bottom. A refresh (on
 * resume, on becoming visible again, or on pull) resets page to 1 and isMore to false. Scrolling
 * to the end increments page and sets isMore, and the shared response callback reads isMore to
 * decide between replacing and appending artcleList. isLoading is set before each list request and
 * cleared in both callbacks, so a refresh and a load-more never overlap. Swiping a row reveals a
 * cancel button that removes the row once the server reports it uncollected; tapping a row opens
 * it in H5Activity and records a browse entry.
 */
package com.lenovo.lenovoservice.minetab.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.getui.utils.DBUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.WrapContentLinearLayoutManager;
import com.lenovo.lenovoservice.minetab.adaptrer.ArticleCollectAdapter;
import com.lenovo.lenovoservice.minetab.adaptrer.ListViewDecoration;
import com.lenovo.lenovoservice.minetab.bean.ArticleCollectBean;
import com.lenovo.lenovoservice.minetab.bean.ArticleCollectResult;
import com.lenovo.lenovoservice.minetab.bean.IsArticleCollectedBean;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.ui.H5Activity;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.Calendar;

import lenovo.chatservice.utils.NetUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArtCollectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,ArticleCollectAdapter.ItemClickListener{

    /**
     * Set in onAttach and used as the Context for the layout manager, the adapter and the network
     * checks.
     */
    private Context mContext;
    // 刷新
    private VpSwipeRefreshLayout mSwipeRefreshLayout;
    // 列表
    private SwipeMenuRecyclerView mRecyclerView;
    //无数据或者网络失败
    private View mLoadFailLayout;
    private WrapContentLinearLayoutManager layoutManager;
    private ArticleCollectAdapter mAdapter;
    /**
     * Holds the page most recently returned by the server; it starts empty so the adapter has an
     * object to bind before the first response.
     */
    private ArticleCollectResult mResult = new ArticleCollectResult();

    /**
     * Has two roles: it tells the next response whether to append (true) or replace (false), and
     * it is passed to the adapter as the has-more flag.
     */
    private boolean isMore = false;
    private String uid;
    /**
     * One-based page index sent to the server; it is rolled back by one when a load-more request
     * fails.
     */
    private  int page = 1;
    /**
     * True while a list request is in flight; refresh and load-more both check it before starting.
     */
    private boolean isLoading = false;
    private String article_id;
    /**
     * The list the adapter shows. After a refresh it is the first page's result object itself, and
     * later pages are appended into its data list.
     */
    private ArticleCollectResult artcleList;

    private TextView failText;


    public static ArtCollectFragment newInstance(Bundle bundle){
        ArtCollectFragment fragment = new ArtCollectFragment();
        // Arguments are attached only when a bundle is given; CollectionActivity passes null.
        if(null != bundle){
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
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void bindViews(View v) {
        super.bindViews(v);
        mSwipeRefreshLayout = (VpSwipeRefreshLayout)v.findViewById(R.id.collection_article_swipe);
        mRecyclerView = (SwipeMenuRecyclerView)v.findViewById(R.id.collection_article_recycler);
        mLoadFailLayout = v.findViewById(R.id.layout_fail);
        failText = (TextView) (mLoadFailLayout.findViewById(R.id.text_stationFragLoading));
        // The failure view starts with the empty-list text; the callbacks switch it to the
        // load-failed text when a request fails.
        failText.setText("收藏记录为空");
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_artcollect;
    }

    @Override
    public void initData() {
        super.initData();
        // Read once here; it is both sent with and signed into every request below.
        uid = SharePreferenceUtils.getInstance(getContext()).getString("uid");
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_e0534b_text));//闪烁颜色
        // Lays out 300 extra pixels beyond the visible area, so rows just below the screen are
        // bound before they scroll in.
        layoutManager = new WrapContentLinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false){
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 300;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new ListViewDecoration());
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator); // 创建菜单
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener); // 设置菜单Item的点击事件
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                // The minus one here and the two plus-ones below cancel out. The check passes when
                // the last visible position is the final adapter item, for example position 10
                // when there are 11 items.
                int lastVisibleItem = linearManager.findLastVisibleItemPosition() - 1;
                // Fires only when scrolling has settled and no request is running; page is
                // incremented before the call, so the request asks for the next page.
                if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1 + 1) == mAdapter.getItemCount() ) {
                    //底部加载更多
                    page ++;
                    isMore = true;
                    isLoading = true;
                    getArticleCollectList(page);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // setClickListener registers on mAdapter, so this must have run before it.
        mAdapter = new ArticleCollectAdapter(mContext,mResult);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded every time the fragment resumes.
        onRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment is shown again after being hidden.
        if(!hidden){
            onRefresh();
        }

    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    private void getArticleCollectList(int mPage){
        // Requests one page of 10 articles for uid. The last argument is an MD5Util signature over
        // the same uid, page size and page values plus a constant key string.
        LenovoIDInterface service = ServiceGenerator.createService(LenovoIDInterface.class);
        Call<Result<ArticleCollectResult>> call = service.getUserArticleCollect(uid,10, mPage,
                MD5Util.getInstance().getMD5String(uid,"10",mPage+"","YOUR_MD5_SIGN_KEY"));
                call.enqueue(new Callback<Result<ArticleCollectResult>>() {
                    @Override
                    public void onResponse(Call<Result<ArticleCollectResult>> call, Response<Result<ArticleCollectResult>> response) {
                        // The spinner is stopped on every outcome, including load-more requests
                        // that never turned it on.
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (response != null && response.body() != null){
                            Result result = response.body();
                            if(result.getStatus() == 200){
                                mResult = (ArticleCollectResult)result.data;
                                // isMore false means this response answers a refresh, so the
                                // result replaces the list.
                                if(!isMore){
                                    //刷新
                                    if(mResult.getData() == null || mResult.getData().size() <= 0){
                                        //显示
                                    failText.setText("收藏记录为空");
                                    showFailInfo();
                                    }else{
                                    // Empties the previous result's data list before the reference
                                    // is replaced with the new page object.
                                    if(null != artcleList && artcleList.getData().size() != 0){
                                        artcleList.getData().clear();
                                    }
                                    //隐藏
                                    hindFailInfo();
                                    artcleList = mResult;
                                    // Only a full page of 10 enables paging: 10 items set isMore
                                    // true, while 7 items leave it false.
                                    if(mResult.getData().size() == 10){
                                        isMore = true;
                                    }
                                    mAdapter.setDataList(artcleList,isMore);
                                    // Returns to the top so a refreshed list starts at its first
                                    // row.
                                    mRecyclerView.scrollToPosition(0);
                                    }
                                }else {
                                    // Append path. A page shorter than 10 ends paging, so 4 items
                                    // set isMore false. A null data list leaves the list as it
                                    // was.
                                    if(mResult.getData() != null){
                                        if(mResult.getData().size() < 10){
                                            isMore = false;
                                        }
                                        artcleList.getData().addAll(mResult.getData());
                                        mAdapter.setDataList(artcleList,isMore);
                                    }
                                }
                            }else if (isMore) {
                                // A non-200 status during load-more undoes the page increment, so
                                // the next scroll requests the same page again; for example, a
                                // failed page 3 drops back to 2.
                                page--;
                            }else {
                                // A failed refresh hides the list and shows the load-failed text.
                                failText.setText("加载失败...");
                                showFailInfo();
                            }
                        } else if (isMore) {
                            page--;
                        } else {
                            //显示加载失败
                            failText.setText("加载失败...");
                            showFailInfo();
                        }

                        // Cleared last, after every branch, so another refresh or load-more can
                        // start.
                        isLoading = false;
                    }

                    @Override
                    public void onFailure(Call<Result<ArticleCollectResult>> call, Throwable t) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A network failure follows the same rule: load-more rolls back the page,
                        // and a refresh shows the failure view.
                        if (isMore) {
                            page--;
                        } else {
                            failText.setText("加载失败...");
                            showFailInfo();
                        }
                        isLoading = false;
                    }
                });
    }
    //取消收藏
    private void cancelCollection(final ArticleCollectBean bean,final int position) {
        // Sends uid and the article's fodder_id, signed the same way as the list request, to
        // isArticleColleced. The reply says whether the article is still collected.
        LenovoIDInterface service = ServiceGenerator.createService(LenovoIDInterface.class);
        Call<Result<IsArticleCollectedBean>> call = service.isArticleColleced(uid, bean.getFodder_id() + "",
                MD5Util.getInstance().getMD5String(uid,bean.getFodder_id() + "",
                        "YOUR_MD5_SIGN_KEY"));
        call.enqueue(new Callback<Result<IsArticleCollectedBean>>() {
            @Override
            public void onResponse(Call<Result<IsArticleCollectedBean>> call, Response<Result<IsArticleCollectedBean>> response) {
                if (response != null && response.body() != null) {
                    Result result = response.body();
                    if (result.getStatus() == 200) {
                        IsArticleCollectedBean isArticleCollectedBean = (IsArticleCollectedBean) result.data;
                        // The row is dropped only when the server reports the article as no longer
                        // collected. The row removed is the bean captured when the swipe menu was
                        // tapped.
                        if (!isArticleCollectedBean.isIs_collect()) {
                            artcleList.getData().remove(bean);
                            mAdapter.setDataList(artcleList,isMore);
                            // When the last row is removed, the empty-list view replaces the list.
                            if(artcleList.getData().size() == 0){
                                //显示
                                failText.setText("收藏记录为空");
                                showFailInfo();
                            }
                        }
                    }else {
                        // A non-200 status shows the HTTP response message through DebugUtils.
                        DebugUtils.getInstance().dToast(ArtCollectFragment.this.getContext(),response.message().toString());
                    }
                } else {
                    DebugUtils.getInstance().dToast(ArtCollectFragment.this.getContext(),"取消失败");
                }
            }

            @Override
            public void onFailure(Call<Result<IsArticleCollectedBean>> call, Throwable t) {
                DebugUtils.getInstance().dToast(ArtCollectFragment.this.getContext(),"取消失败");
            }
        });
    }


    private void showFailInfo(){
        mRecyclerView.setVisibility(View.GONE);
        mLoadFailLayout.setVisibility(View.VISIBLE);
    }

    private void hindFailInfo(){
        mRecyclerView.setVisibility(View.VISIBLE);
        mLoadFailLayout.setVisibility(View.GONE);
    }


    // 菜单创建器，在Item要创建菜单的时候调用。
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Button width comes from a dimension resource; MATCH_PARENT makes the button as tall
            // as the row.
            int width = getResources().getDimensionPixelSize(R.dimen.wiget_60_gap);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Only rows of view type 0 get the cancel button; rows of other view types have no
            // swipe menu.
            if (viewType == 0){
                SwipeMenuItem rightItem = new SwipeMenuItem(getContext()).setBackgroundDrawable(R.color.red_bg_normal)
                        .setText("取消\n收藏").setTextColor(Color.WHITE).setWidth(width).setHeight(height);
                swipeRightMenu.addMenuItem(rightItem);
            }
        }
    };


    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
                // Taps on positions beyond the data list are skipped, for example position 10 when
                // only 10 articles (0 to 9) are loaded.
                if(artcleList.getData().size() > adapterPosition){
                    cancelCollection(artcleList.getData().get(adapterPosition),adapterPosition);
                    // The menu closes as soon as the request is queued; the row itself is removed
                    // later, in the callback.
                    closeable.smoothCloseMenu();
                }
        }
    };

    @Override
    public void onItemClick(View view, int postion) {
        // Taps that arrive less than 300 ms after the last accepted tap are ignored. For example,
        // with a tap accepted at 1000 ms, one at 1200 ms is dropped and one at 1400 ms is
        // accepted.
        current_click = Calendar.getInstance().getTimeInMillis();
        if (current_click - last_click < 300) {
            return;
        }
        last_click = current_click;
        if(NetUtils.isNetworkAvailable(mContext)) {
        // Opens nothing while the list is null or empty.
        if(null != artcleList && null != artcleList.getData() && artcleList.getData().size() > 0){
            Intent it = new Intent(getActivity(),H5Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("h5_title", artcleList.getData().get(postion).getFodder_name());
            bundle.putString("h5_id", artcleList.getData().get(postion).getFodder_id() + "");
            // fodder_type must hold an integer after trimming, because parseInt throws otherwise.
            bundle.putInt("fodder_type",Integer.parseInt(artcleList.getData().get(postion).getFodder_type().trim()));
            it.putExtra("bundle",bundle);
            // Started with request code 1011.
            startActivityForResult(it, 1011);
            // Copies the tapped article's fields into the browse history through DBUtils.
            DBUtils.addOneBrowse(//加入一条记录到浏览记录中
                    artcleList.getData().get(postion).getFodder_desc(),
                    artcleList.getData().get(postion).getFodder_id() + "",
                    artcleList.getData().get(postion).getFodder_name(),
                    artcleList.getData().get(postion).getImage_url(),
                    artcleList.getData().get(postion).getUpdated_at(),
                    artcleList.getData().get(postion).getView_num() + "",
                    artcleList.getData().get(postion).getFodder_type(),
                    artcleList.getData().get(postion).getTags()
            );
        }
        }else {
            // Without a network connection, the host is sent the code that CollectionActivity maps
            // to showNetFailDialog.
            mListener.onFragmentInteraction(16711719);
        }

    }

    //刷新
    @Override
    public void onRefresh() {
        if(NetUtils.isNetworkAvailable(mContext)){
        // Posted to the refresh layout's queue, so it runs after the current call returns.
        // isLoading is checked when it runs, so a refresh queued while a request is in flight is
        // dropped.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!isLoading) {
                    // A refresh always restarts from page 1 in replace mode.
                    page = 1;
                    isMore = false;
                    isLoading = true;
                    mSwipeRefreshLayout.setRefreshing(true);
                    getArticleCollectList(page);
                }
            }
        });
        }else {
            mListener.onFragmentInteraction(16711719);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
