/*
 * Shows a paged list of lectures that a presenter loads ten at a time, and merges each page into
 * one Lecture object that backs the adapter. initData creates the presenter and asks for page 1.
 * Stopping a scroll at the bottom asks for the next page, and a swipe refresh clears the merged
 * data and starts again at page 1. The presenter reports back through getLectureList or
 * getLectureListError, which update the adapter and switch between the list and an empty-state
 * layout. Tapping a row opens a web page for that lecture when the network is up.
 */
package com.lenovo.lenovoservice.hometab.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.customviews.WrapContentLinearLayoutManager;
import com.lenovo.lenovoservice.hometab.adapter.LectureAdapter;
import com.lenovo.lenovoservice.hometab.lecture.bean.Lecture;
import com.lenovo.lenovoservice.hometab.lecture.p.LectureP;
import com.lenovo.lenovoservice.hometab.lecture.v.LectureV;
import com.lenovo.lenovoservice.ui.RepairH5Activity;
import com.lenovo.lenovoservice.utils.DeviceUtils;

import java.net.UnknownHostException;

import lenovo.chatservice.listener.OnItemClickListener;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.view.HorizontalDividerItemDecoration;

public class LectureListActivity extends BaseActivity implements LectureV{

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private int page;
    /**
     * Page size sent with every request. A response with exactly this many items counts as a full
     * page, and one with fewer counts as the last page.
     */
    private int pageCount=10;
    private LectureAdapter lectureAdapter;
    private LectureP p;
    /**
     * Starts as an empty Lecture, so getData() stays null until the first non-empty page arrives;
     * that null tells getLectureList to adopt a response instead of appending to it.
     */
    private Lecture lectureResult=new Lecture();
    /**
     * Adapter position of the last visible row, updated on every scroll so the idle check can tell
     * when the bottom has been reached.
     */
    private int lastVisibleItem=0;
    private boolean isEmpty=false;
    RelativeLayout error_rl;
    private TextView tv_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_lecture_list;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        error_rl= (RelativeLayout) findViewById(R.id.error_rl);
        mSwipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.lecture_swipe_refresh);
        mRecyclerView= (RecyclerView) findViewById(R.id.lecture_recycler);
        tv_error= (TextView) findViewById(R.id.tv_error);
        tv_error.setText("讲座数据为空");
        findViewById(R.id.title_back_layout).setOnClickListener(noDoubleClickListener);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_e0534b_text));
        // The spinner travels from 0 to 24dp below the top, with the dp value converted to pixels
        // for the current screen, e.g. 48 px at density 2.0.
        mSwipeRefreshLayout.setProgressViewOffset(false,0,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,getResources().getDisplayMetrics()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager=new WrapContentLinearLayoutManager(mContext,RecyclerView.VERTICAL,false){
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out 300 extra pixels beyond the visible area, so rows just off screen are
                // ready before they scroll in.
                return 300;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        lectureAdapter=new LectureAdapter(this,lectureResult);
        mRecyclerView.setAdapter(lectureAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.black_13))
                .size(getResources().getDimensionPixelSize(R.dimen.recyclerView_cut_off_rule)).build());
        mRecyclerView.setHasFixedSize(true);
        lectureAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (lectureResult != null && lectureResult.getData() != null && lectureResult.getData().getActivity_list() != null && lectureResult.getData().getActivity_list().size() >= position) {
                    // A tap while offline shows the exception dialog with an UnknownHostException
                    // instead of opening the page.
                    if (!DeviceUtils.isNetAvalible(LectureListActivity.this)) {
                        showExceptionDialog(new UnknownHostException());
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("h5_title", lectureResult.getData().getActivity_list().get(position).getTitle());
                    // The detail page is chosen by appending the tapped lecture's activity_id as a
                    // query parameter, and its title is passed along under h5_title.
                    bundle.putString("h5_url", "http://chatapp.service.example/service-plus/dev/android/v2/activity_detail.html?activity_id=" + lectureResult.getData().getActivity_list().get(position).getActivity_id());
                    openActivity(LectureListActivity.this, RepairH5Activity.class,bundle);
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Dropping the data makes the next response replace the list rather than append to
                // it. Page is set directly to 1 because this path skips getMoreLectureList's
                // increment.
                lectureResult.setData(null);
                page=1;
                p.getLectureList(page,pageCount);
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling has stopped, no refresh is running and
                // the last row is visible; with 10 items, for example, the last visible position
                // must be 9.
                if (!mSwipeRefreshLayout.isRefreshing() && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == lectureAdapter.getItemCount()) {
                    // Posting defers the request to a later pass of the main thread's queue
                    // instead of starting it inside the scroll callback.
                    mSwipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            getMoreLectureList();
                        }
                    });
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem= layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter must exist before the first request; getMoreLectureList then moves page
        // from 0 to 1.
        p=new LectureP(this);
        getMoreLectureList();
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getLectureList(Lecture results,int page) {
        // The refresh spinner is stopped on every response, empty or not.
        mSwipeRefreshLayout.setRefreshing(false);
        if(results!=null&&results.getData()!=null&&results.getData().getActivity_list().size()>0) {
            // A full page (exactly pageCount items) is merged and the adapter gets false. A
            // shorter page is merged the same way in the next branch, but the adapter gets true.
            // With pageCount 10, a reply of 10 items passes false and a reply of 4 passes true.
            if (results.getData().getActivity_list().size() >= 0 && results.getData().getActivity_list().size() == pageCount){
                // With no data yet, as on first load or after a refresh, the response object
                // itself becomes the backing list.
                if (lectureResult.getData() == null) {
                    lectureResult = results;//第一次请求的数据为空，当获得数据时，直接赋值
                } else {
                    lectureResult.getData().getActivity_list().addAll(results.getData().getActivity_list());//刷新过程中，分页数据等于pageCount，也需要将数据添加到集合里面。需要判断下一页数据为空的问题
                }
                lectureAdapter.setData(lectureResult, false);
            }else if(results.getData().getActivity_list().size()>=0&&results.getData().getActivity_list().size()<pageCount){
                if(lectureResult.getData()==null){
                    lectureResult=results;
                }else{
                    lectureResult.getData().getActivity_list().addAll(results.getData().getActivity_list());
                }
                lectureAdapter.setData(lectureResult,true);
            }
        }else {
            LogUtil.e("数据为空");
            lectureAdapter.setData(lectureResult, true);//当为空的时候，也需要传递一个值，让它走完集合的判断流程
        }
        // Visibility follows the merged list, not the last response. An empty later page keeps
        // earlier rows on screen, while an empty first page shows the error layout.
        if(lectureResult!=null&&lectureResult.getData()!=null&&lectureResult.getData().getActivity_list().size()>0){
            mRecyclerView.setVisibility(View.VISIBLE);
            error_rl.setVisibility(View.GONE);
        }else{
            mRecyclerView.setVisibility(View.GONE);
            error_rl.setVisibility(View.VISIBLE);
            tv_error.setText("讲座数据为空");
        }
    }

    @Override
    public void getLectureListError(int page) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Stepping page back makes the next getMoreLectureList ask for the failed page again; a
        // failure on page 3 leaves page at 2, and the retry requests 3.
        this.page=page-1;
        // Either branch hands the adapter the rows loaded so far with the flag true, and the
        // visibility of the list and the error layout is left as it was.
        if(page>1&&(lectureResult.getData()!=null&&lectureResult.getData().getActivity_list().size()<(pageCount*page))){
                lectureAdapter.setData(lectureResult,true);
        }else{
            LogUtil.e("数据为空");
            lectureAdapter.setData(lectureResult, true);//如果只有一页，并且只有最后一页没有数据的情况，需要为展示提示UI
        }
    }

    @Override
    public void getMoreLectureList() {
        // Incremented before the request, so page holds the number of the page last requested;
        // a failed request steps it back so that page is asked for again.
        page++;
        p.getLectureList(page,pageCount);
    }

    /**
     * The title-bar back area closes the activity.
     */
    private NoDoubleClickListener noDoubleClickListener=new NoDoubleClickListener() {
        @Override
        public void doClick(View v) {
            switch (v.getId()) {
                case R.id.title_back_layout:
                    finish();
                    break;
            }
        }
    };
}
