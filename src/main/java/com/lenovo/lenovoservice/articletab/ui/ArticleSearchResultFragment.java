/*
 * Shows the results of an article search for the keyword passed in the fragment's arguments. The
 * top part is either a list of matching articles with their count or an empty view, and a list of
 * hot articles sits below. initData reads the keyword and the caller's identity, then sets up both
 * non-scrolling lists and their adapters. onResume requests both lists in one call, and its
 * callback fills the adapters. Tapping an item in either list opens it in H5Activity when the
 * network is available and records a browse entry. The item is read by position from the field
 * list for that adapter.
 */
package com.lenovo.lenovoservice.articletab.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.getui.utils.DBUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.articletab.adapter.ArticleSearchResultAdapter;
import com.lenovo.lenovoservice.articletab.adapter.HotArticleAdapter;
import com.lenovo.lenovoservice.articletab.bean.ArticleResultListBean;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.DividerItemDecoration;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.ui.H5Activity;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;

import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.utils.NetUtils;
import lenovo.chatservice.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description 文章搜索结果界面
 */

public class ArticleSearchResultFragment extends BaseFragment implements HotArticleAdapter.OnHotItemClickListener,ArticleSearchResultAdapter.OnArticleItemClickListener {

    /**
     * Matching articles; hidden in favour of mEmptyView when the search returns none.
     */
    private RecyclerView articleRecyclerView;
    /**
     * Hot articles, filled from the same response as the matches and left untouched by the
     * empty-view switch.
     */
    private RecyclerView hotRecyclerView;
    private RelativeLayout topLayout;
    private LinearLayout mEmptyView;
    /**
     * Payload of the last 200 response; its fodder list feeds mArticleResult and a non-empty hot
     * list replaces hotResult.
     */
    private ArticleResultListBean mResult;
    private List<ArticleResultListBean.HotListBean> hotResult;
    /**
     * Article clicks read from this list by position; each 200 response with data assigns it the
     * server's article list.
     */
    private List<ArticleResultListBean.FodderListBean> mArticleResult;
    private int id_type;
    /**
     * Same identity rule as the history screen: the stored uid with type 2 when logged in, else
     * the IMEI with type 1; if neither applies it stays null and id_type stays 0.
     */
    private String uid;
    private Context mContext;
    private String keyword;     //搜索关键字
    private ArticleSearchResultAdapter articleAdapter;
    private HotArticleAdapter hotAdapter;
    /**
     * Each list needs its own manager instance, since a RecyclerView layout manager can be
     * attached to only one RecyclerView at a time.
     */
    private ArticleLayoutManager manager1;
    private ArticleLayoutManager manager2;
    /**
     * Shows the number of matching articles as text.
     */
    private TextView articleCount;
    //空视图 提示文字
    private TextView text;
    private ImageView img;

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
    public void bindViews(View view) {
        super.bindViews(view);

        articleRecyclerView = (RecyclerView) view.findViewById(R.id.rl_article_recyclerView);
        hotRecyclerView = (RecyclerView) view.findViewById(R.id.rl_hot_recyclerView);
        topLayout = (RelativeLayout) view.findViewById(R.id.top_tab);
        articleCount = (TextView) view.findViewById(R.id.tv_article_count);
        //空视图布局
        mEmptyView = (LinearLayout) view.findViewById(R.id.layout_empty);
        text = (TextView) mEmptyView.findViewById(R.id.text_stationFragLoading);
        //设置提示文字
        text.setText(R.string.text_article_search_no_history);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_article_search_result;
    }

    @Override
    public void initData() {
        super.initData();
        // The fragment must be created with arguments holding "keyword", as
        // changArticleSearchResultFragment does; getArguments would otherwise be null here.
        keyword = getArguments().get("keyword").toString();
        if (LenovoSDKUtils.getUserStatus(mContext)) {
            uid = SharePreferenceUtils.getInstance(mContext).getString("uid");
            id_type = 2;
        } else if (!TextUtils.isEmpty(DeviceUtils.getIMEI(mContext))) {
            uid = DeviceUtils.getIMEI(mContext);
            id_type = 1;
        }

        //绑定文章数据
        mArticleResult = new ArrayList<>();
        manager1 = new ArticleLayoutManager(mContext);
        articleRecyclerView.setLayoutManager(manager1);
        //屏蔽recyclerView的滚动事件
        manager1.setScrollEnabled(false);
        articleRecyclerView.setItemAnimator(new DefaultItemAnimator());
        articleRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        articleRecyclerView.setHasFixedSize(true);
        articleAdapter = new ArticleSearchResultAdapter(mContext, keyword, mArticleResult);
        articleRecyclerView.setAdapter(articleAdapter);
        //添加点击事件
        articleAdapter.setOnArticleItemClickListener(this);

        //绑定热点数据
        hotResult = new ArrayList<>();
        manager2 = new ArticleLayoutManager(mContext);
        hotRecyclerView.setLayoutManager(manager2);
        //屏蔽recyclerView的滚动事件
        manager2.setScrollEnabled(false);
        hotRecyclerView.setItemAnimator(new DefaultItemAnimator());
        hotRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        hotRecyclerView.setHasFixedSize(true);
        hotAdapter = new HotArticleAdapter(mContext, hotResult);
        hotRecyclerView.setAdapter(hotAdapter);
        //添加点击事件
        hotAdapter.setOnHotItemClickListener(this);
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The lists are requested on every resume, so coming back from H5Activity fetches them
        // again for the same keyword.
        super.onResume();

        //通过关键字获取并展示文章
        getArticleAndHotLists();
    }


    /**
     * 搜索结果请求接口
     */
    private void getArticleAndHotLists() {
        LenovoIDInterface articleAndHotListsService = ServiceGenerator.createService(LenovoIDInterface.class);
        // The sign is built from keyword, uid and type in the same order they are passed as query
        // arguments.
        Call<Result<ArticleResultListBean>> getArticleAndHotLists = articleAndHotListsService.searchArticles(keyword, uid, id_type + "", MD5Util.getInstance().getMD5String(keyword, uid, id_type + "", "YOUR_SIGN_KEY"));

        getArticleAndHotLists.enqueue(new Callback<Result<ArticleResultListBean>>() {
            @Override
            public void onResponse(Call<Result<ArticleResultListBean>> call, Response<Result<ArticleResultListBean>> response) {
                if (response != null && response.body() != null) {
                    Result result = response.body();
                    // Only status 200 can update the lists; any other status toasts the status and
                    // message and leaves both lists as they were.
                    if (result.getStatus() == 200) {
                        mResult = (ArticleResultListBean) result.data;
                        // A 200 response with no data changes nothing on screen.
                        if (mResult != null) {
                            mArticleResult = mResult.getFodder_list();
                            // With articles, the count label and list are filled, e.g. three
                            // results set the label to "3"; with none, the empty view replaces the
                            // article list.
                            if (mArticleResult != null && mArticleResult.size() > 0) {
                                hindEmptyView();//隐藏空视图
                                articleCount.setText(mArticleResult.size() + "");
                                articleAdapter.setDataList(mArticleResult);
                            } else {
                                showEmptyView();//展示空视图
                            }
                            // hotResult is only replaced when the server sent hot items, so it
                            // always matches what the adapter shows.
                            List<ArticleResultListBean.HotListBean> newHot = mResult.getHot_list();
                            if (newHot != null && newHot.size() > 0) {
                                hotResult = newHot;
                                hotAdapter.setDataList(hotResult);
                            }
                        }

                    } else {
                        ToastUtil.getInstance().setText(result.getStatus() + "  " + result.getMsg());
                    }
                } else {
                    // A missing body, like a failed call, shows the empty view while the hot list
                    // keeps what it last showed.
                    showEmptyView();
                }
            }

            @Override
            public void onFailure(Call<Result<ArticleResultListBean>> call, Throwable t) {
                ToastUtil.getInstance().setText(t.getMessage());
                showEmptyView();
            }
        });
    }


    /**
     * 文章列表为空时展示空视图
     */
    private void showEmptyView(){
        // Only the article list is swapped for the empty view; the hot list stays as it is.
        articleRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏空视图
     */
    private void hindEmptyView(){
        articleRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * 点击文章页面显示
     *
     * @param view
     * @param position
     */
    @Override
    public void OnArticleItemClick(View view, int position) {
        // Offline, no page is opened and the code is passed to mListener instead.
        if (NetUtils.isNetworkAvailable(mContext)) {
            Intent it = new Intent(mContext, H5Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("h5_title", mArticleResult.get(position).getFodder_name());
            // A blank type becomes 0; otherwise the trimmed text must parse as an integer, e.g. "
            // 2 " gives 2.
            if (!TextUtils.isEmpty(mArticleResult.get(position).getFodder_type())) {
                bundle.putInt("fodder_type", Integer.parseInt(mArticleResult.get(position).getFodder_type().trim()));
            } else {
                bundle.putInt("fodder_type", 0);
            }
            // The numeric id is passed as text under h5_id, next to h5_title and fodder_type
            // inside the "bundle" extra.
            bundle.putString("h5_id", mArticleResult.get(position).getFodder_id() + "");
            it.putExtra("bundle", bundle);
            // Opened with request code 1011, and the browse entry is written right after the
            // launch call, using the same item's fields with its id and view count turned into
            // text.
            startActivityForResult(it, 1011);
            //添加浏览记录
            DBUtils.addOneBrowse(mArticleResult.get(position).getFodder_desc(), String.valueOf(mArticleResult.get(position).getFodder_id()),
                    mArticleResult.get(position).getFodder_name(), mArticleResult.get(position).getImage_url(),
                    mArticleResult.get(position).getUpdated_at(),
                    String.valueOf(mArticleResult.get(position).getView_num()),
                    mArticleResult.get(position).getFodder_type(), mArticleResult.get(position).getTags());
        } else {
            mListener.onFragmentInteraction(16711719);
        }
    }



    /**
     * 热点文章点击展示
     *
     * @param view
     * @param position
     */
    @Override
    public void OnHotItemClick(View view, int position) {
        // Same flow as an article click, with the position indexing hotResult instead of
        // mArticleResult.
        if (NetUtils.isNetworkAvailable(mContext)) {
            Intent it = new Intent(mContext, H5Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("h5_title", hotResult.get(position).getFodder_name());
            if (!TextUtils.isEmpty(hotResult.get(position).getFodder_type())) {
                bundle.putInt("fodder_type", Integer.parseInt(hotResult.get(position).getFodder_type().trim()));
            } else {
                bundle.putInt("fodder_type", 0);
            }
            bundle.putString("h5_id", hotResult.get(position).getFodder_id() + "");
            it.putExtra("bundle", bundle);
            startActivityForResult(it, 1011);
            //添加浏览记录
            DBUtils.addOneBrowse(hotResult.get(position).getFodder_desc(), String.valueOf(hotResult.get(position).getFodder_id()),
                    hotResult.get(position).getFodder_name(), hotResult.get(position).getImage_url(),
                    hotResult.get(position).getUpdated_at(),
                    String.valueOf(hotResult.get(position).getView_num()),
                    hotResult.get(position).getFodder_type(), hotResult.get(position).getTags());
        } else {
            mListener.onFragmentInteraction(16711719);
        }
    }

}
