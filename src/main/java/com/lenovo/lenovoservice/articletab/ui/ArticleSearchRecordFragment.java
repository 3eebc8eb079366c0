/*
 * Shows the user's article search history in a list loaded from the server for the current account
 * or device. Each entry can be deleted, all entries can be cleared, or an entry can be tapped to
 * search again. initData picks the identity: the stored uid with type 2 when logged in, otherwise
 * the IMEI with type 1. It then builds the adapter over mResult and sends the load request. The
 * load and delete callbacks replace or trim mResult and switch between the record section and the
 * empty view. A tapped entry goes to the host ArticleSearchActivity, which fills its edit box and
 * replaces this fragment with results.
 */
package com.lenovo.lenovoservice.articletab.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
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
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.articletab.adapter.ArticleSearchRecordAdapter;
import com.lenovo.lenovoservice.articletab.bean.ArticleRecords;
import com.lenovo.lenovoservice.articletab.bean.DeleteArticleBean;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.DividerItemDecoration;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;

import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description 搜索文章的记录
 */

public class ArticleSearchRecordFragment extends BaseFragment implements ArticleSearchRecordAdapter.OnClickListener,ArticleSearchRecordAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Holds the record list and the clear-all label; it is hidden whenever the empty view is
     * shown.
     */
    private RelativeLayout mRlRecord;
    private RecyclerView mRecyclerView;
    private LinearLayout mEmptyView;
    //获取记录的结果集
    private List<ArticleRecords.DataBean> mResult;
    //记录列表适配器
    private ArticleSearchRecordAdapter adapter;
    //发生点击的位置
    //用户类型、ID
    private int id_type;
    /**
     * Identity sent with every request, paired with id_type: the stored account uid or the IMEI.
     */
    private String uid;
    /**
     * Set in onAttach and read by initData for the identity lookup and list setup, so it is null
     * until the fragment is attached.
     */
    private Context mContext;
    private TextView tvClearAll;
    //空视图 提示文字
    private TextView text;
    private ImageView img;
    //转到activity实现类
    private ArticleSearchActivity activity;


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
        tvClearAll = (TextView) view.findViewById(R.id.tv_clear_all_record);
        mRlRecord = (RelativeLayout) view.findViewById(R.id.rl_record);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rl_recyclerView);
        //空视图布局
        mEmptyView = (LinearLayout) view.findViewById(R.id.layout_empty);
        text = (TextView) mEmptyView.findViewById(R.id.text_stationFragLoading);
        text.setText(R.string.text_article_no_history);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_article_search_record;
    }

    @Override
    public void initData() {
        super.initData();

        // Login takes priority over the IMEI; if neither branch runs, uid stays null and id_type
        // stays 0, and those values are what the requests carry.
        if (LenovoSDKUtils.getUserStatus(mContext)) {
            uid = SharePreferenceUtils.getInstance(mContext).getString("uid");
            id_type = 2;    //2代表联想帐号
        } else if (!TextUtils.isEmpty(DeviceUtils.getIMEI(mContext))) {
            uid = DeviceUtils.getIMEI(mContext);
            id_type = 1;    //1代表IMEI
        }

        // The adapter starts on this empty list; the load callback later hands it the server's
        // list through setDataList.
        mResult = new ArrayList<>();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mRecyclerView.setHasFixedSize(true);
        adapter = new ArticleSearchRecordAdapter(mContext, mResult);
        mRecyclerView.setAdapter(adapter);

        // The request goes out only after the adapter exists, because its callback passes the
        // loaded records to it.
        getArticleRecordsList();
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        // The adapter is created in initData, so these listeners can only be attached after that
        // has run.
        adapter.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        tvClearAll.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 搜索历史记录请求接口
     */
    private void getArticleRecordsList() {
        LenovoIDInterface articleRecordService = ServiceGenerator.createService(LenovoIDInterface.class);
        // The type is sent as text, e.g. 2 becomes "2", and the sign argument is built by MD5Util
        // from the same uid and type strings plus a constant, so the three must agree.
        Call<ArticleRecords> getArticleRecords = articleRecordService.getArticleRecords(uid, id_type + "", MD5Util.getInstance().getMD5String(uid, id_type + "", "YOUR_SIGN_KEY"));

        getArticleRecords.enqueue(new Callback<ArticleRecords>() {
            @Override
            public void onResponse(Call<ArticleRecords> call, Response<ArticleRecords> response) {
                // A missing body is treated like an empty history and shows the empty view.
                if (response != null && response.body() != null) {
                    ArticleRecords result = response.body();
                    // Status 200 with records shows them; 200 with no records and 404 both show
                    // the empty view; any other status only toasts the code and message and leaves
                    // the views as they were.
                    if (result.getStatus_code() == 200) {
                        // mResult now refers to the server's list, and later deletes edit this
                        // same list in place before handing it back to the adapter.
                        mResult = result.getData();
                        if (mResult != null && mResult.size() > 0) {
                            hideEmptyView();
                            adapter.setDataList(mResult);
                        } else {
                            showEmptyView();
                        }
                    } else if (result.getStatus_code() == 404) {
                        showEmptyView();
                    } else {
                        ToastUtil.getInstance().setText(result.getStatus_code() + "  " + result.getMessage());
                    }
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onFailure(Call<ArticleRecords> call, Throwable t) {
                // A failed request toasts the error text and falls back to the empty view.
                ToastUtil.getInstance().setText(t.getMessage());
                showEmptyView();
            }
        });
    }

    /**
     * 列表为空（最初无记录或者删除所有）时隐藏记录界面
     */
    private void showEmptyView() {
        mRlRecord.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 当列表不为空时显示记录
     */
    private void hideEmptyView(){
        mRlRecord.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * 点击记录项右侧删除图标事件
     * @param view
     * @param position
     */
    @Override
    public void OnClick(View view, int position) {
        // The delete callback finds the row to drop by its id. The id is sent as a string.
        deleteSearchRecords(mResult.get(position).getId() + "");
    }

    /**
     * 点击“清除记录”
     */
    @Override
    public void onClick(View v) {
        // Clear-all is sent only when records are shown, using the literal "all" where a record id
        // would go.
        if (mResult.size() > 0) {
            deleteSearchRecords("all");
        }
    }

    /**
     * 点击该条记录发起下一步搜索
     * @param view
     * @param position
     */
    @Override
    public void OnItemClick(View view, int position) {
        //转换到activity中实现跳页
        activity = (ArticleSearchActivity) getActivity();
        //隐藏键盘
        activity.hideInput(mContext);
        //显示记录词到编辑框
        activity.getEditText().setText(mResult.get(position).getSerch_title().trim());
        //光标移到最后
        Editable etable = activity.getEditText().getText();
        // The cursor is placed after the filled-in keyword; setText also fires the activity's
        // watcher, which shows the delete icon, and the search then runs with the same trimmed
        // title.
        Selection.setSelection(etable, etable.length());

        //发起搜索，显示结果
        activity.changArticleSearchResultFragment(mResult.get(position).getSerch_title().trim());
    }


    /**
     * 搜索记录删除接口
     */
    private void deleteSearchRecords(final String searchId) {
        // Serves both single deletes (searchId is a record id as text) and clear-all (searchId is
        // "all"); the sign covers uid, type and searchId in that order.
        LenovoIDInterface executeSearch = ServiceGenerator.createService(LenovoIDInterface.class);
        Call<DeleteArticleBean> getExecuteSearch = executeSearch.delArticleRecords(uid, id_type + "", searchId, MD5Util.getInstance().getMD5String(uid, id_type + "", searchId, "YOUR_SIGN_KEY"));
        getExecuteSearch.enqueue(new Callback<DeleteArticleBean>() {
            @Override
            public void onResponse(Call<DeleteArticleBean> call, Response<DeleteArticleBean> response) {
                if (response != null && response.body() != null) {
                    DeleteArticleBean result = response.body();
                    // The local list changes only after the server confirms with 200; another
                    // status toasts, a missing body does nothing, and a failure only toasts, so
                    // the list stays as shown.
                    if (result.getStatus_code() == 200) {
                        //判断是单条记录删除还是全部删除
                        if ("all".equals(searchId)) {
                            mResult.clear();
                        } else {
                            // Removes the first record whose id text equals searchId, e.g. with
                            // ids 7, 9 and 12, searchId "9" removes index 1 and leaves 7 and 12.
                            for (int i = 0; i < mResult.size(); i++) {
                                if (searchId.equals(mResult.get(i).getId() + "")) {
                                    mResult.remove(i);
                                    break;
                                }
                            }
                        }
                        // After either kind of delete the view follows what remains: any records
                        // keep the list shown, none switches to the empty view.
                        if (mResult != null && mResult.size() > 0) {
                            hideEmptyView();
                            adapter.setDataList(mResult);
                        } else {
                            showEmptyView();
                        }
                    } else {
                        ToastUtil.getInstance().setText(result.getStatus_code() + "  " + result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteArticleBean> call, Throwable t) {
                ToastUtil.getInstance().setText(t.getMessage());
            }
        });
    }

}
