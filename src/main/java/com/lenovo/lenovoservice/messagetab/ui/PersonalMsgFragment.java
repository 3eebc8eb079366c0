/*
 * Shows the signed-in user's chat sessions in a pull-to-refresh list, paged ten at a time from a
 * JSON POST endpoint. Every full reload goes through changeUserStatus, which checks network and
 * login, resets page and list, then calls getPersonalMsgList. Scrolling to the last row instead
 * advances page and appends to the list. Each successful load queues a handler message that sums
 * per-engineer unread counts and posts the total on EventBus. Failures post zero and swap the list
 * for a failure panel, and a tap posts the session's count negated and opens a text or audio/video
 * chat built from the session and its engineer.
 */
package com.lenovo.lenovoservice.messagetab.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.util.Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.WrapContentLinearLayoutManager;
import com.lenovo.lenovoservice.event.PersonalMsgEvent;
import com.lenovo.lenovoservice.messagetab.adapter.PersonalAdapter;
import com.lenovo.lenovoservice.messagetab.bean.PersonalBean;
import com.lenovo.lenovoservice.messagetab.bean.PersonalResult;
import com.lenovo.lenovoservice.minetab.adaptrer.ListViewDecoration;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.utils.GlideUtils;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;
import com.lenovo.umengstatistics.UAPPUtils;
import com.tencent.TIMManager;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import lenovo.chatservice.bean.SystemCommentEvent;
import lenovo.chatservice.chat.bean.NomalConversation;
import lenovo.chatservice.exception.NotSupportTIMException;
import lenovo.chatservice.listener.TokenResultListener;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.tim.event.MessageEvent;
import lenovo.chatservice.utils.CrashUtil;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.NetUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * 消息页 个人消息
 */
public class PersonalMsgFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, PersonalAdapter.ItemClickListener{


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout mLoadFailLayout; //页面加载失败提示语
    private ImageView mLoadFailIV;  //页面加载失败图标
    private TextView mLoadFailContentTV,mLoadFailIntentTV;  //加载失败内容提示语和跳转话题详情
    private PersonalAdapter mPersonalAdapter;
    private WrapContentLinearLayoutManager layoutManager;
    private Context mContext;
    /**
     * Sessions shown so far; set to null by each full reload until the first page arrives, then
     * grown in place by later pages.
     */
    private List<PersonalBean> mSessionList;
    /**
     * Scratch request state rebuilt by every getPersonalMsgList call; param holds the JSON body
     * that is sent.
     */
    private JSONArray jsonArray;
    private JSONObject jsonObject;
    private String param;
    private View fengexian;


    private long totalNum;//所有消息数
    /**
     * Decided on each tap: false for session status 0 or 1, true for any other status; it is
     * passed on as the history-only flag of the chat.
     */
    private boolean isHistory = true;

    /**
     * Last unread total computed by mHandler and posted in a PersonalMsgEvent.
     */
    private long unReadMsgCount = 0l;

    /**
     * Refreshed on every scroll from the layout manager and compared with the adapter count to
     * tell when the end of the list is reached.
     */
    private int lastVisibleItem = 0;

    /**
     * Recomputes the unread total from zero on each message, whatever its what value, so repeated
     * sends are harmless; sessions whose engineers hold 2 and 3 unread messages give a total of 5.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            unReadMsgCount = 0l;
            for(int i = 0; mSessionList != null && i<mSessionList.size();i++){
                // Sessions without an engineer are skipped, because unread counts are looked up by
                // the engineer's user code.
                if(mSessionList.get(i).getEngineer() != null && MessageEvent.getInstance().getUnreadMessageNum(mSessionList.get(i).getEngineer().getUserCode())!=0)
                    unReadMsgCount=unReadMsgCount+MessageEvent.getInstance().getUnreadMessageNum(mSessionList.get(i).getEngineer().getUserCode());
            }
            EventBus.getDefault().post(new PersonalMsgEvent(unReadMsgCount));
        }
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host does not implement OnFragmentInteractionListener,
        // which the no-network paths call later.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
    public static PersonalMsgFragment newInstance(Bundle bundle) {
        PersonalMsgFragment personalMsgFragment = new PersonalMsgFragment();
        // A null bundle leaves the fragment's arguments unset.
        if (bundle != null) {
            personalMsgFragment.setArguments(bundle);
        }
        return personalMsgFragment;
    }

    public PersonalMsgFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; registering here lets onEvent receive
        // SystemCommentEvent for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_personal;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.personal_msg_swipe);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.personal_recycler);
        mLoadFailLayout = (RelativeLayout) view.findViewById(R.id.load_fail_layout);
        mLoadFailIV = (ImageView) view.findViewById(R.id.load_fail_iv);
        mLoadFailContentTV = (TextView) view.findViewById(R.id.load_fail_content);
        mLoadFailIntentTV = (TextView) view.findViewById(R.id.load_fail_intent);
        fengexian = (View)view.findViewById(R.id.fengexian);
        // The shared failure panel is set up once as the message-load failure: jump link hidden,
        // icon and text replaced.
        mLoadFailIntentTV.setVisibility(View.GONE);
        mLoadFailIV.setImageResource(R.drawable.fail_message);
        mLoadFailContentTV.setText(getResources().getString(R.string.message_load_fail));
    }

    /**
     * Set by the token-refresh callback; requests themselves read the token from UserM on each
     * call.
     */
    String token1;
    /**
     * 订阅事件监听
     */
    public void onEvent(SystemCommentEvent event){
        // Event ids 7 and 8 both lead to the same full reload from page 1; any other id is
        // ignored.
        int id = event.getId();
        if (id == 7){
            LogUtil.e("im登录成功,调用获取工程师接口");

            changeUserStatus(mContext);
        }
        if (id == 8){
            LogUtil.e("收到新消息,刷新页面");

            changeUserStatus(mContext);
        }

    }


    @Override
    public void initData() {
        super.initData();
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_e0534b_text)); //进度条颜色
        // The spinner's end offset is 24dp converted to pixels for the current display.
        mSwipeRefreshLayout.setProgressViewOffset(false,0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics())); //设置进度条向下偏移的距离
        // Lays out 300 extra pixels beyond the viewport so rows just off screen are prepared
        // before they scroll in.
        layoutManager = new WrapContentLinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false){
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 300;
            }
        };


        mRecyclerView.setLayoutManager(layoutManager); //布局
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new ListViewDecoration());
        mRecyclerView.setHasFixedSize(true); //确保适配器变化不会影响recyclerview大小的变化,与addView removeView无关

        mPersonalAdapter = new PersonalAdapter(mContext);
        mRecyclerView.setAdapter(mPersonalAdapter); //适配器
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling has stopped, no refresh is running and
                // the last row is visible; with 10 rows, lastVisibleItem 9 gives 9 + 1 == 10.
                if (!mSwipeRefreshLayout.isRefreshing() && newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == mPersonalAdapter.getItemCount()) {
                    // Posted to the swipe layout so the request starts after the current scroll
                    // callback has returned.
                    mSwipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            getMoreData();
                        }
                    });

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private int page = 1;
    private int pageSize = 10;
    private void getMoreData() {
        // Advancing page first makes the response handler append rather than replace; page goes
        // back to 1 only in changeUserStatus.
        page ++;
        getPersonalMsgList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads from page 1 each time the fragment becomes visible again.
        changeUserStatus(mContext);
        UAPPUtils.FragmentResume("newspersonal_fragment_tag");
    }

    @Override
    public void onPause() {
        super.onPause();
        UAPPUtils.FragmentPause("newspersonal_fragment_tag");
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mPersonalAdapter.setOnItemClickListener(this);

    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh takes the same full-reload path as resume and incoming events.
        changeUserStatus(mContext);

    }

    /**
     * 获取个人消息列表。
     */
    private void getPersonalMsgList() {
        try {
            // Requests session statuses 0 to 3 for the uid in shared preferences; if building the
            // JSON throws, param keeps its previous value.
            jsonArray = new JSONArray();
            jsonArray.put("0");
            jsonArray.put("1");
            jsonArray.put("2");
            jsonArray.put("3");
            jsonObject = new JSONObject();
            jsonObject.put("userCode","");
            jsonObject.put("lenovoID", SharePreferenceUtils.getInstance(mContext).getString("uid"));
            jsonObject.put("sessionStatus",jsonArray);
            jsonObject.put("page",page);
            jsonObject.put("pageSize",pageSize);
            param = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        LenovoIDInterface adInterface = ServiceGenerator.createService(LenovoIDInterface.class,
                "https://chat.vendor.example/api/v1/");
        // The body is the JSON string built above, sent with the token UserM holds at call time.
        Call<Result<PersonalResult>> call = adInterface.getPersonalMsgList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),param),UserM.getInstance().getToken());
        call.enqueue(new retrofit2.Callback<Result<PersonalResult>>() {
            @Override
            public void onResponse(Call<Result<PersonalResult>> call, Response<Result<PersonalResult>> response) {
                // The spinner is stopped on every response before the body is inspected.
                mSwipeRefreshLayout.setRefreshing(false);
                if (response != null && response.body()!=null) {
                    Result<PersonalResult> result = response.body();

                    if (result.getStatus() == 200) {

                        PersonalResult data = result.getObject();

                        if (data != null) {

                            List<PersonalBean> sessionList = data.getSessionList();

                            // An empty page leaves the current list as it is and passes true to
                            // the adapter; on page 1 after a reset, mSessionList is still null
                            // here.
                            if (sessionList == null || sessionList.size() == 0){
                                LogUtil.e("数据为空");
                                mPersonalAdapter.setData(mSessionList,true);

                            }else{
                                // Later pages append to the existing list; page 1, or a null list,
                                // takes the response list as it stands.
                                if(mSessionList!=null && page!=1){
                                    mSessionList.addAll(sessionList);
                                }else{
                                    mSessionList = sessionList;
                                }

                                mRecyclerView.setVisibility(View.VISIBLE);
                                mLoadFailLayout.setVisibility(View.GONE);
                                //刷新消息未读数
                                mHandler.sendEmptyMessage(0);
                                fengexian.setVisibility(View.VISIBLE);
                                // True only for a page after the first that leaves the total short
                                // of page*pageSize; page 2 with 10 + 4 = 14 sessions is under 20.
                                if(page>1 && mSessionList.size()<page*pageSize){
                                    mPersonalAdapter.setData(mSessionList,true);
                                }else{
                                    LogUtil.e("数据为空");
                                    mPersonalAdapter.setData(mSessionList,false);
                                }
                            }
                        } else {

                            showLoadFailView();
                        }
                    }else if(result.getStatus() == 10001 || result.getStatus() == 10002){

                        // Statuses 10001 and 10002 fetch a new token for the stored uid, then
                        // reissue the same request with page unchanged once the callback returns.
                        String lenovo1 = SharePreferenceUtils.getInstance(mContext).getString("uid");
                        LogUtil.e("登陆后lenovoid："+lenovo1);
                        UserM.getInstance().getTokenFServer(lenovo1,new TokenResultListener(){
                            @Override
                            public void getResult(String Token) {
                                token1 = Token;
                                getPersonalMsgList();
                            }
                        });
                    }
                    else {
                        // Any other status code shows the failure panel.
                        showLoadFailView();
                    }
                } else {
                    showLoadFailView();
                }
            }

            @Override
            public void onFailure(Call<Result<PersonalResult>> call, Throwable t) {
                // A transport failure also stops the spinner and hides the list.
                mSwipeRefreshLayout.setRefreshing(false);
                showLoadFailView();
            }
        });
    }

    /**
     * 根据用户登陆状态，刷新页面
     */
    public void changeUserStatus(Context context) {
        // Clears page and list before fetching, so the response replaces the list rather than
        // appending to it.
        if (NetUtils.isNetworkAvailable(context)) {
            if (LenovoSDKUtils.getUserStatus(context)) {
                mSwipeRefreshLayout.setRefreshing(true);
                page= 1;
                mSessionList = null;
                getPersonalMsgList();
            } else {
                // A logged-out user gets the failure panel and no request is made.
                mSwipeRefreshLayout.setRefreshing(false);
                showLoadFailView();
            }
        } else {

            mSwipeRefreshLayout.setRefreshing(false);
            showLoadFailView();
            // Without network the host is also notified with this code.
            mListener.onFragmentInteraction(16711719);
        }
    }

    private void showLoadFailView(){
        // Posting zero resets the unread badge whenever the list is hidden.
        EventBus.getDefault().post(new PersonalMsgEvent(0l));
        mRecyclerView.setVisibility(View.GONE);
        mLoadFailLayout.setVisibility(View.VISIBLE);
        fengexian.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(View view, int postion) {

        // The analytics event is sent for every tap, but a tap less than 300 ms after the last
        // accepted one stops at the check below.
        current_click = Calendar.getInstance().getTimeInMillis();    //当前时间
        UAPPUtils.ClickEvent(getActivity(),"news_personal_click");


        if((current_click - last_click) >= 300){
            last_click = current_click;
        }else {
            return;
        }

        if (NetUtils.isNetworkAvailable(mContext)) {
            totalNum = mPersonalAdapter.getMsgCountByPosition(postion);
            // Subtracts this session's message count from the badge total by posting the count
            // negated.
            EventBus.getDefault().post(new PersonalMsgEvent(-totalNum));
            if(1 == mSessionList.get(postion).getSessionStatus()){
                isHistory = false;
            }else if(mSessionList.get(postion).getSessionStatus()==0)
            {
                isHistory = false;
            }else{
                isHistory = true;
            }

            // A session with no engineer yet opens its chat without one, as a new consultation
            // does, and counts as offline.
            PersonalBean.EngineerBean engineer = mSessionList.get(postion).getEngineer() != null
                    ? mSessionList.get(postion).getEngineer() : new PersonalBean.EngineerBean();
            String engineerStatus;
            // Only an online engineer takes its label from the session status: 2 or an unknown
            // status gives online, 1 consulting, 0 queuing; anything else is labelled offline.
            if ("online".equals(engineer.getStatus())) {
                switch (mSessionList.get(postion).getSessionStatus()) {
                    case 2:
                        engineerStatus = "在线";
                        break;
                    case 1:
                        engineerStatus = "咨询中";
                        break;
                    case 0:
                        engineerStatus = "排队中";
                        break;
                    default:
                        engineerStatus = "在线";
                }
            } else {
                engineerStatus = "离线";
            }

            // When the IM SDK has no logged-in user and UserM reports no support, the case is
            // reported through CrashUtil and no chat opens.
            if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser()) && !UserM.getInstance().isSupportTIM()){
                //用户登陆IM发生异常
                CrashUtil.getInstance().analyzeException(mContext,new NotSupportTIMException());

            }else {

                // Sessions of type text open the text chat; every other type opens audio/video
                // chat, which also carries the engineer's room id.
                if ("text".equals(mSessionList.get(postion).getSessionType())) {

                    NomalConversation.createConversation(mContext)
                            .setSessionCode(mSessionList.get(postion).getSessionCode())
                            .setEngineerId(engineer.getUserCode())
                            .setEngineerName(engineer.getName())
                            .setEngineerPhoto(engineer.getPhoto())
                            .setServiceLineCode(mSessionList.get(postion).getQueueCode())
                            .setServiceLineName(mSessionList.get(postion).getQueueName())
                            .setOnlyChatHistory(isHistory)
                            .setFromMessage(true)
                            .setEngineerStatus(engineerStatus)
                            .navToTextChat();
                } else {

                    NomalConversation.createConversation(mContext)
                            .setSessionCode(mSessionList.get(postion).getSessionCode())
                            .setEngineerId(engineer.getUserCode())
                            .setEngineerName(engineer.getName())
                            .setEngineerPhoto(engineer.getPhoto())
                            .setServiceLineCode(mSessionList.get(postion).getQueueCode())
                            .setServiceLineName(mSessionList.get(postion).getQueueName())
                            .setRoomId(engineer.getRoomID())
                            .setOnlyChatHistory(isHistory)
                            .setFromMessage(true)
                            .setEngineerStatus(engineerStatus)
                            .navToAVChat();
                }


            }
        } else {
            // Sends the same host notification as the no-network branch of changeUserStatus.
            mListener.onFragmentInteraction(16711719);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        // Pending Glide tasks are cancelled, on the application context, only when this runs on
        // the main thread.
        if (Util.isOnMainThread()) {
            GlideUtils.cancelAllTasks(mContext.getApplicationContext());
        }
    }
}
