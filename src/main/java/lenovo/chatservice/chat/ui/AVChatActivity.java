/*
 * Runs a one-to-one chat screen with an engineer that mixes text, voice, image, file and device
 * messages with a video session started through VideoWindowService. navToChat checks that the IM
 * login matches the stored user before it launches the screen with extras. initViews copies those
 * extras into fields and the CurLiveInfo singleton, then builds the input panel, adapter and
 * RecyclerView around one shared messageList and starts AVChatP. The presenter reports back
 * through the AVChatV methods: it adds live messages, prepends history pages, restores drafts and
 * reports send failures. Messages from the "admin" sender carry JSON commands that end the
 * session, add tips or force closing dialogs. Video and session flags live in the CurLiveInfo and
 * UserM singletons, and scroll targets pass through the currIndex and move fields to
 * RecyclerViewListener.
 */
package lenovo.chatservice.chat.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.stream.MalformedJsonException;
import com.lenovo.umengstatistics.UAPPUtils;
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
import lenovo.chatservice.base.BaseActivity;
import lenovo.chatservice.bean.SystemCommentEvent;
import lenovo.chatservice.chat.adapter.ChatAdapter;
import lenovo.chatservice.chat.bean.CustomMessage;
import lenovo.chatservice.chat.bean.FileMessage;
import lenovo.chatservice.chat.bean.ImageMessage;
import lenovo.chatservice.chat.bean.Message;
import lenovo.chatservice.chat.bean.MessageFactory;
import lenovo.chatservice.chat.bean.TextMessage;
import lenovo.chatservice.chat.bean.VoiceMessage;
import lenovo.chatservice.chat.p.AVChatP;
import lenovo.chatservice.chat.v.AVChatV;
import lenovo.chatservice.chat.view.ChatInput;
import lenovo.chatservice.comment.CommentActivity;
import lenovo.chatservice.exception.LoginException;
import lenovo.chatservice.http.RetrofitService;
import lenovo.chatservice.http.RetrofitUtil;
import lenovo.chatservice.listener.OnItemClickListener;
import lenovo.chatservice.listener.TokenResultListener;
import lenovo.chatservice.live.bean.CurLiveInfo;
import lenovo.chatservice.live.service.VideoWindowService;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.preview.PreviewPicActivity;
import lenovo.chatservice.ui.CameraActivity;
import lenovo.chatservice.userdevice.ui.UserDeviceListActivity;
import lenovo.chatservice.utils.ActivityManager;
import lenovo.chatservice.utils.ChatApplication;
import lenovo.chatservice.utils.CrashUtil;
import lenovo.chatservice.utils.FileUtil;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.MessagePassing;
import lenovo.chatservice.utils.MessageUtil;
import lenovo.chatservice.utils.NetUtils;
import lenovo.chatservice.utils.PermissionsUtil;
import lenovo.chatservice.utils.RecorderUtil;
import lenovo.chatservice.utils.ScreenUtil;
import lenovo.chatservice.utils.ToastUtil;
import lenovo.chatservice.utils.multivaluemap.LinkedMultiValueMap;
import lenovo.chatservice.video.avbean.EngineerDetails;
import lenovo.chatservice.view.ChatRecyclerView;
import lenovo.chatservice.view.CustomChooseDialog;
import lenovo.chatservice.view.TemplateTitle;
import lenovo.chatservice.view.VoiceSendingView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements AVChatV so that AVChatP and ChatInput can push results and user actions into the
 * screen, and implements the permission-result callback used by checkPermission.
 */
public class AVChatActivity extends BaseActivity implements AVChatV, ActivityCompat.OnRequestPermissionsResultCallback {
    private AVChatP presenter;
    /**
     * One list shared by reference with the adapter through setList, so every add, remove or clear
     * here needs an adapter notify before the screen matches it. Live messages are appended at the
     * end and history pages are inserted at the front.
     */
    private List<Message> messageList = new ArrayList<>();//消息集合
    private ChatRecyclerView recyclerView;
    private ClipboardManager clipboardManager;
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新控件

    private RecorderUtil recorder;                          //声音记录工具
    private VoiceSendingView voiceSendingView;              //语音长按上滑取消显示视图
    private ChatInput input;                                //输入栏
    private ChatAdapter adapter;

    /**
     * Request codes that onActivityResult switches on: camera capture, gallery pick (IMAGE_STORE),
     * preview confirmation (IMAGE_PREVIEW) and device picker (DEVICE_CODE).
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;//拍照请求码
    private static final int IMAGE_STORE = 200;
    private static final int IMAGE_PREVIEW = 400;
    private static final int BIGVIDEO = 500;

    private static final int DEVICE_CODE = 300;

    private TemplateTitle chat_title;
    /**
     * The conversation type handed to AVChatP when the presenter is built in initViews.
     */
    private TIMConversationType type = TIMConversationType.C2C;

    private Uri fileUri;
    private String imgPath;
    private String roomID;
    private String engineerId;
    private String engineerName;
    private String engineerPhoto;
    private String messageAction;
    private String sessionCode;

    private String serviceLineName;
    private String serviceLine;
    private String engineerStatus;

    /**
     * When onlyChatHistory and fromMessage are both true, the screen is history-only: the input is
     * disabled and no video service is started.
     */
    private boolean onlyChatHistory;
    private boolean fromMessage;
    private boolean startBigVideo;
    /**
     * Set by the "time" and "behavior" commands so that a later "stop" command does not append the
     * end-of-session comment item.
     */
    private boolean dontShowCommentMessage;
    /**
     * Gate for isShowDialog so that its video or permission step runs once. It is cleared on the
     * first-launch path of showPermDia and in onRestart.
     */
    private boolean hasShowDialog;

    /**
     * openMessage is the local welcome item added by showOpenAVMessage. stopMessage is the local
     * end item built for a "stop" command; the history handlers re-append it so it stays at the
     * bottom after older pages are inserted.
     */
    private Message openMessage;
    private Message stopMessage;
    private int openMessageIndex;
    private CustomChooseDialog customChooseDialog;

    private NotificationManager mNotificationManager;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Set when a scroll target lies below the last visible row; RecyclerViewListener clears it on
     * the next scroll callback and does a second adjustment using currIndex.
     */
    private boolean move;// 记录是否需要执行移动
    private int currIndex;// 需要滚动到的位置
    /**
     * True until the first history page arrives. That page scrolls to the bottom, while later
     * pages keep the user's place.
     */
    private boolean firstGetHistory = true;

    private String titleStr;
    /**
     * Mirrored into ChatInput; onResume sets it false while CurLiveInfo reports the user in the
     * video room and true otherwise.
     */
    private boolean canUseVoice = false;
    private int liveback = 0;

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes, the limit for camera results and picked .mp4 files; the
     * image preview path checks a separate 10 MB limit.
     */
    private long MAX_FILE_SIZE = 20 * 1024 * 1024;  //20MB

    public AVChatActivity() {
    }

    /**
     * 启动AVChatActivity
     * @param context
     * @param engineerId        工程师id
     * @param sessionCode       会话id
     * @param engineerName      工程师名称
     * @param engineerPhoto     工程师头像
     * @param roomID
     * @param onlyChatHistory
     * @param fromMessage
     * @param fromService
     * @param serviceLine
     * @param serviceLineName
     * @param engineerStatus
     */
    public static void navToChat(Context context, String engineerId, String sessionCode, String engineerName, String engineerPhoto, String roomID,
                                 boolean onlyChatHistory, boolean fromMessage, boolean fromService, String serviceLine, String serviceLineName, String engineerStatus) {
        // The IM SDK's logged-in user must equal the stored user id below for the chat to open.
        String loginUser = TIMManager.getInstance().getLoginUser();
        LogUtil.e("loginUser:" + loginUser);
        LogUtil.e("用户id:" + UserM.getInstance().getLenovoId());
        // Only "******" or an empty string is logged, so the token value itself never reaches the
        // log.
        LogUtil.e("用户token:" + (TextUtils.isEmpty(UserM.getInstance().getToken()) ? "" : "******"));
        // All four conditions must hold: a stored user id, a stored token, a non-empty IM login
        // user, and that login user equal to the stored id. For example, a stored id "u1" with IM
        // login "u2" fails, and no activity is started.
        if (TextUtils.isEmpty(UserM.getInstance().getLenovoId()) || TextUtils.isEmpty(UserM.getInstance().getToken()) || TextUtils.isEmpty(loginUser) || !UserM.getInstance().getLenovoId().equals(loginUser)) {
            LogUtil.e("在AVChatActivity1中唤起被踢下线弹窗");
            // The LoginException goes to CrashUtil with the most recently tracked activity as
            // context, or with the application context when no activity is tracked.
            CrashUtil.getInstance().analyzeException(ActivityManager.getInstance().getLastActivity() != null
                    ? ActivityManager.getInstance().getLastActivity() : ChatApplication.getInstance().getContext(),
                    new LoginException());
        } else {
            // The extra keys must match those read in initIntent. fromService is not passed on; it
            // only affects the launch flags.
            Intent intent = new Intent(context, AVChatActivity.class);
            intent.putExtra("roomID", roomID);
            intent.putExtra("engineerName", engineerName);
            intent.putExtra("engineerId", engineerId);
            intent.putExtra("sessionCode", sessionCode);
            intent.putExtra("engineerPhoto", engineerPhoto);
            intent.putExtra("onlyChatHistory", onlyChatHistory);
            intent.putExtra("fromMessage", fromMessage);
            intent.putExtra("serviceLine", serviceLine);
            intent.putExtra("serviceLineName", serviceLineName);
            intent.putExtra("engineerStatus", engineerStatus);
            //如果是从悬浮窗入口点击,则是新的activity
            if (fromService) {
                // Starting an activity from a non-Activity context, such as the floating-window
                // service, requires FLAG_ACTIVITY_NEW_TASK on Android.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        // Used by the copy entry (item id 2) in onContextItemSelected.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // showPermDia touches input and chat_title, so initViews must already have run when this
        // is called.
        showPermDia();
    }


    /**
     * Cancels every notification id stored under the engineer's name in LinkedMultiValueMap; each
     * stored value is cast to Integer. When no entry exists under that name, nothing is cancelled.
     */
    public void clearMsgNotification() {

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (LinkedMultiValueMap.getInstance().getValues(engineerName) != null) {
            List values = LinkedMultiValueMap.getInstance().getValues(engineerName);
            for (int i = 0; i < values.size(); i++) {
                mNotificationManager.cancel((Integer) values.get(i));
            }
        }
    }

    /**
     * Read from the "liveSettings" preference "firstGrant", which defaults to true, so it is true
     * on the very first launch; onRequestPermissionsResult acts only while it is true.
     */
    private boolean isFirstGrant;

    /**
     * Decides at entry whether to start video, ask for permissions or stay text-only, based on the
     * history-only mode, the session state in CurLiveInfo and whether this is the first launch on
     * a runtime-permission device.
     */
    private void showPermDia() {
        //判断是否为首次申请权限
        SharedPreferences sp = getSharedPreferences("liveSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        isFirstGrant = sp.getBoolean("firstGrant", true);

        // The engineer-details request goes out on every entry, whichever branch follows.
        getEngineerDetails();

        if (onlyChatHistory&&fromMessage) {//暂不开启视频
            input.setCannotWork(true);
            LogUtil.e("不开启视频");
            chat_title.setMoreBtnVisibility(View.GONE);
        } else {
            // A session state of exactly 2 skips the whole permission and video start-up; any
            // other value continues.
            if (CurLiveInfo.getInstance().isOpenSession() != 2) {
                // On Android 6.0 (API 23) and later, the first launch writes "firstGrant" = false
                // right away with a synchronous commit, so every later entry takes the non-first
                // branch even if this one is interrupted.
                if (isFirstGrant && afterM()) { //第一次开启,并且版本大于等于23 判断权限
                    LogUtil.e("第一次进入");
                    editor.putBoolean("firstGrant", false);
                    editor.commit();
                    // These probes open the real camera and microphone rather than just reading
                    // grants. Permissions are requested only when a probe fails and CurLiveInfo
                    // does not report camera and mic as usable; otherwise isShowDialog runs and
                    // probes again.
                    boolean camAndMicOK = isVoicePermission();
                    boolean camAndMicOK2 = isCameraPermission();
                    hasShowDialog = false;
                    if (!camAndMicOK || !camAndMicOK2) {
                        if (!CurLiveInfo.getInstance().isCamAndMicOK()) {
                            checkPermission();
                        } else {
                            isShowDialog();
                        }
                    } else {
                        isShowDialog();
                    }

                } else { //非第一次
                    LogUtil.e("非第一次进入！");
                    // When the PermissionsUtil device check returns true, the video service starts
                    // without probing and the input is enabled; other devices go through
                    // isShowDialog.
                    if (PermissionsUtil.getInstance().isMeizu()) {
                        LogUtil.e("meizu手机");
                        LogUtil.e("开启视频服务1");
                        startVideo();
                        input.setCannotWork(false);
                    } else {
                        LogUtil.e("非meizu");
                        isShowDialog();
                    }
                }
            }
        }
    }

    /**
     * Posts {"userCode": host id} with the user token; the call runs on the IO scheduler and
     * delivers to the main thread. Status 200 stores data.hold_app as CurLiveInfo's hold URL,
     * which the "stop" command later clears. Status 10001 or 10002 fetches a new token through
     * UserM and then calls this method again; other codes and errors are only logged.
     */
    private void getEngineerDetails() {
        JSONObject json=new JSONObject();
        try {
            json.put("userCode", CurLiveInfo.getInstance().getHostID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as UTF-8 JSON text built from the object above; if put fails, an empty
        // object "{}" is sent.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        RetrofitService service = RetrofitUtil.createService(RetrofitService.class, "https://chat.service.example/api/v1/");
        service.getEngineerDetails(body, UserM.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EngineerDetails>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("请求图片失败" + e.toString());
                    }

                    @Override
                    public void onNext(EngineerDetails engineerDetails) {
                        if (engineerDetails.getStatus_code() == 200) {
                            CurLiveInfo.getInstance().setHoldUrl(engineerDetails.getData().getHold_app());
                            if(engineerDetails != null && engineerDetails.getData() != null) LogUtil.e("图片路径："+engineerDetails.getData().getHold_app());
                        } else if (engineerDetails.getStatus_code() == 10001 || engineerDetails.getStatus_code() == 10002) {
                            UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                                @Override
                                public void getResult(String token) {
                                    getEngineerDetails();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * API level 23 is where Android runtime permission prompts begin.
     */
    private boolean afterM() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Each call sends a fresh start request to VideoWindowService with the same five session
     * extras. It is called from showPermDia, isShowDialog, the title's video button and the
     * adapter's calling listener.
     */
    private void startVideo() {
        LogUtil.e("请求加入房间");
        Intent startServiceIntent = new Intent(this, VideoWindowService.class);
        startServiceIntent.putExtra("sessionCode", sessionCode);
        startServiceIntent.putExtra("roomID", roomID);
        startServiceIntent.putExtra("engineerId", engineerId);
        startServiceIntent.putExtra("engineerName", engineerName);
        startServiceIntent.putExtra("engineerPhoto", engineerPhoto);
        startService(startServiceIntent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_av_chat;
    }


    /**
     * Setup order matters here: intent fields come first, the presenter exists before any refresh
     * or input callback can reach it, and presenter.start() runs only after the adapter and list
     * are wired.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        ScreenUtil.getInstance().setContext(this);
        // Must run first: the fields it fills (engineerId, engineerPhoto, sessionCode and others)
        // are read by the adapter and presenter setup below, and it seeds CurLiveInfo's host and
        // room.
        initIntent();
        chat_title = (TemplateTitle) findViewById(R.id.chat_title);
        // The video icon starts from CurLiveInfo's shared state, which the MessagePassing
        // switchIcon callback can later turn on.
        switchVideoIcon(CurLiveInfo.getInstance().isVideoIcon());
        chat_title.setMoreBtnVisibility(View.VISIBLE);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recorder = new RecorderUtil(getApplicationContext());

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.chatqueue));
        // Pull-to-refresh asks the presenter for an older page. The spinner stops in
        // showMessage(List), showHistory or getMessageError.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getMessage(false);
            }
        });
        presenter = new AVChatP(this, engineerId, type);
        input = (ChatInput) findViewById(R.id.input_panel);
        input.setBaseChatV(this);
        input.setCanUseVoiceAndCamera(canUseVoice);
        adapter = new ChatAdapter(this);
        // The adapter holds the same list object and the session and engineer details it needs to
        // render items.
        adapter.setList(messageList);
        adapter.setV(this);
        adapter.setSessionCode(sessionCode);
        adapter.setEngineerAvatar(engineerPhoto);
        adapter.setEngineerId(engineerId);
        adapter.setFromMessage(fromMessage);
        adapter.setOnlyChatHistory(onlyChatHistory);
        adapter.setServiceLineName(serviceLineName);
        adapter.setEngineer_name(engineerName);
        recyclerView = (ChatRecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setInputView(input);
        recyclerView.setAdapter(adapter);
        Glide.with(this).resumeRequests();
        recyclerView.setOnScrollListener(new RecyclerViewListener());
        registerForContextMenu(recyclerView);
        // ACTION_DOWN on the list collapses the input panel. Returning false lets the list still
        // scroll and deliver clicks.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //隐藏软键盘
                    input.setInputMode(ChatInput.InputMode.NONE);
                }
                return false;
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                input.setInputMode(ChatInput.InputMode.NONE);
            }
        });
        // The title's video button acts only while the video icon is active. Inside the room it
        // opens the large window once the engineer has answered. Outside the room it starts one
        // call, guarded by the allow-incoming and calling flags.
        chat_title.setMoreImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UAPPUtils.ClickEvent(AVChatActivity.this, "Chat_Video_RightButton");
                if (CurLiveInfo.getInstance().isVideoIcon()) {
                    if (CurLiveInfo.getInstance().isInRoom()) {//若已建立视频连接，则非小窗口（即进入大窗口界面）
                        if (CurLiveInfo.getInstance().isIntoBigVideo()) {
                            if (!adapter.isTextStart()) {
                                adapter.setIsTextStart(true);
                            }
                            if (adapter.isTextEnd()) {
                                adapter.setIsTextEnd(false);
                            }
                            // Before posting the "big" string on the default EventBus, the
                            // adapter's text flags are set to start = true and end = false.
                            EventBus.getDefault().post("big");
                        } else {
                            displayToast("等待工程师接起视频");
                        }
                    } else {
                        if (CurLiveInfo.getInstance().isAllowIncoming()) {
                            // The allow flag is consumed before the calling check, so a second tap
                            // does nothing until CurLiveInfo reports incoming allowed again.
                            CurLiveInfo.getInstance().setAllowIncoming(false);
                            if (!CurLiveInfo.getInstance().isCalling()) {
                                if (!adapter.isTextStart()) {
                                    adapter.setIsTextStart(true);
                                }
                                // Marking calling before the service starts turns further taps
                                // into the "正在呼叫工程师" toast instead of repeated start requests.
                                CurLiveInfo.getInstance().setCalling(true);
                                LogUtil.e("开启视频服务2");
                                startVideo();
                            } else {
                                displayToast("正在呼叫工程师");
                            }
                        }
                    }
                }
            }
        });
        chat_title.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UAPPUtils.ClickEvent(AVChatActivity.this, "Chat_Video_back_btn");
                onBackPressed();
            }
        });
        // The title shows the engineer name read in initIntent.
        chat_title.setTitleText(engineerName);
        voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);
        presenter.start();
        // Other components toggle voice and camera and turn on the video icon through these
        // callbacks; switchIcon also resets the adapter's text flags just as the big-window tap
        // does.
        MessagePassing.getInstance().setMessageInterface(new MessagePassing.MessageInterface() {
            @Override
            public void openVoice() {
                canUseVoice = true;
                input.setCanUseVoiceAndCamera(canUseVoice);
            }

            @Override
            public void closeVoice() {
                canUseVoice = false;
                input.setCanUseVoiceAndCamera(canUseVoice);
            }

            @Override
            public void switchIcon() {
                switchVideoIcon(true);
                if (!adapter.isTextStart()) {
                    adapter.setIsTextStart(true);
                }
                if (adapter.isTextEnd()) {
                    adapter.setIsTextEnd(false);
                }
            }
        });
    }

    /**
     * Animated counterpart of moveToPosition with the same three cases. For example, with rows 3
     * to 8 visible and n = 5, it scrolls by the top of child 5 - 3 = 2 so that row 5 reaches the
     * top; for n = 12 it scrolls there and sets move for the listener to finish.
     */
    private void smoothMoveToPosition(int n) {
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top =   recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.smoothScrollBy(0,top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            recyclerView.smoothScrollToPosition(n);
            //如果需要目标在顶部接着再次移动
            move = true;
        }
    }

    /**
     * Puts row n at the top without animation, used after history pages are prepended. With rows 3
     * to 8 visible and n = 5, child index 2 has, say, top = 240 px, so scrollBy(0, 240) lifts it
     * to the top. A row below the visible range only comes into view at the bottom, so move is set
     * and RecyclerViewListener scrolls it up on the next callback.
     */
    private void moveToPosition(int n) {
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top =   recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0,top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            recyclerView.scrollToPosition(n);
            //如果需要目标在顶部接着再次移动
            move = true;
        }
    }

    /**
     * Runs when the screen comes back from another activity. The dialog gate reopens, and the
     * video or permission step is re-evaluated only when the return is from the app settings page
     * opened by getAppDetailSettingIntent.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        hasShowDialog = false;
        if (goToSetting) {
            isShowDialog();
        }
        goToSetting = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared list may have changed while the screen was hidden, so the adapter is redrawn
        // on every resume.
        adapter.notifyDataSetChanged();
        // When startBigVideo is set, the last admin action stored in messageAction is replayed
        // here: a warning or timeout dialog, then removal of the newest "stop" item. That removal
        // returns before the voice reset at the end, but only if a "stop" item is found.
        if (startBigVideo) {
            if ("behavior".equals(messageAction)) {
                dontShowCommentMessage = true;
                if (customChooseDialog == null) {
                    customChooseDialog = new CustomChooseDialog(AVChatActivity.this, R.style.testDialog);
                }
                customChooseDialog.setTitle("警告")
                        .setMessage(getResources().getString(R.string.uncivilized_behavior))
                        .setShowOnlyOneBtn(0, "确定")
                        .setCancelable(false);
                // Showing through mHandler.post delays the dialog until onResume has returned.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        customChooseDialog.show();
                    }
                });
                // Only onCenterConfirm closes the screen; the other two callbacks just dismiss the
                // dialog.
                customChooseDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
                    @Override
                    public void onConfirm(int action) {
                        customChooseDialog.dismiss();
                    }

                    @Override
                    public void onCancel(int action) {
                        customChooseDialog.dismiss();
                    }

                    @Override
                    public void onCenterConfirm(int action) {
                        customChooseDialog.dismiss();
                        AVChatActivity.this.finish();
                    }
                });
                // The scan goes from the end, so only the most recent "stop" item is removed.
                for (int j = messageList.size() - 1; j >= 0; j--) {
                    if ("stop".equals(messageList.get(j).state)) {
                        messageList.remove(j);
                        adapter.notifyDataSetChanged();
                        startBigVideo = false;
                        return;
                    }
                }
            } else if ("time".equals(messageAction)) {
                dontShowCommentMessage = true;
                if (customChooseDialog == null) {
                    customChooseDialog = new CustomChooseDialog(AVChatActivity.this, R.style.testDialog);
                }
                customChooseDialog.setTitle("提示")
                        .setMessage(UserM.getInstance().getWord() != null ? UserM.getInstance().getWord().getUser_none_answer() : "由于您长时间未应答，会话已经结束，感谢使用联想服务！")
                        .setShowOnlyOneBtn(0, "确定")
                        .setCancelable(false);
                customChooseDialog.show();
                customChooseDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
                    @Override
                    public void onConfirm(int action) {
                        customChooseDialog.dismiss();
                    }

                    @Override
                    public void onCancel(int action) {
                        customChooseDialog.dismiss();
                    }

                    @Override
                    public void onCenterConfirm(int action) {
                        customChooseDialog.dismiss();
                        AVChatActivity.this.finish();
                    }
                });
                for (int j = messageList.size() - 1; j >= 0; j--) {
                    if ("stop".equals(messageList.get(j).state)) {
                        messageList.remove(j);
                        adapter.notifyDataSetChanged();
                        startBigVideo = false;
                        return;
                    }
                }
            }
        }
        // Voice and camera input are enabled exactly when CurLiveInfo says the user is not in the
        // video room.
        startBigVideo = false;
        boolean inRoom = CurLiveInfo.getInstance().isInRoom();
        if (inRoom) {
            canUseVoice = false;
        } else {
            canUseVoice = true;
        }
        input.setCanUseVoiceAndCamera(canUseVoice);
    }

    /**
     * Boolean extras default to false when missing. The session, room and host values are also
     * copied into CurLiveInfo for the video service and other screens.
     */
    private void initIntent() {
        roomID = getIntent().getStringExtra("roomID");
        engineerId = getIntent().getStringExtra("engineerId");
        engineerName = getIntent().getStringExtra("engineerName");
        engineerPhoto = getIntent().getStringExtra("engineerPhoto");
        sessionCode = getIntent().getStringExtra("sessionCode");
        onlyChatHistory = getIntent().getBooleanExtra("onlyChatHistory", false);
        fromMessage = getIntent().getBooleanExtra("fromMessage", false);
        serviceLine = getIntent().getStringExtra("serviceLine");
        serviceLineName = getIntent().getStringExtra("serviceLineName");

        onlyChatHistory = getIntent().getBooleanExtra("onlyChatHistory", false);
        fromMessage = getIntent().getBooleanExtra("fromMessage", false);
        engineerStatus = getIntent().getStringExtra("engineerStatus");
        CurLiveInfo.getInstance().setSessionCode(sessionCode);
        // roomID must be a decimal integer string; Integer.valueOf throws NumberFormatException on
        // null or non-numeric text, which would abort initViews.
        CurLiveInfo.getInstance().setRoomNum(Integer.valueOf(roomID));
        CurLiveInfo.getInstance().setHostID(engineerId);
        CurLiveInfo.getInstance().setHostName(engineerName);
        CurLiveInfo.getInstance().setHostAvator(engineerPhoto);
    }

    /**
     * The adapter's calling callback starts the video service directly, without the allow-incoming
     * and calling checks the title button performs.
     */
    @Override
    protected void setClickListener() {
        adapter.setOnCallingListener(new ChatAdapter.OnCallingListener() {
            @Override
            public void calling() {
                //如果正在呼叫
                LogUtil.e("开启视频服务3");
                startVideo();
            }

        });
    }

    /**
     * Chooses the active or inactive video drawable for the title's right button.
     */
    public void switchVideoIcon(boolean isShow) {
        if (isShow) {
            chat_title.setMoreImg(R.drawable.video_icon_true);
        } else {
            chat_title.setMoreImg(R.drawable.video_icon_false);
        }
    }

    /**
     * Stops the presenter and drops every pending handler task, so the 100 ms delayed scrolls and
     * posted dialog shows cannot run on a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.stop();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initAVDate() {}

    /**
     * On each pause the current input is kept as the conversation draft, unread messages are
     * marked read, and a SystemCommentEvent with code 8 is posted.
     */
    @Override
    protected void onPause() {
        LogUtil.e("onPause()");
        super.onPause();
        UAPPUtils.ActivityPause(this, getLocalClassName());
        //记录当前的草稿
        if (input.getText().length() > 0) {
            // Non-empty input is wrapped in a TextMessage so that the draft keeps the element
            // form; empty input passes null to clear any saved draft.
            TextMessage message = new TextMessage(input.getText());
            presenter.saveDraft(message.getMessage());
        } else {
            presenter.saveDraft(null);
        }
        //清空所有未读消息
        presenter.readMessages();
        com.lenovo.common.utils.LogUtil.e("发送统计消息");
        EventBus.getDefault().post(new SystemCommentEvent(8));//退出界面的时候

    }

    /**
     * Handles one live or just-sent message. A null message only redraws. Messages from "admin"
     * are treated as JSON commands and never shown as-is; all others are converted and appended.
     */
    @Override
    public void showMessage(TIMMessage message) {
        swipeRefreshLayout.setRefreshing(false);
        if (message == null) {
            adapter.notifyDataSetChanged();
        } else {
            final String admin = "admin";
            if (admin.equals(message.getSender())) {
                List<TIMElem> elems = new ArrayList<>();//元素集合
                // Elements are copied into elems in step with i, so elems.get(i) is the element
                // just checked; the first command that matches returns from the whole method.
                for (int i = 0; i < message.getElementCount(); i++) {
                    elems.add(message.getElement(i));
                    final String start = "start";
                    final String stop = "stop";
                    final String stopAV = "stopAV";
                    final String tips = "tips";
                    final String time = "time";
                    final String behavior = "behavior";
                    if (message.getElement(i).getType() == TIMElemType.Text) {//文本消息
                        TIMTextElem textElem = (TIMTextElem) elems.get(i);
                        final String json = textElem.getText();
                        try {//处理管理员消息
                            LogUtil.e("管理员消息:" + json);
                            // The expected shape is {"action": ..., "data": {"sessionCode": ...,
                            // "tips": ...}}. A missing data object or a null sessionCode field
                            // throws, and the empty catch then drops the element silently.
                            JSONObject jsonObject = new JSONObject(json);
                            String action = jsonObject.optString("action");
                            // Stored before the session check so that onResume can replay the last
                            // action seen.
                            messageAction = action;
                            JSONObject data = jsonObject.optJSONObject("data");
                            String sessionC = data.optString("sessionCode");
                            // Commands for other session codes are only logged.
                            if (sessionCode.equals(sessionC)) {
                                if (start.equals(action)) {//开始会话
                                    UserM.getInstance().setEndConversation(false);
                                    startConversation();
                                    smoothScrollToLast();
                                    return;
                                } else if (stop.equals(action)) {                 //结束会话
                                    // "stop" marks the session ended in UserM, resets the video
                                    // state in CurLiveInfo, optionally appends the comment item,
                                    // disables the input with a leave notice, closes the keyboard
                                    // and hides the video button.
                                    LogUtil.e("结束会话");
                                    UserM.getInstance().setEndConversation(true);
                                    CurLiveInfo.getInstance().setOpenSession(0);
                                    CurLiveInfo.getInstance().setIsVideoIcon(false);
                                    CurLiveInfo.getInstance().setHoldUrl("");//关闭视频后清空图片路径
                                    if (!dontShowCommentMessage) {
                                        // The welcome item is removed so that an ended session no
                                        // longer offers video; openMessageIndex becomes -1 to
                                        // match.
                                        if (openMessage != null&&messageList != null&&messageList.contains(openMessage)) {
                                            messageList.remove(openMessage);
                                            openMessageIndex = -1;
                                        }

                                        TIMMessage msg = new TIMMessage();
                                        TIMTextElem timTextElem = new TIMTextElem();
                                        timTextElem.setText("结束会话,开始点评");
                                        LogUtil.e("结束会话,开始点评");
                                        if (msg.addElement(timTextElem) != 0) {
                                        }
                                        // The state "stop" tags this local item so the timeout and
                                        // behavior handlers and onResume can find and remove it,
                                        // and the history handlers can re-append it.
                                        stopMessage = MessageFactory.getMessage(this, msg);
                                        stopMessage.state = stop;
                                        messageList.add(stopMessage);
                                        adapter.notifyDataSetChanged();
                                        smoothScrollToLast();
                                    }
                                    endConversation();
                                    input.setCannotWork(true, "工程师已离开，如需咨询请您重新排队");
                                    //结束会话时收键盘
                                    input.setInputMode(ChatInput.InputMode.NONE);
                                    smoothScrollToLast();
                                    chat_title.setMoreBtnVisibility(View.GONE);
                                    return;
                                }else if (stopAV.equals(action)){
                                    LogUtil.e("收到关闭视频的消息");
                                    // Re-enables voice and camera in the input; the session itself
                                    // continues.
                                    stopAV();
                                    return;
                                } else if (tips.equals(action)) {                 //提示
                                    LogUtil.e("tips");
                                    // The data.tips text becomes a local item tagged "tips"; it is
                                    // shown only and never sent.
                                    String tipsContent = data.optString("tips");
                                    LogUtil.e("提示内容:" + tipsContent);
                                    TIMMessage msg = new TIMMessage();
                                    TIMTextElem timTextElem = new TIMTextElem();
                                    timTextElem.setText(tipsContent);
                                    if (msg.addElement(timTextElem) != 0) {
                                    }
                                    Message mMessage = MessageFactory.getMessage(this, msg);
                                    mMessage.state = "tips";
                                    messageList.add(mMessage);
                                    adapter.notifyDataSetChanged();
                                    smoothScrollToLast();
                                    return;
                                } else if (time.equals(action)) {                //长时间未响应
                                    LogUtil.e("长时间未响应");
                                    UserM.getInstance().setEndConversation(true);
                                    // While startBigVideo is set, the dialog is left for onResume;
                                    // otherwise it shows now and the newest "stop" item is
                                    // removed.
                                    if (!startBigVideo) {
                                        dontShowCommentMessage = true;
                                        if (customChooseDialog == null) {
                                            customChooseDialog = new CustomChooseDialog(AVChatActivity.this, R.style.testDialog);
                                        }
                                        customChooseDialog.setTitle("提示")
                                                .setMessage(UserM.getInstance().getWord()!=null?UserM.getInstance().getWord().getUser_none_answer():"由于您长时间未应答，会话已经结束，感谢使用联想服务！")
                                                .setShowOnlyOneBtn(0, "确定")
                                                .setCancelable(false);
                                        customChooseDialog.show();
                                        customChooseDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
                                            @Override
                                            public void onConfirm(int action) {
                                                customChooseDialog.dismiss();
                                            }

                                            @Override
                                            public void onCancel(int action) {
                                                customChooseDialog.dismiss();
                                            }

                                            @Override
                                            public void onCenterConfirm(int action) {
                                                customChooseDialog.dismiss();
                                                AVChatActivity.this.finish();
                                            }
                                        });
                                        // Searches backwards so that the most recent "stop" item
                                        // is removed, and at most one.
                                        for (int j = messageList.size() - 1; j >= 0; j--) {
                                            if (stop.equals(messageList.get(j).state)) {
                                                messageList.remove(j);
                                                adapter.notifyDataSetChanged();
                                                return;
                                            }
                                        }
                                    }
                                    return;
                                } else if (behavior.equals(action)) {            //不文明行为（接收到消息后强制结束聊天）
                                    LogUtil.e("不文明行为");
                                    UserM.getInstance().setEndConversation(true);
                                    if (!startBigVideo) {
                                        dontShowCommentMessage = true;
                                        if (customChooseDialog == null) {
                                            customChooseDialog = new CustomChooseDialog(AVChatActivity.this, R.style.testDialog);
                                        }
                                        customChooseDialog.setTitle("警告")
                                                .setMessage(getResources().getString(R.string.uncivilized_behavior))
                                                .setShowOnlyOneBtn(0, "确定")
                                                .setCancelable(false);
                                        // The warning dialog is shown through mHandler.post, so it
                                        // appears after this message handling returns.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                customChooseDialog.show();
                                            }
                                        });
                                        customChooseDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
                                            @Override
                                            public void onConfirm(int action) {
                                                customChooseDialog.dismiss();
                                            }

                                            @Override
                                            public void onCancel(int action) {
                                                customChooseDialog.dismiss();
                                            }

                                            @Override
                                            public void onCenterConfirm(int action) {
                                                customChooseDialog.dismiss();
                                                AVChatActivity.this.finish();
                                            }
                                        });
                                        for (int j = messageList.size() - 1; j >= 0; j--) {
                                            if (stop.equals(messageList.get(j).state)) {
                                                messageList.remove(j);
                                                adapter.notifyDataSetChanged();
                                                return;
                                            }
                                        }
                                    }
                                    return;
                                }
                            }else {
                                LogUtil.e("sessionCode不相同");
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else {                                                 //非管理员消息则显示
                LogUtil.e("不是管理员消息");
                // A message that MessageFactory cannot convert (null) is ignored.
                Message mMessage = MessageFactory.getMessage(this, message);
                if (mMessage != null) { //加入到消息的简要显示信息展示列表
                    // setHasTime gets the previous last item's TIMMessage as its comparison point,
                    // or null for the first item in an empty list.
                    if (messageList.size() == 0) {
                        mMessage.setHasTime(null);
                    } else {
                        mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                    }
                    messageList.add(mMessage);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Reached for null messages, displayed messages, and admin messages whose elements
        // produced no handled command.
        smoothScrollToLast();
    }


    /**
     * Takes a history page from the presenter as raw TIM messages and inserts each kept item at
     * the front.
     */
    @Override
    public void showMessage(List<TIMMessage> messages) {
        // The size before insertion, kept so the number of added rows can be worked out below.
        currIndex = messageList.size();

        swipeRefreshLayout.setRefreshing(false);
        for (int i = 0; i < messages.size(); i++) {
            Message mMessage = MessageFactory.getMessage(this, messages.get(i));
            // Null conversions and deleted messages are dropped, as are the CustomMessage cases in
            // the condition.
            if (mMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted ||
                    (mMessage instanceof CustomMessage &&
                            (((CustomMessage) mMessage).getType() == "typing" || ((CustomMessage) mMessage).getType() == "invalid"))) {
                continue;
            }
            // Each kept item gets the next batch element as its time comparison; the last element
            // gets none. Because every item goes to index 0, a batch [a, b, c] added to [x] gives
            // [c, b, a, x].
            if (i != messages.size() - 1) {
                mMessage.setHasTime(messages.get(i + 1));
                messageList.add(0, mMessage);
            } else {
                messageList.add(0, mMessage);
            }
        }
        // Restores the end-of-session item at the bottom if it is no longer in the list, for
        // example after clearAllMessage.
        if (stopMessage != null&&messageList != null&&!messageList.contains(stopMessage)) {
            messageList.add(stopMessage);
        }
        // The first page adds the welcome item and scrolls to the bottom. Later pages compute the
        // added count: with 12 old rows and 20 now, currIndex = 8, and moveToPosition(8) puts the
        // first previously shown row at the top, so the reading position holds.
        if (firstGetHistory) {
            showOpenAVMessage();
            firstGetHistory = false;
        } else {
            adapter.notifyDataSetChanged();
            currIndex = messageList.size() - currIndex;
            moveToPosition(currIndex);
        }
    }

    /**
     * Same front-insert paging as showMessage(List), but for Message objects that are already
     * converted, using setHistoryHasTime. A null page is only logged.
     */
    @Override
    public void showHistory(List<Message> messages) {
        currIndex = messageList.size();
        int newMsgNum = 0;
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                Message mMessage = messages.get(i);
                if (mMessage == null || mMessage.getMessage().status() == TIMMessageStatus.HasDeleted ||
                        (mMessage instanceof CustomMessage &&
                                (((CustomMessage) mMessage).getType() == "typing" || ((CustomMessage) mMessage).getType() == "invalid"))) {
                    continue;
                }
                newMsgNum++;
                if (i != messages.size() - 1) {
                    mMessage.setHistoryHasTime(messages.get(i + 1));
                    messageList.add(0, mMessage);
                } else {
                    messageList.add(0, mMessage);
                }
            }
        } else {
            com.lenovo.common.utils.LogUtil.e("消息记录为空");
        }
        // The end-of-session item is re-appended at the bottom when it is missing from the list.
        if (stopMessage != null&&messageList != null&& !messageList.contains(stopMessage)) {
            messageList.add(stopMessage);
        }
        swipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        // The first page scrolls straight to the last row and, unlike showMessage(List), adds no
        // welcome item.
        if (firstGetHistory) {
            if(recyclerView!=null&&messageList!=null&&messageList.size()>0){
                recyclerView.scrollToPosition(messageList.size()-1);
                LogUtil.e("滚动到最后一条");
            }
            firstGetHistory = false;
        } else {
            // currIndex becomes the number of rows just added; for example, 5 old and 15 now gives
            // 10, which becomes the top row.
            currIndex = messageList.size() - currIndex;
            moveToPosition(currIndex);
            LogUtil.e("滚动到:" + currIndex);
        }
    }


    /**
     * Records where the welcome item sat, then empties the shared list; the adapter is not
     * notified here.
     */
    @Override
    public void clearAllMessage() {
        if (messageList.contains(openMessage)) {
            openMessageIndex = messageList.indexOf(openMessage);
        }
        messageList.clear();
    }

    /**
     * A sent message is shown through the same single-message path as incoming ones.
     */
    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        LogUtil.e("发送消息成功");
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        LogUtil.e("发送消息失败:code=" + code + "  desc=" + desc);
        // 6004 is reported to CrashUtil as a LoginException, and 6200 as a MalformedJsonException
        // carrying a network message; other codes skip this step.
        switch (code) {
            case 6004:
                LogUtil.e("在AVChatActivity2中唤起被踢下线弹窗");
                CrashUtil.getInstance().analyzeException(AVChatActivity.this, new LoginException());
                break;  //不在线
            case 6200:
                CrashUtil.getInstance().analyzeException(AVChatActivity.this, new MalformedJsonException("网络异常,发送消息失败"));
                break;  //网络不稳定
            default:
                break;  //其他的错误
        }


        adapter.notifyDataSetChanged();
        // The failed message is matched in the list by its unique id. Code 80001 attaches the
        // chat_content_bad text to that item and redraws.
        long id = message.getMsgUniqueId();
        for (Message msg : messageList) {
            if (msg.getMessage().getMsgUniqueId() == id) {
                switch (code) {
                    case 80001:
                        msg.setDesc(getString(R.string.chat_content_bad));
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    /**
     * The picker accepts any MIME type; showImagePreview later filters the returned file by
     * extension.
     */
    @Override
    public void sendImage() {
        Intent intent_album = new Intent("android.intent.action.GET_CONTENT");
        intent_album.setType("*/*");
        startActivityForResult(intent_album, IMAGE_STORE);
    }

    @Override
    public void sendPhoto() {
        clickToCamera();
    }

    /**
     * 相机
     */
    public void clickToCamera() {
        // CameraActivity is expected to return result code 101 for an image or 102 for a file,
        // with the path in the "path" extra.
        Intent intent = new Intent(this, CameraActivity.class);
        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void sendText() {
        // The message is only handed to the presenter here; it enters the list when
        // onSendMessageSuccess fires.
        Message message = new TextMessage(input.getText());
        presenter.sendMessage(message.getMessage());
        input.setText("");
    }

    @Override
    public void sendDevice() {
        Intent intent = new Intent(this, UserDeviceListActivity.class);
        startActivityForResult(intent, DEVICE_CODE);
    }

    /**
     * Shows the recording overlay and starts the recorder; endSendVoice or cancelSendVoice must
     * follow to stop it.
     */
    @Override
    public void startSendVoice() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        recorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        // A recording whose interval is below 1 is rejected with a toast; otherwise its interval
        // and file path form a VoiceMessage.
        if (recorder.getTimeInterval() < 1) {
            displayToast(getResources().getString(R.string.chat_audio_too_short));
        } else {
            Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
            presenter.sendMessage(message.getMessage());
        }
        LogUtil.e("结束发送语音消息");
    }

    @Override
    public void sendVideo(String filePath) {
    }

    @Override
    public void cancelSendVoice() {
        // Stops the recorder and hides the overlay; the recording is not sent.
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        displayToast("已取消发送语音消息");
    }

    @Override
    public void sending() {
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // The draft text is appended to whatever is already in the input rather than replacing it.
        input.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    @Override
    public void beingProcessed() {

    }

    @Override
    public void cannotSendMsg(String msg) {
        // An empty reason falls back to a fixed notice.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstance().setText(msg);
        } else {
            ToastUtil.getInstance().setText("请前往“我的-在线咨询服务”进行咨询");
        }
    }

    /**
     * Created during field initialisation on the main thread, so its tasks run on the main looper.
     * It carries the delayed scrolls and the posted dialog shows, and onDestroy clears it.
     */
    Handler mHandler = new android.os.Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };

    private static void displayToast(String tip) {
        ToastUtil.getInstance().setText(tip).show();
    }

    /**
     * Waits 100 ms and reads the list size only when the task runs, so items added during that
     * delay are included. With 15 items it scrolls to index 14 and stores it in currIndex.
     */
    @Override
    public void smoothScrollToLast() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null && messageList != null && messageList.size() > 0) {
                    currIndex = messageList.size() - 1;
                    recyclerView.smoothScrollToPosition(currIndex);
                }
            }
        }, 100);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The target row comes from the adapter's stored long-press position, so the list must not
        // change between the long press and this menu choice.
        Message message = messageList.get(adapter.getLongClickItemPosition());
        switch (item.getItemId()) {
            // Item 1 deletes the message through the SDK and from the list; 2 copies text; 3
            // resends; 4 saves the message through its own save method.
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
                SpannableStringBuilder msg = MessageUtil.getInstance().getString(elems, AVChatActivity.this);
                // Messages without text give a null or empty result and only show a toast.
                if (msg == null || msg.length() == 0) {
                    ToastUtil.getInstance().setText("只能复制文本消息");
                } else {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("textMessage", msg));
                    ToastUtil.getInstance().setText("复制成功");
                }
                break;
            // The resend removes the old row first; a successful send appends it again at the
            // bottom.
            case 3:
                messageList.remove(message);
                adapter.notifyDataSetChanged();
                presenter.sendMessage(message.getMessage());
                break;
            case 4:
                message.save(AVChatActivity.this);
                break;
            default:
                break;
        }
        // Routes each request code. A scroll to the last row follows every path except a camera
        // result with no data.
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {//拍照
            // Without result data there is no file path, so a toast is shown and the method
            // returns before the final scroll.
            if (data == null) {
                ToastUtil.getInstance().setText("拍摄异常，请重试！");
                return;
            } else {
                String filePath = data.getStringExtra("path");
                // An empty path and a missing file both end in the "拍摄出错" toast.
                File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
                if (file != null && file.exists()) {
                    // Files over 20,971,520 bytes are refused. Result code 101 sends an
                    // original-size image, 102 sends a file message, and other codes send nothing.
                    if (file.length() > MAX_FILE_SIZE) {
                        ToastUtil.getInstance().setText(getString(R.string.chat_file_too_large));
                    } else {
                        if (resultCode == 101) { //图片
                            Message message = new ImageMessage(filePath, true);
                            presenter.sendMessage(message.getMessage());
                        } else if (resultCode == 102) {
                            sendFileMessage(filePath);
                        }
                    }
                } else {
                    ToastUtil.getInstance().setText("拍摄出错！");
                }
            }
        } else if (requestCode == IMAGE_STORE) {
            // The content URI is resolved to a file path; a null path is ignored by
            // showImagePreview.
            if (resultCode == RESULT_OK && data != null) {
                showImagePreview(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == DEVICE_CODE) {
            // The chosen device arrives as a name and a serial number; they are sent as two lines
            // of text, "设备名称:<name>" and "主机编号:<sn>".
            if (resultCode == RESULT_OK) {
                String material_name = data.getStringExtra("material_name");
                String sn = data.getStringExtra("sn");
                String message = "设备名称:" + material_name + "\n" + "主机编号:" + sn;
                sendDevice2Engineer(message);
            }
        } else if (requestCode == IMAGE_PREVIEW) { //图片预览
            // The preview returns the path and whether the original was chosen. The limit here is
            // 10 * 1024 * 1024 = 10,485,760 bytes.
            if (resultCode == RESULT_OK) {
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                LogUtil.e("要发送的问题路径：" + path);
                File file = new File(path);
                if (file.exists()) {
                    if (file.length() > 10 * 1024 * 1024) {
                        displayToast(getString(R.string.chat_file_too_large));
                    } else {
                        Message message = new ImageMessage(path, isOri);
                        presenter.sendMessage(message.getMessage());
                    }
                } else {
                    displayToast(getString(R.string.chat_file_not_exist));
                }
            }
        }
        smoothScrollToLast();
    }

    /**
     * Sends a device summary as text and clears the input, like sendText.
     */
    private void sendDevice2Engineer(String message) {
        Message message1 = new TextMessage(message);
        presenter.sendMessage(message1.getMessage());
        input.setText("");
    }

    /**
     * Adds a local, unsent item tagged "暂不开启视频" at the bottom; a failed addElement is only logged.
     */
    @Override
    public void showDontOpenVideoMessage() {
        LogUtil.e("显示暂不开启视频继续聊天的消息提示");
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText("暂不开启视频");
        if (msg.addElement(elem) != 0) {
            LogUtil.e("视频消息添加失败");
        }
        Message mMessage = MessageFactory.getMessage(this, msg);
        mMessage.state = "暂不开启视频";
        messageList.add(mMessage);
        adapter.notifyDataSetChanged();
        smoothScrollToLast();
    }

    /**
     * Turns voice and camera input back on once video has stopped.
     */
    @Override
    public void stopAV() {
        LogUtil.e("stopAV");
        canUseVoice = true;
        input.setCanUseVoiceAndCamera(canUseVoice);
    }

    /**
     * Unless the screen is history-only (fromMessage and onlyChatHistory both true), adds a local
     * welcome item tagged "开启视频" at the bottom and records its index, then redraws and jumps to
     * the last row.
     */
    @Override
    public void showOpenAVMessage() {
        Glide.with(this).resumeRequests();
        if (!fromMessage || !onlyChatHistory) {
            TIMMessage msg = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();
            elem.setText("您好,欢迎使用联想服务");
            if (msg.addElement(elem) != 0) {
                LogUtil.e("视频消息添加失败");
            }
            openMessage = MessageFactory.getMessage(this, msg);
            openMessage.state = "开启视频";
            messageList.add(openMessage);
            openMessageIndex = messageList.indexOf(openMessage);

        }
        adapter.notifyDataSetChanged();
        if(recyclerView!=null&&messageList!=null&&messageList.size()>0){
            recyclerView.scrollToPosition(messageList.size()-1);
        }

    }

    @Override
    public void startConversation() {
        LogUtil.e("开始会话");
    }

    @Override
    public void endConversation() {
        LogUtil.e("结束会话");
    }

    /**
     * On API 23 and later it collects only the permissions not yet granted among camera, audio
     * recording, wake lock and audio settings, and sends a request only if that list is non-empty.
     */
    private void checkPermission() {
        List<String> permissionsList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WAKE_LOCK);
            }
            if (checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }

            if (permissionsList.size() != 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_PHONE_PERMISSIONS);
            }
        }
    }

    /**
     * Request code 0 passed to requestPermissions; the result handler does not check which code
     * came back.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 0;
    private boolean isScreenShare = false;
    private boolean isPermissionChecked = false;

    /**
     * The result is judged by probing the hardware again rather than by grantResults, and only on
     * the first-launch path. Both probes passing continues to isShowDialog; otherwise the screen
     * finishes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.e("onRequestPermissionsResult()走了");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SharedPreferences sp = getSharedPreferences("liveSettings", Context.MODE_PRIVATE);
        sp.edit().putBoolean("firstGrant", false);
        if (isFirstGrant) {
            if (isCameraPermission() && isVoicePermission()) {
                LogUtil.e("开启视频");
                isShowDialog();
            } else {
                finish();
            }
        }
    }

    /**
     * Runs at most once until hasShowDialog is cleared. Video starts when both probes pass or
     * CurLiveInfo reports the camera on in the large view, unless the screen is history-only;
     * otherwise the settings dialog appears.
     */
    private void isShowDialog() {
        if (!hasShowDialog) {
            hasShowDialog = true;
            // The probes short-circuit: if the camera probe fails, the microphone is not probed
            // before the CurLiveInfo check.
            if ((isCameraPermission() && isVoicePermission()) || CurLiveInfo.getInstance().isCamOnAv2Big()) {
                if (onlyChatHistory&&fromMessage) {
                    input.setCannotWork(true);
                    LogUtil.e("不开启视频");
                } else {
                    LogUtil.e("开启视频服务4");
                    startVideo();
                    input.setCannotWork(false);
                }
            } else {
                showPermissionDialog();
            }
        }
    }

    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later opens the app-details settings page for this package; older versions
        // open the installed-app details component of the settings app.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        // Set before leaving so that onRestart re-runs isShowDialog when the user comes back.
        goToSetting = true;
        startActivity(localIntent);
    }

    private boolean goToSetting = false;

    /**
     * Opens the default camera and writes its own parameters back; any exception, including the
     * camera being held elsewhere, yields false. The camera is released so the video service can
     * open it afterwards.
     */
    public boolean isCameraPermission() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCanUse;
    }

    /**
     * Tries to record from the microphone at 22050 Hz, mono, 16-bit PCM with the minimum buffer
     * size. Any exception, or a recording state of 1 right after startRecording, yields false. The
     * recorder is released whenever it was created.
     */
    public boolean isVoicePermission() {
        boolean isCanUse = true;
        int sampleRate = 22050;
        int pcmEncoding = AudioFormat.ENCODING_PCM_16BIT;
        int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        int AudioRecorderBufferSize;
        AudioRecord AudioRecorderInstance = null;
        try {
            AudioRecorderBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, pcmEncoding);
            AudioRecorderInstance = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                    pcmEncoding, AudioRecorderBufferSize);
            AudioRecorderInstance.startRecording();
            int state = AudioRecorderInstance.getRecordingState();
            if (state == 1) {
                isCanUse = false;
            }
        } catch (Exception ex) {
            isCanUse = false;
        }
        if (AudioRecorderInstance != null) {
            AudioRecorderInstance.release();
        }
        return isCanUse;
    }


    /**
     * A centred dialog that cannot be dismissed by tapping outside, 80 % of the screen width: on a
     * screen 1080 px wide, 1080 * 80 / 100 = 864 px. Confirm opens app settings; cancel closes the
     * chat.
     */
    private void showPermissionDialog() {
        final Dialog dialog = new Dialog(this, R.style.permissiondialog);
        dialog.setContentView(R.layout.dialog_permission);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        Point size = new Point();
        display.getSize(size);
        lp.width = size.x * 80 / 100;

        dialog.getWindow().setAttributes(lp);
        TextView btn_sure = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView btn_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getAppDetailSettingIntent(AVChatActivity.this); // 打开开关
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * A failed page load only stops the refresh spinner; the list stays as it was.
     */
    @Override
    public void getMessageError(int code, String msg) {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Opens the comment screen with the engineer and session identity and closes the chat. Without
     * a network connection an UnknownHostException is reported through CrashUtil instead.
     */
    @Override
    public void enterCommentEngineer() {
        if (NetUtils.isNetworkAvailable(this)) {
            Intent intent = new Intent(AVChatActivity.this, CommentActivity.class);
            intent.putExtra("engineerId", engineerId);//传工程师的id字段过去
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
     * Wraps the path in a FileMessage and sends it; the message enters the list when the send
     * succeeds.
     */
    private void sendFileMessage(String path) {
        Message message = new FileMessage(path);
        presenter.sendMessage(message.getMessage());
    }

    private void showImagePreview(String path) {
        // The extension checks are case-sensitive. .jpeg, .jpg and .png go to the preview screen,
        // .mp4 is sent directly as a file if it is within 20 MB, and any other extension does
        // nothing.
        if (path == null) return;
        File file = new File(path);
        if (file.exists()) {
            LogUtil.e("图片的大小:" + FileUtil.getFileSize(file.length()) + "\n图片路径:" + path);
            if (path.endsWith(".jpeg") || path.endsWith(".jpg") || path.endsWith(".png")) {
                Intent intent = new Intent(this, PreviewPicActivity.class);
                intent.putExtra("path", path);
                startActivityForResult(intent, IMAGE_PREVIEW);
            } else if (path.endsWith(".mp4")) {
                if (file.length() > MAX_FILE_SIZE) {
                    ToastUtil.getInstance().setText("文件过大,发送失败").show();
                } else {
                    sendFileMessage(path);
                }
            }
        } else {
            ToastUtil.getInstance().setText("文件不存在,发送失败").show();
        }
    }

    /**
     * Reads titleStr when it runs and writes it into the title view.
     */
    private Runnable resetTitle = new Runnable() {
        @Override
        public void run() {
            TemplateTitle chat_title = (TemplateTitle) findViewById(R.id.chat_title);
            chat_title.setTitleText(titleStr);
        }
    };

    /**
     * Second step of moveToPosition and smoothMoveToPosition. Whichever callback sees move first
     * clears it and lifts row currIndex to the top. For example, with currIndex 20 and the first
     * visible row 17, child 3 is used, and the adjustment happens only if that child is on screen.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (move) {
                move = false;
                // 获取要置顶的项在当前屏幕的位置，currIndex是记录的要置顶项在RecyclerView中的位置
                int n = currIndex - linearLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recyclerView.getChildCount()) {
                    // 获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = recyclerView.getChildAt(n).getTop();
                    // 最后的移动
                    recyclerView.smoothScrollBy(0, top);
                }
            }
        }

        /**
         * The instant counterpart of onScrollStateChanged: it scrolls by the same top offset
         * without animation.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move) {
                move = false;
                // 获取要置顶的项在当前屏幕的位置，currIndex是记录的要置顶项在RecyclerView中的位置
                int n = currIndex - linearLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recyclerView.getChildCount()) {
                    // 获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = recyclerView.getChildAt(n).getTop();
                    // 最后的移动
                    recyclerView.scrollBy(0, top);
                }
            }
        }
    }
}
