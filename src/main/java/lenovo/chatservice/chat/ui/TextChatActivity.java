/*
 * Runs a one-to-one text chat screen between the signed-in user and an engineer, backed by the IM
 * SDK's C2C conversation and a presenter (TextChatP) that does the network and SDK work. The
 * presenter calls back into this activity through the TextChatV methods to deliver history pages,
 * live messages, queue and session changes, send results and collection state, while the activity
 * owns messageList, which the adapter renders directly. Messages from the sender "admin" carry
 * JSON actions (start, update, stop, tips, transmit) that assign or switch the engineer, refresh
 * the queue position or end the session. sessionStatus, startLine, isBigQueue, engineerId,
 * fromMessage and onlyChatHistory together decide, mainly through updateViewStatus, whether the
 * input panel works. Photos, files, videos and device details return through onActivityResult and
 * are wrapped as message objects before the presenter sends them.
 */
package lenovo.chatservice.chat.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.umengstatistics.UAPPUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.R;
import lenovo.chatservice.bean.SystemCommentEvent;
import lenovo.chatservice.chat.adapter.ChatAdapter;
import lenovo.chatservice.chat.bean.CustomMessage;
import lenovo.chatservice.chat.bean.FileMessage;
import lenovo.chatservice.chat.bean.ImageMessage;
import lenovo.chatservice.chat.bean.Message;
import lenovo.chatservice.chat.bean.MessageFactory;
import lenovo.chatservice.chat.bean.TextMessage;
import lenovo.chatservice.chat.bean.VideoMessage;
import lenovo.chatservice.chat.bean.VoiceMessage;
import lenovo.chatservice.chat.listener.ChatViewTouchListener;
import lenovo.chatservice.chat.listener.OnChatNowListener;
import lenovo.chatservice.chat.p.TextChatP;
import lenovo.chatservice.chat.v.TextChatV;
import lenovo.chatservice.chat.view.ChatInput;
import lenovo.chatservice.comment.CommentActivity;
import lenovo.chatservice.exception.LoginException;
import lenovo.chatservice.exception.NotSupportTIMException;
import lenovo.chatservice.listener.OnItemClickListener;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.preview.PreviewPicActivity;
import lenovo.chatservice.ui.CameraActivity;
import lenovo.chatservice.userdevice.ui.UserDeviceListActivity;
import lenovo.chatservice.utils.ActivityManager;
import lenovo.chatservice.utils.ChatAdviceUtil;
import lenovo.chatservice.utils.ChatApplication;
import lenovo.chatservice.utils.CrashUtil;
import lenovo.chatservice.utils.FileUtil;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.MediaUtil;
import lenovo.chatservice.utils.MessageUtil;
import lenovo.chatservice.utils.NetUtils;
import lenovo.chatservice.utils.RecorderUtil;
import lenovo.chatservice.utils.ScreenUtil;
import lenovo.chatservice.utils.ToastUtil;
import lenovo.chatservice.utils.multivaluemap.LinkedMultiValueMap;
import lenovo.chatservice.view.ChatRecyclerView;
import lenovo.chatservice.view.CustomChooseDialog;
import lenovo.chatservice.view.TemplateTitle;
import lenovo.chatservice.view.VoiceSendingView;

import org.json.JSONObject;

/**
 * 文本聊天页
 */
public class TextChatActivity extends AppCompatActivity implements TextChatV {
    /**
     * The adapter is given this same list instance in onCreate, so every add, remove or clear here
     * changes the rows directly and must be followed by a notify call. Index 0 is the oldest row:
     * history pages are inserted at the front and live and local messages are appended at the end.
     */
    private List<Message> messageList = new ArrayList<>();
    private ChatAdapter adapter;
    /**
     * Assigned only in updateEngineer, from type and the current engineerId, and then handed to
     * the presenter.
     */
    private TIMConversation conversation;
    private ChatInput input;
    /**
     * Never reassigned in this class, so the C2C check in sending() always passes.
     */
    private TIMConversationType type = TIMConversationType.C2C;
    /**
     * Request codes that onActivityResult uses to tell the camera, file picker, device list and
     * image preview results apart.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int IMAGE_STORE = 200;
    private static final int DEVICE_CODE = 300;
    private static final int IMAGE_PREVIEW = 400;
    private TextChatP presenter;
    private Handler handler = new Handler();
    private ChatRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds the last admin action received, or "update" once a queue notice has been added; only
     * the value "stop" is read, and it makes both back paths finish without the quit-queue dialog.
     */
    private String conversationAction;
    private TemplateTitle title;
    /**
     * Both flags come from the launching intent and are reset to false when the user starts a new
     * consultation; only when both are true is the input hidden and chat_ll shown instead.
     */
    private boolean fromMessage;
    private boolean onlyChatHistory;
    private SwipeRefreshLayout swipeRefreshLayout;
    private VoiceSendingView voiceSendingView;
    private RecorderUtil recorder;
    private ClipboardManager clipboardManager;
    private Uri fileUri;
    private String imgPath;
    private boolean isOpen;

    private String engineerPhoto;
    private String engineerName;
    private String engineerId;
    private String sessionCode;
    /**
     * Session state code, defaulting to 0. The consult callback and the presenter set it, an admin
     * stop or stopConversation sets 2, and noQueue sets 1. Live messages are shown only while it
     * is -1, 0 or 1, and 2 or 3 disable the input in updateViewStatus.
     */
    private int sessionStatus;
    private String engineerStatus;
    /**
     * Count shown as users ahead in the queue; startLine stores the presenter's value as given,
     * while admin "update" messages store the sent position plus one.
     */
    private int queuePosition;
    /**
     * Set to true when a queue notice is added while no engineer is assigned; while true,
     * updateViewStatus keeps the input disabled with the waiting notice, ahead of every other
     * case.
     */
    private boolean isBigQueue;
    private String serviceLine;
    private String serviceLineName;
    private CustomChooseDialog customChooseDialog;
    private boolean gotTop;
    private LinearLayout chat_ll;
    private int inputTop;
    /**
     * True while the user is queuing. It makes getChatStatus request the status only once per
     * queue stay, lets the three-minute delayed notice run only if queuing continues, and changes
     * the quit dialog's text.
     */
    private boolean startLine;
    private TextView service_line_name_tv;
    /**
     * Makes the first history page jump to the last row; later pages keep the reading position
     * through moveToPosition. clearAllMessage sets it to false.
     */
    private boolean firstGetHistory = true;
    private TextView zixunta_btn;
    /**
     * Holds the list size just before a history page is added, then the number of rows that page
     * added, which is the new position of the row that was on top before.
     */
    private int currIndex = 0;
    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes; camera captures and picked .mp4 files larger than this
     * are refused with a toast.
     */
    private long MAX_FILE_SIZE = 30 * 1024 * 1024;
    private NotificationManager mNotificationManager;
    /**
     * Set when the presenter confirms leaving the queue, just before the activity finishes.
     */
    private boolean alreadyQuit;
    /**
     * Local end-of-session row created by an admin "stop"; both history handlers append it again
     * if a reload left it out of the list, so the end notice stays at the bottom.
     */
    private Message stopMessage;

    /**
     * 启动聊天界面
     */
    public static void navToChat(Context context, String engineerId, String sessionCode, String engineerName,
                                 String engineerPhoto, String serviceLine, String serviceLineName, boolean onlyChatHistory, boolean fromMessage, String engineerStatus) {
        // The chat opens only if the app user has an id and a token and the IM SDK's logged-in
        // user equals that id. On any mismatch a LoginException goes to CrashUtil with the top
        // activity from ActivityManager, or the application context when the stack is empty, and
        // nothing is started.
        String loginUser = TIMManager.getInstance().getLoginUser();
        LogUtil.e("登陆IM用户:" + loginUser);
        if (TextUtils.isEmpty(UserM.getInstance().getLenovoId()) || TextUtils.isEmpty(UserM.getInstance().getToken())
                || TextUtils.isEmpty(loginUser) || !UserM.getInstance().getLenovoId().equals(loginUser)) {
            LogUtil.e("在TextChatActivity中唤起被踢下线弹窗");
            Context appContext;
            if (ActivityManager.getInstance().getLastActivity() != null) {
                appContext = ActivityManager.getInstance().getLastActivity();
            } else {
                appContext = ChatApplication.getInstance().getContext();
            }
            CrashUtil.getInstance().analyzeException(appContext, new LoginException());
            return;
        }
        // Each argument travels as an extra under the key that onCreate reads back, so names here
        // and there must stay in step.
        Intent intent = new Intent(context, TextChatActivity.class);
        intent.putExtra("engineerName", engineerName);
        intent.putExtra("engineerId", engineerId);
        intent.putExtra("sessionCode", sessionCode);
        intent.putExtra("engineerPhoto", engineerPhoto);
        intent.putExtra("serviceLine", serviceLine);
        intent.putExtra("serviceLineName", serviceLineName);
        intent.putExtra("onlyChatHistory", onlyChatHistory);
        intent.putExtra("fromMessage", fromMessage);
        intent.putExtra("engineerStatus", engineerStatus);
        context.startActivity(intent);
    }

    /**
     * Views and the adapter are bound before updateViewStatus runs, because that method touches
     * input, title, chat_ll and adapter. presenter.start() comes last, after every listener and
     * view it could reach through the callbacks is in place.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_2);
        ActivityManager.getInstance().addToStack(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //获得剪切板
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        //初始化语音录制工具
        recorder = new RecorderUtil(getApplicationContext());
        //设置当前页为当前窗口上下文
        ScreenUtil.getInstance().setContext(this);
        //从上一页获得信息
        engineerId = getIntent().getStringExtra("engineerId");
        engineerName = getIntent().getStringExtra("engineerName");
        engineerPhoto = getIntent().getStringExtra("engineerPhoto");
        sessionCode = getIntent().getStringExtra("sessionCode");
        serviceLine = getIntent().getStringExtra("serviceLine");
        serviceLineName = getIntent().getStringExtra("serviceLineName");
        onlyChatHistory = getIntent().getBooleanExtra("onlyChatHistory", false);
        fromMessage = getIntent().getBooleanExtra("fromMessage", false);
        engineerStatus = getIntent().getStringExtra("engineerStatus");
        //初始化下拉刷新控件
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Pulling the list down asks the presenter for an older page with getMessage(false); the
        // page comes back through showMessage(List) or showHistory, which both stop the spinner.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.chatqueue));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //请求历史消息
                presenter.getMessage(false);
            }
        });
        //初始化 presenter
        presenter = new TextChatP(this, this, engineerId, sessionCode, UserM.getInstance().getLenovoId(), type);
        //初始化输入框
        input = (ChatInput) findViewById(R.id.input_panel);
        //初始化title
        title = (TemplateTitle) findViewById(R.id.chat_title);
        title.setMoreBtnVisibility(View.VISIBLE);
        //设置该activity为输入框的baseChatV
        input.setBaseChatV(this);
        input.hideVoice(true);
        //初始化adapter
        adapter = new ChatAdapter(this);
        //设置adpater的list为messagelist
        adapter.setList(messageList);
        // The adapter gets this activity as its view and a copy of the session data;
        // updateEngineer repeats these setters whenever the engineer or session changes.
        adapter.setV(this);
        //设置聊天来源TEXT
        adapter.setFrom("text");
        //设置聊天sessionCode
        adapter.setSessionCode(sessionCode);
        adapter.setEngineerAvatar(engineerPhoto);
        //设置engineerId
        adapter.setEngineerId(engineerId);
        //设置是否是从消息页面进入
        adapter.setFromMessage(fromMessage);
        //是否仅展示聊天记录
        adapter.setOnlyChatHistory(onlyChatHistory);
        //设置工程师的名字
        adapter.setEngineer_name(engineerName);
        //设置产品线
        adapter.setServiceLineName(serviceLineName);
        // Starting state only; updateViewStatus later chooses the chat button from fromMessage and
        // onlyChatHistory.
        adapter.setChatButton(false);
        //初始化 recyclerView
        recyclerView = (ChatRecyclerView) findViewById(R.id.recyclerView);
        //添加layoutmanager
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置输入框控制器
        recyclerView.setInputView(input);
        recyclerView.setAdapter(adapter);
        // This listener finishes the second half of the jump that moveToPosition starts when its
        // target lies below the visible rows.
        recyclerView.setOnScrollListener(new RecyclerViewListener());
        //当recyclerView 完成了滑动回调
        recyclerView.setChatViewTouchListener(new ChatViewTouchListener() {
            @Override
            public void onScrollTop() {
                // When the list reports reaching the top while the bar is resting, chat_ll slides
                // out; dealAnimator blocks another start until the running animation ends or is
                // cancelled.
                if (!dealAnimator && showChatRlView) {
                    dealAnimator = true;
                    scrollTopAnimator();
                }
            }

            @Override
            public void onScrollBottom() {
                // The reverse case: reaching the bottom while the bar is out slides chat_ll back,
                // again only if no animation is running.
                if (!dealAnimator && !showChatRlView) {
                    dealAnimator = true;
                    scrollBottomAnimator();
                }
            }
        });
        //设置点击item事件
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //隐藏输入框
                input.setInputMode(ChatInput.InputMode.NONE);
            }
        });
        //设置长按监听
        registerForContextMenu(recyclerView);
        //设置返回按钮
        title.setbackImg(R.drawable.icon_back);
        //初始化 产品线名称
        service_line_name_tv = (TextView) findViewById(R.id.service_line_name_tv);
        //初始化 立即咨询按钮
        zixunta_btn = (TextView) findViewById(R.id.zixunta_btn);
        // Bar holding the consult button, shown in history-only mode opened from the message page.
        chat_ll = (LinearLayout) findViewById(R.id.chat_ll);
        //设置产品线名称
        service_line_name_tv.setText("工程师的所属设备类型:" + serviceLineName);
        //更新状态
        updateViewStatus();
        //设置当前不在排队
        UserM.getInstance().setQueuing(false);
        //设置页面立即咨询按钮的点击事件
        zixunta_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置按钮不可点击
                zixunta_btn.setEnabled(false);
                //未登录IM且不支持IM时抛出异常
                if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser()) || UserM.getInstance().isSupportTIM()) {
                    //请求
                    ChatAdviceUtil.getInstance().getChatIsBlackData(TextChatActivity.this,
                            SharePreferenceUtils.getInstance(TextChatActivity.this).getString("uid"),
                            "Chat业务", "one", "text", serviceLine, engineerId, new OnChatNowListener() {
                                @Override
                                public void chatNow(String randomSessionCode, String chatUserCode, String name, String photo, String line, String serviceName, int session_tatus) {
                                    zixunta_btn.setEnabled(true);
                                    LogUtil.e("chatnow回调");
                                    //拿到返回值
                                    sessionStatus = session_tatus;
                                    // The callback switches the screen to a fresh live session, so
                                    // the history-only and message-page modes are dropped before
                                    // the engineer and session fields are overwritten.
                                    fromMessage = false;
                                    onlyChatHistory = false;
                                    engineerId = chatUserCode;
                                    engineerName = name;
                                    engineerPhoto = photo;
                                    sessionCode = randomSessionCode;
                                    serviceLineName = serviceName;
                                    serviceLine = line;
                                    // Clearing also sets firstGetHistory to false, so the page
                                    // loaded next by getMessage(true) goes through moveToPosition
                                    // instead of the jump to the last row.
                                    clearAllMessage();
                                    //更新工程师信息
                                    updateEngineer();
                                    //更新view
                                    updateViewStatus();
                                    //获取消息
                                    presenter.getMessage(true);
                                    //滚到最底
                                    smoothScrollToLast();
                                    //根据会话状态处理
                                    if (sessionStatus == -1 || sessionStatus == 0) {
                                        //获取聊天状态
                                        getChatStatus(sessionCode);
                                    } else if (sessionStatus == 1) {
                                        // Status -1 or 0 leads to a status request, guarded by
                                        // startLine; status 1 marks the conversation as not ended.
                                        // Other values change nothing here.
                                        UserM.getInstance().setEndConversation(false);
                                    }
                                }

                                @Override
                                public void setEnabled() {
                                    zixunta_btn.setEnabled(true);
                                }
                            }
                    );
                } else {
                    zixunta_btn.setEnabled(true);
                    CrashUtil.getInstance().analyzeException(TextChatActivity.this, new NotSupportTIMException());
                }
            }
        });
        //设置收藏点击事件
        title.setMoreImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟统计
                UAPPUtils.ClickEvent(TextChatActivity.this, "Chat_Text_CollectEngineer");
                //如果没有工程师的名字id头像则不能收藏
                if (TextUtils.isEmpty(engineerId) && TextUtils.isEmpty(engineerName) && TextUtils.isEmpty(engineerPhoto)) {
                    ToastUtil.getInstance().setText("未分配工程师，不能收藏").show();
                    //如果没有工程师所属的产品线不能收藏
                } else if (TextUtils.isEmpty(serviceLine)) {
                    ToastUtil.getInstance().setText("没有工程师所属产品线不能收藏").show();
                } else {
                    //设置点击不可用
                    title.setMoreBtnClickable(false);
                    //调用收藏工程师接口
                    presenter.collectEngineer(engineerId, engineerName, engineerPhoto, UserM.getInstance()
                            .getUserInfo().getData().getUserInfo().getLenovoID(), serviceLine);
                }
            }
        });
        //设置点击返回按钮
        title.setBackListener(new View.OnClickListener() {
            // Same rules as onBackPressed: after an admin "stop" the screen just finishes; with a
            // session code but no engineer id, name or photo the user is still waiting, so the
            // quit-queue dialog is shown instead of leaving.
            @Override
            public void onClick(View v) {
                //友盟统计
                UAPPUtils.ClickEvent(TextChatActivity.this, "Chat_Text_back_btn");
                //判断是否停止了会话
                if ("stop".equals(conversationAction)) {
                    //是，直接退出当前页面
                    finish();
                } else if (!TextUtils.isEmpty(sessionCode) && TextUtils.isEmpty(engineerId) && TextUtils.isEmpty(engineerName) && TextUtils.isEmpty(engineerPhoto)) {
                    //否，判断sessionCode是否为空 和是否分配了工程师 是的话退出排队
                    quitQueue();
                } else {
                    //否则退出当前页面
                    finish();
                }

            }
        });
        //初始化语音录制提示控件
        voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);
        presenter.start();
    }

    /**
     * 清除消息提醒
     */
    public void clearMsgNotification() {
        // Notification ids are stored in LinkedMultiValueMap under the engineer's name; each
        // stored id is cancelled, and nothing happens when the name has no entry.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (LinkedMultiValueMap.getInstance().getValues(engineerName) != null) {
            List list = LinkedMultiValueMap.getInstance().getValues(engineerName);
            for (int i = 0; i < list.size(); i++) {
                mNotificationManager.cancel((Integer) list.get(i));
            }
        }
    }

    /**
     * 获得工程师的消息和状态
     */
    public void getChatStatus(String sessionCode) {
        //判断当前等于startLine false
        if (!startLine) {
            //设置start line为true
            startLine = true;
            //获取当前聊天状态
            presenter.getChatStatus(sessionCode);
        }
    }

    /**
     * 更新view的状态
     */
    private void updateViewStatus() {
        //判断是不是大队列
        if (isBigQueue) {
            // Branches are checked in priority order: a big queue wins, then a missing engineer or
            // status 2 or 3, then status 0 or 1 enables input, otherwise onlyChatHistory decides.
            // Example: engineerId set and sessionStatus 1 gives a working input even when
            // onlyChatHistory is true.
            input.setCannotWork(true, "工程师正在赶来,请耐心等待");
            //判断是否分配了engineer 判断是否会话结束 是否离开
        } else if (TextUtils.isEmpty(engineerId) || sessionStatus == 2 || sessionStatus == 3) {
            //设置显示已经切断
            input.setCannotWork(true, "工程师已离开，如需咨询请您重新排队");
        } else if (sessionStatus == 0 || sessionStatus == 1) {
            input.setCannotWork(false);
        } else {
            input.setCannotWork(onlyChatHistory);
        }
        //设置title
        title.setTitleText(engineerName);
        // Only a screen opened from the message page in history-only mode hides the input and
        // shows chat_ll with the adapter's chat button; every other combination shows the input
        // and hides both.
        if (fromMessage) {
            if (onlyChatHistory) {
                //仅查看记录时隐藏输入框
                input.setVisibility(View.GONE);
                chat_ll.setVisibility(View.VISIBLE);
                adapter.setChatButton(true);
            } else {
                input.setVisibility(View.VISIBLE);
                chat_ll.setVisibility(View.GONE);
                adapter.setChatButton(false);
            }
        } else {
            input.setVisibility(View.VISIBLE);
            chat_ll.setVisibility(View.GONE);
            adapter.setChatButton(false);
        }
    }

    /**
     * dealAnimator is true while chat_ll is animating; showChatRlView is true while the bar sits
     * at rest. Together they let onScrollTop and onScrollBottom start one animation per direction.
     */
    private boolean dealAnimator;
    private boolean showChatRlView = true;
    private float y1;
    private float y2;

    /**
     * Slides chat_ll down by its own height over 500 ms, from y1 (0) to y2. y2 caches the height
     * on first use; if the bar had height 0 then, y2 stays 0 and the height is read again next
     * time.
     */
    private void scrollTopAnimator() {
        if (y2 == 0) {
            y2 = chat_ll.getHeight();
            y1 = 0;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(chat_ll, "translationY", y1, y2);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            // Flags are set at start as well as end and cancel, so scroll callbacks during the
            // animation already see the new direction and dealAnimator stays true until it
            // finishes.
            @Override
            public void onAnimationStart(Animator animation) {
                dealAnimator = true;
                showChatRlView = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dealAnimator = false;
                showChatRlView = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dealAnimator = false;
                showChatRlView = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Slides chat_ll from the cached y2 back to translation 0 over 500 ms, using the same height
     * caching as scrollTopAnimator.
     */
    private void scrollBottomAnimator() {
        if (y2 == 0) {
            y2 = chat_ll.getHeight();
            y1 = 0;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(chat_ll, "translationY", y2, 0);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                dealAnimator = true;
                showChatRlView = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dealAnimator = false;
                showChatRlView = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dealAnimator = false;
                showChatRlView = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * 点击返回键
     */
    @Override
    public void onBackPressed() {
        // The same decision as the title's back button, but falls back to the framework's
        // onBackPressed rather than calling finish directly.
        UAPPUtils.ClickEvent(this, "Chat_Text_back_btn");
        if ("stop".equals(conversationAction)) {
            super.onBackPressed();
            return;
        }
        if (!TextUtils.isEmpty(sessionCode) && TextUtils.isEmpty(engineerId) && TextUtils.isEmpty(engineerName) && TextUtils.isEmpty(engineerPhoto)) {
            quitQueue();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 页面暂停时保存草稿
     */
    @Override
    protected void onPause() {
        // A non-empty input is stored as a draft; an empty one stores null so an earlier draft
        // doesn't come back. The presenter's readMessages runs on every pause, a
        // SystemCommentEvent with code 8 is posted on EventBus for any subscriber, and media
        // playback from MediaUtil is stopped.
        super.onPause();
        LogUtil.e("onPause");
        UAPPUtils.ActivityPause(this, TextChatActivity.this.getLocalClassName());
        if (input.getText().length() > 0) {
            TextMessage tMessage = new TextMessage(input.getText());
            //保存草稿
            presenter.saveDraft(tMessage.getMessage());
        } else {
            //保存草稿
            presenter.saveDraft(null);
        }
        presenter.readMessages();
        EventBus.getDefault().post(new SystemCommentEvent(8));
        //停止媒体播放
        MediaUtil.getInstance().stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.e("onRestart");
    }

    @Override
    protected void onDestroy() {
        // Clears the global queuing flag and stops the presenter before this activity is taken off
        // ActivityManager's stack.
        super.onDestroy();
        //取消排队状态
        UserM.getInstance().setQueuing(false);
        //退出presenter
        presenter.stop();
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * 去评价
     */
    @Override
    public void enterCommentEngineer() {
        // With a network, CommentActivity gets the session's engineer and session data and this
        // screen finishes, so backing out of the rating does not return to the chat. Without one,
        // an UnknownHostException goes to CrashUtil and the chat stays open.
        if (NetUtils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("engineerId", engineerId);
            intent.putExtra("sessionCode", sessionCode);
            intent.putExtra("engineerName", engineerName);
            intent.putExtra("engineerAvatar", engineerPhoto);
            startActivity(intent);
            finish();
        } else {
            CrashUtil.getInstance().analyzeException(this, new UnknownHostException());
        }
    }

    /**
     * 接收到新消息
     */
    @Override
    public void showMessage(TIMMessage msg) {
        //设置刷新控件不转圈
        swipeRefreshLayout.setRefreshing(false);
        // A null message only refreshes the adapter. When sessionStatus is outside -1, 0 and 1
        // (for example 2 after a stop) live messages are neither shown nor scrolled to.
        if (msg == null) {
            adapter.notifyDataSetChanged();
        } else if (sessionStatus == -1 || sessionStatus == 0 || sessionStatus == 1) {
            // Messages from "admin" are control messages. Each text element's JSON gives an action
            // and data.sessionCode, which overwrite conversationAction and this.sessionCode before
            // the action is handled. Every handled action returns, so the first text element that
            // parses without an exception decides; a parse or lookup error is logged and the loop
            // tries the next element.
            if ("admin".equals(msg.getSender())) {
                List<TIMElem> elems = new ArrayList<>();
                for (int i = 0; i < msg.getElementCount(); i++) {
                    elems.add(msg.getElement(i));
                    if (msg.getElement(i).getType() == TIMElemType.Text) {
                        TIMTextElem elem = (TIMTextElem) elems.get(i);
                        String json = elem.getText();
                        try {
                            LogUtil.e("管理员消息:" + json);
                            JSONObject extension = new JSONObject(json);
                            String action = extension.optString("action");
                            conversationAction = action;
                            JSONObject argData = extension.optJSONObject("data");
                            String sessionCode = argData.optString("sessionCode");
                            this.sessionCode = sessionCode;
                            // "start": the conversation is marked open, the engineer comes from
                            // data.engineer, the queue notice is removed through endLine, and a
                            // local welcome row is appended.
                            if ("start".equals(action)) {
                                UserM.getInstance().setEndConversation(false);
                                LogUtil.e("start--------------------------------");
                                JSONObject engineerJson = argData.optJSONObject("engineer");
                                engineerId = engineerJson.optString("userCode");
                                engineerName = engineerJson.optString("name");
                                engineerPhoto = engineerJson.optString("photo");
                                updateEngineer();
                                endLine();
                                addWelcomeMessage();
                                smoothScrollToLast();
                                return;
                            } else if ("update".equals(action)) {
                                LogUtil.e("update------------------------------");
                                // "update" changes only the shown queue position. Example:
                                // data.queuePosition 2 is stored and shown as 3.
                                int queuePosition = argData.optInt("queuePosition");
                                this.queuePosition = queuePosition + 1;
                                adapter.setQueuePosition(this.queuePosition);
                                smoothScrollToLast();
                                return;
                            } else if ("stop".equals(action)) {
                                // "stop": a local row with the end-of-session text and state
                                // "stop" is kept in stopMessage and appended; sessionStatus 2 then
                                // drops later live messages, and the input is disabled with the
                                // engineer-left notice and collapsed.
                                UserM.getInstance().setEndConversation(true);
                                adapter.setChatButton(true);
                                TIMMessage message = new TIMMessage();
                                TIMTextElem tMessageElem = new TIMTextElem();
                                tMessageElem.setText("结束会话,开始点评");
                                LogUtil.e("结束会话,开始点评");
                                if (message.addElement(tMessageElem) != 0) {
                                }
                                stopMessage = MessageFactory.getMessage(this, message);
                                stopMessage.state = "stop";
                                messageList.add(stopMessage);
                                sessionStatus = 2;
                                adapter.notifyDataSetChanged();
                                LogUtil.e("setCannotWork3");
                                input.setCannotWork(true, "工程师已离开，如需咨询请您重新排队");
                                input.setInputMode(ChatInput.InputMode.NONE);
                                smoothScrollToLast();
                                return;
                            } else if ("tips".equals(action)) {
                                LogUtil.e("tips----------------------------");
                                // "tips": the text in data.tips becomes a local row with state
                                // "tips"; nothing is sent to the server.
                                String tip = argData.optString("tips");
                                TIMMessage message = new TIMMessage();
                                TIMTextElem tMessageElem = new TIMTextElem();
                                tMessageElem.setText(tip);
                                if (message.addElement(tMessageElem) != 0) {
                                }
                                Message tMessage = MessageFactory.getMessage(this, message);
                                tMessage.state = "tips";
                                messageList.add(tMessage);
                                adapter.notifyDataSetChanged();
                                smoothScrollToLast();
                                return;
                            } else if ("transmit".equals(action)) {
                                LogUtil.e("收到转接消息------------------");
                                // "transmit": the new engineer replaces the old one, all rows are
                                // cleared, and getMessage(true) reloads the conversation for the
                                // new engineer.
                                JSONObject engineerJson = argData.optJSONObject("engineer");
                                engineerId = engineerJson.optString("userCode");
                                engineerName = engineerJson.optString("name");
                                engineerPhoto = engineerJson.optString("photo");
                                clearAllMessage();
                                updateEngineer();
                                smoothScrollToLast();
                                presenter.getMessage(true);
                                return;
                            } else {
                                // Any other action only refreshes the list; conversationAction and
                                // sessionCode have already been overwritten.
                                LogUtil.e(action + "消息不处理----------------------");
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        } catch (Exception e) {
                            LogUtil.e("异常:" + e.getMessage());
                        }

                    }
                }
            } else {
                // CustomMessage results, such as typing notices, are not added, though the list is
                // still scrolled to the end. Each new row gets the current last row's TIMMessage
                // for setHasTime, or null when the list is empty.
                Message tMessage = MessageFactory.getMessage(this, msg);
                if (tMessage != null) {
                    if (!(tMessage instanceof CustomMessage)) {
                        if (messageList.size() == 0) {
                            tMessage.setHasTime(null);
                        } else {
                            tMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                        }
                        messageList.add(tMessage);
                        adapter.notifyDataSetChanged();
                    }
                }
                smoothScrollToLast();
            }
        }

    }

    /**
     * 设置session状态
     *
     * @param sessionStatus
     */
    @Override
    public void updateSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    /**
     * 停止会话
     */
    @Override
    public void stopConversation() {
        // Marks the session ended. updateViewStatus runs last and, with sessionStatus now 2,
        // disables the input with the engineer-left notice, so it sets the final input state.
        // updateEngineer resets the chat button to false, and updateViewStatus then chooses it
        // from fromMessage and onlyChatHistory.
        sessionStatus = 2;
        UserM.getInstance().setEndConversation(true);
        if (TextUtils.isEmpty(engineerId)) {
            LogUtil.e("setCannotWork4");
            input.setCannotWork(true, "工程师已离开，如需咨询请您重新排队");
            input.setInputMode(ChatInput.InputMode.NONE);
        } else {
            LogUtil.e("setCannotWork5");
            input.setCannotWork(onlyChatHistory);
        }
        smoothScrollToLast();
        adapter.setChatButton(true);
        updateEngineer();
        updateViewStatus();
    }

    /**
     * 添加欢迎语
     */
    @Override
    public void addWelcomeMessage() {
        // Builds a local TIMMessage that is never sent, greeting the user in the current
        // engineer's name; its state "start" marks it as the welcome row. Only the new last
        // position is notified, then updateViewStatus reapplies the input state.
        TIMMessage message = new TIMMessage();
        TIMTextElem tMessageElem = new TIMTextElem();
        tMessageElem.setText("您好，工程师" + engineerName + "很高兴为您服务！");
        if (message.addElement(tMessageElem) != 0) {
        }
        Message tMessage = MessageFactory.getMessage(this, message);
        tMessage.state = "start";
        messageList.add(tMessage);
        adapter.notifyItemInserted(messageList.size() - 1);
        updateViewStatus();
    }

    /**
     * 更新工程师信息
     */
    @Override
    public void updateEngineer() {
        // The C2C conversation is fetched from TIMManager for the current engineerId and handed,
        // with the id, to the presenter before getRelationship, so that request uses the new
        // engineer. The adapter setters repeat onCreate's so the adapter matches the fields after
        // a consult, start or transmit.
        adapter.setEngineerAvatar(engineerPhoto);
        adapter.setEngineerId(engineerId);
        title.setTitleText(engineerName);
        conversation = TIMManager.getInstance().getConversation(type, engineerId);
        presenter.setEngineerID(engineerId).setConversation(conversation).getRelationship();

        //设置聊天来源TEXT
        adapter.setFrom("text");
        //设置聊天sessionCode
        adapter.setSessionCode(sessionCode);
        adapter.setEngineerAvatar(engineerPhoto);
        //设置engineerId
        adapter.setEngineerId(engineerId);
        //设置是否是从消息页面进入
        adapter.setFromMessage(fromMessage);
        //是否仅展示聊天记录
        adapter.setOnlyChatHistory(onlyChatHistory);
        //设置工程师的名字
        adapter.setEngineer_name(engineerName);
        //设置产品线
        adapter.setServiceLineName(serviceLineName);
        adapter.setChatButton(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e("onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("onResume");
        UAPPUtils.ActivityResume(this, TextChatActivity.this.getLocalClassName());
        // Makes the collect button clickable again in case a request left it disabled, then
        // redraws the rows and reapplies the input state.
        title.setMoreBtnClickable(true);
        adapter.notifyDataSetChanged();
        updateViewStatus();
    }

    /**
     * Set by moveToPosition when its target lay below the visible rows; the scroll listener then
     * pulls that row to the top and clears the flag.
     */
    private boolean move = false;

    /**
     * 展示消息（有消息记录）
     */
    @Override
    public void showMessage(List<TIMMessage> msgs) {
        // Each kept item is inserted at index 0, so the page's last element ends up on top.
        // Element i gets element i+1, which sits directly above it after insertion, for
        // setHasTime. Null or deleted items and custom messages whose getType() is "typing" or
        // "invalid" are skipped. Example: 20 rows plus 15 kept items gives currIndex 35 - 20 = 15.
        currIndex = messageList.size();
        int newMsgNum = 0;
        for (int i = 0; i < msgs.size(); i++) {
            Message tMessage = MessageFactory.getMessage(this, msgs.get(i));
            if (tMessage == null || msgs.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            }
            tMessage.setHistory(true);
            if (tMessage instanceof CustomMessage) {
                if (((CustomMessage) tMessage).getType() == "typing") {
                    continue;
                }
                if (((CustomMessage) tMessage).getType() == "invalid") {
                    continue;
                }
            }
            newMsgNum++;
            com.lenovo.common.utils.LogUtil.e("发送者:" + tMessage.getSender());
            if (i != msgs.size() - 1) {
                tMessage.setHasTime(msgs.get(i + 1));
                messageList.add(0, tMessage);
            } else {
                messageList.add(0, tMessage);
            }
        }
        // A reload can drop the local end row, for example after clearAllMessage, so it is
        // appended again at the bottom if it is missing.
        if (stopMessage != null) {
            if (messageList != null && !messageList.contains(stopMessage)) {
                messageList.add(stopMessage);
            }
        }

        // While the user is not queuing, every history page also triggers a chat-status request.
        if (!startLine) {
            //获取当前聊天状态
            presenter.getChatStatus(sessionCode);
        }
        //设置刷新控件不转圈
        swipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        // The first page jumps straight to the last row; later pages scroll to the row that was on
        // top before, so the reader keeps their place.
        if (firstGetHistory) {
            if (recyclerView != null && messageList != null && messageList.size() > 0) {
                recyclerView.scrollToPosition(messageList.size() - 1);
            }
            firstGetHistory = false;
        } else {
            currIndex = messageList.size() - currIndex;
            moveToPosition(currIndex);
        }
    }

    /**
     * 显示本地消息
     *
     * @param msgs
     */
    @Override
    public void showHistory(List<Message> msgs) {
        // Same flow as showMessage(List) but for already wrapped Message objects, using
        // setHistoryHasTime. A null list only logs, but stopMessage is still restored and the
        // spinner and scroll handling still run.
        currIndex = messageList.size();

        int newMsgNum = 0;
        if (msgs != null) {
            for (int i = 0; i < msgs.size(); i++) {
                Message tMessage = msgs.get(i);
                if (tMessage == null || tMessage.getMessage().status() == TIMMessageStatus.HasDeleted) {
                    continue;
                }
                if (tMessage instanceof CustomMessage) {
                    if (((CustomMessage) tMessage).getType() == "typing") {
                        continue;
                    }

                    if (((CustomMessage) tMessage).getType() == "invalid") {
                        continue;
                    }
                }
                newMsgNum++;
                if (i != msgs.size() - 1) {
                    tMessage.setHistoryHasTime(msgs.get(i + 1));
                    messageList.add(0, tMessage);
                } else {
                    messageList.add(0, tMessage);
                }
            }
        } else {
            com.lenovo.common.utils.LogUtil.e("消息记录为空");
        }
        if (stopMessage != null) {
            if (messageList != null) {
                if (!messageList.contains(stopMessage)) {
                    messageList.add(stopMessage);
                }
            }
        }

        //设置刷新控件不转圈
        swipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();

        if (firstGetHistory) {
            if (recyclerView != null && messageList != null && messageList.size() > 0) {
                recyclerView.scrollToPosition(messageList.size() - 1);
                LogUtil.e("滚动到最后一条");
            }
            firstGetHistory = false;
        } else {
            currIndex = messageList.size() - currIndex;
            moveToPosition(currIndex);
            LogUtil.e("滚动到:" + currIndex);
        }
    }

    /**
     * n is compared with the visible window. A target at or above the first visible row is
     * scrolled to directly; a visible one is scrolled up by its child's top, with child index n -
     * firstItem; a lower target is first brought into view and move lets the listener finish.
     * Example: first 5, last 12, n 8 scrolls by child 3's top.
     */
    private void moveToPosition(int n) {
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);

        } else {
            recyclerView.scrollToPosition(n);
            move = true;
        }
    }


    /**
     * 清空消息
     */
    @Override
    public void clearAllMessage() {
        // firstGetHistory is set to false, so the reload that usually follows keeps position
        // through moveToPosition instead of jumping to the last row.
        LogUtil.e("清除消息");
        messageList.clear();
        adapter.notifyDataSetChanged();
        firstGetHistory = false;
    }

    /**
     * 发送消息成功
     */
    @Override
    public void onSendMessageSuccess(TIMMessage tMessage) {
        // The sent message goes through showMessage(TIMMessage), so it is appended like an
        // incoming one and under the same sessionStatus filter.
        LogUtil.e("发送消息成功");
        showMessage(tMessage);
    }

    /**
     * 发送消息失败
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage tMessage) {
        // 6200, 6004 and 6012 get the toasts written below and other codes none. Then the failed
        // row is found by unique id; for 80001 it is given the chat_content_bad text as its
        // description, and for other codes the row is only redrawn.
        LogUtil.e("发送消息失败:code=" + code + "  desc=" + desc);
        switch (code) {
            case 6200:
                ToastUtil.getInstance().setText("网络异常,发送消息失败").show();
                break;
            case 6004:
                ToastUtil.getInstance().setText("没有分配工程师,不能发送消息").show();
                break;
            case 6012:
                ToastUtil.getInstance().setText("等待服务器响应超时").show();
                break;

            default:
                break;
        }
        adapter.notifyDataSetChanged();
        long id = tMessage.getMsgUniqueId();
        for (Message msg : messageList) {
            if (msg.getMessage().getMsgUniqueId() == id) {
                switch (code) {
                    case 80001:
                        //该消息中包含脏字
                        msg.setDesc(getString(R.string.chat_content_bad));
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    /**
     * 发送照片
     */
    @Override
    public void sendImage() {
        //打开文件选择
        Intent intent_album = new Intent("android.intent.action.GET_CONTENT");
        intent_album.setType("*/*");
        startActivityForResult(intent_album, IMAGE_STORE);
    }

    /**
     * 发送摄像
     */
    @Override
    public void sendPhoto() {
        clickToCamera();
    }

    /**
     * CameraActivity's result comes back under CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE with the file
     * path in the "path" extra.
     */
    public void clickToCamera() {
        //打开拍摄页面并等待结果返回
        Intent intent = new Intent(this, CameraActivity.class);
        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    /**
     * 发送文本
     */
    @Override
    public void sendText() {
        //create a text message
        Message message = new TextMessage(input.getText());
        //send to engineer
        presenter.sendMessage(message.getMessage());
        // The text was already copied into the TextMessage above, so clearing the input here does
        // not affect the message being sent.
        input.setText("");
    }

    /**
     * 发送设备信息
     */
    @Override
    public void sendDevice() {
        // The chosen device's name and serial come back under DEVICE_CODE and are sent as a plain
        // text message.
        Intent intent = new Intent(this, UserDeviceListActivity.class);
        startActivityForResult(intent, DEVICE_CODE);

    }

    /**
     * 开始发送语音
     */
    @Override
    public void startSendVoice() {
        // Shows the recording overlay and starts RecorderUtil; endSendVoice or cancelSendVoice
        // must follow to stop it.
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        recorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        // Recordings whose getTimeInterval is below 1 are dropped with the too-short toast; longer
        // ones are sent with their duration and file path.
        if (recorder.getTimeInterval() < 1) {
            ToastUtil.getInstance().setText(getResources().getString(R.string.chat_audio_too_short)).show();
        } else {
            //create a voice message
            Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
            //send to engineer
            presenter.sendMessage(message.getMessage());
        }
        LogUtil.e("结束发送语音消息");

    }

    @Override
    public void cancelSendVoice() {
        // Stops the recorder and hides the overlay like endSendVoice, but never sends the
        // recording.
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        ToastUtil.getInstance().setText("已取消发送语音消息").show();
    }

    @Override
    public void sendVideo(String path) {
        // Wraps the video path in a VideoMessage and hands it to the presenter like any other
        // message.
        Message message = new VideoMessage(path);
        presenter.sendMessage(message.getMessage());
    }

    /**
     * 发送在线消息
     */
    @Override
    public void sending() {
        //发送正在输入的状态
        if (type == TIMConversationType.C2C) {
            // A CustomMessage of type "typing" goes out through sendOnlineMessage; incoming ones
            // of this kind are skipped when messages are shown.
            Message message = new CustomMessage("typing");
            presenter.sendOnlineMessage(message.getMessage());
        }

    }

    /**
     * 展示草稿
     */
    @Override
    public void showDraft(TIMMessageDraft draft) {
        //显示草稿
        input.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    /**
     * 退出排队
     */
    @Override
    public void quitQueue() {
        LogUtil.e("显示退出队列对话框");
        // The dialog is built once and reused. The queue count appears only while queuing with
        // queuePosition at least 1: for 3, the message reads that three users are ahead and the
        // confirm button reads "退出等待"; otherwise the quit_queue string and "确定" are used.
        if (customChooseDialog == null) {
            customChooseDialog = new CustomChooseDialog(this, R.style.testDialog);
        }
        String s = "前面还有" + queuePosition + "位用户正在排队,是否退出等待";
        customChooseDialog.setTitle("提示")
                .setMessage(!startLine || queuePosition < 1 ? getResources().getString(R.string.quit_queue) : s)
                .setShowAllBtn(0)
                .setConfirmText(startLine && queuePosition >= 1 ? "退出等待" : "确定")
                .setCancelText("取消")
                .setCancelable(true);
        customChooseDialog.show();
        // The listener is replaced on every call. Confirm only asks the presenter to quit; the
        // dialog stays open until quitQueueSuccess dismisses it and finishes the screen.
        customChooseDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {


            @Override
            public void onConfirm(int action) {
                LogUtil.e("点击了确认按钮");
                presenter.requestQuitQueue(sessionCode);
            }

            @Override
            public void onCancel(int action) {
                customChooseDialog.dismiss();
            }

            @Override
            public void onCenterConfirm(int action) {

            }
        });

    }

    /**
     * 收藏工程师出错
     */
    @Override
    public void collectEngineerError() {
        // Makes the collect button clickable again after a failed request so the user can retry.
        title.setMoreBtnClickable(true);
        ToastUtil.getInstance().setText("工程师操作异常").show();
    }

    /**
     * 正在处理
     */
    @Override
    public void beingProcessed() {

    }

    /**
     * 收藏
     */
    @Override
    public void collectEngineer() {
        // Marks the engineer as collected in the title bar and re-enables the button.
        title.setMoreImg(R.drawable.icon_collect_true);
        ToastUtil.getInstance().setText("收藏成功").show();
        title.setMoreBtnClickable(true);
    }

    /**
     * 取消收藏
     */
    @Override
    public void cancelCollectEngineer() {
        // Restores the uncollected icon and re-enables the button.
        title.setMoreImg(R.drawable.icon_collect);
        ToastUtil.getInstance().setText("取消收藏").show();
        title.setMoreBtnClickable(true);
    }

    /**
     * 是否收藏了
     *
     * @param collect
     */
    @Override
    public void isCollected(boolean collect) {
        // Sets the title icon from the presenter's answer; startLineWelcomeMessage also calls it
        // with false while no engineer is assigned.
        LogUtil.e("是否收藏了工程师:" + collect);
        title.setMoreBtnClickable(true);
        if (collect) {
            title.setMoreImg(R.drawable.icon_collect_true);
        } else {
            title.setMoreImg(R.drawable.icon_collect);
        }
    }

    /**
     * 开始排队
     *
     * @param queuePosition
     */
    @Override
    public void startLine(int queuePosition) {
        // Adds or refreshes the queue notice and schedules a check through the presenter after 3 *
        // 60 * 1000 = 180,000 ms; the runnable adds the follow-up notice only if startLine is
        // still true, so leaving the queue in between cancels its effect.
        this.queuePosition = queuePosition;
        updateViewStatus();
        startLineWelcomeMessage();
        startLine = true;
        presenter.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (startLine) {
                    LogUtil.e("创建延迟消息");
                    postDelayedtartLine();
                }
            }
        }, 3 * 60 * 1000);
    }

    /**
     * 开始排队欢迎语
     */
    private void startLineWelcomeMessage() {
        // Only one queue notice is kept: if a row with state "开始排队" exists, just the shown
        // position is refreshed. The greeting uses the user's name unless it is empty or "未设置".
        // startLine was set true above, so the middle branch applies only when queuePosition is
        // below 1, replacing the text with chat_start_line.
        startLine = true;
        for (int i = messageList.size() - 1; i >= 0; i--) {
            Message message = messageList.get(i);
            if ("开始排队".equals(message.state)) {
                adapter.setQueuePosition(queuePosition);
                return;
            }
        }
        TIMMessage message = new TIMMessage();
        TIMTextElem tMessageElem = new TIMTextElem();
        String userNicky = "尊敬的用户";
        if (!TextUtils.isEmpty(UserM.getInstance().getName()) && !"未设置".equals(UserM.getInstance().getName())) {
            userNicky = UserM.getInstance().getName();
        }
        tMessageElem.setText(userNicky + "，您好，\n欢迎体验联想在线服务，您已成功进入队列。");
        if (TextUtils.isEmpty(engineerId)) {
            //尚未分配工程师
            isBigQueue = true;
            input.setCannotWork(true, "工程师正在赶来,请耐心等待");
            isCollected(false);
        } else if (!startLine || queuePosition < 1) {
            //没有排队，有工程师
            tMessageElem.setText(getResources().getString(R.string.chat_start_line));
        } else {
            //有工程师 也在排队
            isBigQueue = false;
        }
        if (message.addElement(tMessageElem) != 0) {
        }

        Message tMessage = MessageFactory.getMessage(this, message);
        tMessage.state = "开始排队";
        messageList.add(tMessage);
        adapter.setQueuePosition(queuePosition);
        UserM.getInstance().setQueuing(true);
        adapter.setChatButton(false);
        smoothScrollToLast();
        // Overwrites any earlier "stop", so the back paths no longer finish directly.
        conversationAction = "update";
    }

    /**
     * 排队一段时间后的提示语
     */
    private void postDelayedtartLine() {
        // Reached only from the delayed runnable, where startLine is true, so endLine first
        // removes the current queue notice. A new notice with the connect-soon text, containing
        // HTML tags, is then added; the check below stops it only if a second queue notice was
        // still in the list.
        endLine();
        startLine = true;
        for (int i = messageList.size() - 1; i >= 0; i--) {
            Message message = messageList.get(i);
            if ("开始排队".equals(message.state)) {
                adapter.setQueuePosition(queuePosition);
                return;
            }
        }
        TIMMessage message = new TIMMessage();
        TIMTextElem tMessageElem = new TIMTextElem();
        tMessageElem.setText("即将为您接入工程师，请您耐心等待，您也可以点击<u><font color='blue'>退出等待</font></u>，重新选择。");
        if (TextUtils.isEmpty(engineerId)) {
            //尚未分配工程师
            isBigQueue = true;
            input.setCannotWork(true, "工程师正在赶来,请耐心等待");
            isCollected(false);
        } else if (!startLine || queuePosition < 1) {
            //没有排队，有工程师
            tMessageElem.setText(getResources().getString(R.string.chat_start_line));
        } else {
            //有工程师 也在排队
            isBigQueue = false;
        }
        if (message.addElement(tMessageElem) != 0) {
        }

        Message tMessage = MessageFactory.getMessage(this, message);
        tMessage.state = "开始排队";
        messageList.add(tMessage);
        adapter.setQueuePosition(queuePosition);
        UserM.getInstance().setQueuing(true);
        adapter.setChatButton(false);
        smoothScrollToLast();
        conversationAction = "update";
    }

    /**
     * 结束排队欢迎语
     */
    @Override
    public void endLine() {
        // Acts only while queuing. Input is re-enabled either way. When a queue notice is found,
        // the method returns right after removing it, leaving the queuing flag, chat button and
        // scroll as they were; those are reset only when no notice exists.
        if (startLine) {
            startLine = false;
            input.setCannotWork(false);
            for (int i = messageList.size() - 1; i >= 0; i--) {
                Message message = messageList.get(i);
                if ("开始排队".equals(message.state)) {
                    messageList.remove(i);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
            UserM.getInstance().setQueuing(false);
            adapter.setChatButton(false);
            smoothScrollToLast();
            return;
        }
    }

    /**
     * 退出排队成功
     */
    @Override
    public void quitQueueSuccess() {
        // startLine is cleared before finishing, so a pending three-minute runnable does nothing
        // if it fires later.
        alreadyQuit = true;
        startLine = false;
        LogUtil.e("退出排队成功");
        customChooseDialog.dismiss();
        finish();
    }

    /**
     * 获得消息出错
     *
     * @param code
     * @param msg
     */
    @Override
    public void getMessageError(int code, String msg) {
        // 6004 disables the input with no notice text; every code stops the refresh spinner.
        LogUtil.e("code:" + code + "  msg:" + msg);
        switch (code) {
            case 6004:
                if (TextUtils.isEmpty(engineerId) && !alreadyQuit) {
                }
                LogUtil.e("setCannotWork7");
                input.setCannotWork(true);
                break;
            default:
                break;
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 不能发消息
     *
     * @param content
     */
    @Override
    public void cannotSendMsg(String content) {
        // A supplied text wins; without one, a missing engineer gives the waiting toast and
        // anything else the history-only toast.
        if (!TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().setText(content).show();
        } else if (TextUtils.isEmpty(engineerId)) {
            ToastUtil.getInstance().setText("工程师正在赶来,请耐心等待").show();
        } else {
            ToastUtil.getInstance().setText("只能查看聊天记录").show();
        }
    }

    @Override
    public void smoothScrollToLast() {
        // The size is read when the runnable runs 100 ms later, so rows added in the meantime are
        // included in the scroll.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null && messageList != null && messageList.size() > 0) {
                    LogUtil.e("滚动到最后一条");
                    recyclerView.smoothScrollToPosition(messageList.size() - 1);
                }
            }
        }, 100);//停0.1秒
    }

    /**
     * 没有在排队
     */
    @Override
    public void noQueue() {
        // The presenter found no queue: the session is treated as open with status 1, the queue
        // flag is cleared and the conversation marked not ended.
        sessionStatus = 1;
        //清除排队标记
        startLine = false;
        //会话未结束
        UserM.getInstance().setEndConversation(false);
        adapter.setChatButton(false);
    }

    /**
     * 长按
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The row comes from the adapter's last long-press position. Item 1 deletes the message
        // via remove() and drops the row; 2 copies its text; 3 drops the row and sends the same
        // TIMMessage again, so a success puts it back at the end through onSendMessageSuccess; 4
        // calls save(this).
        Message message = messageList.get(adapter.getLongClickItemPosition());
        switch (item.getItemId()) {
            case 1:
                message.remove();
                messageList.remove(adapter.getLongClickItemPosition());
                adapter.notifyDataSetChanged();
                break;
            case 2:
                List<TIMElem> elems = new ArrayList<>();
                for (int j = 0; j < message.getMessage().getElementCount(); j++) {
                    elems.add(message.getMessage().getElement(j));
                }
                MessageUtil.getInstance();
                SpannableStringBuilder msg = MessageUtil.getString(elems, this);
                // Elements that give no text through MessageUtil, such as images or voice, yield
                // an empty result and are refused with a toast.
                if (msg == null || msg.length() == 0) {
                    ToastUtil.getInstance().setText("只能复制文本消息").show();
                    return super.onContextItemSelected(item);
                }
                clipboardManager.setPrimaryClip(ClipData.newPlainText("textMessage", msg));
                ToastUtil.getInstance().setText("复制成功").show();
                break;
            case 3:
                messageList.remove(message);
                presenter.sendMessage(message.getMessage());
                break;
            case 4:
                message.save(this);
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * 拍照完成处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("onActivityResult");
        // An empty path becomes File(""), which does not exist, so it falls into the error branch.
        // The size check comes before the result code, so any capture over MAX_FILE_SIZE is
        // refused. Result code 101 sends an ImageMessage with true, 102 sends a file message, and
        // 104 only shows the exit toast.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (data == null) {
                ToastUtil.getInstance().setText("拍摄异常，请重试！").show();
                return;
            } else {
                String filepath = data.getStringExtra("path");
                File file = new File(TextUtils.isEmpty(filepath) ? "" : filepath);
                if (!TextUtils.isEmpty(filepath) && file.exists()) {
                    if (file.length() > MAX_FILE_SIZE) {
                        ToastUtil.getInstance().setText(getString(R.string.chat_file_too_large)).show();
                    } else if (resultCode == 101) {
                        Message message = new ImageMessage(filepath, true);
                        presenter.sendMessage(message.getMessage());
                    } else if (resultCode == 102) {
                        sendFileMessage(filepath);
                    }
                } else {
                    if (resultCode == 104) {
                        ToastUtil.getInstance().setText("退出拍摄！").show();
                    } else {
                        ToastUtil.getInstance().setText("拍摄出错！").show();
                    }
                    return;
                }
            }
        } else if (requestCode == IMAGE_STORE) {
            if (resultCode == RESULT_OK) {
                if (null != data) {
                    // FileUtil turns the picked content Uri into a file path; the preview decides
                    // what happens next.
                    String filepath = FileUtil.getFilePath(this, data.getData());
                    showImagePreview(filepath);
                }
            }
        } else if (requestCode == DEVICE_CODE) {
            if (resultCode == RESULT_OK) {
                // Builds a two-line text of device name and serial number that is sent like any
                // typed message.
                String material_name = data.getStringExtra("material_name");
                String sn = data.getStringExtra("sn");
                String message = "设备名称:" + material_name + "\n主机编号:" + sn;
                sendDevice2Engineer(message);
            }
        } else if (requestCode == IMAGE_PREVIEW) {
            if (resultCode == RESULT_OK) {
                // The preview's limit is 10 * 1024 * 1024 = 10,485,760 bytes, lower than
                // MAX_FILE_SIZE; isOri from the preview is passed on to ImageMessage.
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                File file = new File(path);
                if (file.exists()) {
                    if (file.length() > 10 * 1024 * 1024) {
                        ToastUtil.getInstance().setText(getString(R.string.chat_file_too_large)).show();
                    } else {
                        //create a image message
                        Message message = new ImageMessage(path, isOri);
                        //send to engineer
                        presenter.sendMessage(message.getMessage());
                    }
                } else {
                    ToastUtil.getInstance().setText(getString(R.string.chat_file_not_exist)).show();
                }
            }
        }
    }

    /**
     * A null path does nothing. Images go to PreviewPicActivity first and are sent from its
     * result; .mp4 files up to MAX_FILE_SIZE are sent at once as file messages; other extensions
     * are ignored without a toast.
     */
    private void showImagePreview(String filepath) {
        if (filepath != null) {
            File file = new File(filepath);
            if (file.exists()) {
                LogUtil.e("图片的大小:" + FileUtil.getFileSize(file.length()) + "\n图片路径:" + filepath);
                if (filepath.endsWith(".jpeg") || filepath.endsWith(".jpg") || filepath.endsWith(".png")) {
                    Intent intent = new Intent(this, PreviewPicActivity.class);
                    intent.putExtra("path", filepath);
                    startActivityForResult(intent, IMAGE_PREVIEW);
                } else if (filepath.endsWith(".mp4")) {
                    if (file.length() > MAX_FILE_SIZE) {
                        ToastUtil.getInstance().setText("不能发送超过30M大小的视频").show();
                    } else {
                        sendFileMessage(filepath);
                    }
                }
            } else {
                ToastUtil.getInstance().setText("文件不存在,发送失败").show();
            }
        }
    }

    private void sendFileMessage(String filepath) {
        // Both camera code 102 and picked videos end here, wrapped as FileMessage rather than
        // VideoMessage.
        Message fileMessage = new FileMessage(filepath);
        presenter.sendMessage(fileMessage.getMessage());
    }

    private void sendDevice2Engineer(String message) {
        Message tMessage = new TextMessage(message);
        presenter.sendMessage(tMessage.getMessage());
        // Clears the input after sending, even though the device text did not come from it.
        input.setText("");
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Both callbacks finish the lower-target case of moveToPosition, and whichever fires first
     * consumes move. n turns the adapter position into a child index, and an index outside the
     * current children does nothing. The state change uses smoothScrollBy while onScrolled uses
     * scrollBy.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (move) {
                move = false;
                int n = currIndex - linearLayoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move) {
                move = false;
                int n = currIndex - linearLayoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
        }
    }
}
