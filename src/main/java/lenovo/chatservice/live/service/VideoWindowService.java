/*
 * Runs a live video call inside a floating system window drawn over other apps, and switches that
 * window between a draggable small view, a full-screen view with call controls, and a 1x1 hidden
 * view while the app is in the background. onCreate inflates the layout, binds the views,
 * registers for EventBus string commands and creates VideoP. onStartCommand copies room data from
 * the intent into CurLiveInfo and creates VideoWindowPresenter. The interface callbacks
 * initVideoUI and detroyVideoView add and remove the window. The static WINDOWSIZE mode string is
 * shared by touch, click, message and orientation handling, and mHandler messages release
 * short-lived button locks.
 */
package lenovo.chatservice.live.service;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.av.utils.PhoneStatusTools;
import com.tencent.av.utils.QLog;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.livesdk.ILVLiveManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.R;
import lenovo.chatservice.chat.bean.MessageFactory;
import lenovo.chatservice.chat.bean.NomalConversation;
import lenovo.chatservice.live.bean.CurLiveInfo;
import lenovo.chatservice.live.presenter.VideoWindowPresenter;
import lenovo.chatservice.live.view.VideoFrameLayout;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.tim.event.MessageEvent;
import lenovo.chatservice.utils.DisplayUtils;
import lenovo.chatservice.utils.Foreground;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.MessagePassing;
import lenovo.chatservice.utils.MessageUtil;
import lenovo.chatservice.utils.NotificationUtils;
import lenovo.chatservice.utils.ToastUtil;
import lenovo.chatservice.utils.WindowUtils;
import lenovo.chatservice.video.service.p.VideoP;
import lenovo.chatservice.video.service.v.VideoV;

/**
 * Description :
 */
public class VideoWindowService extends Service implements View.OnClickListener,VideoWindowV,VideoV {
    /**
     * Used as the QLog tag when adding or removing the window fails.
     */
    private static String TAG = "VideoWindowService";
    //控件
    //用于在屏幕上显示的窗口
    private WindowManager videoWindow;
    //显示的布局参数
    private WindowManager.LayoutParams layoutParams;
    /**
     * Message codes handled in mHandler.handleMessage; LOCK, EXCHANGECAM, DELAYSIZE and VIDEOTIME
     * are sent from this class with the delays noted where they are posted.
     */
    private static final int HINDVIDEOICON = 100;//缩进去延迟
    /**
     * A tap on the video area can enlarge the window only while this is true; the DELAYJUMP
     * handler message sets it back to true.
     */
    private static boolean isDelayJump = true;
    private static final int LOCK = 102;//抢麦，切换按钮Lock
    private static final int EXCHANGECAM = 103;//切换摄像头lock
    private static final int DELAYJUMP = 104;//用户进直播间占位延迟
    private static final int DELAYSIZE = 106;//主动从满屏状态切换到小屏状态，对视频大小的延迟
    private static final int DELAYNEI=107;//网络环境较差提示



    /**
     * Current window mode: "small" for the draggable floating view, "big" for full screen with
     * controls, "hind" for the 1x1 hidden window. VideoFrameLayout reads it through the size
     * listener. Dragging works only in "small", and chat messages and hang-up only in "big".
     */
    public static String WINDOWSIZE="small";
    /**
     * Style keys for updateViewSizePosition; ONWHEAT also sets WINDOWSIZE to "big" but leaves the
     * picture-in-picture view's visibility unchanged.
     */
    private static String HINDWINDOW="hind";
    private static String ONWHEAT="onwheat";
    /**
     * Usable screen width, and height minus the status bar, set in initView; used as the
     * full-screen window size and to place windows against the right edge.
     */
    private static int width,height;

    /**
     * Small-window size in pixels, read from dimens in initVideoUI; both stay 0 until that runs.
     */
    private static int VIEW_WIDTH = 0;
    private static int VIEW_HEIGHT = 0;
    // 左上角显示logo的控件
    private FrameLayout layout_into_room;
    //主视频布局
    private View avView;
    private LinearLayout headUpLayout;
    private TextView hostName;
    private TextView broadcastingTime;
    private TextView stateBtn;
    private LinearLayout bottomLayout;
    private TextView camBtn;
    private TextView micBtn;
    private TextView textBtn;
    private TextView beautyBtn;
    private LinearLayout beautyLl;
    private SeekBar beautyProgress;
    private TextView qavBeautySettingFinish;
    private TextView completeBeauty;
    private RelativeLayout userVideoLayerUi;
    // 大的视频布局
    private VideoFrameLayout rl_video_view_layout;
    // 大的surfaceview控件
    private AVRootView mRootView;
    private RelativeLayout rlUserView;
    // 切换摄像头按钮
    private TextView changeView;
    //主播离开的界面
    private ImageView ivLeave;

    private FrameLayout controll_ui;
    private View video_view;
    //悬浮窗所在的位置
    private float mTouchStartX, mTouchStartY,down_x,down_y, x, y;
    /**
     * Last snapped position of the small window; the small and hidden modes reapply it.
     */
    private int stopx, stopy;
    //主播间变化文字的空间
    private View llMsgBottom;
    private TextView tvContentBottom;
    private VideoWindowPresenter presenter;
    private VideoP videoP;
    /**
     * False until the first switch to big. That first switch asks the presenter to publish video
     * and uses the ONWHEAT layout. Later switches choose "big" or ONWHEAT from the camera state.
     */
    private boolean onWheatOrunderWheat=false;
    //抢麦
    private boolean inAuthandRole=false;
    //切换摄像头
    private boolean inSwitchCamera=false;

    /**
     * Set by the orientation listener to 1 for portrait, 2 for the 90-degree reading and 0 for the
     * 270-degree reading.
     */
    private int msgOrient = 1;
    private VideoOrientationEventListener mOrientationEventListener;
    /**
     * Current and previous UI rotation bucket (0, 90 or 270); rotation animations run only when
     * the two differ.
     */
    private int degree=0;
    private int preDegree=0;

    /**
     * The message strip's layout width from the XML, captured in initView so startMsgAnim can
     * restore it when returning to portrait.
     */
    private int preWidth;
    //消息显示与隐藏动画
    private ObjectAnimator msgAnimation;
    /**
     * False while msgAnimation is running, so refreshText knows to cancel a fade in progress.
     */
    private boolean animationEnd = true;
    private TextView tvSenderBottom;
    /**
     * Size of the picture-in-picture view, used to offset it from the right edge.
     */
    private int smallVideoWidth;
    private int smallVideoHeight;
    /**
     * Clock text built by updateWallTime and written to broadcastingTime by the VIDEOTIME handler.
     */
    private String formatTime;
    private static final int VIDEOTIME=109;
    /**
     * Full wake lock that keeps the device awake during the call.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Returns null, so the service can only be started, never bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Order matters here: the layout must be inflated before initView looks up views in it, and
     * initView registers mRootView with the live SDK before setClickListener attaches listeners to
     * those same views. VideoP is built last, with the host ID currently stored in CurLiveInfo.
     */
    @Override
    public void onCreate() {
        // The wake lock is created here, acquired in onStartCommand when not already held, and released in onDestroy.
        mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
                PowerManager.FULL_WAKE_LOCK, "mytag");
        LogUtil.e("线程id:"+Thread.currentThread().getId());
        LogUtil.e("线程name:"+Thread.currentThread().getName());
        super.onCreate();
        //获取ilivedemo自己的ilivesdk需要绑定生命周期
        ILiveRoomManager.getInstance().onResume();

        // Lets onEventMainThread receive String commands; onDestroy unregisters.
        EventBus.getDefault().register(this);
        video_view = View.inflate(this,R.layout.video_view,null);
        initView();
        setClickListener();
        videoP = new VideoP(this, CurLiveInfo.getInstance().getHostID());
    }

    /**
     * The isHeld check keeps repeated start commands from acquiring the lock more than once. A
     * null intent, as on a system restart, skips room setup and presenter creation. Each non-null
     * intent rebuilds the presenter.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        if(intent!=null) {
            initRoomData(intent);
            presenter = new VideoWindowPresenter(this, this);
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 初始化view，以及对view的相关监听事件
     */
    public void initView() {
        // 初始化控件
        ivLeave = (ImageView) video_view.findViewById(R.id.iv_leave);
        // Every lookup goes through video_view, which onCreate inflates before calling this
        // method; the layout lives in a WindowManager window, not in an activity.
        controll_ui = (FrameLayout) video_view.findViewById(R.id.controll_ui);
        rl_video_view_layout = (VideoFrameLayout) video_view.findViewById(R.id.rl_video_view_layout);

        layout_into_room = (FrameLayout) video_view.findViewById(R.id.layout_into_room);
        avView = video_view.findViewById(R.id.video_layer_ui);
        mRootView = (AVRootView) video_view.findViewById(R.id.av_video_glview);
        headUpLayout = (LinearLayout) video_view.findViewById(R.id.head_up_layout);
        hostName = (TextView) video_view.findViewById(R.id.host_name);
        broadcastingTime = (TextView) video_view.findViewById(R.id.broadcasting_time);
        bottomLayout = (LinearLayout) video_view.findViewById(R.id.bottom_layout);
        camBtn = (TextView) video_view.findViewById(R.id.cam_btn);
        micBtn = (TextView) video_view.findViewById(R.id.mic_btn);
        stateBtn=(TextView) video_view.findViewById(R.id.state_btn);
        textBtn = (TextView) video_view.findViewById(R.id.text_btn);
        beautyBtn = (TextView) video_view.findViewById(R.id.beauty_btn);
        beautyLl = (LinearLayout) video_view.findViewById(R.id.beauty_ll);
        beautyProgress = (SeekBar) video_view.findViewById(R.id.beauty_progress);
        qavBeautySettingFinish = (TextView) video_view.findViewById(R.id.qav_beauty_setting_finish);
        completeBeauty = (TextView) video_view.findViewById(R.id.complete_beauty);
        userVideoLayerUi = (RelativeLayout) video_view.findViewById(R.id.user_video_layer_ui);
        changeView = (TextView) video_view.findViewById(R.id.change_view);
        rlUserView = (RelativeLayout) video_view.findViewById(R.id.rl_user_view);
        llMsgBottom = video_view.findViewById(R.id.ll_msg_bottom);
        tvSenderBottom = (TextView) llMsgBottom.findViewById(R.id.tv_sender);
        tvContentBottom = (TextView) llMsgBottom.findViewById(R.id.tv_content);

        // Taken before any rotation widens the strip, so it holds the original layout width.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llMsgBottom.getLayoutParams();
        preWidth = lp.width;

        //设置渲染view
        ILVLiveManager.getInstance().setAvVideoView(mRootView);
        // mRootView was just handed to the SDK as the render view; these set the size of its sub
        // view.
        mRootView.setSubWidth(getResources().getDimensionPixelSize(R.dimen.video_small_view_width));
        mRootView.setSubHeight(getResources().getDimensionPixelSize(R.dimen.video_small_view_height));
        //屏幕可用宽高
        width =  WindowUtils.widthPixels(this);
        // Subtracting the status bar makes the full-screen window fit below it; for example, a
        // 1920 px screen with a 72 px bar gives 1848.
        height = WindowUtils.heightPixels(this)-WindowUtils.getStatusBarHeight(this);
        smallVideoWidth = DisplayUtils.getDimention(R.dimen.video_small_view_width);
        smallVideoHeight = DisplayUtils.getDimention(R.dimen.video_small_view_height);
        //默认打开摄像头和麦克风
        camBtn.setSelected(true);
        micBtn.setSelected(true);
    }

    /**
     * 添加点击事件的监听
     */
    public void setClickListener() {
        rl_video_view_layout.setOnClickListener(this);
        camBtn.setOnClickListener(this);
        micBtn.setOnClickListener(this);
        beautyBtn.setOnClickListener(this);
        textBtn.setOnClickListener(this);
        completeBeauty.setOnClickListener(this);
        changeView.setOnClickListener(this);
        stateBtn.setOnClickListener(this);

        // Gives VideoFrameLayout the current mode string each time it asks.
        rl_video_view_layout.setOnVideoSizeListener(new VideoFrameLayout.OnVideoSizeListener() {
            @Override
            public String getVideoSize() {
                return WINDOWSIZE;
            }
        });
        // Returning true, which onTouchEvent does only after a drag ends, consumes the gesture so
        // the click listener does not fire; a short tap returns false and reaches onClick.
        rl_video_view_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean flag=onTouchEvent(motionEvent);
                return flag;
            }
        } );

        // Places the sub view at the top right: left = width − 10dp − smallVideoWidth, top = 55dp.
        // For example, a 1080 px width, a 30 px 10dp and a 270 px sub width give left 780. A
        // confirmed single tap swaps views 0 and 1, so the small view becomes the main one.
        mRootView.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
            @Override
            public void onSubViewCreated() {
                AVVideoView subVideoView = mRootView.getViewByIndex(1);
                subVideoView.setRotate(false);
                subVideoView.setPosLeft(width-DisplayUtils.getDimention(R.dimen.g_10_dp)-smallVideoWidth);
                subVideoView.setPosTop(DisplayUtils.getDimention(R.dimen.g_55_dp));
                subVideoView.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        mRootView.swapVideoView(0, 1);
                        return super.onSingleTapConfirmed(e);
                    }
                });
            }
        });

        // Each progress step maps through getBeautyProgress to the 0–9 range and is applied to
        // both the beauty and the whitening level.
        beautyProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int beautyRate;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                LogUtil.e("美颜"+progress);
                qavBeautySettingFinish.setText("美颜度"+progress+"%");
                beautyRate = progress;
                ILiveRoomManager.getInstance().enableBeauty(getBeautyProgress(progress));
                ILiveRoomManager.getInstance().enableWhite(getBeautyProgress(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the bar to the last value reported in onProgressChanged.
                seekBar.setProgress(beautyRate);
            }
        });
        //前后台
        Foreground.get().setForegroundListener(new Foreground.ForegroundListener() {
            // Acts only while in a room. Coming to the foreground returns the window to small and
            // cancels the notification. Going to the background hides the controls, shows a
            // notification and shrinks the window to the 1x1 hidden mode at stopx/stopy.
            // detroyVideoView clears this listener.
            @Override
            public void isForeground(boolean isFront) {
                if(isFront){
                   if(CurLiveInfo.getInstance().isInRoom()){
                       LogUtil.e("window回到前台");
                       WINDOWSIZE="small";
                       updateViewSizePosition(WINDOWSIZE);
                       NotificationUtils.getInstance(VideoWindowService.this).cancelNotification();
                    }
                }else{
                    if(CurLiveInfo.getInstance().isInRoom()){
                        LogUtil.e("window进入后台");
                        if(controll_ui.getVisibility()==View.VISIBLE)
                            controll_ui.setVisibility(View.GONE);
                        NotificationUtils.getInstance(VideoWindowService.this).showNotify();
                        updateViewSizePosition(HINDWINDOW);
                   }
                }
            }
        });
    }

    /**
     * eventBus接收信息
     * @param message
     */
    public void onEventMainThread(String message){
        // Commands arrive as plain strings posted on EventBus and are handled on the main thread.
        if("big".equals(message)){
            // "big" mirrors a tap on the small window, without the isDelayJump check and without
            // changing the video icon. It needs both in-room and into-big-video; otherwise it
            // shows the waiting toast. When the window is already big, nothing happens.
            if(CurLiveInfo.getInstance().isInRoom()&&CurLiveInfo.getInstance().isIntoBigVideo()) {
                if("small".equals(WINDOWSIZE)){
                    WINDOWSIZE="big";
                    // First enlargement: hide the entry logo, go full size, lock cam_btn and ask
                    // the presenter to publish local video.
                    if (!onWheatOrunderWheat) {
                        layout_into_room.setVisibility(View.GONE);
                        updateViewSizePosition(ONWHEAT);
                        inAuthandRole=true;
                        presenter.upMemberVideo();
                        onWheatOrunderWheat=true;
                    } else {
                        //不是第一次打开摄像头
                        if(presenter.isOpenCamera()){
                            updateViewSizePosition(WINDOWSIZE);
                        }else{
                            updateViewSizePosition(ONWHEAT);
                        }
                    }
                    ivLeave.setVisibility(View.GONE);
                    controll_ui.setVisibility(View.VISIBLE);
                }
            }else{
                displayToast("等待工程师接起视频");
            }
        }else if("stop".equals(message)){
            // Only "stop" and "exit" check the in-room flag; the other quit commands call the
            // presenter unconditionally.
            if(CurLiveInfo.getInstance().isInRoom())
                presenter.quiteLiveByPurpose();
        }else if("exit".equals(message)){
            if(CurLiveInfo.getInstance().isInRoom()){
                presenter.quiteRoomComplete();
                // Sets the open-session value to 1; initRoomData sets it to 2 when a call starts.
                CurLiveInfo.getInstance().setOpenSession(1);
            }
        }else if("stopAV".equals(message)){
            displayToast("工程师挂断视频，结束视频会话");
            CurLiveInfo.getInstance().setIsVideoIcon(true);
            MessagePassing.getInstance().sendSwitchVideoIcon();
            presenter.quiteLiveByPurpose();
        }else if("behavior".equals(message)){
            //用户主动挂断
            presenter.quiteLiveByPurpose();
        }else if("logoutVideo".equals(message)){
            CurLiveInfo.getInstance().setIsVideoIcon(true);
            presenter.quiteLiveByPurpose();
        }else if("fail".equals(message)){
            // A failed room entry resets the video icon, tells listeners, shows a toast and
            // finishes leaving the room.
            LogUtil.e("进入房间失败");
            CurLiveInfo.getInstance().setIsVideoIcon(true);
            MessagePassing.getInstance().sendSwitchVideoIcon();
            ToastUtil.getInstance().setText("呼入失败").show();
            presenter.quiteRoomComplete();
        }
    }


    /**
     * View的点击监听事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_video_view_layout) {
            // A tap only enlarges: in big or hidden mode it does nothing, and outside a room or
            // before the video is answered it only shows a toast.
            if(isDelayJump) {
                if(CurLiveInfo.getInstance().isIntoBigVideo()&&CurLiveInfo.getInstance().isInRoom()){
                    if ("small".equals(WINDOWSIZE)) {
                        //结束小窗口
                        if(!CurLiveInfo.getInstance().isVideoIcon()){
                            CurLiveInfo.getInstance().setIsVideoIcon(true);
                            MessagePassing.getInstance().sendSwitchVideoIcon();
                        }
                        WINDOWSIZE = "big";
                        if (!onWheatOrunderWheat) {
                            if(layout_into_room.getVisibility()!=View.GONE) {
                                layout_into_room.setVisibility(View.GONE);
                            }
                            updateViewSizePosition(ONWHEAT);
                            inAuthandRole=true;
                            presenter.upMemberVideo();
                            onWheatOrunderWheat=true;
                        } else {
                            //不是第一次打开摄像头
                            if(presenter.isOpenCamera()){
                                updateViewSizePosition(WINDOWSIZE);
                            }else{
                                updateViewSizePosition(ONWHEAT);
                            }
                        }
                        ivLeave.setVisibility(View.GONE);
                        controll_ui.setVisibility(View.VISIBLE);
                    }
                }else{
                    displayToast("等待工程师接起视频");
                }
            }
        } else if (v.getId() == R.id.cam_btn) {
            // Ignored while a previous request is pending. Toggles publishing from the current
            // camera state; updateMemberVideo releases the lock 1000 ms later.
            if (!inAuthandRole) {
                inAuthandRole=true;
                if (!presenter.isOpenCamera()) {
                    presenter.upMemberVideo();
                }else{
                    presenter.downMemberVideo();
                }
            }

        } else if (v.getId() == R.id.mic_btn) {
            // The selected state is set to the opposite of the current mic state before toggling,
            // so it shows the state after the toggle.
            micBtn.setSelected(!presenter.isOpenMic());
            presenter.toggleMic();
        } else if(v.getId()==R.id.state_btn){
            // Hang-up works only from the full-screen window.
            if("big".equals(WINDOWSIZE)){
                displayToast("挂断视频");
                presenter.quiteLiveByPurpose();
                CurLiveInfo.getInstance().setIsVideoIcon(true);
                MessagePassing.getInstance().sendSwitchVideoIcon();
            }
        }else if (v.getId() == R.id.beauty_btn) {
            LogUtil.e("美颜");
            if (beautyLl != null) {
                if (beautyLl.getVisibility() == View.GONE) {
                    // The bottom buttons become INVISIBLE rather than GONE, so they keep their
                    // layout space while the beauty panel shows.
                    beautyLl.setVisibility(View.VISIBLE);
                    qavBeautySettingFinish.setText("美颜度" + beautyProgress.getProgress() + "%");
                    bottomLayout.setVisibility(View.INVISIBLE);
                } else {
                    beautyLl.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            } else {
                LogUtil.e("美颜控件为空");
            }
        } else if (v.getId() == R.id.text_btn) {
            switchTextChat();
        } else if (v.getId() == R.id.complete_beauty) {
            beautyLl.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.change_view) {
            // The EXCHANGECAM message is queued before the switch, so the lock clears after 1000
            // ms whatever switchCamera does.
            if(!inSwitchCamera){
                inSwitchCamera=true;
                mHandler.sendEmptyMessageDelayed(EXCHANGECAM, 1000);
                presenter.switchCamera();
            }
        }
    }

    /**
     * 切换为文字聊天(并且回到聊天的前一个页面)
     */
    public void switchTextChat() {
        // Only from full screen: opens the chat screen with the current session and engineer data.
        // DELAYSIZE then returns the window to small and hides the controls after 500 ms.
        if("big".equals(WINDOWSIZE)) {
            NomalConversation.createConversation(this)
                    .setSessionCode(CurLiveInfo.getInstance().getSessionCode())
                    .setEngineerId(CurLiveInfo.getInstance().getHostID())
                    .setEngineerName(CurLiveInfo.getInstance().getHostName())
                    .setEngineerPhoto(CurLiveInfo.getInstance().getHostAvator())
                    .setRoomId(String.valueOf(CurLiveInfo.getInstance().getRoomNum()))
                    .setOnlyChatHistory(false)
                    .setFromMessage(false)
                    .setFromService(true)
                    .navToAVChat();
            //这里发送了改变大小的一场，需要延时处理
            mHandler.sendEmptyMessageDelayed(DELAYSIZE, 500);
        }
    }

    //设置房间数据
    public void initRoomData(Intent intent) {
        // Room fields are overwritten only when roomID is present, and Integer.valueOf throws
        // NumberFormatException if it is not numeric. Without it, values from the previous call
        // stay in CurLiveInfo. The host name falls back to a built-in label when it is empty.
        if (intent.getStringExtra("roomID") != null) {
            String roomID = intent.getStringExtra("roomID");
            String sessionCode = intent.getStringExtra("sessionCode");
            String engineerId = intent.getStringExtra("engineerId");
            String engineerName = intent.getStringExtra("engineerName");
            String engineerPhoto = intent.getStringExtra("engineerPhoto");

            CurLiveInfo.getInstance().setSessionCode(sessionCode);
            CurLiveInfo.getInstance().setRoomNum(Integer.valueOf(roomID));
            CurLiveInfo.getInstance().setHostID(engineerId);
            CurLiveInfo.getInstance().setHostName(engineerName);
            CurLiveInfo.getInstance().setHostAvator(engineerPhoto);
        }
        hostName.setText(TextUtils.isEmpty(CurLiveInfo.getInstance().getHostName()) ? "新妹D.V" : CurLiveInfo.getInstance().getHostName());
        CurLiveInfo.getInstance().setOpenSession(2);
        initMsgAnimation();
    }

    //设置动画
    public void initMsgAnimation() {
        // Alpha runs 1→0 after a 2000 ms delay over 5000 ms, so a message stays fully visible for
        // 2 s and is gone after 7 s.
        msgAnimation = ObjectAnimator.ofFloat(llMsgBottom, "alpha", 1, 0);
        msgAnimation.setStartDelay(2000);
        msgAnimation.setDuration(5000);
        msgAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animationEnd = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationEnd = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 在service中生命周期结束，
     */
    @Override
    public void onDestroy() {
        // Undoes onCreate and onStartCommand: stops the orientation listener, unregisters from
        // EventBus, removes videoP from the MessageEvent observers, shuts down the presenter,
        // pauses the SDK room manager and releases the wake lock if it is held.
        stopOrientationListener();
        EventBus.getDefault().unregister(this);
        MessageEvent.getInstance().deleteObserver(videoP);
        presenter.onDestroy();
        ILiveRoomManager.getInstance().onPause();
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        super.onDestroy();
    }



    /**
     * 初始化视频界面
     */

    @Override
    public void initVideoUI() {
        // The small size must be read before startVideoView, which builds the window params from
        // VIEW_WIDTH and VIEW_HEIGHT. Registering the orientation listener creates it at most
        // once.
        WINDOWSIZE="small";
        CurLiveInfo.getInstance().setCamAndMicOK(true);
        registerOrientationListener();
        startOrientationListener();
        VIEW_WIDTH = (int) getResources().getDimension(R.dimen.small_video_view_width);
        VIEW_HEIGHT = (int) getResources().getDimension(R.dimen.small_video_view_height);
        startVideoView();
    }

    /**
     * 初始化我的SurfaceView
     */
    public void startVideoView(){
        // New params are built on each call. TYPE_PHONE draws over other apps, and LEFT|TOP
        // gravity makes x and y offsets from the top-left corner. The start point is the right
        // edge, 48dp down; for example, a 1080 px width and a 360 px view give x = 720.
        // stopx/stopy start at the same spot, so small mode returns here until the user drags. A
        // failed addView is only logged, and the window does not appear.
        videoWindow = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // 窗口不获取焦点，也不与输入法交互
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = width - VIEW_WIDTH;
        layoutParams.y = DisplayUtils.dipTopx(this,48);
        stopx= width - VIEW_WIDTH;
        stopy=DisplayUtils.dipTopx(this,48);
        layoutParams.width = VIEW_WIDTH;
        layoutParams.height = VIEW_HEIGHT;
        try {
            videoWindow.addView(video_view, layoutParams);
        } catch (IllegalStateException e) {
            LogUtil.e("异常:"+e.getMessage());
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 0, "add camera surface view fail: IllegalStateException." + e);
            }
        } catch (Exception e){
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 0, "add camera surface view fail." + e);
            }
        }
    }

    @Override
    public void detroyVideoView() {
        LogUtil.e("移除SurfaceView和mRootView");
        //移除在startVideoView中添加的view，需要与添加成对出现
        if (video_view != null) {
            WindowManager videoWindow = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            try {
                videoWindow.removeViewImmediate(video_view);
            } catch (Exception e) {
                if (QLog.isColorLevel()) {
                    QLog.e(TAG, 0, "remove camera view fail.", e);
                }
            }
        }
        NotificationUtils.getInstance(this).cancelNotification();
        Foreground.get().setForegroundListener(null);
        stopSelf();
    }

    /**
     * 刷新房间内文本聊天的界面
     * @param text
     */
    @Override
    public void refreshText(CharSequence text, String name) {
        // The animation is created on demand if initRoomData has not run. A running fade is
        // cancelled and alpha forced back to 1, because cancel leaves the strip at whatever
        // partial alpha it had reached.
        if(msgAnimation == null) {
            initMsgAnimation();
        }
        // 防止连续动画的发送叠加动画循环，导致消息显示的时间过长
        if(msgAnimation != null && !animationEnd) {
            msgAnimation.cancel();
        }
        tvSenderBottom.setText(name+": ");
        tvContentBottom.setText(text);
        llMsgBottom.setAlpha(1);
        llMsgBottom.setVisibility(View.VISIBLE);
        msgAnimation.start();
    }

    /**
     * 计算时间
     * @param mSecond
     */
    @Override
    public void updateWallTime(long mSecond) {
        // mSecond is treated as seconds. For example, 3725 gives 01:02:05, and 125 gives 00 hours,
        // so only the short form 02:05 is kept. The text goes out through the handler so the
        // TextView is set on the main thread.
        long hour = mSecond / 3600;
        long minutes = (mSecond % 3600) / 60;
        long second = (mSecond % 3600) % 60;
        String sh = "", sm = "", ss = "";
        if (hour < 10) {
            sh = "0" + hour;
        } else {
            sh = hour + "";
        }
        if (minutes < 10) {
            sm = "0" + minutes;
        } else {
            sm = minutes + "";
        }
        if (second < 10) {
            ss = "0" + second;
        } else {
            ss = second + "";
        }
        if (sh.equals("00")) {
            formatTime = sm + ":" + ss;
        } else {
            formatTime = sh + ":" + sm + ":" + ss;
        }
        mHandler.sendEmptyMessage(VIDEOTIME);
    }

    /**
     * 更新主播挂断的view
     * @param memberVoice
     */
    @Override
    public void updateHostLeaveLayout(boolean memberVoice) {
        // false shows the hold background in place of the host's video; true hides the leave
        // image.
        if (!memberVoice) {
            setHoldBg();
        } else {
            ivLeave.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateMemberVideo(boolean flag) {
        // With flag true, the camera button and the switch-camera button follow the presenter's
        // camera state. LOCK is queued either way, so cam_btn unlocks 1000 ms after every
        // completion.
        if (flag) {
            if (presenter.isOpenCamera()) {
                //开启摄像头视频窗口
                changeView.setVisibility(View.VISIBLE);
                camBtn.setSelected(true);
            } else {
                changeView.setVisibility(View.GONE);
                camBtn.setSelected(false);
            }
        }
        LogUtil.e("上下麦操作完成");
        mHandler.sendEmptyMessageDelayed(LOCK,1000);
    }

    /**
     * Dragging is possible only in small mode. The method returns true only at ACTION_UP after a
     * drag, which consumes the gesture. ACTION_UP uses x and y from the last MOVE or DOWN event,
     * not from the up event itself.
     */
    public boolean onTouchEvent(MotionEvent event) {
        //悬浮窗处于小状态的时候进行拖动
        boolean downIs_click=false;
        if ("small".equals(WINDOWSIZE)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    down_x=event.getRawX();
                    down_y=event.getRawY()-WindowUtils.getStatusBarHeight(this);
                    this.x = down_x;
                    this.y = down_y;

                    //获取相对View的坐标，即以此View左上角为原点
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    x = event.getRawX();
                    y = event.getRawY()-WindowUtils.getStatusBarHeight(this);

                    //两个方向都超过3dp才视为拖动
                    if(Math.abs((int)x-down_x)>DisplayUtils.dipTopx(this,3)&&Math.abs((int)y-down_y)>DisplayUtils.dipTopx(this,3))
                    updateViewPosition((int) (x - mTouchStartX), (int) (y - mTouchStartY));
                    break;
                case MotionEvent.ACTION_UP:
                    //抬起的时候如果小于3，则视为点击
                    if(Math.abs((int)x-down_x)<=DisplayUtils.dipTopx(this,3)&&Math.abs((int)y-down_y)<=DisplayUtils.dipTopx(this,3)){
                        downIs_click=false;
                    }else{
                        downIs_click=true;
                        // Snaps by the view's centre: left edge plus half the width against half
                        // the screen. For example, with width 1080 and VIEW_WIDTH 360, a left edge
                        // at 500 gives 680 > 540, so the window snaps right to x = 720. The
                        // snapped spot is stored in stopx/stopy.
                        if((Math.abs((int) (x - mTouchStartX)+VIEW_WIDTH/2))>width/2){
                            //靠右，吸附到右边
                            updateViewPosition(width - VIEW_WIDTH, (int) (y - mTouchStartY));
                            stopx=width-VIEW_WIDTH;
                            stopy=(int) (y - mTouchStartY);
                        }else{
                            //靠左，吸附到左边
                            updateViewPosition(0, (int) (y - mTouchStartY));
                            stopx=0;
                            stopy=(int) (y - mTouchStartY);
                        }
                    }
                    // Offsets are cleared after each gesture.
                    mTouchStartX = mTouchStartY = 0;
                    break;
                default:
                    mTouchStartX = mTouchStartY = 0;
                    break;
            }
        }
        return downIs_click;
    }

    /**
     * Passing (0,0) leaves the current x and y in the params and only reapplies them; any other
     * pair replaces both. The IllegalArgumentException that updateViewLayout throws for a view not
     * attached to the window manager is turned into an "exception" EventBus post.
     */
    private void updateViewPosition(int x, int y) {
        try {
            if (x != 0 || y != 0) {
                layoutParams.x = x;
                layoutParams.y = y;
            }
            videoWindow.updateViewLayout(video_view, layoutParams);
        } catch (IllegalArgumentException e) {
            EventBus.getDefault().post("exception");
        }
    }

    /**
     * 更新界面view
     * @param windowStyle
     */
    public void updateViewSizePosition(String windowStyle){
        // small: judgeScreen puts the remote party in the main view, the sub view is hidden and
        // the small size is restored at stopx/stopy. big: the sub view is shown and the window is
        // made full size. ONWHEAT: full size without touching the sub view, with the layout
        // applied directly. hind: 1x1 at stopx/stopy, which keeps the window attached while
        // showing almost nothing.
        if("small".equals(windowStyle)){
            //小屏模式的大小，宽高，位置
            WINDOWSIZE="small";
            judgeScreen();
            mRootView.getViewByIndex(1).setVisibility(View.GONE);//小窗口显示，移除子控件
            layoutParams.width = VIEW_WIDTH;
            layoutParams.height = VIEW_HEIGHT;
            layoutParams.flags = 131080;
            mRootView.getViewByIndex(0).setPosWidth(VIEW_WIDTH);
            mRootView.getViewByIndex(0).setPosHeight(VIEW_HEIGHT);
            updateViewPosition(stopx, stopy);
        }else if("big".equals(windowStyle)){
            //当前值，缩进窗口时的情然，变为大窗口时变回到原有的状态，并根据前提状态设置（颠倒过来）
            WINDOWSIZE="big";
            mRootView.getViewByIndex(1).setVisibility(View.VISIBLE);//变成大的显示子控件
            layoutParams.flags = 32;
            layoutParams.width = width;
            layoutParams.height = height;
            mRootView.getViewByIndex(0).setPosWidth(width);
            mRootView.getViewByIndex(0).setPosHeight(height);
            updateViewPosition(0, 0);
        }else if("onwheat".equals(windowStyle)){
            WINDOWSIZE="big";
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.flags = 32;
            mRootView.getViewByIndex(0).setPosWidth(width);
            mRootView.getViewByIndex(0).setPosHeight(height);
            videoWindow.updateViewLayout(video_view, layoutParams);
        }else if("hind".equals(windowStyle)){
            WINDOWSIZE="hind";
            layoutParams.width = 1;
            layoutParams.height = 1;
            layoutParams.flags = 131080;
            updateViewPosition(stopx, stopy);
        }
    }

    //设置托管背景
    private void setHoldBg() {
        // The main view is first made to show the remote party. The hold image loads
        // asynchronously with Glide, and the built-in drawable is used when no URL is set. In
        // small mode ivLeave also shows the image once it loads; otherwise ivLeave is hidden at
        // once.
        judgeScreen();
        if (!TextUtils.isEmpty(CurLiveInfo.getInstance().getHoldUrl())) {
            //获取默认的托管地址
            Glide.with(this).load(CurLiveInfo.getInstance().getHoldUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    mRootView.getViewByIndex(0).flush();
                    mRootView.getViewByIndex(0).setBackground(resource);
                    mRootView.getViewByIndex(0).clearRender();
                }
            });
        } else {
            mRootView.getViewByIndex(0).flush();
            mRootView.getViewByIndex(0).setBackground(R.drawable.hostbg);
            mRootView.getViewByIndex(0).clearRender();
        }
        if ("small".equals(WINDOWSIZE)) {
            Glide.with(this).load(CurLiveInfo.getInstance().getHoldUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    ivLeave.setImageBitmap(resource);
                    ivLeave.setVisibility(View.VISIBLE);
                }
            });
        } else {
            ivLeave.setVisibility(View.GONE);
        }
    }

    //解决旋转相反的问题
    public void judgeScreen() {
        //SDK的操作是大屏相对于小屏而言的，下面的是的服务来显示对应的
        String userId = mRootView.getViewByIndex(0).getIdentifier();
        //自身Id
        if (!UserM.getInstance().getLenovoId().equals(mRootView.getViewByIndex(0).getIdentifier())) {
            // Index 0 is the large view. When it belongs to someone else nothing changes; when it
            // is the local user, the else branch swaps it with index 1.
            LogUtil.e(UserM.getInstance().getLenovoId() + "-----------" + userId + "主屏幕为主播");
        } else {
            LogUtil.e(UserM.getInstance().getLenovoId() + "-----------" + userId + "主屏幕不是主播");
            mRootView.swapVideoView(0, 1);
        }
    }
    /**
     * 将进度转换成美颜、美白参数
     *
     * @param progress : 美颜、美白进度（0 ~ 100)
     * @return
     */
    private float getBeautyProgress(int progress) {
        // Linear map from 0–100 to 0–9; for example, 50 gives 4.5.
        return 9.0f * progress / 100.0f;
    }
    //注册屏幕方向监听
    private void registerOrientationListener() {
        // Creates the listener at most once; enabling and disabling below do nothing if it does
        // not exist.
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new VideoOrientationEventListener(super.getApplicationContext(), SensorManager.SENSOR_DELAY_UI);
        }
    }
    //开启方向监听
    private void startOrientationListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.enable();
        }
    }
    //停止方向监听
    private void stopOrientationListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 视频窗口文本消息
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void showMessage(TIMMessage message) {
        // Messages that are null or from "admin" are dropped. The MessageFactory result serves
        // only as a check that the message is supported; the raw TIMMessage is what gets parsed.
        if (message == null || "admin".equals(message.getSender())) {
            return;
        }
        final lenovo.chatservice.chat.bean.Message mMessage = MessageFactory.getMessage(this, message);
        if (mMessage != null) {
            analyzeMessage(message);
        }
    }

    /**
     * 解析消息
     */
    @Override
    public void analyzeMessage(TIMMessage message) {
        // All elements are gathered so MessageUtil can build one spannable text. It is shown only
        // in full-screen mode and only when it is not empty.
        List<TIMElem> elems = new ArrayList<>();
        for (int j = 0; j < message.getElementCount(); j++) {
            elems.add(message.getElement(j));
        }
        SpannableStringBuilder msg = MessageUtil.getInstance().getString(elems, this);
        LogUtil.e("解析出来的消息:" + msg);
        if ("big".equals(WINDOWSIZE) && !TextUtils.isEmpty(msg)) {
            refreshText(msg, message.getSender());
        }
    }

    /**
     * Inner class that changes the outer service's views and rotation fields directly as the
     * device turns.
     */
    class VideoOrientationEventListener extends OrientationEventListener {
        boolean mbIsTablet = true;
        /**
         * Any negative value is treated as 0 before the first comparison.
         */
        int mLastOrientation = -25;

        public VideoOrientationEventListener(Context context, int rate) {
            super(context, rate);
            mbIsTablet = PhoneStatusTools.isTablet(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // -1 is OrientationEventListener's unknown value, reported when the device lies flat;
            // it is stored and the reading is skipped.
            if (orientation == -1) {
                //手机平放时，检测不到有效的角度
                mLastOrientation = orientation;
                return;
            }

            if (mLastOrientation < 0) {
                mLastOrientation = 0;
            }
            // Readings within 20 degrees of mLastOrientation are ignored. mLastOrientation is set
            // only for unknown readings, or moved from a negative value to 0.
            if (orientation - mLastOrientation >= 20 || orientation - mLastOrientation <= -20) {
                // 10–350 is the non-portrait band, and only 80–100 and 260–280 inside it change
                // state. Readings in 0–9 and 351–359 count as portrait.
                if ((orientation <= 350 && orientation >= 10)) {
                    if (orientation > 80 && orientation < 100) {
                        msgOrient=2;
                        degree=90;
                        headUpLayout.setVisibility(View.GONE);
                        if(preDegree!=degree){
                            // The start angle is 0 when coming from portrait, or 90 when coming
                            // from the 270 case, whose UI rotation was +90. Moving to 90 also
                            // shifts the sub view left and changes the button margins.
                            float preDegree1= preDegree==0?0:90;
                            startBtnAnim(preDegree1,-90);
                            startMsgAnim(preDegree1,-90);
                            reviseGl1(true);
                            updateSmallLayout(true);
                        }
                        preDegree=degree;
                    } else if ((orientation <= 170 || orientation >= 190) && orientation > 260 && orientation < 280) {
                        msgOrient=0;
                        degree=270;
                        headUpLayout.setVisibility(View.GONE);
                        if(preDegree!=degree){
                            LogUtil.e("preDegree = " + preDegree + ", degree = " + degree);
                            // Coming from the 90 case starts at −90. Layout is restored only when
                            // leaving the 90 case, because the 270 case never changes it.
                            float preDegree1= preDegree==0?0:-90;
                            startBtnAnim(preDegree1,90);
                            startMsgAnim(preDegree1,90);
                            if(preDegree==90){
                                updateSmallLayout(false);
                                reviseGl1(false);
                            }
                        }
                        preDegree=degree;
                    }
                } else {
                    //竖屏
                    msgOrient=1;
                    degree=0;
                    headUpLayout.setVisibility(View.VISIBLE);
                    // Each rotation back to portrait starts from the previous UI angle and
                    // restores the sub view position and margins.
                    if(preDegree==90){
                        startBtnAnim(-90,0);
                        startMsgAnim(-90,0);
                        reviseGl1(false);
                        updateSmallLayout(false);
                    }else if(preDegree==270){
                        LogUtil.e("preDegree = " + preDegree + ", degree = " + degree);
                        startMsgAnim(90,0);
                        startBtnAnim(90,0);
                        reviseGl1(false);
                        updateSmallLayout(false);
                    }
                    preDegree=degree;
                }
            }
        }
    }


    /**
     * Runs only outside small mode. Landscape widens the strip with resetParam and portrait
     * restores preWidth. The fade is cancelled, the move is applied, and alpha is set to 0 so the
     * strip stays hidden until refreshText shows the next message.
     */
    private void startMsgAnim(float startDegree, float degree) {
        if (!"small".equals(WINDOWSIZE)) {
            if (degree != 0) {
                resetParam(llMsgBottom);
            } else {
                FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) llMsgBottom.getLayoutParams();
                lp1.width = preWidth;
                llMsgBottom.setLayoutParams(lp1);
            }
            msgAnimation.cancel();
            llMsgBottom.clearAnimation();

            AnimatorSet as = new AnimatorSet();
            ObjectAnimator rOa = ObjectAnimator.ofFloat(llMsgBottom, "rotation", startDegree, degree);
            ObjectAnimator tOa;
            ObjectAnimator tOaY;
            if (degree == 90) {
                // For 90 the X shift is −(screenWidth/2 − 50dp); for example, 1080 px and 150 px
                // give −390. The Y shift is −(screenHeight − 200dp)/2.
                tOa = ObjectAnimator.ofFloat(llMsgBottom, "translationX", 0, -(getaFloat(WindowUtils.widthPixels(this), llMsgBottom)));
                tOaY = ObjectAnimator.ofFloat(llMsgBottom, "translationY", 0, -(WindowUtils.heightPixels(this) - DisplayUtils.getDimention(R.dimen.g_100_dp) * 2) / 2);
            } else if (degree == -90) {
                tOa = ObjectAnimator.ofFloat(llMsgBottom, "translationX", 0, (getaFloat(WindowUtils.widthPixels(this), llMsgBottom)));
                tOaY = ObjectAnimator.ofFloat(llMsgBottom, "translationY", 0, -(WindowUtils.heightPixels(this) - DisplayUtils.getDimention(R.dimen.g_100_dp) * 2) / 2);
            } else {
                tOa = ObjectAnimator.ofFloat(llMsgBottom, "translationX", 0, 0);
                tOaY = ObjectAnimator.ofFloat(llMsgBottom, "translationY", 0, 0);
            }
            // X translation is ordered after both the Y translation and the rotation; with zero
            // duration all three land at once when the set starts.
            as.play(tOa).after(tOaY).after(rOa);

            as.setDuration(0);
            as.start();

            llMsgBottom.setAlpha(0f);
        }
    }

    /**
     * fillAfter keeps the buttons drawn in the rotated pose. One RotateAnimation instance is
     * shared by four buttons. changeView turns instantly, and stateBtn rotates through its
     * rotation property instead.
     */
    private void startBtnAnim(float sDegree, float degree) {
        RotateAnimation rotateAnimation = new RotateAnimation(sDegree, degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        //主播间切换按钮动画
        RotateAnimation changviewAnim = new RotateAnimation(sDegree, degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        changviewAnim.setDuration(0);
        changviewAnim.setFillAfter(true);
        changeView.startAnimation(changviewAnim);

        camBtn.startAnimation(rotateAnimation);
        startStateBtnAnim(sDegree,degree);
        micBtn.startAnimation(rotateAnimation);
        beautyBtn.startAnimation(rotateAnimation);
        textBtn.startAnimation(rotateAnimation);
    }

    /**
     * Changes the view's rotation property over 200 ms, so the new angle persists on the view
     * itself.
     */
    private void startStateBtnAnim(float startDegree, float degree){
        ObjectAnimator rOa = ObjectAnimator.ofFloat(stateBtn, "rotation", startDegree, degree);
        rOa.setDuration(200);
        rOa.start();
    }

    /**
     * Sets the width to screen height − 160dp; for example, 1920 − 2×240 = 1440 px, so the rotated
     * strip runs along the long edge.
     */
    private void resetParam(View view) {
        FrameLayout.LayoutParams lp1;
        lp1 = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp1.width = WindowUtils.heightPixels(this) - DisplayUtils.dipTopx(this, 80) * 2;
        view.setLayoutParams(lp1);
    }
    /**
     * true moves the sub view to 10dp from the left; false returns it to 10dp from the right edge.
     * autoLayout applies the new position.
     */
    public void reviseGl1(boolean isNineTyDegree) {
        AVVideoView subVideoView = mRootView.getViewByIndex(1);
        if (isNineTyDegree) {
            subVideoView.setPosLeft(DisplayUtils.getDimention(R.dimen.g_10_dp));
        } else {
            subVideoView.setPosLeft(width-DisplayUtils.getDimention(R.dimen.g_10_dp)-smallVideoWidth);
        }
        subVideoView.autoLayout();
    }

    /**
     * 更改控件边距,、
     * @param need 　按钮、widow
     */
    private void updateSmallLayout(boolean need){
        // true pushes changeView and userVideoLayerUi to the left edge of their parents using
        // rightMargin = parent width − own width; false resets both margins to 0. The widths are
        // measured values, so both are 0 before layout.
        if(need){
            RelativeLayout.LayoutParams params1=(RelativeLayout.LayoutParams)changeView.getLayoutParams();
            params1.rightMargin=rlUserView.getWidth()-changeView.getWidth();
            changeView.setLayoutParams(params1);
            FrameLayout.LayoutParams params=(FrameLayout.LayoutParams) userVideoLayerUi.getLayoutParams();
            params.rightMargin=controll_ui.getWidth()-userVideoLayerUi.getWidth();
            userVideoLayerUi.setLayoutParams(params);
        }else{
            RelativeLayout.LayoutParams params1=(RelativeLayout.LayoutParams)changeView.getLayoutParams();
            params1.rightMargin=0;
            changeView.setLayoutParams(params1);
            FrameLayout.LayoutParams params=(FrameLayout.LayoutParams) userVideoLayerUi.getLayoutParams();
            params.rightMargin=0;
            userVideoLayerUi.setLayoutParams(params);
        }
    }
    /**
     * width/2 is integer division before 50dp is subtracted; for example, 1080 → 540 − 150 = 390.
     */
    private float getaFloat(int width, View view){
        float x= width/2-DisplayUtils.getDimention(R.dimen.g_50_dp);
        return x;
    }

    public void displayToast(String tipsMsg) { ToastUtil.getInstance().setText(tipsMsg).show(); }


    //用于控制单击是否是跳转还是主播间切换为视频
    //如果不加延时就要延迟接收的时间和切换当前跳转状态
    //控制切换摄像头按钮
    //控制按钮
    //控制主播间切换时间
    Handler mHandler=new Handler() {
        // Built with no Looper argument, so it runs on the thread that constructed the service,
        // which is the main thread; the delayed lock releases and UI updates happen there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==HINDVIDEOICON){
                layout_into_room.setVisibility(View.GONE);
            }else if(msg.what==DELAYJUMP){
                isDelayJump=true;
            }else if(msg.what==LOCK){//解锁
                inAuthandRole=false;
            }else if(msg.what==EXCHANGECAM){
                inSwitchCamera=false;
            }else if(msg.what==DELAYSIZE){
                // Returns to small 500 ms after the text chat screen opens, and hides the
                // controls.
                WINDOWSIZE="small";
                updateViewSizePosition(WINDOWSIZE);
                controll_ui.setVisibility(View.GONE);
            }else if(msg.what==DELAYNEI){
                ToastUtil.getInstance().setText("当前网络环境较差");
            }else if(msg.what==VIDEOTIME){
                // The clock text is written only while its view is visible.
                if(broadcastingTime!=null&&broadcastingTime.getVisibility()==View.VISIBLE) {
                    broadcastingTime.setText(formatTime);
                }
            }
        }
    };

}
