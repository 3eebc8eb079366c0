/*
 * Shows the signed-in user's favorite engineers in a pull-to-refresh list, lets a row be removed
 * through a swipe menu, and opens an engineer's detail screen on tap. The list is reloaded through
 * onRefresh whenever the fragment resumes or is shown again. getEngineerCollectList then stores
 * the server result in mResult and hands it to the adapter, or switches to the failure layout. The
 * swipe menu calls cancelCollection, which edits that same mResult list, so list and adapter share
 * one model. A separate chain opens text chat: getChatIsBlackData leads to
 * getChatSessionInformationData, then creatEngineer, then toChatActivity, and each step repeats
 * itself after a token refresh on status 10001 or 10002. mContext comes from onAttach, uid from
 * initData and views from bindViews, and onStart must build the adapter before any response
 * arrives.
 */
package com.lenovo.lenovoservice.minetab.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.WrapContentLinearLayoutManager;
import com.lenovo.lenovoservice.engineer.ui.EngineerInfoActivity;
import com.lenovo.lenovoservice.minetab.adaptrer.EngineerCollectAdapter;
import com.lenovo.lenovoservice.minetab.bean.CollectionData;
import com.lenovo.lenovoservice.minetab.bean.EngineerCollectBean;
import com.lenovo.lenovoservice.minetab.bean.EngineerCollectResult;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.Calendar;

import lenovo.chatservice.api.InteractVideoApi;
import lenovo.chatservice.bean.EngineerCreateEntity;
import lenovo.chatservice.bean.IsBlackEntity;
import lenovo.chatservice.bean.ResponseSessionInfo;
import lenovo.chatservice.chat.bean.NomalConversation;
import lenovo.chatservice.listener.TokenResultListener;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.tips.Tips;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.NetUtils;
import lenovo.chatservice.view.CustomChooseDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class EngineerCollectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, EngineerCollectAdapter.ItemClickListener {
    // Signing key for the request signature
    private static final String SIGNATURE = "YOUR_SIGNATURE_SECRET";

    private VpSwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    private Context mContext;
    private EngineerCollectAdapter mAdapter;
    private View mLoadFailLayout;
    private TextView mLoadFailIntentTV;
    private ImageView mLoadFailIV;
    private TextView mLoadFailContentTV;
    private TextView failText;

    /**
     * Starts as an empty result so the adapter built in onStart has a non-null model. Each
     * successful list response replaces it, and swipe-menu and item-click positions index straight
     * into its engineer list, so it must match what the adapter shows.
     */
    private EngineerCollectResult mResult = new EngineerCollectResult();

    /**
     * Arguments are attached only when a bundle is given; a null bundle yields a fragment with no
     * arguments.
     */
    public static EngineerCollectFragment newInstance(Bundle bundle) {
        EngineerCollectFragment fragment = new EngineerCollectFragment();
        if ((null != bundle)) {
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
        // The hosting activity serves as the context for the layout manager, adapter, network
        // check, toasts and dialogs, so those calls need the fragment to be attached.
        this.mContext = activity;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        mSwipeRefreshLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.collection_engineer_swipe);
        mRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.collection_engineer_recycler);
        mLoadFailLayout = view.findViewById(R.id.layout_fail);
        failText = (TextView) mLoadFailLayout.findViewById(R.id.text_stationFragLoading);
        failText.setText("收藏记录为空");
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_engcollect;
    }

    /**
     * Posting target for showLoadingDialog and dismissLoadingDialog. Its handleMessage does
     * nothing, so only posted runnables matter. A no-argument Handler binds to the Looper of the
     * thread that constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };
    /**
     * Any message delivered to this handler opens the video-in-progress dialog through showDialog.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showDialog();

        }
    };
    private InteractVideoApi mInteractVideoApi;
    /**
     * User id read from shared preferences under the key uid. It is sent and signed in both the
     * list request and the cancel request, so it must be loaded before onRefresh runs.
     */
    private String uid;
    private Subscription subgetChatIsBlackData;
    private ResponseSessionInfo chatSessionInfo=null;
    private ResponseSessionInfo videoSessionInfo=null;

    @Override
    public void initData() {
        super.initData();
        mInteractVideoApi = new InteractVideoApi();
        uid = SharePreferenceUtils.getInstance(getContext()).getString("uid");

    }

    private WrapContentLinearLayoutManager layoutManager;

    @Override
    public void onStart() {
        super.onStart();
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_e0534b_text));
        layoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Asks RecyclerView to lay out 300 extra pixels beyond the visible area, so rows
                // just off screen are ready before the user scrolls to them.
                return 300;
            }
        };

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that its own size does not depend on adapter contents, so item
        // changes do not make it request a new layout of itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // The adapter holds the mResult instance current at this moment. Later data arrives
        // through setDataList, because responses replace mResult rather than fill it.
        mAdapter = new EngineerCollectAdapter(mContext, mResult);
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setOnItemClickListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches the list every time the fragment resumes, so removals or additions made on
        // other screens appear when the user returns.
        onRefresh();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments shown or hidden by a transaction do not get onResume, so the list is also
        // reloaded when the fragment becomes visible again.
        if (!hidden) {
            onRefresh();
        }
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // Fetches only when a network is available. Posting to the swipe layout defers
        // setRefreshing(true) until the view's message queue runs, so the spinner appears even
        // when this is called from onResume before layout.
        if (NetUtils.isNetworkAvailable(mContext)) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                    getEngineerCollectList();
                }
            });
        } else {
            // When offline, the host is notified with this code through mListener. No request is
            // made and the spinner is not started.
            mListener.onFragmentInteraction(16711719);
        }
    }

    /**
     * The same single right-hand item is built for every row, whatever the viewType, so a click on
     * it always reports menuPosition 0 to menuItemClickListener.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Menu item width in pixels, taken from a dimension resource so it scales with screen
            // density.
            int width = getResources().getDimensionPixelSize(R.dimen.wiget_60_gap);

            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem rightItem = new SwipeMenuItem(getContext())
                    .setBackgroundDrawable(R.color.red_bg_normal)
                    .setText("取消\n收藏")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);

            swipeRightMenu.addMenuItem(rightItem);// 添加菜单到右侧。
        }
    };
    /**
     * Hides the list and shows the failure layout; hindFailInfo does the reverse, so exactly one
     * of the two is visible after either call.
     */
    private void showFailInfo() {
        mRecyclerView.setVisibility(View.GONE);
        mLoadFailLayout.setVisibility(View.VISIBLE);
    }

    private void hindFailInfo() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mLoadFailLayout.setVisibility(View.GONE);
    }

    /**
     * 获取收藏工程师列表列表
     */

    private void getEngineerCollectList() {
        // The signature is the MD5 of uid followed by SIGNATURE. Retrofit on Android delivers
        // enqueue callbacks on the main thread, so the callbacks below can touch views directly.
        LenovoIDInterface userinfo = ServiceGenerator.createService(LenovoIDInterface.class);
        Call<Result<EngineerCollectResult>> call = userinfo.getUserEngineerCollect(uid, MD5Util.getInstance().getMD5String(uid, SIGNATURE));
        call.enqueue(new Callback<Result<EngineerCollectResult>>() {
            @Override
            public void onResponse(Call<Result<EngineerCollectResult>> call, final Response<Result<EngineerCollectResult>> response) {
                // The spinner stops before any check, so it never keeps spinning. A null response
                // or body then leaves the current list or failure layout as it was.
                mSwipeRefreshLayout.setRefreshing(false);
                if (response != null && response.body() != null) {

                    Result<EngineerCollectResult> result = response.body();

                    // Status 200 in the Result wrapper is the business success code. Any other
                    // status switches to the load-failed message.
                    if (result.getStatus() == 200) {
                        // The list is replaced wholesale. If the server sends 3 engineers, the
                        // list shows 3 rows; if it sends 0, the empty-favorites text is shown
                        // instead. A null object shows the failure layout with whatever text
                        // failText already holds.
                        mResult = result.getObject();
                        if (mResult != null) {
                            if (mResult.getEngineer_list().size() != 0) {
                                hindFailInfo();
                                // The adapter must receive the new object, because mResult now
                                // refers to a different instance from the one given in onStart.
                                mAdapter.setDataList(mResult);

                            } else {
                                failText.setText("收藏记录为空");
                                showFailInfo();
                            }
                        } else {
                            showFailInfo();
                        }
                    } else {
                        failText.setText("加载失败...");
                        showFailInfo();
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<EngineerCollectResult>> call, Throwable t) {
                // Transport or parsing failure: the spinner stops and the load-failed message
                // replaces the list.
                mSwipeRefreshLayout.setRefreshing(false);
                failText.setText("加载失败...");
                showFailInfo();
            }
        });
    }

    /**
     * 将工程师取消收藏
     */

    private void cancelCollection(final EngineerCollectBean engineerCollectBean, final int adapterPosition) {
        // Sends the engineer's code, name and service line to isEgineerCollected, and signs uid,
        // code, name and service line plus SIGNATURE in that same order. The code is concatenated
        // onto an empty string to turn it into text.
        LenovoIDInterface userinfo = ServiceGenerator.createService(LenovoIDInterface.class);
        Call<Result<CollectionData>> call = userinfo.isEgineerCollected(uid, "" + engineerCollectBean.getEngineer_code(), engineerCollectBean.getEngineer_name(), engineerCollectBean.getService_line(), MD5Util.getInstance().getMD5String(uid, "" + engineerCollectBean.getEngineer_code(), engineerCollectBean.getEngineer_name(), engineerCollectBean.getService_line(), SIGNATURE));
        call.enqueue(new Callback<Result<CollectionData>>() {
            @Override
            public void onResponse(Call<Result<CollectionData>> call, final Response<Result<CollectionData>> response) {

                // Unlike the list request, this request shows no spinner, so success shows no
                // feedback other than the row disappearing.
                if (response != null && response.body() != null) {

                    Result<CollectionData> result = response.body();

                    if (result.getStatus() == 200) {
                        CollectionData data = result.data;
                        //true 已添加为收藏、false 未添加为收藏
                        if (data.isIs_collect() == false) {
                            //移除指定位置
                            mResult.getEngineer_list().remove(engineerCollectBean);
                            mAdapter.setDataList(mResult);
                            // Removing the last favorite switches to the empty-favorites message,
                            // just as an empty list response does.
                            if (mResult.getEngineer_list().size() == 0) {
                                failText.setText("收藏记录为空");
                                showFailInfo();
                            }

                        }

                    } else {
                        // For a non-200 business status, the HTTP response message is shown
                        // through DebugUtils; a null body or a transport failure shows the generic
                        // cancel-failed text instead.
                        DebugUtils.getInstance().dToast(getContext(), response.message().toString());
                    }
                } else {
                    DebugUtils.getInstance().dToast(getContext(), ("取消失败"));
                }
            }

            @Override
            public void onFailure(Call<Result<CollectionData>> call, Throwable t) {
                DebugUtils.getInstance().dToast(getContext(), ("取消失败"));
            }
        });


    }

    /**
     * 菜单点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // adapterPosition indexes mResult's engineer list directly, which assumes rows map
            // one-to-one onto that list. The menu closes at once, before the server answers, and
            // the row stays until the answer says it is no longer collected.
            cancelCollection(mResult.getEngineer_list().get(adapterPosition), adapterPosition);

            closeable.smoothCloseMenu();// 关闭被点击的菜单。

        }


    };


    /**
     * @param view            点击的控件
     * @param postion 对应的adapter下标
     */
    @Override
    public void onItemClick(View view, int postion) {
        // Details open only when at least 300 ms separate current_click from last_click, which
        // guards against repeated taps launching the screen twice.
        current_click = Calendar.getInstance().getTimeInMillis();
        if ((current_click - last_click) >= 300) {
            Intent it = new Intent(getActivity(), EngineerInfoActivity.class);
            // The detail screen receives the chatButton flag plus the row's engineer code, name
            // and service line, all read from mResult at the tapped position.
            it.putExtra("chatButton", true);
            it.putExtra("engineer_code",mResult.getEngineer_list().get(postion).getEngineer_code());
            it.putExtra("engineer_name", mResult.getEngineer_list().get(postion).getEngineer_name());
            it.putExtra("service_line",mResult.getEngineer_list().get(postion).getService_line());
            startActivity(it);
        }
    }


    /**
     * A single dialog is reused while it exists. Every button clears the field, so the next call
     * builds a new one. Only the confirm button goes on to open the system Wi-Fi settings screen.
     */
    private void showDialog() {
        if (customChooseDialog == null) {
            customChooseDialog = new CustomChooseDialog(getActivity(), R.style.testDialog);
        }
        customChooseDialog.setTitle("提示").setMessage("抱歉，此工程师正在进行视频服务，暂不支持文本聊天，请选择其他工程师为您服务。").setShowOnlyOneBtn(0, "知道了").setIsCancelable(true).show();
        customChooseDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {

                if (customChooseDialog != null) {
                    customChooseDialog.dismiss();
                    customChooseDialog = null;
                    Intent intent = new Intent();
                    // 跳转到系统设置中打开网络设置界面
                    intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                    // getActivity() must be non-null here, so the fragment must still be attached
                    // when the button is pressed.
                    getActivity().startActivity(intent);
                }

            }

            @Override
            public void onCancel(int action) {

                if (customChooseDialog != null) {
                    customChooseDialog.dismiss();
                    customChooseDialog = null;
                }

            }

            @Override
            public void onCenterConfirm(int action) {
                if (customChooseDialog != null) {
                    customChooseDialog.dismiss();
                    customChooseDialog = null;
                }
            }
        });
    }

    private CustomChooseDialog customChooseDialog;


    private Subscription subgetChatSessionInformationData;
    /**
     * 获取黑名单接口数据
     */
    public void getChatIsBlackData(String lenovoId, final String from, final String queueType, final String sessionType, final String queueCode, final String chatUserCode) {
        // Uses UserM's current Lenovo ID together with from for the blacklist check. Results are
        // observed on the main thread, so onNext and onError may show toasts and dialogs directly.
        subgetChatIsBlackData = mInteractVideoApi.getIsBlackData(UserM.getInstance().getLenovoId(), from)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IsBlackEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(IsBlackEntity isBlackEntity) {
                        // With status 200, a blacklisted user sees one of three tip dialogs chosen
                        // by the reason text, and any other reason shows nothing. A user who is
                        // not blacklisted moves on to the session lookup. Status 10001 or 10002
                        // fetches a new token and repeats the whole check with the same arguments.
                        if (isBlackEntity.getStatus_code() == 200) {
                            boolean isBlack = isBlackEntity.getData().isIsBlack();
                            if (isBlack) {
                                if ("轻度骚扰".equals(isBlackEntity.getData().getData().getReason())) {
                                    showBlackDialog(Tips.getIntsance().getBlacklist_mild_tips(), "", "我知道了", View.GONE, View.VISIBLE);
                                } else if ("中度骚扰".equals(isBlackEntity.getData().getData().getReason())) {
                                    showBlackDialog(Tips.getIntsance().getBlacklist_moderate_tips(), "", "我知道了", View.GONE, View.VISIBLE);
                                } else if ("重度骚扰".equals(isBlackEntity.getData().getData().getReason())) {
                                    showBlackDialog(Tips.getIntsance().getBlacklist_serious_tips(), "", "我知道了", View.GONE, View.VISIBLE);
                                }
                            } else {
                                getChatSessionInformationData(UserM.getInstance().getLenovoId(), queueType, sessionType, queueCode, chatUserCode);
                            }
                        } else if (isBlackEntity.getStatus_code() == 10001 ||isBlackEntity.getStatus_code() == 10002) {
                            LogUtil.e("获取新token");
                            UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {

                                @Override
                                public void getResult(String token) {
                                    getChatIsBlackData(UserM.getInstance().getLenovoId(),from, queueType, sessionType, queueCode, chatUserCode);
                                }
                            });
                        }
                    }
                });
    }
    private ResponseSessionInfo sessionInfo;
    //TODO，接口错误项、未去判断错误项
    public void getChatSessionInformationData(String lenovoLD, final String queueType, final String sessionType, final String queueCode, final String userCode) {
        LogUtil.e("开始获取会话状态");
        subgetChatSessionInformationData = mInteractVideoApi.getSessionInformation(lenovoLD)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseSessionInfo>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ResponseSessionInfo responseSessionInfo) {

                        if (responseSessionInfo.getStatus_code() == 200) {
                            LogUtil.e("获取视频1v1工程师会话状态");
                            // Kept in a field because showConsultState's confirm button reads it
                            // later to reopen the existing session.
                            sessionInfo = responseSessionInfo;
                            LogUtil.e("获取到的视频sessionInfo" + sessionInfo);

                        // This check sits inside the status-200 branch, so sessionInfo here is
                        // always the response just received, never an older one.
                        if (sessionInfo != null) {
                            if (sessionInfo.getData().getSessionInfo() != null) {
                                if (sessionInfo.getData().getSessionInfo().getEngineer() == null) {
                                    String chatSessionCode = sessionInfo.getData().getSessionInfo().getSessionCode();
                                    toChatActivity(null, null, null, null, chatSessionCode, queueCode);
                                } else {
                                    ResponseSessionInfo.DataBean.SessionInfoBean info = sessionInfo.getData().getSessionInfo();

                                    int sessionStatus = info.getSessionStatus();
                                    LogUtil.e("获取到的sessionStatus=" + sessionStatus);

                                    // Only session statuses 0 and 1 are acted on. For any other
                                    // status with an engineer present, nothing happens, and no
                                    // dialog or navigation follows.
                                    if (sessionStatus == 1 || sessionStatus == 0) {
                                        LogUtil.e("userCode:" + sessionInfo.getData().getSessionInfo().getEngineer().getUserCode());
                                        LogUtil.e("sessionCode:" + sessionInfo.getData().getSessionInfo().getSessionCode());
                                        LogUtil.e("点击工程师userCode" + userCode);

                                        // For example, if userCode is the code of the active
                                        // session's engineer and sessionType is "text", the chat
                                        // reopens with that engineer's details. With any other
                                        // sessionType nothing happens, even though the engineers
                                        // match.
                                        if (userCode != null && userCode.equals(sessionInfo.getData().getSessionInfo().getEngineer().getUserCode())) {
                                            LogUtil.e("正在会话的工程师和当前点击的工程师相同");
                                            String chatSessionCode = sessionInfo.getData().getSessionInfo().getSessionCode();
                                            String engineerName = sessionInfo.getData().getSessionInfo().getEngineer().getName();
                                            String engineerPhoto = sessionInfo.getData().getSessionInfo().getEngineer().getPhoto();
                                            String engineerRoomID = sessionInfo.getData().getSessionInfo().getEngineer().getRoomID();
                                            String engineerUserCode = sessionInfo.getData().getSessionInfo().getEngineer().getUserCode();
                                            if ("text".equals(sessionType)) {
                                                toChatActivity(engineerName, engineerPhoto, engineerRoomID, engineerUserCode, chatSessionCode,queueCode);
                                            }
                                        } else {
                                            LogUtil.e("弹窗提示");
                                               showConsultState(mContext.getResources().getString(R.string.dialog_consult_state), "取消", "查看咨询", View.VISIBLE, View.GONE);

                                        }
                                    }
                                }
                            } else {
                                LogUtil.e("进来了");
                                // A new session is created only for sessionType "text" with
                                // queueType "one"; every other combination without an existing
                                // session does nothing.
                                if ("text".equals(sessionType)&&"one".equals(queueType)) {
                                    creatEngineer(queueType, sessionType, queueCode, userCode);

                                }

                            }
                        }
                        } else if (responseSessionInfo.getStatus_code() == 10001 ||responseSessionInfo.getStatus_code() == 10002) {
                            LogUtil.e("获取新token");
                            UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {

                                @Override
                                public void getResult(String token) {
                                    getChatSessionInformationData(UserM.getInstance().getLenovoId(), queueType, sessionType, queueCode, userCode);

                                }

                            });
                        }
                    }

                });

    }


    private Subscription subcreatEngineer;

    /**
     * Asks the server to open a session with the chosen engineer. Status 200 opens chat, using the
     * queue code returned by the server as the service line. Status 10001 or 10002 refreshes the
     * token and retries. Status 30001 shows the busy dialog. Other statuses and errors only log.
     */
    public void creatEngineer(final String queueType, final String sessionType, final String queueCode, final String userCode) {
        subcreatEngineer = mInteractVideoApi.getCreatEngineerData(queueType, sessionType, queueCode, userCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EngineerCreateEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("异常:" + e.getMessage());

                    }

                    @Override
                    public void onNext(EngineerCreateEntity engineerCreateEntity) {

                        if (engineerCreateEntity.getStatus_code() == 200) {
                            LogUtil.e("创建会话成功");
                            String chatUserCode = engineerCreateEntity.getData().getSessionInfo().getEngineer().getUserCode();
                            String chatEngineerName = engineerCreateEntity.getData().getSessionInfo().getEngineer().getName();
                            String chatIconpath = engineerCreateEntity.getData().getSessionInfo().getEngineer().getPhoto();
                            String chatImRrooId = engineerCreateEntity.getData().getSessionInfo().getEngineer().getRoomID();
                            String chatSessionCode = engineerCreateEntity.getData().getSessionInfo().getSessionCode();
                            String serviceLine = engineerCreateEntity.getData().getSessionInfo().getQueueCode();
                            toChatActivity(chatEngineerName, chatIconpath, chatImRrooId, chatUserCode, chatSessionCode,serviceLine);
                        } else if (engineerCreateEntity.getStatus_code() == 10001 || engineerCreateEntity.getStatus_code() == 10002) {
                            LogUtil.e("获取新token");
                            UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                                @Override
                                public void getResult(String token) {
                                    creatEngineer(queueType, sessionType, queueCode, userCode);

                                }
                            });
                        } else if (engineerCreateEntity.getStatus_code() == 30001) {
                            showBusyDialog("很抱歉,当前工程师繁忙！", "", "我知道了", View.GONE, View.VISIBLE);
                        }

                    }
                });
    }

    /**
     * 跳转聊天页面
     */
    public void toChatActivity(String chatEngineerName, String chatIconpath, String chatImRrooId, String chatUserCode, String chatSessionCode, String serviceLine) {
        // Builds the conversation through chained setters and navigates to text chat. Null
        // arguments, as passed for a session with no engineer, are forwarded as they are.
        NomalConversation.createConversation(getContext()).setSessionCode(chatSessionCode).setEngineerId(chatUserCode).setEngineerName(chatEngineerName).setEngineerPhoto(chatIconpath).setServiceLineCode(serviceLine).navToTextChat();
    }


    private CustomChooseDialog busyDialog;


    /**
     * Built once with the first call's arguments. Later calls reset the title and message, so a
     * new message still appears, while cancel is only used at construction. Both the confirm and
     * centre buttons dismiss the dialog.
     */
    public void showBusyDialog(String message, String cancel, String positive, int gone, int visible) {
        if (busyDialog == null) {
            busyDialog = new CustomChooseDialog(mContext, R.style.testDialog,true, "提示", message, positive, cancel, gone, visible);
        }
        busyDialog.setTitle("提示").setMessage(message).setShowOnlyOneBtn(0, positive);
        showLoadingDialog(busyDialog);
        busyDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {
                busyDialog.dismiss();
            }

            @Override
            public void onCancel(int action) {

            }

            @Override
            public void onCenterConfirm(int action) {
                busyDialog.dismiss();
            }
        });
    }

    private CustomChooseDialog consultDialog;

    /**
     * Offers two buttons. Confirm reopens the stored session in text chat when its type is "text",
     * and then dismisses; cancel only dismisses. The confirm and cancel texts are reset on every
     * call, so a reused dialog shows the latest labels.
     */
    public void showConsultState(String message, String cancel, String positive, int gone, int visible) {
        if (consultDialog == null) {
            consultDialog = new CustomChooseDialog(mContext, R.style.testDialog,true, "很抱歉！", message, positive, cancel, gone, visible);
        }
        consultDialog.setTitle("很抱歉！").setMessage(message).setShowAllBtn(0).setConfirmText(positive).setCancelText(cancel);
        showLoadingDialog(consultDialog);
        consultDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {
                // Each level of sessionInfo is null-checked before use, because the dialog can be
                // answered well after the response that set the field.
                if (sessionInfo != null) {
                    if (sessionInfo.getData() != null) {
                        if (sessionInfo.getData().getSessionInfo() != null) {
                            if ("text".equals(sessionInfo.getData().getSessionInfo().getSessionType())) {
                                LogUtil.e("跳转到textChat");
                                NomalConversation.createConversation(mContext)
                                        .setSessionCode(sessionInfo.getData().getSessionInfo().getSessionCode())
                                        .setEngineerId(sessionInfo.getData().getSessionInfo().getEngineer().getUserCode())
                                        .setEngineerName(sessionInfo.getData().getSessionInfo().getEngineer().getName())
                                        .setEngineerPhoto(sessionInfo.getData().getSessionInfo().getEngineer().getPhoto())
                                        .navToTextChat();
                            }
                        }


                    }
                }
                dismissLoadingDialog(consultDialog);
            }

            @Override
            public void onCancel(int action) {
                dismissLoadingDialog(consultDialog);
            }

            @Override
            public void onCenterConfirm(int action) {

            }
        });
    }

    private CustomChooseDialog blackDialog;

    /**
     * Unlike the other dialogs, a new instance is built on every call and replaces the field. Only
     * the centre button dismisses it.
     */
    public void showBlackDialog(String message, String cancel, String positive, int gone, int visible) {

        blackDialog = new CustomChooseDialog(mContext, R.style.testDialog,true, "提示", message, positive, cancel, gone, visible);
        showLoadingDialog(blackDialog);
        blackDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {

            }

            @Override
            public void onCancel(int action) {

            }

            @Override
            public void onCenterConfirm(int action) {
                dismissLoadingDialog(blackDialog);
            }
        });
    }

    /**
     * Posted to mHandler, so the show happens after the current work finishes and on the handler's
     * thread. The isShowing check keeps a second request from showing the same dialog twice.
     * Exceptions from show, such as when the window is gone, are printed instead of thrown.
     */
    public void showLoadingDialog(CustomChooseDialog customChooseDialog) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (customChooseDialog != null) {
                        if (!customChooseDialog.isShowing()) {
                            customChooseDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The posted counterpart of showLoadingDialog: it dismisses only a dialog that is currently
     * showing and prints any exception.
     */
    public void dismissLoadingDialog(CustomChooseDialog customChooseDialog) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (customChooseDialog != null) {
                        if (customChooseDialog.isShowing()) {
                            customChooseDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Unsubscribes the three Rx chains so their onNext and onError callbacks do not touch the
        // context or show dialogs after the fragment is destroyed.
        if (subgetChatIsBlackData != null) {
            subgetChatIsBlackData.unsubscribe();
        }
        if (subgetChatSessionInformationData != null) {
            subgetChatSessionInformationData.unsubscribe();
        }
        if (subcreatEngineer != null) {
            subcreatEngineer.unsubscribe();
        }
        super.onDestroy();
    }
}
