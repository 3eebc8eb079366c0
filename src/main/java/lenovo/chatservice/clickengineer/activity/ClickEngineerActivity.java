/*
 * Lets the user pick a video or text support engineer for the device code passed in the launching
 * intent, and starts a session with that engineer. The activity loads both engineer lists through
 * ClickEngineerPresenter on start, on every resume and on each refresh, and the presenter answers
 * through the view methods below (showVideoView, showChatView, toVideoActivity, toChatActivity,
 * enterAVTransitionActivity, endHandler). Every click stores the request fields from, queueType
 * and sessionType, then calls getIsBlackData. The static isclicking flag drops repeat taps until a
 * callback, a dialog or a lifecycle event clears it. On one manufacturer, a video click first
 * checks a window permission and may detour through a settings screen opened with request code
 * 100.
 */
package lenovo.chatservice.clickengineer.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.umengstatistics.UAPPUtils;

import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.R;
import lenovo.chatservice.avtransition.ui.AVTransitionActivity;
import lenovo.chatservice.base.BaseActivity;
import lenovo.chatservice.base.baseadapter.DividerItemDecoration;
import lenovo.chatservice.base.baseadapter.RecyclerBaseAdapter;
import lenovo.chatservice.bean.EngineerChatEntity;
import lenovo.chatservice.bean.EngineerVideoEntity;
import lenovo.chatservice.chat.bean.NomalConversation;
import lenovo.chatservice.clickengineer.adapter.EngineerChatAdapter;
import lenovo.chatservice.clickengineer.adapter.EngineerVideoAdapter;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.queue.QueueActivity;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.NetUtils;
import lenovo.chatservice.view.CustomChooseDialog;
import lenovo.chatservice.view.TemplateTitle;

public class ClickEngineerActivity extends BaseActivity implements ClickEngineerContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the activity itself; dialogs and the conversation builder use it as their context.
     */
    private Context context = this;
    private TemplateTitle engineer_title;
    private SwipeRefreshLayout swipe_click_engineer;
    /**
     * Both adapters wrap videolist and chatlist, the same list instances that the click listeners
     * index by position.
     */
    public EngineerVideoAdapter engineerVideoAdapter;
    public EngineerChatAdapter engineerChatAdapter;
    private RecyclerView rv_video_engineer;
    private RecyclerView rv_chat_engineer;
    private LinearLayout chat_engineer_null;
    private TextView chat_engineer_text;
    private TextView engineer_bt;
    /**
     * Click positions are looked up in these lists, so they must match what the adapters show.
     */
    private ArrayList<EngineerVideoEntity.DataBean.EngineerListBean> videolist = new ArrayList<>();
    private ArrayList<EngineerChatEntity.DataBean.EngineerListBean> chatlist = new ArrayList<>();
    /**
     * The next three fields are the request parameters, overwritten by each click path just before
     * getIsBlackData is called.
     */
    private String queueType;
    private String queueCode;
    private String sessionType;
    private LinearLayout llEngineerVideo;
    private String service_line;
    private ClickEngineerPresenter mClickEngineerPresenter;
    /**
     * Online status of the video engineer clicked last; it is sent to the presenter and logged
     * when the video session starts.
     */
    private String engineerchatstatus;
    private String from;
    private int mSessionStatus;
    private CustomChooseDialog mDialog;
    /**
     * Holds the bottom button's label text, and onClick branches on it; while it is null (before
     * the first showChatView), the button does nothing.
     */
    private String flag = null;
    /**
     * Cleared only when the automatic queue dialog is actually shown, so that dialog appears at
     * most once for each activity instance.
     */
    private boolean is_first = true;
    private String videoUserCode;
    private String bgimgurl;
    private String chatUserCode;
    /**
     * The video list position saved while the user is in the permission screen, reused after
     * returning or when that screen can't be opened.
     */
    private int videoEngineerPosition;
    /**
     * Static, so one flag is shared by every instance of this activity; it is true from a click
     * that sends a request until something resets it.
     */
    private static boolean isclicking = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_click_engineer;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        engineer_title = (TemplateTitle) findViewById(R.id.engineer_title);
        engineer_title.setTitleText("选择工程师");
        swipe_click_engineer = (SwipeRefreshLayout) findViewById(R.id.swipe_click_engineer);
        swipe_click_engineer.setOnRefreshListener(this);// 设置下拉刷新的监听
        //为SwipeRefreshLayout设置颜色
        swipe_click_engineer.setColorSchemeColors(getResources().getColor(R.color.chatqueue));
        llEngineerVideo = (LinearLayout) findViewById(R.id.ll_engineer_video);
        chat_engineer_null = (LinearLayout) findViewById(R.id.chat_engineer_null);
        engineer_bt = (TextView) findViewById(R.id.engineer_bt);
        engineer_bt.setOnClickListener(this);
        chat_engineer_text = (TextView) findViewById(R.id.chat_engineer_text);

        engineerVideoAdapter = new EngineerVideoAdapter(this, videolist);
        rv_video_engineer = (RecyclerView) findViewById(R.id.rv_video_engineer);

        engineerChatAdapter = new EngineerChatAdapter(this, chatlist);
        rv_chat_engineer = (RecyclerView) findViewById(R.id.rv_chat_engineer);

        // A one-span horizontal staggered grid lays the video engineers out as a single scrolling
        // row.
        rv_video_engineer.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        rv_video_engineer.setAdapter(engineerVideoAdapter);
        engineerVideoAdapter.setOnItemClickListener(new MyVideoItemClickListener());

        rv_chat_engineer.setLayoutManager(new LinearLayoutManager(this));
        rv_chat_engineer.setAdapter(engineerChatAdapter);
        rv_chat_engineer.addItemDecoration(new DividerItemDecoration(this, 1));
        engineerChatAdapter.setOnItemClickListener(new MyChatItemClickListener());
    }

    @Override
    protected void initData() {
        // The device code read here is used as queueCode for every request; if it is missing or
        // empty, no load happens now, but onResume still calls onRefresh with it.
        queueCode = getIntent().getStringExtra("deviceCode");
        LogUtil.e("设备类型：" + queueCode);
        service_line = getIntent().getStringExtra("service_line");
        LogUtil.e("设备名称service_line:" + service_line);
        // The presenter is given the code and attached to this view before any update call, so its
        // callbacks have a view to reach.
        mClickEngineerPresenter = new ClickEngineerPresenter(this);
        mClickEngineerPresenter.setQueueCode(queueCode);
        mClickEngineerPresenter.attachView(this);
        if (TextUtils.isEmpty(queueCode)) {
            LogUtil.e("设备类型为空");
        } else {
            mClickEngineerPresenter.updateVideoEngineer(queueCode);// 更新视频工程师
            mClickEngineerPresenter.updateChatEngineer(queueCode);//更新文本工程师
        }
    }

    @Override
    protected void setClickListener() {

    }

    @Override
    public void endHandler(boolean endHandler) {
        isclicking = false;
    }

    /**
     * 适配小米手机，通过跳转小米手机权限界面
     * 适配内容：判断是否开启悬浮窗权限
     */
    public void openMiuiPermissionActivity(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        if ("V5".equals(getProperty())) {
            PackageInfo pInfo = null;
            try {
                pInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("MiuiPerm", "error");
            }
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.securitycenter.permission.AppPermissionsEditor");
            intent.putExtra("extra_package_uid", pInfo.applicationInfo.uid);
        } else {
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
        }
        if (isActivityAvailable(context, intent)) {
            // Starting for a result needs an Activity; request code 100 is what onActivityResult
            // waits for.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 100);
            }
        } else {
            Log.e("MiuiPerm", "Intent is not available!");
            clickVideoEngineer(videoEngineerPosition);
        }
    }

    /**
     * True only when at least one activity resolves the intent with MATCH_DEFAULT_ONLY; a null
     * package manager or an empty result gives false.
     */
    public static boolean isActivityAvailable(Context cxt, Intent intent) {
        final PackageManager pm = cxt.getPackageManager();
        if (pm != null) {
            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && list.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取小米MIUI版本号
     */
    public static String getProperty() {
        String line = "null";
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
            try {
                Class<?> spClazz = Class.forName("android.os.SystemProperties");
                Method method = spClazz.getDeclaredMethod("get", new Class[]{String.class, String.class});
                line = (String) method.invoke(spClazz, KEY_MIUI_VERSION_NAME, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return line;
    }

    /**
     * 判断MIUI的修改Window类型的权限是否开启,true:开启 false:关闭
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isMiuiFloatWindowOpAllowed(Context context) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 19) {
            return checkOp(context, 24);
        } else {
            if ((context.getApplicationInfo().flags & 1 << 27) == 1 << 27) {
                LogUtil.e("进来这了,我也不知道为啥:true");
                return true;
            } else {
                LogUtil.e("进来这了,我也不知道为啥:false");
                return false;
            }
        }
    }

    /**
     * 判断是否开启
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkOp(Context context, int op) {
        boolean ischeck = false;
        LogUtil.e("checkOp");
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Class.forName(manager.getClass().getName());
            Method method = manager.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);
            // Outside an incoming binder call, Binder.getCallingUid returns this process's own
            // uid, so the app checks its own permission.
            int property = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            LogUtil.e("0 invoke " + property);
            if (property == AppOpsManager.MODE_ALLOWED) {
                ischeck = true;
                LogUtil.e("checkOp返回的true");
            } else {
                ischeck = false;
                LogUtil.e("checkOp返回的false");
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return ischeck;
    }

    /**
     * Records the click event, then either detours through the permission screen (matching
     * manufacturer, permission off) or goes straight to clickVideoEngineer.
     */
    private class MyVideoItemClickListener implements RecyclerBaseAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            UAPPUtils.ClickEvent(ClickEngineerActivity.this, "Chat_Select_VideoEngineer");
            if ("Xiaomi".equals(Build.MANUFACTURER) && !isMiuiFloatWindowOpAllowed(ClickEngineerActivity.this)) {
                LogUtil.e("权限未开启,去打开权限");
                videoEngineerPosition = position;
                openMiuiPermissionActivity(ClickEngineerActivity.this);
            } else {
                LogUtil.e("悬浮窗权限已开启或者不是小米手机");
                clickVideoEngineer(position);
            }
        }
    }

    /**
     * Branches on the NetUtils network type. Type 2 proceeds at once; types 3, 4 and 5 ask the
     * presenter to show a confirm dialog with the gprs tips text; any other value reports an
     * UnknownHostException. For example, type 4 with null tips text means the click silently does
     * nothing.
     */
    private void clickVideoEngineer(int position) {
        int netWorkType = NetUtils.getNetWorkType(this);
        //获取当前连接Wi-Fi网络
        if (netWorkType == 2) {
            clickAVItem(position);
        } else if (netWorkType == 5 || netWorkType == 4 || netWorkType == 3) {
            if (UserM.getInstance().getWord().getGprs_tips() != null) {//手机网络连接提示
                mClickEngineerPresenter.showNetTypeDialog(UserM.getInstance().getWord().getGprs_tips(), "确定", "取消", position);
            }
        } else {
            showExceptionDialog(new UnknownHostException());
        }
    }

    @Override
    public void clickAVItem(int position) {//点击视频工程师入会
        // The guard is set before the request, so a second tap before any callback is logged and
        // dropped.
        if (!isclicking) {
            isclicking = true;
            EngineerVideoEntity.DataBean.EngineerListBean engineervideodata = videolist.get(position);
            engineerchatstatus = engineervideodata.getOnlineStatus();

            videoUserCode = engineervideodata.getUserCode();
            bgimgurl = engineervideodata.getBgimgurl();
            from = "视频业务";
            sessionType = "video";//1v1、多人
            queueType = "one";   //one指定工程师
            LogUtil.e("点击视频1v1工程师列表");
            // The video path passes the engineer's online status as the last argument; the text
            // paths pass null there.
            mClickEngineerPresenter.getIsBlackData(UserM.getInstance().getLenovoId(), from, queueType, sessionType, queueCode, videoUserCode, engineerchatstatus);
        } else {
            LogUtil.e("正在处理,不能点击");
        }
    }

    /**
     * 进入视频对话框界面
     */
    @Override
    public void enterAVTransitionActivity(String sessionCode) {
        // The session code comes from the presenter; the guard is released once the transition
        // screen is started.
        LogUtil.e("进入视频过渡界面");
        Intent intent = new Intent(this, AVTransitionActivity.class);
        intent.putExtra("sessionCode", sessionCode);
        startActivity(intent);
        isclicking = false;
    }

    @Override
    public void onClick(View v) {
        LogUtil.e("isclicking" + isclicking);
        // With "去排队", the button requests a random text queue using chatUserCode, which holds the
        // text engineer clicked last or null if none was clicked. The click event is recorded even
        // when the guard drops the request.
        if ("去排队".equals(flag)) {
            if (!isclicking) {
                isclicking = true;
                LogUtil.e("去排队按钮");
                queueType = "default";   //default 表示随机
                sessionType = "text";//1v1、多人
                from = "Chat业务";
                LogUtil.e("点击随机/排队按钮chatUserCode:" + chatUserCode);
                mClickEngineerPresenter.getIsBlackData(UserM.getInstance().getLenovoId(), from, queueType, sessionType, queueCode, chatUserCode, null);
            } else {
                LogUtil.e("正在处理,不能点击");
            }
            /**友盟统计 */
            UAPPUtils.ClickEvent(this, "Chat_Click_QueueUp_btn");
        } else if ("刷新".equals(flag)) {
            LogUtil.e("刷新按钮");
            onRefresh();
            /**友盟统计 */
            UAPPUtils.ClickEvent(this, "Chat_Click_Refresh_btn");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            clickVideoEngineer(videoEngineerPosition);
            return;
        }
    }

    @Override
    public void showVideoView(List<EngineerVideoEntity.DataBean.EngineerListBean> engineerVideoList) {
        if (swipe_click_engineer.isRefreshing()) {
            swipe_click_engineer.setRefreshing(false);//隐藏下拉刷新箭头
            LogUtil.e("刷新完成");
        }
        if (engineerVideoList == null || engineerVideoList.size() == 0) {
            LogUtil.e("engineerVideoList==" + engineerVideoList);
            llEngineerVideo.setVisibility(View.GONE);
        } else {
            LogUtil.e("engineerVideoList==" + engineerVideoList);
            llEngineerVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showChatView(List<EngineerChatEntity.DataBean.EngineerListBean> engineerChatList, int isQueue, boolean textOnline) {

        if (textOnline) {// 有在线的工程师
            LogUtil.e("有在线的工程师");
            if (engineerChatList == null || engineerChatList.size() == 0) {
                LogUtil.e("工程师全部繁忙");
                /*   不支持大队列排队/支持大队列排队  */
                LogUtil.e("获取到的isQueue==" + isQueue);
                if (isQueue == 1) {
                    LogUtil.e("支持大队列排队");
                    rv_chat_engineer.setVisibility(View.GONE);
                    chat_engineer_null.setVisibility(View.VISIBLE);
                    engineer_bt.setVisibility(View.VISIBLE);
                    chat_engineer_text.setText("抱歉，当前工程师均繁忙，无法为您提供服务，" + " \n" + "请点击\"去排队\"按钮 ！");
                    engineer_bt.setText("去排队");
                    flag = "去排队";
                    if (is_first) {// 首次进来弹窗
                        // Since is_first is cleared only here, a false isEndConversation lets a
                        // later refresh show the dialog instead.
                        if (UserM.getInstance().isEndConversation()) {
                            showIsQueueDialog(context.getResources().getString(R.string.chat_queue), "取消", "确定", 0, View.GONE);
                            is_first = false;
                        }
                    }
                } else if (isQueue == 0) {
                    LogUtil.e("不支持大队列排队");
                    rv_chat_engineer.setVisibility(View.GONE);
                    chat_engineer_null.setVisibility(View.VISIBLE);
                    engineer_bt.setVisibility(View.VISIBLE);
                    chat_engineer_text.setText("抱歉，当前工程师均繁忙，无法为您提供服务，" + " \n" + "请点击\"刷新\"按钮更新工程师动态，尝试获取服务，谢谢！");
                    engineer_bt.setText("刷新");
                    flag = "刷新";
                }
            } else {
                LogUtil.e("工程师不是全部繁忙");
                rv_chat_engineer.setVisibility(View.VISIBLE);
                chat_engineer_null.setVisibility(View.GONE);
                engineer_bt.setVisibility(View.VISIBLE);
                engineer_bt.setText("去排队");
                flag = "去排队";
            }
        } else {// 工程师全部离线
            LogUtil.e("工程师全部离线");
            rv_chat_engineer.setVisibility(View.GONE);
            chat_engineer_null.setVisibility(View.VISIBLE);
            engineer_bt.setVisibility(View.VISIBLE);
            chat_engineer_text.setText("抱歉，当前工程师均繁忙，无法为您提供服务，" + " \n" + "请点击\"刷新\"按钮更新工程师动态，尝试获取服务，谢谢！");
            engineer_bt.setText("刷新");
            flag = "刷新";
        }
    }

    @Override
    public void onRefreshEngineer() {
        onRefresh();
    }

    @Override
    public void toVideoActivity(String name, String photo, String roomID, String videoUserCode, String videoSessionCode, int videoSessionStatus) {
        if (1 == videoSessionStatus) {//不用再排队
            LogUtil.e("工程师状态" + engineerchatstatus);
            NomalConversation.createConversation(context)
                    .setSessionCode(videoSessionCode)
                    .setEngineerId(videoUserCode)
                    .setEngineerName(name)
                    .setEngineerPhoto(photo)
                    .setRoomId(roomID)
                    .setAVChatBackground(bgimgurl)
                    .setServiceLineName(service_line)
                    .navToAVChat();
        } else if (videoSessionStatus == 0) {//去排队
            LogUtil.e("工程师状态" + engineerchatstatus);
            LogUtil.e("成功跳转到排队界面");
            Intent intent = new Intent(context, QueueActivity.class);
            intent.putExtra("sessionCode", videoSessionCode);
            intent.putExtra("videoUserCode", videoUserCode);
            intent.putExtra("name", name);
            intent.putExtra("photo", photo);
            intent.putExtra("roomID", roomID);
            intent.putExtra("bgimgurl", bgimgurl);
            startActivity(intent);
        }
    }

    @Override
    public void toChatActivity(String name, String photo, String roomID, String chatUserCode, String randomSessionCode, String queueCode) {
        LogUtil.e("成功跳转到文本chat界面");
        NomalConversation.createConversation(context)
                .setSessionCode(randomSessionCode)
                .setEngineerId(chatUserCode)
                .setEngineerName(name)
                .setEngineerPhoto(photo)
                .setServiceLineCode(queueCode)
                .setServiceLineName(service_line)
                .navToTextChat();
    }

    /**
     * The dialog is created once and reused, so later calls only update its texts; the click
     * listener is replaced on each call. Confirm requests a random text queue, and cancel
     * dismisses the dialog and reloads both lists.
     */
    public void showIsQueueDialog(String message, String cancel, String positive, int gone, int visible) {
        if (mDialog == null) {
            mDialog = new CustomChooseDialog(context, R.style.testDialog, true, "提示", message, positive, cancel, gone, visible);
        }
        mDialog.setTitle("提示").setMessage(message).setShowAllBtn(0).setConfirmText(positive).setCancelText(cancel);
        showLoadingDialog(mDialog);
        mDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {

            @Override
            public void onConfirm(int action) {
                LogUtil.e("点击确定按钮");
                LogUtil.e("chatUserCode==" + chatUserCode);
                queueType = "default";   //default 表示随机
                sessionType = "text";//1v1、多人
                from = "Chat业务";
                mClickEngineerPresenter.getIsBlackData(UserM.getInstance().getLenovoId(), from, queueType, sessionType, queueCode, chatUserCode, null);
                dismissLoadingDialog(mDialog);
            }

            @Override
            public void onCancel(int action) {
                LogUtil.e("点击取消按钮");
                dismissLoadingDialog(mDialog);
                onRefresh();
            }

            @Override
            public void onCenterConfirm(int action) {
            }
        });
    }

    /**
     * 展示dialog
     */
    @Override
    public void showLoadingDialog(final CustomChooseDialog dialog) {
        // The handler was built on the activity's thread with no explicit Looper, so this runnable
        // runs on that thread; showing the dialog also releases the click guard.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null) {
                        if (!dialog.isShowing()) {
                            LogUtil.e("显示对话框");
                        }
                        dialog.show();
                        isclicking = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 销毁dialog
     */
    @Override
    public void dismissLoadingDialog(final CustomChooseDialog dialog) {
        // The dialog is dismissed, and the guard released, only when it is currently showing.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                            isclicking = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {

        mClickEngineerPresenter.updateVideoEngineer(queueCode);// 更新视频工程师
        mClickEngineerPresenter.updateChatEngineer(queueCode);// 更新文本工程师
    }


    /**
     * Handles no messages; it is used only to post the dialog runnables.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        onRefresh();
        isclicking = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
        isclicking = false;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onPause() {
        // Clearing the guard here means a pending click never blocks input once the user leaves
        // the screen.
        super.onPause();
        isclicking = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending dialog runnables are removed so they can't run after destroy, then the presenter
        // drops its view.
        mHandler.removeCallbacksAndMessages(null);
        mClickEngineerPresenter.detachView();
    }

    @Override
    public void showExceptionDialog(Throwable e) {
        // On any error, the refresh spinner is also stopped, so it doesn't spin forever.
        super.showExceptionDialog(e);
        swipe_click_engineer.setRefreshing(false);
    }

    /**
     * Stores the tapped engineer's code in chatUserCode, which the queue button and dialog confirm
     * later reuse, then requests a one-to-one text session under the same guard as the video path.
     */
    private class MyChatItemClickListener implements RecyclerBaseAdapter.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            LogUtil.e("isclicking" + isclicking);
            if (!isclicking) {
                isclicking = true;
                EngineerChatEntity.DataBean.EngineerListBean engineerchatdata = chatlist.get(position);
                sessionType = "text";//1v1、多人
                queueType = "one";   //one指定工程师
                chatUserCode = engineerchatdata.getUserCode();
                LogUtil.e("点击工程师chatUserCode:" + chatUserCode);
                from = "Chat业务";
                LogUtil.e("点击专业工程师条目");
                LogUtil.e("当前工程师:" + engineerchatdata.getNickName());
                mClickEngineerPresenter.getIsBlackData(UserM.getInstance().getLenovoId(), from, queueType, sessionType, queueCode, chatUserCode, null);
            } else {
                LogUtil.e("正在处理,不能点击");
            }
            /**友盟统计 */
            UAPPUtils.ClickEvent(ClickEngineerActivity.this, "Chat_Select_TextEngineer");
        }

    }


}
