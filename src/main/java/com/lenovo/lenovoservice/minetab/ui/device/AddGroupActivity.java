/*
 * Lists the user's device groups and returns the one they pick, or lets them add a new unnamed
 * group row. onCreate binds the views, then reads the uid and the "addGroup" flag and starts an
 * asynchronous request. The group names it returns are appended to the groups list, which the
 * adapter shares. Click listeners are wired last because the adapter exists only after initData.
 * Picking a row finishes with result code 100 and the name under "groupName", while close and back
 * finish with result code 103.
 */
package com.lenovo.lenovoservice.minetab.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.customviews.DividerItemDecoration;
import com.lenovo.lenovoservice.customviews.WrapContentLinearLayoutManager;
import com.lenovo.lenovoservice.minetab.adaptrer.GroupListAdapter;
import com.lenovo.lenovoservice.minetab.bean.GroupBean;
import com.lenovo.lenovoservice.rest.BindDeviceInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.ui.LoadingFragment;
import com.lenovo.lenovoservice.utils.DebugUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddGroupActivity extends FragmentActivity implements View.OnClickListener
        , GroupListAdapter.OnClickListener {
    private RelativeLayout close;
    private RelativeLayout addGroup;
    private RecyclerView recyclerView;
    private Animation show_anim;
    private Animation dimiss_anim;
    private WrapContentLinearLayoutManager layoutManager;
    private String uid;
    /**
     * Names shown by the adapter. An empty string marks a new row that has not been named yet, and
     * onClick lets at most one such row exist at a time.
     */
    private List<String> groups;
    private GroupListAdapter groupAdapter;
    private List<GroupBean.ListBean> groupList;
    private RelativeLayout page;
    private static final int RESULT_FOR_SETTING_GROUP = 100;
    public static final String LOADING_TAG = "frag_loading";
    private boolean add = false;
    private LoadingFragment mLoadingFragment;
    private static final int START_DEVICE_LIST = 103;
    private boolean canAddGroup; // 是否可添加分组

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit_group);
        bindViews();
        initData();
        setClickListener();
    }

    public void bindViews() {
        page = (RelativeLayout) findViewById(R.id.rl_group_page);
        close = (RelativeLayout) findViewById(R.id.rl_close);
        addGroup = (RelativeLayout) findViewById(R.id.rl_add_group);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        show_anim = AnimationUtils.loadAnimation(this, R.anim.anim_show_from_bottom);
        dimiss_anim = AnimationUtils.loadAnimation(this, R.anim.anim_dismiss_to_bottom);
        // Asks RecyclerView to lay out 300 extra pixels beyond the visible area, so rows just off
        // screen are prepared before scrolling reaches them.
        layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 300;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                1));
        recyclerView.setHasFixedSize(true);
        // Applies the slide-up enter animation to this screen and no exit animation to the
        // previous one.
        overridePendingTransition(R.anim.anim_show_from_bottom, 0);
    }

    public void initData() {
        uid = SharePreferenceUtils.getInstance(this).getString("uid");
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to true. A false value hides the add button and is also
            // passed to the adapter.
            canAddGroup = intent.getBooleanExtra("addGroup", true);
            if (!canAddGroup) addGroup.setVisibility(View.GONE);
        }
        groups = new ArrayList<>();
        groupAdapter = new GroupListAdapter(this, groups, canAddGroup);
        recyclerView.setAdapter(groupAdapter);
        // groups must exist and be attached to the adapter before the request starts, because the
        // response appends into it.
        requestGroups();
    }

    public void setClickListener() {
        close.setOnClickListener(this);
        addGroup.setOnClickListener(this);
        groupAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                // Close reports result code 103 instead of RESULT_OK, the same code back uses, so
                // leaving differs from picking a group (code 100).
                setResult(START_DEVICE_LIST,new Intent(this,DeviceListActivity.class));
                finish();
                overridePendingTransition(0, R.anim.exit_to_bottom);
                break;
            case R.id.rl_add_group:
                add = true;
                // For example, with ["Home", "Office"] a tap gives ["Home", "Office", ""] in add
                // mode. A second tap before the name is saved shows a toast and leaves the list
                // unchanged.
                if (groups.contains("")) {
                    DebugUtils.getInstance().dToast(this, "请先保存分组名称");
                    return;
                }
                groups.add("");
                groupAdapter.setDataList(add, groups);
                break;
        }
    }

    @Override
    public void OnClick(View view, int position) {
        Intent intent = new Intent(this, DeviceInfoActivity.class);
        // The name is read from the adapter's own list at the tapped position and returned as the
        // groupName extra under result code 100.
        intent.putExtra("groupName", (String) groupAdapter.getGroups().get(position));
        setResult(RESULT_FOR_SETTING_GROUP, intent);
        finish();
    }

    private void requestGroups() {
        showLoading();
        BindDeviceInterface bdInterface = ServiceGenerator.createService(BindDeviceInterface.class);
        // The second argument is an MD5 signature computed from the uid and a fixed key, and it is
        // sent with the uid.
        Call<Result<GroupBean>> call = bdInterface.getDeviceGroup(uid,
                MD5Util.getInstance().getMD5String(uid, "YOUR_API_SIGN_KEY"));
        call.enqueue(new Callback<Result<GroupBean>>() {
            @Override
            public void onResponse(Call<Result<GroupBean>> call, Response<Result<GroupBean>> response) {
                // Groups are shown only for a non-null body with status 200. Any other status, a
                // null body or a network failure just hides the loader and leaves the list as it
                // was.
                if (response != null && response.body() != null) {
                    Result result = response.body();
                    if (result.getStatus() == 200) {
                        groupList = ((GroupBean) result.data).getList();
                        onShowGroups(groupList);
                    }
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<GroupBean>> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    /**
     * Appends each name in server order after whatever groups already holds, and passes false to
     * turn add mode off in the adapter. A null list changes nothing.
     */
    private void onShowGroups(List<GroupBean.ListBean> groupList) {
        if (groupList != null) {
            for (GroupBean.ListBean group : groupList) {
                groups.add(group.getName());
            }
            groupAdapter.setDataList(false, groups);
        }
    }


    public void showLoading() {
        // Dismissing first removes any loader still shown from an earlier call before the single
        // shared instance is shown again.
        dismissLoading();
        if (mLoadingFragment == null) {
            mLoadingFragment = LoadingFragment.newInstance();
            mLoadingFragment.setCancelable(true);
        }
        // Calling show() on a fragment that is already added would throw, and a finishing activity
        // gets no new dialog, so both cases are skipped.
        if (!mLoadingFragment.isVisible() && !isFinishing() && !mLoadingFragment.isAdded()) {
            mLoadingFragment.show(getSupportFragmentManager(), AddGroupActivity.LOADING_TAG);
        }
    }

    public void dismissLoading() {
        // The loader is only dismissed once it has been created and added, so calling this
        // otherwise does nothing.
        if (null != mLoadingFragment && mLoadingFragment.isAdded()) {
            // Allowing state loss lets the dismissal go through even when the response arrives
            // after the activity has saved its state.
            mLoadingFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // the result must be set before the activity finishes to be delivered
        setResult(START_DEVICE_LIST,new Intent(this,DeviceListActivity.class));
        super.onBackPressed();
        // Called after super so the slide-down exit replaces the default animation, matching the
        // close button.
        overridePendingTransition(0, R.anim.exit_to_bottom);
    }
}
