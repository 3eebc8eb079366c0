/*
 * Shows two panes: a child PersonalMsgFragment for chat sessions and a swipe-refresh list of
 * system notices fed by SystemAdapter. initData registers for EventBus events, attaches
 * SystemPresenter, adds or reuses the child fragment and starts the first notice load; onDestroy
 * undoes the registration and the attachment. The load picks an endpoint by sign-in state and
 * keeps the parsed answer in mSystemResult or mUnLoginResult, which onItemClick indexes by
 * position. Comment notices go through the presenter, whose answer returns in loadCommentedSatus.
 */
package com.lenovo.lenovoservice.messagetab.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.getui.UIinterfaceCode;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.event.PersonalMsgEvent;
import com.lenovo.lenovoservice.messagetab.adapter.SystemAdapter;
import com.lenovo.lenovoservice.messagetab.bean.SystemBean;
import com.lenovo.lenovoservice.messagetab.bean.SystemResult;
import com.lenovo.lenovoservice.messagetab.bean.UnLoginSystemBean;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.lenovoservice.ui.H5Activity;
import com.lenovo.lenovoservice.ui.MainActivity;
import com.lenovo.lenovoservice.ui.RepairH5Activity;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;

import de.greenrobot.event.EventBus;
import lenovo.chatservice.comment.CommentActivity;
import lenovo.chatservice.commentdetail.CommentDetailActivity;
import lenovo.chatservice.utils.CrashUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The message tab: my chat sessions (PersonalMsgFragment) and the system notices. Signed in, the
 * notices are the user's own; signed out, those of this device. Opening a notice marks it read.
 */
public class MessageFragment extends BaseFragment implements SystemContract.View, SystemAdapter.ItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Last input of every MD5 signature built here, after the uid, IMEI or message id.
     */
    private static final String SIGN_KEY = "YOUR_MD5_SIGN_KEY";
    /**
     * Page size for both list requests; every request asks for page 1.
     */
    private static final int PAGE_SIZE = 20;
    /** SystemAdapter's modes. */
    private static final int TYPE_LOGIN = 2;
    private static final int TYPE_UNLOGIN = 3;
    private TextView mPersonalTab, mSystemTab;
    private View mPersonalContainer;
    private SwipeRefreshLayout mSystemRefresh;
    private SystemAdapter mSystemAdapter;
    private SystemPresenter mSystemPresenter;
    private PersonalMsgFragment mPersonalMsgFragment;
    /**
     * Last accepted signed-in answer; onItemClick looks notices up in it by adapter position.
     */
    private SystemResult mSystemResult;
    private UnLoginSystemBean mUnLoginResult;
    /**
     * Set in onAttach; loadSystemMessages does nothing while it is null.
     */
    private Activity mContext;

    /**
     * A null bundle leaves the fragment without arguments.
     */
    public static MessageFragment newInstance(Bundle bundle) {
        MessageFragment fragment = new MessageFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_message;
    }

    @Override
    public void bindViews(View view) {
        mPersonalTab = (TextView) view.findViewById(R.id.message_tab_personal);
        mSystemTab = (TextView) view.findViewById(R.id.message_tab_system);
        mPersonalContainer = view.findViewById(R.id.message_personal_container);
        mSystemRefresh = (SwipeRefreshLayout) view.findViewById(R.id.message_system_refresh);
        RecyclerView systemList = (RecyclerView) view.findViewById(R.id.message_system_list);
        systemList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSystemAdapter = new SystemAdapter(getActivity());
        systemList.setAdapter(mSystemAdapter);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        mSystemPresenter = new SystemPresenter(getActivity());
        mSystemPresenter.attachView(this);
        // After recreation the child fragment manager already holds the restored child, so it is
        // reused rather than adding a second one to the same container.
        if (getChildFragmentManager().findFragmentById(R.id.message_personal_container) == null) {
            mPersonalMsgFragment = PersonalMsgFragment.newInstance(null);
            getChildFragmentManager().beginTransaction().add(R.id.message_personal_container, mPersonalMsgFragment).commit();
        } else {
            mPersonalMsgFragment = (PersonalMsgFragment) getChildFragmentManager().findFragmentById(R.id.message_personal_container);
        }
        // Opens on the chat pane, but loads the notices now so the list is ready when the user
        // switches.
        showTab(true);
        loadSystemMessages();
    }

    @Override
    public void setClickListener() {
        mPersonalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        mSystemTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        mSystemRefresh.setOnRefreshListener(this);
        mSystemAdapter.setOnItemClickListener(this);
    }

    /**
     * Exactly one pane is visible and its tab is selected; with personal false, the chat container
     * is GONE and the refresh layout is shown.
     */
    private void showTab(boolean personal) {
        mPersonalTab.setSelected(personal);
        mSystemTab.setSelected(!personal);
        mPersonalContainer.setVisibility(personal ? View.VISIBLE : View.GONE);
        mSystemRefresh.setVisibility(personal ? View.GONE : View.VISIBLE);
    }

    /** The sign-in state changed: reload both lists. */
    public void changeLoginStatus(Activity context) {
        // The child is told only once it is added. The notice list is reloaded either way and
        // picks its endpoint from the new state.
        if (mPersonalMsgFragment != null && mPersonalMsgFragment.isAdded()) {
            mPersonalMsgFragment.changeUserStatus(context);
        }
        loadSystemMessages();
    }

    /** The unread chat count on the tab's badge. */
    public void onEventMainThread(PersonalMsgEvent event) {
        // Without MainActivity for the badge or the listener for the interaction code, the event
        // is dropped. EventBus finds this method by its name and calls it on the main thread.
        if (!(getActivity() instanceof MainActivity) || mListener == null) {
            return;
        }
        // The long count is cast to int, so 3 unread chats sets the badge to 3. Zero or less only
        // sends the other code.
        if (event.getCount() > 0) {
            ((MainActivity) getActivity()).setMessageNum((int) event.getCount());
            mListener.onFragmentInteraction(16711744);
        } else {
            mListener.onFragmentInteraction(16711745);
        }
    }

    @Override
    public void onRefresh() {
        loadSystemMessages();
    }

    /**
     * Signed-in user id stored under the key "uid" in shared preferences.
     */
    private String uid() {
        return SharePreferenceUtils.getInstance(mContext).getString("uid");
    }

    /**
     * Builds a new service on each call; this fragment keeps none.
     */
    private LenovoIDInterface service() {
        return ServiceGenerator.createService(LenovoIDInterface.class);
    }

    private void loadSystemMessages() {
        // The adapter is created in bindViews together with mSystemRefresh, so this check also
        // covers the spinner call below.
        if (mContext == null || mSystemAdapter == null) {
            return;
        }
        // Each of the four callbacks turns the spinner off first, whatever the outcome.
        mSystemRefresh.setRefreshing(true);
        // Sign-in state picks both the endpoint and the signed value: the uid when signed in, the
        // IMEI otherwise.
        if (LenovoSDKUtils.getUserStatus(mContext)) {
            String uid = uid();
            service().getSystemMsgList(uid, PAGE_SIZE, 1, MD5Util.getInstance().getMD5String(uid, SIGN_KEY))
                    .enqueue(new Callback<Result<SystemResult>>() {
                        @Override
                        public void onResponse(Call<Result<SystemResult>> call, Response<Result<SystemResult>> response) {
                            mSystemRefresh.setRefreshing(false);
                            // Only a body whose status field is 200 replaces the list; any other
                            // body keeps the previous list and stored result.
                            if (response.body() != null && response.body().getStatus() == 200) {
                                mSystemResult = response.body().getObject();
                                mSystemAdapter.setSystemResult(mSystemResult, TYPE_LOGIN);
                            }
                        }

                        @Override
                        public void onFailure(Call<Result<SystemResult>> call, Throwable t) {
                            mSystemRefresh.setRefreshing(false);
                            mSystemAdapter.setSystemResult(null, TYPE_LOGIN);
                        }
                    });
        } else {
            String imei = DeviceUtils.getIMEI(mContext);
            service().getUnLoginSystemMsgList(imei, PAGE_SIZE, 1, MD5Util.getInstance().getMD5String(imei, SIGN_KEY))
                    .enqueue(new Callback<UnLoginSystemBean>() {
                        @Override
                        public void onResponse(Call<UnLoginSystemBean> call, Response<UnLoginSystemBean> response) {
                            mSystemRefresh.setRefreshing(false);
                            // A body without data is ignored and the previous list stays.
                            if (response.body() != null && response.body().getData() != null) {
                                mUnLoginResult = response.body();
                                mSystemAdapter.setUnLoginSystemBean(mUnLoginResult, TYPE_UNLOGIN);
                            }
                        }

                        @Override
                        public void onFailure(Call<UnLoginSystemBean> call, Throwable t) {
                            mSystemRefresh.setRefreshing(false);
                            mSystemAdapter.setSystemResult(null, TYPE_LOGIN);
                        }
                    });
        }
    }

    @Override
    public void onItemClick(View view, int position, int type) {
        // The type is the mode the adapter was filled with, so it tells which stored answer the
        // position indexes.
        if (type == TYPE_LOGIN) {
            SystemBean bean = mSystemResult.getData().get(position);
            // The read mark goes out before the branch, so comment notices are marked too.
            markRead(bean);
            if ("usercomment".equals(bean.getType())) {
                // Comment notices open no page here: the presenter checks whether this session was
                // already rated and answers through loadCommentedSatus.
                mSystemPresenter.isCommented(bean.getEngineer_code(), bean.getSession_code(), bean.getEngineer_name(), bean.getEngineer_img());
            } else {
                open(bean.getType(), bean.getTitle(), bean.getFodder_id(), bean.getFodder_type());
            }
        } else {
            UnLoginSystemBean.DataBean.DatalistBean bean = mUnLoginResult.getData().getDatalist().get(position);
            String imei = DeviceUtils.getIMEI(mContext);
            // Signed-out read mark, signed over the IMEI and the message id.
            service().updateUnLoginSystemMsg(imei, bean.getMsgid(), MD5Util.getInstance().getMD5String(imei, bean.getMsgid(), SIGN_KEY))
                    .enqueue(new IgnoreResult());
            open(bean.getType(), bean.getFodder_name(), bean.getFodder_id(), bean.getFodder_type());
        }
        // The dot is hidden locally at once, whatever the server later answers.
        mSystemAdapter.setRedPointInvisible(position);
    }

    private void markRead(SystemBean bean) {
        // Sends the notice's id, type, code and source, but the signature covers only the uid and
        // the notice id.
        String uid = uid();
        service().updateUserSystemMsg(uid, bean.getId(), bean.getType(), bean.getCode(), bean.getSource(),
                MD5Util.getInstance().getMD5String(uid, bean.getId(), SIGN_KEY)).enqueue(new IgnoreResult());
    }

    /** Opens the page a notice of this type points at. */
    private void open(String type, String title, String fodderId, String fodderType) {
        // Types with no branch return before an Intent is built, so they open nothing. For
        // example, app_message with fodderId 42 opens H5Activity at H5_MESSAGE_URL + "42".
        Bundle bundle = new Bundle();
        bundle.putString(UIinterfaceCode.H5_TITLE, title);
        Class<?> target = H5Activity.class;
        if ("app_fodder".equals(type) || "app_image".equals(type)) {
            bundle.putString(UIinterfaceCode.H5_ID, fodderId);
            // A null fodderType becomes 0; any other value must parse as an int.
            bundle.putInt(UIinterfaceCode.H5_FODDER_TYPE, fodderType == null ? 0 : Integer.parseInt(fodderType));
        } else if ("app_message".equals(type)) {
            bundle.putString(UIinterfaceCode.H5_URL, UIinterfaceCode.H5_MESSAGE_URL + fodderId);
        } else if ("app_active".equals(type) || "app_activityorder".equals(type)) {
            bundle.putString(UIinterfaceCode.H5_URL, UIinterfaceCode.ACTIVITY_URL + fodderId);
            target = RepairH5Activity.class;
        } else if ("app_comment".equals(type)) {
            bundle.putString("comment_id", fodderId);
            bundle.putString("systemmsg", "systemmsg");
            bundle.putString("comment_limit", "0");
            // The home-tab CommentActivity, not the chatservice one used by loadCommentedSatus.
            target = com.lenovo.lenovoservice.hometab.ui.CommentActivity.class;
        } else {
            return;
        }
        Intent intent = new Intent(mContext, target);
        // Every extra travels in one bundle under BaseActivity.BUNDLE_KEY.
        intent.putExtra(BaseActivity.BUNDLE_KEY, bundle);
        startActivity(intent);
    }

    @Override
    public void loadCommentedSatus(boolean result, String engineerUserCode, String sessionCode, String name, String avatar) {
        // True opens the existing rating's detail and false the screen to write one. Both get the
        // same four extras plus the flag.
        Intent intent = new Intent(mContext, result ? CommentDetailActivity.class : CommentActivity.class);
        intent.putExtra("engineerId", engineerUserCode);
        intent.putExtra("sessionCode", sessionCode);
        intent.putExtra("engineerName", name);
        intent.putExtra("engineerAvatar", avatar);
        intent.putExtra("status", result);
        startActivity(intent);
    }

    @Override
    public void showExceptionDialog(Throwable e) {
        CrashUtil.getInstance().analyzeException(mContext, e);
    }

    @Override
    public void onDestroy() {
        // Reverses initData's EventBus registration and presenter attachment.
        EventBus.getDefault().unregister(this);
        mSystemPresenter.detachView();
        super.onDestroy();
    }

    /** A read mark's answer needs no handling. */
    private static class IgnoreResult implements Callback<Result> {
        /**
         * The raw Result type lets one class serve both read-mark calls. Failures are dropped, so
         * a failed mark is not sent again.
         */
        @Override
        public void onResponse(Call<Result> call, Response<Result> response) {
        }

        @Override
        public void onFailure(Call<Result> call, Throwable t) {
        }
    }
}
