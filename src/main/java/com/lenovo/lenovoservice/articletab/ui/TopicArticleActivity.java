/*
 * Shows the articles of one topic as a list. initData reads the topic id and an optional title
 * from the launching intent, then getDataFromServer fetches the topic detail through Retrofit. The
 * callback either builds a new adapter over the returned list or swaps the list for the error
 * page, and every path closes the loading fragment it opened. Item clicks come back through
 * onClickItem, which opens the article in H5Activity and records a browse entry, or shows the
 * shared net-fail dialog when offline. BaseActivity.onCreate calls bindViews before initData, so
 * the views exist before the title is set or a request starts.
 */
package com.lenovo.lenovoservice.articletab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lenovo.getui.utils.DBUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.articletab.adapter.TopicArticleAdapter;
import com.lenovo.lenovoservice.articletab.bean.TopicDetailBean;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.ui.H5Activity;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.StringUtils;
import com.lenovo.lenovoservice.view.RecycleViewDivider;
import com.lenovo.umengstatistics.UAPPUtils;

import java.util.List;

import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.view.TemplateTitle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself to each TopicArticleAdapter it creates, so list clicks arrive in onClickItem.
 */
public class TopicArticleActivity extends BaseActivity implements TopicArticleAdapter.ItemClickListener{

    private TemplateTitle mTemplateTitle;
    private SwipeRefreshLayout mTopicArticleRefresh;
    private RecyclerView mRcTopicArticle;
    /**
     * Filled from the "topic_id" extra in initData; getDataFromServer will not send a request
     * while StringUtils reports it empty.
     */
    private String topic_id = "";
    /**
     * Default title. A non-empty "topic_name" extra replaces it, and a differing name from the
     * server replaces it again.
     */
    private String topic_name = "专题详情";
    private TopicArticleAdapter adapter;
    /**
     * Assigned in the same step that builds the adapter, so onClickItem reads from the same list
     * the adapter was built from.
     */
    private TopicDetailBean mData;
    View errorPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_topic_article;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        errorPage = findViewById(R.id.error_page);
        mTemplateTitle = (TemplateTitle) findViewById(R.id.template_title);
        mTopicArticleRefresh = (SwipeRefreshLayout) findViewById(R.id.topic_article_refresh);
        mRcTopicArticle = (RecyclerView) findViewById(R.id.rc_topic_article);

        mTopicArticleRefresh.setColorSchemeColors(getResources().getColor(R.color.red_e0534b_text));
        mTopicArticleRefresh.setProgressViewOffset(true, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        getResources().getDisplayMetrics()));
        // Pull-to-refresh is switched off, so the colour and the 24dp spinner offset only take
        // effect if it is enabled later.
        mTopicArticleRefresh.setEnabled(false);

        mRcTopicArticle.setItemAnimator(new DefaultItemAnimator());
        mRcTopicArticle.setLayoutManager(new LinearLayoutManager(this));
        mRcTopicArticle.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,0, R.color.white));
        mRcTopicArticle.setHasFixedSize(true);
    }

    @Override
    public void initData() {
        super.initData();
        //专题ID传
        Intent intent = getIntent();
        topic_id = intent.getStringExtra("topic_id");
        String title = intent.getStringExtra("topic_name");
        LogUtil.d("topic_id: " + topic_id);
        // An empty or missing extra keeps the default title.
        if(!TextUtils.isEmpty(title)){
            topic_name = title;
        }
        mTemplateTitle.setTitleText(topic_name);
        // Runs once per onCreate; nothing shown here calls it again.
        getDataFromServer();
    }

    private void getDataFromServer(){
        // With no id, the error page appears without a loading fragment or a request.
        if(StringUtils.isEmpty(topic_id)){
            loadErrorPage("参数为空", null);
            return;
        }
        // Shown before enqueue. Both callbacks end in dismissLoading, including the error
        // branches.
        showLoading();
        LogUtil.d("联网获取数据, topic_id:" + topic_id);
        LenovoIDInterface service = ServiceGenerator.createService(LenovoIDInterface.class);
        Call<Result<TopicDetailBean>> call = service.getTopicDetail(topic_id);
        // Retrofit on Android delivers these callbacks on the main thread, which lets them change
        // views directly.
        call.enqueue(new Callback<Result<TopicDetailBean>>() {

            @Override
            public void onResponse(Call<Result<TopicDetailBean>> call, Response<Result<TopicDetailBean>> response) {
                if (response == null || response.body() == null) {
                    Log.e("专题返回", response.message() + ", code:" + response.code());
                    loadErrorPage("网络环境不对", null);
                } else {
                    Result<TopicDetailBean> result = response.body();
                    // This is the status carried in the body, separate from the HTTP code. Any
                    // value other than 200 takes the error branch.
                    if (result.getStatus() == 200) {
                        TopicDetailBean topicDetailData =  result.data;
                        // The title is rewritten only when the server's name differs from the one
                        // already shown.
                        if (topicDetailData != null && !topic_name.equals(topicDetailData.getTopic_name())) {
                            topic_name = topicDetailData.getTopic_name();
                            mTemplateTitle.setTitleText(topic_name);
                        }
                        LogUtil.d("专题详情: " + topicDetailData);
                        // Only a non-empty fodder list reaches the adapter. Null data or a list of
                        // size 0 both lead to the error page.
                        if (topicDetailData != null && topicDetailData.getFodderinfo() != null && topicDetailData.getFodderinfo().size() > 0) {
                            mData = topicDetailData;
                            // Each successful load builds a new adapter instead of updating an
                            // existing one.
                            adapter = new TopicArticleAdapter(TopicArticleActivity.this, mData,TopicArticleActivity.this);
                            mRcTopicArticle.setAdapter(adapter);
                            dissmissLoadErrorPage();
                        } else {
                            loadErrorPage("请求数据为空", null);
                        }
                    } else {
                        Log.e("专题返回", result.getMsg() + ", stauts:" + result.getStatus());
                        loadErrorPage(result.getMsg(), null);
                    }
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<TopicDetailBean>> call, Throwable t) {
                LogUtil.e("请求失败");
                Log.e("专题返回", "onFailure");
                loadErrorPage(t.getMessage(), null);
                dismissLoading();
            }
        });
    }

    /**
     * The visible message is always the fixed resource string. The code line appears only for a
     * non-empty errorCode, and every call in this class passes null, so it stays hidden.
     */
    private void loadErrorPage(String errorMsg, String errorCode){
        ((TextView) errorPage.findViewById(R.id.tv_error)).setText(R.string.text_article_fail_info);
        TextView code=((TextView) errorPage.findViewById(R.id.tv_error_code));
        if (!StringUtils.isEmpty(errorCode)) {
            code.setVisibility(View.VISIBLE);
            code.setText(errorCode);
        } else {
            code.setText("");
            code.setVisibility(View.GONE);
        }
        mRcTopicArticle.setVisibility(View.GONE);
        errorPage.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses loadErrorPage by showing the list and hiding the error view.
     */
    private void dissmissLoadErrorPage() {
        mRcTopicArticle.setVisibility(View.VISIBLE);
        errorPage.setVisibility(View.GONE);
    }

    @Override
    public void setClickListener() {
        super.setClickListener();

    }

    @Override
    public void onClickItem(View v, int position) {
        // Logged before the network check, so clicks made while offline are counted too.
        UAPPUtils.ClickEvent(this, "item_topic_article_click");
        if (DeviceUtils.isNetAvalible(this)) {
            Intent it = new Intent(this, H5Activity.class);
            Bundle bundle = new Bundle();
            // position indexes this list, which mData shares with the adapter.
            List<TopicDetailBean.FodderinfoBean> articleList = mData.getFodderinfo();
            bundle.putString("h5_title", articleList.get(position).getFodder_name());
            bundle.putInt("fodder_type", articleList.get(position).getFodder_type());
            bundle.putString("h5_id", String.valueOf(articleList.get(position).getFodder_id()));
            // H5Activity receives the title, type and id inside one Bundle under BUNDLE_KEY.
            it.putExtra(BUNDLE_KEY, bundle);
            startActivityForResult(it, 1011);
            // The browse record is written right after the page is started and uses the same
            // item's fields.
            DBUtils.addOneBrowse(articleList.get(position).getFodder_desc(),
                    String.valueOf(articleList.get(position).getFodder_id()), articleList.get(position).getFodder_name(),
                    articleList.get(position).getImage_url(), articleList.get(position).getUpdated_at(),
                    String.valueOf(articleList.get(position).getView_num()), articleList.get(position).getFodder_type() + "",
                    articleList.get(position).getTags());
        } else {
            // Offline clicks start nothing and write no browse record.
            showNetFailDialog();
        }
    }
}
