/*
 * Shows the user's warranty cards in a vertical list, fetched page by page over Retrofit. initData
 * loads page 1, and pull-to-refresh reloads page 1. Scrolling to the end while idle requests the
 * page after the one stored in pager. Every request goes through getWarrantyCardList, whose
 * callback either rebuilds from page 1 or appends a later page, and switches between the list and
 * the no-card text by the returned total. The pager, total and mMachineList fields are shared
 * between the two listeners and the asynchronous callback.
 */
package com.lenovo.lenovoservice.hometab.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.hometab.adapter.WarrantyCardAdapter;
import com.lenovo.lenovoservice.hometab.bean.WarrntyCardResult;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;

import java.util.List;

import lenovo.chatservice.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WarrantyCardFragment extends BaseFragment {
    private TextView mNoWarrantyCard;
    private RecyclerView mRecyclerview;
    private SwipeRefreshLayout mSwipRefresh;
    private WarrantyCardAdapter mWarrantyCardAdapter;
    private List<WarrntyCardResult.MachineListBean> mMachineList;
    /**
     * Card count from the last successful response; scroll paging starts only while it is above
     * 10.
     */
    private int total;
    /**
     * Page number kept as a string because it is passed unchanged into the request and its digest;
     * it starts at "1".
     */
    private String pager="1";
    private LinearLayoutManager mLayoutManager;
    private Context mContext;
    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_warrantycard;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        mNoWarrantyCard = ((TextView) view.findViewById(R.id.tv_no_warrantycard));
        mRecyclerview = (RecyclerView) view.findViewById(R.id.warrantycard_recyclerview);
        mSwipRefresh = (SwipeRefreshLayout) view.findViewById(R.id.warrantycard_sw_refresh);
    }

    @Override
    public void initData() {
        super.initData();
        mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mRecyclerview.setLayoutManager(mLayoutManager);
        mSwipRefresh.setColorSchemeColors(getResources().getColor(R.color.red_e0534b_text));
        // Requests page 1, since pager still holds its initial value here.
        getWarrantyCardList(pager);
    }

    @Override
    public void setClickListener() {
        super.setClickListener();

        mSwipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipRefresh.setRefreshing(true);
                if (mMachineList!=null && mMachineList.size()>0){
                    mMachineList=null;
                }
                // Page 1 is passed as a literal, so a refresh restarts paging however far the user
                // had scrolled.
                getWarrantyCardList("1");
            }
        });
        mRecyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible adapter position, refreshed on every scroll and read once scrolling
            // stops.
            private int lastVisibleItem ;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean bl = mSwipRefresh.isRefreshing();
                // A next page is requested only when scrolling has settled, the last row is on
                // screen, more than 10 cards exist and no refresh is running. For example, pager
                // "2" gives p = 3, so page "3" is requested.
                if (newState==RecyclerView.SCROLL_STATE_IDLE
                        &&lastVisibleItem+1==mWarrantyCardAdapter.getItemCount()
                        &&total >10
                        &&!bl){
                    int i = Integer.parseInt(pager);
                    int p = ++i;
                    getWarrantyCardList(p+"");

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void getWarrantyCardList(final String pager) {
        // The page is stored before the request, so the scroll listener counts the next page
        // from the page requested most recently.
        this.pager = pager;
        // The user id from shared preferences is sent with the page and with an MD5Util digest
        // computed over both.
        SharePreferenceUtils sharePre = SharePreferenceUtils.getInstance(getContext());
        String userId = sharePre.getString("uid");
        synchronized (this) {
            LenovoIDInterface accountMgr = ServiceGenerator.createService(LenovoIDInterface.class);
            Call<Result<WarrntyCardResult>> response = accountMgr.getUserWarrntyCard(userId,pager,
                    MD5Util.getInstance().getMD5String(userId,pager + "","YOUR_LENOVOID_SECRET"));
            // enqueue runs the call in the background, and on Android Retrofit delivers the
            // callback on the main thread, which the view changes below need.
            response.enqueue(new Callback<Result<WarrntyCardResult>>() {

                @Override
                public void onResponse(Call<Result<WarrntyCardResult>> call, Response<Result<WarrntyCardResult>> res) {
                    if (res != null){
                        if (res.body() != null) {
                            Result<WarrntyCardResult> result = res.body();
                            // Only a non-null body with status 200 changes any state; every other
                            // reply just stops the refresh indicator below.
                            if (result.getStatus() == 200) {
                               LogUtil.e("当前的线程=="+Thread.currentThread().getName());
                                    // The captured parameter, not the field, picks the branch, so
                                    // each response is handled by the page it asked for.
                                    if ("1".equals(pager)){
                                        WarrntyCardResult warrntyCardResult = result.data;
                                        mMachineList = warrntyCardResult.getMachine_list();
                                        total = warrntyCardResult.getTotal();
                                        LogUtil.e("得到的保修卡数量=="+total);
                                        // A positive total shows the list and creates the adapter
                                        // once; a total of zero or less hides the list and shows
                                        // the no-card text.
                                        if (total>0){
                                            mNoWarrantyCard.setVisibility(View.GONE);
                                            mRecyclerview.setVisibility(View.VISIBLE);
                                            if (mWarrantyCardAdapter==null){
                                                mWarrantyCardAdapter = new WarrantyCardAdapter(getActivity(),mMachineList,total);
                                                mRecyclerview.setAdapter(mWarrantyCardAdapter);
                                            }
                                            mWarrantyCardAdapter.addData(mMachineList);
                                        }else{
                                            mRecyclerview.setVisibility(View.GONE);
                                            mNoWarrantyCard.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        LogUtil.e("上拉加载加载："+WarrantyCardFragment.this.pager);
                                        WarrntyCardResult warrntyCardResult = result.data;
                                        total = warrntyCardResult.getTotal();
                                        List<WarrntyCardResult.MachineListBean> machine_list = warrntyCardResult.getMachine_list();
                                        // A later page is merged only when it has rows and the
                                        // total is above 10; an empty page leaves the held list
                                        // unchanged.
                                        if (machine_list!=null&&machine_list.size()>0&&total >10){
                                            if (mMachineList==null){
                                                mMachineList = machine_list;
                                            }else{
                                                mMachineList.addAll(machine_list);
                                            }
                                            mWarrantyCardAdapter.addData(mMachineList);
                                        }
                                }
                            }
                        }
                    }
                    // Reached after every response, including null bodies and non-200 statuses, so
                    // the indicator stops.
                    mSwipRefresh.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<Result<WarrntyCardResult>> call, Throwable t) {
                    // On failure only the indicator stops; pager still holds the failed page, so
                    // the next scroll counts on from it.
                    mSwipRefresh.setRefreshing(false);
                }
            });
        }
    }
}
