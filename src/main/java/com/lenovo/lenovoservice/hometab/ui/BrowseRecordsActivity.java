/*
 * Shows locally stored browse records in a paged list with pull-to-refresh and load-more on
 * scroll. initData reads the first page of ten rows through DBUtils into list, and
 * refreshingAdapter builds the adapter on the first non-empty result or notifies it on later
 * calls. Reaching the bottom posts a delayed message whose handler calls addData to query the next
 * page, while onRefresh restarts at row 0. Both paths go through isShowFlag, which sets the footer
 * text that addData later checks to decide whether more pages exist.
 */
package com.lenovo.lenovoservice.hometab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.lenovo.getui.database.BrowseBean;
import com.lenovo.getui.utils.DBUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.hometab.adapter.BrowseAdapter;
import com.lenovo.lenovoservice.ui.H5Activity;
import com.lenovo.lenovoservice.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.utils.NetUtils;

/**
 * @des 浏览记录
 */
public class BrowseRecordsActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refresh_view;
    private RecyclerView recyclerView;
    private BrowseAdapter mBrowseAdapter;
    /**
     * Backing list handed to BrowseAdapter. Pages are appended to it and it is cleared on refresh,
     * so the adapter has to be notified after each change.
     */
    private List<BrowseBean> list = new ArrayList<>();
    /**
     * Offset of the last page queried. It moves in steps of 10 and onRefresh resets it to 0.
     */
    private int startRow = 0;
    private int maxRows = 10;
    private RelativeLayout bg_prompt;
    /**
     * Adapter position of the last visible row, updated on each scroll and compared with the item
     * count when scrolling stops.
     */
    private int lastVisibleItem;
    private LinearLayoutManager mLayoutManager;
    private int ADDDATA = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_browse_records;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        refresh_view = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        bg_prompt = (RelativeLayout) findViewById(R.id.bg_prompt);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        refresh_view.setColorSchemeColors(getResources().getColor(R.color.chatqueue));
    }

    @Override
    public void initData() {
        super.initData();
        showRefreshing();
        // The first page covers rows 0 to 9. refreshingAdapter then chooses between the list and
        // the empty prompt and stops the spinner.
        list.addAll(DBUtils.queryAllBrowse(startRow, maxRows));
        refreshingAdapter();
    }

    /**
     * Runs addData on the main thread when the delayed ADDDATA message arrives.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int flag = msg.what;
            if (flag == ADDDATA) {
                addData();
            }
        }
    };

    @Override
    public void setClickListener() {
        super.setClickListener();
        refresh_view.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More is loaded only when the list comes to rest with its last adapter position
                // visible, e.g. 11 items and lastVisibleItem 10. This relies on refreshingAdapter
                // having created mBrowseAdapter and mLayoutManager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mBrowseAdapter.getItemCount()) {
                    // 滑动到底部后延时加载下一页
                    mHandler.sendEmptyMessageDelayed(ADDDATA, 500);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
        // The item click listener is attached only if the adapter already exists when this runs,
        // which needs at least one stored record.
        if (mBrowseAdapter != null) {
            mBrowseAdapter.setOnItemClickListener(new BrowseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (NetUtils.isNetworkAvailable(mContext)) {
                        Intent it = new Intent(BrowseRecordsActivity.this, H5Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("h5_title", list.get(position).getFodder_name());
                        // An empty fodder type is sent as 0; otherwise the stored string is parsed
                        // as an integer.
                        bundle.putInt("fodder_type", TextUtils.isEmpty(list.get(position).getFodder_type()) ? 0 : Integer.valueOf(list.get(position).getFodder_type()));
                        bundle.putString("h5_id", list.get(position).getFodder_id());
                        it.putExtra("bundle", bundle);
                        startActivityForResult(it, 1011);
                        // The view count is kept as a string, so it is parsed, incremented and
                        // written back through DBUtils, e.g. "4" becomes "5".
                        list.get(position).setView_num(Integer.valueOf(list.get(position).getView_num()) + 1 + "");
                        DBUtils.updateOneBrowse(list.get(position));
                    } else {
                        showNetFailDialog();
                    }

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_titleNormalLeft:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * SwipeRefreshLayout的刷新监听
     */
    @Override
    public void onRefresh() {
        // Restarts from the first page. isShowFlag then refills the cleared list and sets the
        // footer, which requires the adapter to exist.
        startRow = 0;
        list.clear();
        List<BrowseBean> browseBeen = DBUtils.queryAllBrowse(startRow, maxRows);
        isShowFlag(browseBeen);
    }

    /**
     * 刷新Adapter操作
     */
    public void refreshingAdapter() {
        if (null != list && list.size() != 0) {
            if (mBrowseAdapter == null) {
                mBrowseAdapter = new BrowseAdapter(this, list);
                mLayoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.addItemDecoration(new RecycleViewDivider(
                        this, LinearLayoutManager.HORIZONTAL, 1, getResources()
                        .getColor(R.color.black_13)));
                // 2.设置适配器
                recyclerView.setAdapter(mBrowseAdapter);
                // On first creation the footer offers more only when the first page came back
                // full: 10 records give the load-more text, 7 give the no-more-data text.
                if (list.size() < 10) {
                    mBrowseAdapter
                            .setFooterText(getResources().getString(R.string.load_data_empty));
                } else {
                    mBrowseAdapter.setFooterText("加载更多");
                }
            } else {
                mBrowseAdapter.notifyDataSetChanged(); // 数据集变化后,通知adapter
            }
        } else {
            // An empty list hides the refresh layout and shows bg_prompt in its place.
            refresh_view.setVisibility(View.GONE);
            bg_prompt.setVisibility(View.VISIBLE);
        }
        hindRefreshing();
    }

    // -------------------------------------工具类---------------------------------------

    /**
     * 展示进度条
     */
    private void showRefreshing() {
        if (!refresh_view.isRefreshing()) {
            refresh_view.setRefreshing(true);
        }
    }

    /**
     * 隐藏进度条
     */
    private void hindRefreshing() {
        if (refresh_view.isRefreshing()) {
            refresh_view.setRefreshing(false);
        }
    }

    /**
     * 从数据库加载下一页浏览记录
     */
    public void addData() {
        // Loading continues only while the footer still reads the exact load-more text and
        // startRow is below 100. For example, startRow 20 moves to 30 and rows 30 to 39 are
        // queried.
        if (startRow < 100 && "加载更多".equals(mBrowseAdapter.getFooterText())) {
            startRow += 10;
            List<BrowseBean> browseBeens = DBUtils.queryAllBrowse(startRow, maxRows);
            isShowFlag(browseBeens);
        }
    }

    /**
     * 根据查询结果设置底部文字并刷新列表
     */
    public void isShowFlag(List<BrowseBean> browseBeens) {
        if (browseBeens == null || browseBeens.size() == 0) {
            mBrowseAdapter.setFooterText(getResources().getString(R.string.load_data_empty));
            refreshingAdapter();
        } else {
            // More is offered only if this page was full and the total is not exactly 100. For
            // example, 20 held plus 10 new makes 30, so the load-more text stays, while 90 plus 10
            // reaches 100 and loading stops.
            if (browseBeens.size() >= 10 && list.size() + browseBeens.size() != 100) {
                mBrowseAdapter.setFooterText("加载更多");
            } else {
                mBrowseAdapter.setFooterText(getResources().getString(R.string.load_data_empty));
            }
            list.addAll(browseBeens);
            refreshingAdapter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending load-more message so addData does not run after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
