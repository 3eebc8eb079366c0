/*
 * Lists other engineers of a queue when the chosen one can't take the session. bindViews builds
 * the adapter once over mEngineers, and initData posts the queue code and lenovo ID as JSON,
 * handles the answer on the main thread, appends each engineer other than the chosen one whose
 * status is 在线 or 排队, and notifies the adapter. The subscription is kept so onDestroy can cancel a
 * pending request. Tapping a row asks for a chat with that engineer and closes the screen.
 */
package com.lenovo.lenovoservice.engineer.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.engineer.adapter.AdviceEngineerAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.api.InteractVideoService;
import lenovo.chatservice.http.RetrofitUtil;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.ChatAdviceUtil;
import lenovo.chatservice.video.avbean.RecommendEngineerBean;
import lenovo.chatservice.view.TemplateTitle;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Other engineers of the product line ("queue_code") to consult when the chosen one
 * ("engineer_code") can't take the session ("engineer_status" 30001: busy, 30006: offline); a tap
 * asks for a session with the tapped one.
 */
public class RecommendEngineerActivity extends BaseActivity implements AdviceEngineerAdapter.ItemClickListener {
    /**
     * Base URL of the recommendation service, passed to RetrofitUtil in place of a default server.
     */
    private static final String CHAT_SERVER = "https://chat-service.example/api/v1/";
    /**
     * Shared with the adapter by reference: rows are added here and appear after
     * notifyDataSetChanged, which is why the list is final and never replaced.
     */
    private final List<RecommendEngineerBean.DataBean.EngineerListBean> mEngineers = new ArrayList<RecommendEngineerBean.DataBean.EngineerListBean>();
    private AdviceEngineerAdapter mAdapter;
    private TextView mHintTV;
    /**
     * The queue code from the extras, sent in the request body and reused when a chat is opened.
     */
    private String mQueueCode;
    private Subscription mSubscription;

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_recommend_engineer;
    }

    @Override
    public void bindViews() {
        ((TemplateTitle) findViewById(R.id.recommend_title)).setTitleText("推荐工程师");
        mHintTV = (TextView) findViewById(R.id.recommend_hint);
        SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) findViewById(R.id.recommend_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AdviceEngineerAdapter(this, mEngineers);
        mAdapter.setOnItemClickListener(this);
        list.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        mQueueCode = getIntent().getStringExtra("queue_code");
        final String busy = getIntent().getStringExtra("engineer_code");
        // Only 30006 gives the offline hint; any other value, including the default 0 for a
        // missing extra, gives the busy hint.
        mHintTV.setText(getIntent().getIntExtra("engineer_status", 0) == 30006 ? "您选择的工程师已离线，为您推荐以下工程师" : "您选择的工程师正忙，为您推荐以下工程师");
        // The body holds the queue code under "device" and the user's lenovo ID; the token goes
        // separately as the call's first argument.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                "{\"device\":\"" + mQueueCode + "\",\"lenovoId\":\"" + UserM.getInstance().getLenovoId() + "\"}");
        // The request runs on the IO scheduler and its callbacks on the main thread, so onNext and
        // onError can touch views and the adapter directly.
        mSubscription = RetrofitUtil.createService(InteractVideoService.class, CHAT_SERVER).getRecommendEngineerList(UserM.getInstance().getToken(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RecommendEngineerBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the hint line itself shows the data-error text in place of the
                        // busy or offline message, and the list stays empty.
                        mHintTV.setText(R.string.data_error);
                    }

                    @Override
                    public void onNext(RecommendEngineerBean bean) {
                        // A missing data block or engineer list returns without a notify, leaving
                        // the list empty and the hint unchanged.
                        if (bean.getData() == null || bean.getData().getEngineerList() == null) {
                            return;
                        }
                        for (RecommendEngineerBean.DataBean.EngineerListBean engineer : bean.getData().getEngineerList()) {
                            // Offline engineers are left out: the adapter draws only 在线 and 排队.
                            if (!engineer.getUserCode().equals(busy) && ("在线".equals(engineer.getOnlineStatus()) || "排队".equals(engineer.getOnlineStatus()))) {
                                // E.g. an answer with A (the chosen one, 在线), B (排队) and C (离线)
                                // adds only B.
                                mEngineers.add(engineer);
                            }
                        }
                        // One notify after the loop refreshes every appended row at once.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Null until initData assigns it; unsubscribing drops a pending answer so its callbacks
        // don't reach a destroyed screen.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int adapterPosition) {
        // adapterPosition indexes mEngineers directly, which holds because the adapter was built
        // over this same list.
        ChatAdviceUtil.getInstance().getChatIsBlackData(this, SharePreferenceUtils.getInstance(this).getString("uid"),
                "Chat业务", "one", "text", mQueueCode, mEngineers.get(adapterPosition).getUserCode());
        // The screen closes right after asking for the chat, returning to the caller.
        finish();
    }
}
