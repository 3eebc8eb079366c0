/*
 * Hosts the app's four-tab home screen: a pager of article, service, message and mine fragments
 * kept in step with a bottom navigation bar and a shared title bar whose text and right-hand
 * button change with the selected tab. Fragments, the title button, EventBus events,
 * network-change callbacks and dialog buttons report numeric action codes, which
 * onFragmentInteraction and the other listener methods turn into logins, activity launches,
 * permission requests and fragment refreshes. Launched screens report back by request code in
 * onActivityResult, where scan results are parsed and sent either to device binding or to a server
 * lookup. At start-up an update check fills mBundle and data, then shows an update dialog through
 * mHandler. currentPosition is the shared record of which tab the title currently reflects.
 */
package com.lenovo.lenovoservice.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.getui.DemoIntentService;
import com.lenovo.getui.DemoPushService;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.adapter.PagerAdapter;
import com.lenovo.lenovoservice.articletab.ui.ArticleFragment;
import com.lenovo.lenovoservice.articletab.ui.ArticleSearchActivity;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.constants.RequestParams;
import com.lenovo.lenovoservice.customviews.MyViewPager;
import com.lenovo.lenovoservice.hometab.service.ui.ServiceFragment;
import com.lenovo.lenovoservice.hometab.ui.BrowseRecordsActivity;
import com.lenovo.lenovoservice.hometab.ui.CardVoucherActivity;
import com.lenovo.lenovoservice.hometab.ui.LectureListActivity;
import com.lenovo.lenovoservice.hometab.ui.StationListActivity;
import com.lenovo.lenovoservice.messagetab.ui.MessageFragment;
import com.lenovo.lenovoservice.minetab.bean.AppUpdateBean;
import com.lenovo.lenovoservice.minetab.ui.CollectionActivity;
import com.lenovo.lenovoservice.minetab.ui.GuaranteeActivity;
import com.lenovo.lenovoservice.minetab.ui.HintDialog;
import com.lenovo.lenovoservice.minetab.ui.MineFragment;
import com.lenovo.lenovoservice.minetab.ui.ParentTagActivity;
import com.lenovo.lenovoservice.minetab.ui.RepairActivity;
import com.lenovo.lenovoservice.minetab.ui.ServiceListActivity;
import com.lenovo.lenovoservice.minetab.ui.SettingsActivity;
import com.lenovo.lenovoservice.minetab.ui.UserInfoActivity;
import com.lenovo.lenovoservice.minetab.ui.device.AddNewDeviceActivity;
import com.lenovo.lenovoservice.minetab.ui.device.DeviceListActivity;
import com.lenovo.lenovoservice.receivers.NetStateReceiver;
import com.lenovo.lenovoservice.rest.BindDeviceInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.services.DownLoadService;
import com.lenovo.lenovoservice.ui.bean.ScanCodeResult;
import com.lenovo.lenovoservice.utils.AppInfoUtils;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.LenovoPassParameter;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;
import com.lenovo.lenovoservice.utils.PermissionUtils;
import com.lenovo.lenovoservice.utils.PublicMethods;
import com.lenovo.lenovoservice.utils.StringUtils;
import com.lenovo.lenovoservice.view.bottomnavigationbar.BadgeItem;
import com.lenovo.lenovoservice.view.bottomnavigationbar.BottomNavigationBar;
import com.lenovo.lenovoservice.view.bottomnavigationbar.BottomNavigationItem;
import com.lenovo.umengstatistics.UAPPUtils;
import com.tencent.TIMManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lenovo.chatservice.apparatus.activity.SwitchDeviceActivity;
import lenovo.chatservice.bean.SystemCommentEvent;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.tim.TIMManagerSetting;
import lenovo.chatservice.utils.ActivityManager;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.ToastUtil;
import lenovo.chatservice.view.TemplateTitle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the listener for pager pages, bottom-bar tabs, fragment actions, network
 * changes and both dialog types, so all these sources end up in this one class. The action codes
 * are plain integers, and the same number can mean different things to different listener methods:
 * 16711702 is a storage-permission request in onFragmentInteraction but the update dialog's
 * confirm in clickAppUpdate.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, BaseFragment.OnFragmentInteractionListener, NetStateReceiver.NetChangeLinstener, CustomChooseDialog.CustomedDialogClickListener, HintDialog.UpdateAPPClickListener, BottomNavigationBar.OnTabSelectedListener {

    private RelativeLayout mDrawerLayout;
    private TemplateTitle mTextViewTitle;
    private MyViewPager mViewPager;
    private BottomNavigationBar bottom_navigation_bar;
    private BadgeItem badgeItem;

    /**
     * Tab fragments in page order. An index must equal its TAB_ constant and its bottom-bar item
     * position, because positions from the bar are passed to the pager and pager positions drive
     * the title.
     */
    private List<Fragment> mFragments;
    /**
     * Arguments for the update dialog (update_size, update_info, update_version). It is created in
     * initViewpager, which initData runs before the update check can write into it.
     */
    private Bundle mBundle;
    private ArticleFragment mArticleFragment;
    private ServiceFragment mServiceFragment;
    private MessageFragment mMessageFragment;
    private MineFragment mMineFragment;

    private PagerAdapter mPagerAdapter;

    /**
     * Static, so the pending double-press state is shared by every MainActivity instance and
     * outlives a re-created activity. The first back press sets it, and a timer clears it 2000 ms
     * later.
     */
    private static boolean is_exit;

    /**
     * Page indices shared by the pager, the bottom bar, resetSelectedTab and onTabSelected.
     */
    public static final int TAB_ARTICLE = 0;
    public static final int TAB_SERVICE = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_MINE = 3;
    /**
     * Tab the title bar currently reflects. It is written by initViewpager and resetSelectedTab,
     * and read by the title's right-hand button and by onTabSelected to decide what to do.
     */
    private int currentPosition;
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    /**
     * Latest update info from the upgrade callback. It stays null until a differing version is
     * reported, so the download actions (16711700 and the update dialog's confirm), which read
     * data.getDlurl(), require that callback to have run first.
     */
    private AppUpdateBean data;
    private HintDialog logDialog;
    /**
     * netDialog is built anew for each update confirmation, locationErrorFragment is rebuilt on
     * every showLocationFailFragment call, and loadingFragment is built once in initData.
     * onDestroy dismisses all three.
     */
    private CustomChooseDialog netDialog, locationErrorFragment, loadingFragment;
    private AppInfoUtils appInfoUtils;
    private int request;
    private boolean isClicked;

    private boolean isShowNetFail = false;
    private boolean msgflag = false;
    private static final int HANDLER_FLAG_MESSAGE_1 = 0x65;
    private static final int HANDLER_FLAG_MESSAGE_2 = 0x66;
    /**
     * Created on the main thread, which constructs the activity, so messages posted from callbacks
     * are handled there. HANDLER_FLAG_MESSAGE_1 shows the update dialog built from mBundle, and
     * HANDLER_FLAG_MESSAGE_2 sets the UserM flag. onDestroy removes any pending messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_FLAG_MESSAGE_1:
                    showDialog(mBundle);
                    break;
                case HANDLER_FLAG_MESSAGE_2:
                    UserM.getInstance().setFlag(true);
                    break;
            }
        }
    };
    /**
     * Set when a permission request is denied while READ_PHONE_STATE is still not granted.
     */
    private boolean refused = false;

    /**
     * Does not call super, so nothing is written into outState, including the fragment manager's
     * saved fragments. After the system re-creates the activity, initViewpager builds four new tab
     * fragments instead of restoring the old ones.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration is paired with the unregister in onDestroy. onEvent and
        // onEventMainThread receive events only between these two calls.
        EventBus.getDefault().register(this);
        setSwipeBackEnable(false);
        //个推推送
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
        LenovoSDKUtils.setLogoutListnerFinish(mContext, this);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_main;
    }

    /**
     * Must run before initData and initViewpager, which dereference these views.
     */
    @Override
    public void bindViews() {
        mDrawerLayout = (RelativeLayout) findViewById(R.id.drawer_mainActivity);
        bottom_navigation_bar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        mTextViewTitle = (TemplateTitle) findViewById(R.id.layout_mainActivity);
        mViewPager = (MyViewPager) findViewById(R.id.viewPager_mainActivity);
    }

    /**
     * Builds the bottom bar, the loading dialog and the pager, then starts the update check and
     * the permission request. initViewpager must come before showUpdateDialog, because the update
     * callback writes into mBundle and initViewpager is what creates it.
     */
    @Override
    public void initData() {
        // The message tab's badge starts hidden. onFragmentInteraction codes 16711744 and 16711745
        // show and hide it, and setMessageNum sets its text.
        badgeItem = new BadgeItem();
        badgeItem.setHideOnSelect(false)
                .setBorderWidth(0)
                .hide();

        bottom_navigation_bar.setMode(1);
        bottom_navigation_bar.setBackgroundStyle(1);
        bottom_navigation_bar.setActiveColor(R.color.red_e53a36_text)
                .setInActiveColor(R.color.default_676767_bg)
                .setBarBackgroundColor(R.color.white_f9fcfc);
        // Item order fixes tab positions 0 to 3 and must match mFragments. The badge is attached
        // only to the message item at index 2. Selecting position 0 first agrees with the
        // currentPosition = 0 set in initViewpager.
        bottom_navigation_bar.addItem(new BottomNavigationItem(R.drawable.icon_article, R.string.lenovo_article))
                .addItem(new BottomNavigationItem(R.drawable.icon_server, R.string.main_activity_service_tab))
                .addItem(new BottomNavigationItem(R.drawable.icon_message, R.string.message_for_title).setTextBadgeItem(badgeItem))
                .addItem(new BottomNavigationItem(R.drawable.icon_mine, R.string.lenovo_mine))
                .setFirstSelectedPosition(0)
                .initialise();
        badgeItem.hide();

        // Built once and reused by the serial-number read in onActivityResult (bind option 12).
        loadingFragment = CustomChooseDialog.createDialog(this, R.style.testDialog);
        loadingFragment.initView(loadingFragment, false, null, getResources().getString(R.string.text_loading_list), null, null, View.GONE, View.GONE, 0, 0, 0);
        initViewpager();
        appInfoUtils = new AppInfoUtils();
        // The callback tests for inequality, not order, so any reported version different from the
        // installed version code counts as an update. With version 120 installed, a report of 121
        // or 118 both store the bean, fill mBundle and post HANDLER_FLAG_MESSAGE_1 so that
        // showDialog(Bundle) runs on the handler's thread. A report of 120 gives the up-to-date
        // debug toast, and a null bean does nothing.
        appInfoUtils.setOnAppUpgradeListener(new AppInfoUtils.OnAppUpgradeListener() {
            @Override
            public void OnDownloadUrlGet(AppUpdateBean appUpdateBean) {
                if (appUpdateBean != null) {
                    if (appUpdateBean.getVersion() != AppInfoUtils.getVersionCode(mContext.getApplicationContext())) {
                        data = appUpdateBean;
                        mBundle.putString("update_size", appUpdateBean.getSize());
                        mBundle.putStringArrayList("update_info", appUpdateBean.getNotes());
                        mBundle.putString("update_version", "" + appUpdateBean.getVersion());
                        mHandler.sendEmptyMessage(HANDLER_FLAG_MESSAGE_1);
                    } else {
                        DebugUtils.getInstance().dToast(mContext.getApplicationContext(), getResources().getString(R.string.check_update_old));
                    }
                }
            }
        });
        appInfoUtils.showUpdateDialog();
        checkPermission();
    }

    /**
     * Wires both directions of tab sync: pager page changes reach onPageSelected, and bottom-bar
     * taps reach onTabSelected.
     */
    @Override
    public void setClickListener() {
        mViewPager.addOnPageChangeListener(this);
        bottom_navigation_bar.setTabSelectedListener(this);
    }

    /**
     * Runs only on API 23 and above. It gathers each listed permission not yet granted and asks
     * for all of them together under request code 100; nothing is requested when all are already
     * granted. onRequestPermissionsResult treats 100 as granted when the first result is granted,
     * and then reloads the article labels.
     */
    void checkPermission() {
        java.util.List<String> permissionsList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }
            if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.GET_ACCOUNTS);
            }
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissionsList.size() != 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 100);    //自定义的code
            }
        }
    }


    /**
     * 初始化主页viewpager
     */
    public void initViewpager() {
        // Sends the stored uid only when the user is logged in and the send_uid preference is
        // false. onNetChanged applies the same test after a reconnect.
        if (LenovoSDKUtils.getUserStatus(this) && !SharePreferenceUtils.getInstance(this).getBoo("send_uid")) {
            LogUtil.e("MainActivity的initViewpager()方法中进行初始化IM和AVSDK");
            LenovoSDKUtils.sendLenovoID(SharePreferenceUtils.getInstance(this).getString("uid"), this);
        }
        // Starts the title in the article tab's state. This matches resetSelectedTab(TAB_ARTICLE)
        // except for its analytics event.
        mTextViewTitle.setTitleText("精选");
        mTextViewTitle.setMoreBtnVisibility(View.VISIBLE);
        mTextViewTitle.setMoreImg(R.drawable.title_search);
        mTextViewTitle.setBackground(getResources().getColor(R.color.title_white));
        mTextViewTitle.setTitleBottomLineVisibility(View.VISIBLE);
        mTextViewTitle.setTitleColor(getResources().getColor(R.color.gray_4a4e55_text));
        currentPosition = 0;
        // The right-hand button's meaning follows currentPosition. On the service tab it opens the
        // scanner under request 1003, after network, login and camera checks. On the article tab
        // it opens search after a network check. The message and mine tabs hide the button in
        // resetSelectedTab, so no other branch is needed.
        mTextViewTitle.setMoreImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (currentPosition == TAB_SERVICE) {
                    if (DeviceUtils.isNetAvalible(mContext)) {
                        if (LenovoSDKUtils.getUserStatus(mContext)) {
                            if (PermissionUtils.requestCameraPermission(mContext)) {
                                LenovoPassParameter.getInstance(MainActivity.this).eventAnalysisParameter("服务中心-扫一扫-按钮");
                                UAPPUtils.ClickEvent(mContext, "service_qrcode_click");
                                Bundle bundlePage = new Bundle();
                                bundlePage.putString("FromPage", "service_fragment");
                                openActivityForResult(mContext, 1003, ScannerCodeActivity.class, bundlePage);
                            }
                        } else {
                            LenovoSDKUtils.getStOnekeySdk(mContext, MainActivity.this);
                        }
                    } else {
                        // Routes back through onFragmentInteraction, where 16711719 shows the
                        // network-failure dialog.
                        onFragmentInteraction(16711719);
                    }
                } else if (currentPosition == TAB_ARTICLE) {
                    if (DeviceUtils.isNetAvalible(mContext)) {
                        LenovoPassParameter.getInstance(MainActivity.this).eventAnalysisParameter("精选-搜索-按钮");
                        openActivity(MainActivity.this, ArticleSearchActivity.class, null);
                    } else {
                        onFragmentInteraction(16711719);
                    }
                }
            }
        });

        // The four fragments are created in one order but added in tab order. The add order is
        // what gives each fragment its page index.
        mFragments = new ArrayList<Fragment>();
        mArticleFragment = ArticleFragment.newInstance(null);
        mMessageFragment = MessageFragment.newInstance(null);
        mServiceFragment = ServiceFragment.newInstance(null);
        mMineFragment = MineFragment.newInstance(null);

        mFragments.add(mArticleFragment);
        mFragments.add(mServiceFragment);
        mFragments.add(mMessageFragment);
        mFragments.add(mMineFragment);

        // Created here, before initData registers the update listener, so that the listener always
        // has a bundle to fill.
        mBundle = new Bundle();
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mPagerAdapter);
        // With four pages, a limit of 3 keeps every other page within range of whichever page is
        // current, so all four fragments stay held by the pager.
        mViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Plain onEvent in this EventBus version runs on the posting thread, unlike onEventMainThread
     * below, so the view changes for id 1 rely on a main-thread poster. Ids not listed are
     * ignored. Id 14 sets the UserM flag through mHandler 2000 ms later rather than at once.
     */
    public void onEvent(SystemCommentEvent systemCommentEvent) {
        int id = systemCommentEvent.getId();
        LogUtil.e("进入Eventbus");
        if (id == 1) {
            LogUtil.e("主界面接收到点评界面发送过来的消息");
            // setCurrentItem updates the pager and, through onPageSelected, the title.
            // Re-initialising the bar at TAB_MESSAGE is what moves the bar's highlight, since
            // onPageSelected does not touch the bar.
            mViewPager.setCurrentItem(TAB_MESSAGE, true);
            bottom_navigation_bar.setFirstSelectedPosition(TAB_MESSAGE).initialise();
        } else if (id == 2) {
            mArticleFragment.getLabelData();
        } else if (id == 3) {
            mArticleFragment.changeArticleStatus(this);
        } else if (id == 4) {
            LenovoSDKUtils.getStOnekeySdk(this, this);
        } else if (id == 13) {
            LogUtil.e("第一次储存设备，待储存完成后调用借口");
            mArticleFragment.requestData();
        } else if (id == 14) {
            mHandler.sendEmptyMessageDelayed(HANDLER_FLAG_MESSAGE_2, 2000);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Pager-to-title direction: any page change, whether from a swipe or from setCurrentItem,
     * reconfigures the title and records the page in currentPosition.
     */
    @Override
    public void onPageSelected(int position) {
        resetSelectedTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The mine tab inverts the title colours and hides the bottom line, so each other case sets
     * those properties again to undo it. The message case leaves the previous icon in place but
     * hides the button. Every case sends one analytics event. currentPosition is stored after the
     * switch even for a position outside 0 to 3, in which case the title is left unchanged.
     */
    public void resetSelectedTab(int position) {
        switch (position) {
            case TAB_ARTICLE:
                mTextViewTitle.setTitleText("精选");
                mTextViewTitle.setMoreBtnVisibility(View.VISIBLE);
                mTextViewTitle.setMoreImg(R.drawable.title_search);
                mTextViewTitle.setBackground(getResources().getColor(R.color.title_white));
                mTextViewTitle.setTitleBottomLineVisibility(View.VISIBLE);
                mTextViewTitle.setTitleColor(getResources().getColor(R.color.gray_4a4e55_text));
                LenovoPassParameter.getInstance(this).eventAnalysisParameter("主页-精选-按钮");
                break;
            case TAB_SERVICE:
                mTextViewTitle.setTitleText("服务中心");
                mTextViewTitle.setMoreBtnVisibility(View.VISIBLE);
                mTextViewTitle.setMoreImg(R.drawable.icon_scan_code_normal);
                mTextViewTitle.setBackground(getResources().getColor(R.color.title_white));
                mTextViewTitle.setTitleBottomLineVisibility(View.VISIBLE);
                mTextViewTitle.setTitleColor(getResources().getColor(R.color.gray_4a4e55_text));
                LenovoPassParameter.getInstance(this).eventAnalysisParameter("主页-服务-按钮");
                break;
            case TAB_MESSAGE:
                mTextViewTitle.setTitleText("消息");
                mTextViewTitle.setMoreBtnVisibility(View.GONE);
                mTextViewTitle.setBackground(getResources().getColor(R.color.title_white));
                mTextViewTitle.setTitleBottomLineVisibility(View.VISIBLE);
                mTextViewTitle.setTitleColor(getResources().getColor(R.color.gray_4a4e55_text));
                LenovoPassParameter.getInstance(this).eventAnalysisParameter("主页-消息-按钮");
                break;
            case TAB_MINE:
                mTextViewTitle.setTitleText("我的");
                mTextViewTitle.setTitleColor(getResources().getColor(R.color.white_bg_normal));
                mTextViewTitle.setMoreBtnVisibility(View.GONE);
                mTextViewTitle.setBackground(getResources().getColor(R.color.blue_505663));
                mTextViewTitle.setTitleBottomLineVisibility(View.GONE);
                LenovoPassParameter.getInstance(this).eventAnalysisParameter("主页-我的-按钮");
                break;
        }
        currentPosition = position;
    }

    /**
     * Central dispatcher for action codes sent by the tab fragments. This class also calls it with
     * 16711719 to show the network-failure dialog. Many entry codes follow one pattern: check the
     * network, then the login state, then open the screen. Without a network, the mine fragment is
     * made clickable again and the dialog is shown; without a login, the SDK login starts. Unknown
     * codes reach default and do nothing.
     */
    @Override
    public void onFragmentInteraction(int action) {
        switch (action) {
            case 100:
                // 打开悬浮窗权限设置
                try {
                    // Opens the overlay-permission screen for this package under request 1006.
                    // onActivityResult checks Settings.canDrawOverlays for 1006 in its
                    // RESULT_CANCELED branch and starts the SDK login if overlays are allowed. For
                    // one device brand the action is swapped to the app-details screen. Any
                    // exception from the launch is printed, and the action ends there.
                    Intent settings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    if ("Meizu".equals(Build.BRAND)) {
                        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        settings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    }
                    settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    settings.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(settings, 1006);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 15728641:
                mMineFragment.changeMineStatus(mContext);
                break;
            case 16711681:
                showLoading();
                break;
            case 16711682:
                dismissLoading();
                break;
            case 16711683:
                LogUtil.e("登录lenovoSDK");
                LenovoSDKUtils.getStOnekeySdk(mContext, this);
                break;
            case 16711684:
                LenovoSDKUtils.getStOnekeySdk(mContext, this);
                break;
            case 16711686:
                if (DeviceUtils.isNetAvalible(mContext)) {
                    openActivity(mContext, StationListActivity.class, null);
                } else {
                    // The offline branches of Mine's entries call mMineFragment.setClickable()
                    // before the network dialog (16711751 comes from the service tab).
                    mMineFragment.setClickable();
                    onFragmentInteraction(16711719);
                }
                break;
            case 16711688:
                // The TimerTask is only used as a Runnable and is never scheduled. runOnUiThread
                // runs it at once on the main thread or posts it from any other thread, so
                // fragment refreshes requested from a background caller still land on the UI
                // thread. This is the full refresh: it sets the message flag, then updates all
                // four fragments.
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        UserM.getInstance().setMsgFlag(true);
                        LogUtil.e("刷新首页3");
                        mArticleFragment.getLabelData();
                        mArticleFragment.changeArticleStatus(mContext);
                        mServiceFragment.changeLoginStatus(mContext);
                        mMessageFragment.changeLoginStatus(mContext);
                        mMineFragment.changeMineStatus(mContext);
                    }
                });
                break;
            case 16711696:
                if (!LenovoSDKUtils.getUserStatus(getApplicationContext())) {
                    LenovoSDKUtils.getStOnekeySdk(mContext, this);
                } else {
                    PublicMethods.openBindSelectorAct(this);
                }
                break;
            case 16711697:
                openActivityForResult(this, 1002, SettingsActivity.class, null);
                break;
            case 16711698:
                if (LenovoSDKUtils.getUserStatus(mContext)) {
                    openActivityForResult(mContext, 1005, DeviceListActivity.class, null);
                } else {
                    LenovoSDKUtils.getStOnekeySdk(mContext, this);
                }
                break;
            case 16711700:
                // Starts the download with the URL held in data, which the update callback must
                // already have set.
                Intent it = new Intent(mContext, DownLoadService.class);
                it.putExtra("update_url", data.getDlurl());
                startService(it);
                DebugUtils.getInstance().dToast(mContext, getResources().getString(R.string.downloading));
                break;
            case 16711701:
                if (DeviceUtils.isNetAvalible(mContext)) {
                    if (LenovoSDKUtils.getUserStatus(mContext)) {
                        openActivity(this, ServiceListActivity.class, null);
                    } else {
                        LenovoSDKUtils.getStOnekeySdk(mContext, this);
                    }
                } else {
                    mMineFragment.setClickable();
                    onFragmentInteraction(16711719);
                }
                break;
            case 16711702:
                if (mContext != null) {
                    // Asks only for WRITE_EXTERNAL_STORAGE under 104, even when only READ is
                    // missing. Once 104 is granted, onRequestPermissionsResult asks for READ
                    // separately.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                    }
                }
                break;
            case 16711703:
                if (DeviceUtils.isNetAvalible(mContext)) {
                    if (LenovoSDKUtils.getUserStatus(mContext)) {
                        openActivity(mContext, UserInfoActivity.class, null);
                    } else {
                        LenovoSDKUtils.getStOnekeySdk(mContext, this);
                    }
                } else {
                    mMineFragment.setClickable();
                    onFragmentInteraction(16711719);
                }
                break;
            case 16711712:
                // Uses the same code as the location dialog's cancel button. Here it retries the
                // location fix and then closes that dialog, while onCancel only closes it.
                mServiceFragment.getLocation(mContext);
                dismissLoadingDialog(locationErrorFragment);
                break;
            case 16711714:
                PublicMethods.openSystemSetting(this, Settings.ACTION_WIFI_SETTINGS);
                break;
            case 16711718:
                PublicMethods.openSystemSetting(this, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                break;
            case 16711719:
                // Also clears isClicked, which onResume clears as well.
                showNetFailDialog();
                isClicked = false;
                break;
            case 16711720:
                showLocationFailFragment();
                break;
            case 16711731:
                if (DeviceUtils.isNetAvalible(mContext)) {
                    openActivity(this, RepairActivity.class, null);
                } else {
                    mMineFragment.setClickable();
                    onFragmentInteraction(16711719);
                }
                break;
            case 16711732:
                if (DeviceUtils.isNetAvalible(mContext)) {
                    openActivityForResult(this, 1001, GuaranteeActivity.class, null);
                } else {
                    mMineFragment.setClickable();
                    onFragmentInteraction(16711719);
                }
                break;
            case 16711733:
                if (DeviceUtils.isNetAvalible(mContext)) {
                    openActivityForResult(this, 1007, ParentTagActivity.class, null);
                } else {
                    mMineFragment.setClickable();
                    onFragmentInteraction(16711719);
                }
                break;
            case 16711734:
                if (DeviceUtils.isNetAvalible(mContext)) {
                    if (LenovoSDKUtils.getUserStatus(mContext)) {
                        openActivity(this, CollectionActivity.class, null);
                    } else {
                        LenovoSDKUtils.getStOnekeySdk(mContext, this);
                    }
                } else {
                    mMineFragment.setClickable();
                    onFragmentInteraction(16711719);
                }
                break;
            case 16711735:
                if (DeviceUtils.isNetAvalible(mContext)) {
                    if (LenovoSDKUtils.getUserStatus(mContext)) {
                        // Online consultation needs the chat login's id and token. If either is
                        // empty, the uid is resent to reconnect, a toast asks the user to wait,
                        // and nothing opens on this tap.
                        if (TextUtils.isEmpty(UserM.getInstance().getLenovoId()) || TextUtils.isEmpty(UserM.getInstance().getToken())) {
                            mMineFragment.setClickable();
                            Toast.makeText(mContext, "正在重连,请稍后...", Toast.LENGTH_SHORT).show();
                            LogUtil.e("MainActivity的onFragmentInteraction()方法中进行初始化IM和AVSDK");
                            LenovoSDKUtils.sendLenovoID(SharePreferenceUtils.getInstance(mContext).getString("uid"), mContext);
                        } else {
                            // Opens device selection if a TIM user is logged in or UserM reports
                            // TIM support; otherwise it shows the unsupported-device toast.
                            if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser()) || UserM.getInstance().isSupportTIM() == true) {
                                openActivity(this, SwitchDeviceActivity.class, null);
                            } else {
                                mMineFragment.setClickable();
                                ToastUtil.getInstance().setText("此设备不支持在线咨询服务");
                            }
                        }
                    } else {
                        LenovoSDKUtils.getStOnekeySdk(mContext, this);
                    }
                } else {
                    mMineFragment.setClickable();
                    onFragmentInteraction(16711719);
                }
                break;
            case 16711744:
                LogUtil.e("显示红点");
                // Controls badge visibility only; the badge text comes from setMessageNum.
                badgeItem.show();
                break;
            case 16711745:
                LogUtil.e("隐藏红点");
                badgeItem.hide();
                break;
            case 16711748:
                // Unlike the other entries, browsing records opens without a network or login
                // check.
                openActivity(this, BrowseRecordsActivity.class, null);
                break;
            case 16711749:
                if (DeviceUtils.isNetAvalible(mContext)) {
                    openActivity(this, CardVoucherActivity.class, null);
                } else {
                    mMineFragment.setClickable();
                    onFragmentInteraction(16711719);
                }
                break;
            case 16711751:
                if (DeviceUtils.isNetAvalible(mContext)) {
                    if (LenovoSDKUtils.getUserStatus(mContext)) {
                        openActivity(mContext, LectureListActivity.class, null);
                    } else {
                        LenovoSDKUtils.getStOnekeySdk(mContext, this);
                    }
                } else {
                    onFragmentInteraction(16711719);
                }
                break;
            case 267386952:
                // Does the same refresh as 16711688, but does not set the UserM message flag and
                // updates the message fragment last.
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        LogUtil.e("刷新首页2");
                        mArticleFragment.getLabelData();
                        mArticleFragment.changeArticleStatus(mContext);
                        mServiceFragment.changeLoginStatus(mContext);
                        mMineFragment.changeMineStatus(mContext);
                        mMessageFragment.changeLoginStatus(mContext);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Handles URL-carrying actions. 16711687 builds the repair page address from the stored uid
     * and appends the given url text after '&' as more query parameters, then opens it under
     * request 1005, whose result refreshes the mine fragment. 16711689 opens the given url
     * directly.
     */
    @Override
    public void onFragmentUrlaction(int action, String url) {
        switch (action) {
            case 16711687:
                if (DeviceUtils.isNetAvalible(mContext)) {
                    if (LenovoSDKUtils.getUserStatus(mContext)) {
                        // For a url of lat=1&lng=2 the address ends in uid=<stored
                        // uid>&lat=1&lng=2. An empty uid or url skips the page and falls to
                        // showDataCompleteFragment.
                        if (!TextUtils.isEmpty(SharePreferenceUtils.getInstance(mContext).getString("uid")) && !TextUtils.isEmpty(url)) {
                            String repairSiteBT = "http://chatapp.example/service-plus/dev/android/v2/honour_order.html?uid=" + SharePreferenceUtils.getInstance(mContext).getString("uid") + "&" + url;
                            openRepairH5ActivityForResult(R.string.text_bind_confirm_repair, repairSiteBT, 1005);
                        } else {
                            showDataCompleteFragment();
                        }
                    } else {
                        LenovoSDKUtils.getStOnekeySdk(mContext, this);
                    }
                } else {
                    mMineFragment.setClickable();
                    onFragmentInteraction(16711719);
                }
                break;
            case 16711689:
                openH5Activity(R.string.lenovo_service, url);
                break;
            default:
                break;
        }
    }

    /**
     * Handles only RESULT_OK and RESULT_CANCELED, each by request code; other codes and result
     * values are ignored. The refresh cases differ in which fragments they update: 1002 and 1011
     * update service, message and mine; 1013 updates mine and message; 1001 and 1005 update mine
     * only. canDrawOverlays in the cancel branch needs API 23, as the annotation states.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    mMineFragment.changeMineStatus(this);
                    break;
                case 1002:
                    mServiceFragment.changeLoginStatus(mContext);
                    mMessageFragment.changeLoginStatus(mContext);
                    mMineFragment.changeMineStatus(mContext);
                    break;
                case 1003:
                    // 1003 is the scanner's result, reached from the title button, from bind
                    // option 10 and from permission code 107. The code arrives in the HostId
                    // extra. A result with no data or no extras opens the add-device screen with
                    // no arguments.
                    if (data != null && data.getExtras() != null) {
                        Bundle bundle = data.getExtras();
                        String SNcode = bundle.getString("HostId");
                        if (TextUtils.isEmpty(SNcode)) {
                            DebugUtils.getInstance().dToast(mContext, R.string.text_scan_failed);
                        } else {
                            // Prefixes are tested with contains, in this order, so a prefix found
                            // anywhere in the code counts and the first match wins. The first
                            // prefix sends the code to the server through sendOnDoorOrder; the
                            // next two pass a cut-down code to the add-device screen under HostId.
                            if (SNcode.contains("http://weixin.qq.com/q")) {
                                // Codes longer than 44 characters are cut to their first 44
                                // (indexes 0 to 43). A 50-character code sends 44 characters,
                                // while a code of exactly 44 is sent whole.
                                if (SNcode.length() > 44) {
                                    String subString = SNcode.substring(0, 44);
                                    sendOnDoorOrder(subString);
                                } else {
                                    sendOnDoorOrder(SNcode);
                                }
                            } else if (SNcode.contains("http://tp.example/?extinfo=")) {
                                // Keeps everything from the first '=' to the end, including the
                                // '='. For a code that starts with this prefix and ends in AB12,
                                // the first '=' is the prefix's own, so =AB12 is passed on.
                                String subString = SNcode.substring(SNcode.indexOf("="), SNcode.length());
                                Bundle thinkSn = new Bundle();
                                thinkSn.putString("HostId", subString);
                                openActivityForResult(mContext, 1001, AddNewDeviceActivity.class, thinkSn);
                            } else if (SNcode.contains("http://wx.example/s=")) {
                                // This keeps everything from the first '=' up to the last '_',
                                // again including the '='. If no '_' follows the '=', everything
                                // from the '=' to the end is kept.
                                String subString = SNcode.substring(SNcode.indexOf("="), SNcode.lastIndexOf("_") > SNcode.indexOf("=") ? SNcode.lastIndexOf("_") : SNcode.length());
                                Bundle thinkSn = new Bundle();
                                thinkSn.putString("HostId", subString);
                                openActivityForResult(mContext, 1001, AddNewDeviceActivity.class, thinkSn);
                            } else {
                                // Any other code is rejected if StringUtils reports special
                                // characters. Otherwise the scanner's whole extras bundle, HostId
                                // included, is forwarded unchanged.
                                if (StringUtils.isConSpeCharacters(SNcode)) {
                                    DebugUtils.getInstance().dToast(this, getResources().getString(R.string.toast_host_code_error));
                                } else {
                                    openActivityForResult(mContext, 1001, AddNewDeviceActivity.class, bundle);
                                }
                            }
                        }
                    } else {
                        openActivityForResult(mContext, 1001, AddNewDeviceActivity.class, null);
                    }
                    break;
                case 1004:
                    // data must be non-null for request 1004. Option 10 reopens the scanner, so
                    // its result comes back through case 1003; option 11 opens the add-device
                    // screen empty; option 12 reads the serial number. A missing extra yields 0,
                    // which matches no option, so nothing happens.
                    int way = data.getIntExtra("bind_select", 0);
                    switch (way) {
                        case 10:
                            if (PermissionUtils.requestCameraPermission(MainActivity.this)) {
                                Bundle bundlePage = new Bundle();
                                bundlePage.putString("FromPage", "service_fragment");
                                openActivityForResult(mContext, 1003, ScannerCodeActivity.class, bundlePage);
                            }
                            break;
                        case 11:
                            openActivityForResult(mContext, 1001, AddNewDeviceActivity.class, null);
                            break;
                        case 12:
                            // The loading dialog is shown and dismissed within this one
                            // synchronous call, whatever the outcome. A serial that is found is
                            // passed under result_key, not under the HostId key the scan paths
                            // use.
                            showLoadingDialog(loadingFragment);
                            String SNcode = DeviceUtils.getSerialNumber();
                            if (!TextUtils.isEmpty(SNcode) && !SNcode.equals("")) {
                                dismissLoadingDialog(loadingFragment);
                                Bundle bundleRead = new Bundle();
                                bundleRead.putString("result_key", SNcode);
                                openActivityForResult(mContext, 1001, AddNewDeviceActivity.class, bundleRead);
                            } else {
                                dismissLoadingDialog(loadingFragment);
                                DebugUtils.getInstance().dToast(mContext, R.string.text_unget_sn);
                            }
                            break;
                    }

                    break;
                case 1005:
                    mMineFragment.changeMineStatus(mContext);
                    break;
                case 1011:
                    mServiceFragment.changeLoginStatus(mContext);
                    mMessageFragment.changeLoginStatus(mContext);
                    mMineFragment.changeMineStatus(mContext);
                    break;
                case 1013:
                    mMineFragment.changeMineStatus(mContext);
                    mMessageFragment.changeLoginStatus(mContext);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                // 1006 is the overlay-permission screen opened by action 100. It is checked here,
                // on cancel, and the SDK login starts only if drawing overlays is now allowed.
                case 1006:
                    if (Settings.canDrawOverlays(mContext)) {
                        LenovoSDKUtils.getStOnekeySdk(mContext, this);
                    } else {
                        DebugUtils.getInstance().dToast(mContext, "请开启悬浮窗权限");
                    }
                    break;
            }
        }
    }

    /**
     * Looks the scanned code up on the server asynchronously; Retrofit on Android delivers these
     * callbacks on the main thread, so the toasts and startActivity run there. A status of 200 in
     * the body with a non-empty url opens that url in any app that handles ACTION_VIEW, and does
     * nothing if no app resolves it. An empty url gives the invalid-code toast, and any other
     * status shows the server's message. A null body is ignored, and a transport failure shows the
     * network dialog.
     */
    private void sendOnDoorOrder(String sNcode) {
        BindDeviceInterface bindDeviceInterface = ServiceGenerator.createService(BindDeviceInterface.class);
        Call<Result<ScanCodeResult>> call = bindDeviceInterface.sendScanCode(sNcode);
        call.enqueue(new Callback<Result<ScanCodeResult>>() {
            @Override
            public void onResponse(Call<Result<ScanCodeResult>> call, Response<Result<ScanCodeResult>> response) {
                if (response != null && response.body() != null) {
                    Result<ScanCodeResult> result = response.body();
                    if (result.getStatus() == 200) {
                        ScanCodeResult scanCodeResult = result.getObject();
                        if (!TextUtils.isEmpty(scanCodeResult.getUrl())) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(scanCodeResult.getUrl());
                            intent.setData(content_url);
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        } else {
                            DebugUtils.getInstance().dToast(mContext, "无效的二维码");
                        }
                    } else {
                        DebugUtils.getInstance().dToast(mContext, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<ScanCodeResult>> call, Throwable t) {
                onFragmentInteraction(16711719);
            }
        });
    }

    /**
     * Confirm button of locationErrorFragment, code 16711718: opens the location settings and
     * closes the dialog. Other codes are handled only by the base class.
     */
    @Override
    public void onConfirm(int action) {
        super.onConfirm(action);
        switch (action) {
            case 16711718:
                PublicMethods.openSystemSetting(this, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                dismissLoadingDialog(locationErrorFragment);
                break;
            default:
                break;
        }
    }

    /**
     * Confirm button of the update dialog, wired with code 16711702 in showDialog(Bundle). A
     * network state of 1 starts the download at once. Any other value closes the update dialog and
     * asks again in netDialog, whose confirm also sets DownLoadService.doUpdate before starting;
     * the direct path does not set it. Both paths read data from the update callback.
     */
    @Override
    public void clickAppUpdate(int action) {
        switch (action) {
            case 16711702:
                if (DeviceUtils.getAvalibleNetWorkState() == 1) {
                    Intent it = new Intent(mContext, DownLoadService.class);
                    it.putExtra("update_url", data.getDlurl());
                    startService(it);
                    DebugUtils.getInstance().dToast(mContext, getResources().getString(R.string.downloading));
                    dismissLoadingDialog(logDialog);
                } else {
                    netDialog = CustomChooseDialog.createDialog(this, R.style.testDialog);
                    netDialog.initView(netDialog, true, "提示", "检测到您现在不在wifi状态，确定更新？", "确定", "取消", View.VISIBLE, View.GONE, 0, 0, 0);
                    dismissLoadingDialog(logDialog);
                    netDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
                        @Override
                        public void onConfirm(int action) {
                            DownLoadService.doUpdate = true;
                            Intent it = new Intent(mContext, DownLoadService.class);
                            it.putExtra("update_url", data.getDlurl());
                            startService(it);
                            DebugUtils.getInstance().dToast(mContext, getResources().getString(R.string.downloading));
                            dismissLoadingDialog(netDialog);
                        }

                        @Override
                        public void onCancel(int action) {
                            ToastUtil.getInstance().setText("取消更新");
                            dismissLoadingDialog(netDialog);
                        }

                        @Override
                        public void onCenterConfirm(int action) {

                        }
                    });
                    netDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void UnUpdateAPP(int action) {
        switch (action) {
            case 16711717:
                dismissLoadingDialog(logDialog);
                break;
            default:
                break;
        }
    }

    /**
     * Cancel button of locationErrorFragment, code 16711712: closes it without the location retry
     * that onFragmentInteraction does for the same code.
     */
    @Override
    public void onCancel(int action) {
        super.onCancel(action);
        switch (action) {
            case 16711712:
                dismissLoadingDialog(locationErrorFragment);
                break;
            default:
                break;
        }
    }

    /**
     * Back never reaches super.onKeyDown, so the activity's default back handling does not start
     * and each back press only drives exitBy2Click. Other keys keep their default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Two presses within 2000 ms exit the app. The first press sets is_exit, shows a toast and
     * schedules a Timer to clear the flag; a second press at 1.5 s exits, while one at 2.5 s
     * counts as a new first press. Exiting records the close event, marks the chat login false and
     * finishes every tracked activity. The timer task runs on the Timer's own thread and cancels
     * that Timer after clearing the flag.
     */
    private void exitBy2Click() {
        if (!is_exit) {
            is_exit = true;
            Toast.makeText(this, R.string.text_clicktwice_toexit, Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    is_exit = false;
                    tExit.cancel();
                }
            }, 2000);
        } else {
            LogUtil.e("退出APP");
            LenovoPassParameter.getInstance(this).closeAppParameter();
            TIMManagerSetting.getInstance().setLogin(false);
            ActivityManager.getInstance().clearAllActivity();
        }
    }

    /**
     * Dismisses every dialog this class built and removes pending mHandler messages, so neither a
     * delayed UserM flag nor a queued update dialog fires after destruction. It then unregisters
     * from EventBus to match onCreate and detaches the upgrade listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (netDialog != null && netDialog.isShowing()) {
            netDialog.dismiss();
        }
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog(logDialog);
        dismissLoadingDialog(locationErrorFragment);
        dismissLoadingDialog(loadingFragment);
        if (appInfoUtils != null) {
            appInfoUtils.unOnAppUpgradeListener();
            appInfoUtils = null;
        }
    }

    /**
     * Only a reconnect does anything. It refreshes all four fragments, fetches a user token if
     * RequestParams.LENOVO_TOKEN is empty, and resends the uid under the same test as
     * initViewpager. A disconnect leaves the screen as it is.
     */
    @Override
    public void onNetChanged(boolean isConnect) {
        if (isConnect) {
            isShowNetFail = false;
            LogUtil.e("刷新首页1");
            mArticleFragment.getLabelData();
            mArticleFragment.changeArticleStatus(mContext);
            mServiceFragment.changeLoginStatus(mContext);
            mMessageFragment.changeLoginStatus(mContext);
            mMineFragment.changeMineStatus(mContext);


            if (TextUtils.isEmpty(RequestParams.LENOVO_TOKEN)) {
                LenovoSDKUtils.getUserToken(mContext);
            }
            if (LenovoSDKUtils.getUserStatus(mContext) && !SharePreferenceUtils.getInstance(MainActivity.this).getBoo("send_uid")) {
                LogUtil.e("MainActivity的onNetChanged()方法进行初始化IM和AVSDK");
                LenovoSDKUtils.sendLenovoID(SharePreferenceUtils.getInstance(this).getString("uid"), this);
            }
        }
    }

    /**
     * A separate update check that creates a new AppInfoUtils, replacing the field and its
     * listener. Unlike the callback in initData, a null bean or a version of 0 shows the
     * up-to-date toast instead of doing nothing, and this toast goes through ToastUtil rather than
     * the debug toast.
     */
    private void showDialog() {
        appInfoUtils = new AppInfoUtils();
        appInfoUtils.setOnAppUpgradeListener(new AppInfoUtils.OnAppUpgradeListener() {
            @Override
            public void OnDownloadUrlGet(AppUpdateBean appUpdateBean) {
                if (appUpdateBean != null && appUpdateBean.getVersion()!=0) {
                    if (appUpdateBean.getVersion() != AppInfoUtils.getVersionCode(mContext.getApplicationContext())) {
                        data = appUpdateBean;
                        mBundle.putString("update_size", appUpdateBean.getSize());
                        mBundle.putStringArrayList("update_info", appUpdateBean.getNotes());
                        mBundle.putString("update_version", "" + appUpdateBean.getVersion());
                        mHandler.sendEmptyMessage(0);
                    } else {
                        ToastUtil.getInstance().setText(mContext.getResources().getString(R.string.check_update_old));
                    }
                } else {
                    ToastUtil.getInstance().setText(mContext.getResources().getString(R.string.check_update_old));
                }
            }
        });
        appInfoUtils.showUpdateDialog();
    }

    /**
     * Builds a new update dialog from the bundle keys update_size, update_info and update_version.
     * Its confirm code is 16711702 and its cancel code is 16711717, reported to this activity's
     * clickAppUpdate and UnUpdateAPP.
     */
    public void showDialog(Bundle bundle) {
        logDialog = HintDialog.showAppUpdateAPP(mContext, R.style.testDialog);
        logDialog.initAppUpdateDialog(logDialog, bundle, true, 16711702, 16711717);
        logDialog.setUpdateAPPClickListener(this);
        showLoadingDialog(logDialog);
    }

    /**
     * Only the first grant result decides the outcome. If request 100 asked for CAMERA and
     * RECORD_AUDIO and the user granted the camera but denied audio, it still counts as granted
     * and the labels reload. Empty results, as an interrupted request returns, are treated as a
     * denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
            LogUtil.e("拒绝权限");
            if (Build.VERSION.SDK_INT >= 23) {
                if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    refused = true;
                }
            }
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.e("授权权限");
                switch (requestCode) {
                    case 100:
                        mArticleFragment.getLabelData();
                        break;
                    case 103:
                        mServiceFragment.getLocation(mContext);
                        break;
                    case 104:
                        // Request 104 covered WRITE; READ is asked for next under its own code,
                        // 105.
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 105);
                        }
                        break;
                    case 106:
                        LenovoSDKUtils.getStOnekeySdk(mContext, this);
                        break;
                    case 107:
                        openActivityForResult(mContext, 1003, ScannerCodeActivity.class, null);
                        break;
                    case 108:
                        LogUtil.e("联想统计权限");
                        PermissionUtils.requestLocationPermission(mContext);
                        mArticleFragment.getLabelData();
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Each call builds a new location-failure dialog and replaces the field. Its confirm code
     * 16711718 opens the location settings via onConfirm, and its cancel code 16711712 closes it
     * via onCancel.
     */
    public void showLocationFailFragment() {
        locationErrorFragment = CustomChooseDialog.createDialog(this, R.style.testDialog);
        locationErrorFragment.initView(locationErrorFragment, true, getResources().getString(R.string.text_location_fail_title), getResources().getString(R.string.text_location_fail_content), getResources().getString(R.string.text_open_settings), getResources().getString(R.string.cancel), View.VISIBLE, View.GONE, 16711718, 16711712, 0);
        locationErrorFragment.setCustomedDialogClickListener(this);
        showLoadingDialog(locationErrorFragment);
    }

    /**
     * Runs when the repair page lacks a uid or url. It shows a toast that no location was found,
     * makes the mine fragment clickable again and asks the service fragment for a location.
     */
    public void showDataCompleteFragment() {
        if (mServiceFragment != null) {
            mServiceFragment.getLocation(mContext);
        }
        DebugUtils.getInstance().dToast(mContext, "没有获取到定位信息");
        mMineFragment.setClickable();
        mServiceFragment.getLocation(mContext);
    }

    @Override
    protected void onResume() {
        // Clears isClicked on every return to this screen, as action 16711719 does. The analytics
        // resume call pairs with the pause call in onPause.
        super.onResume();
        LogUtil.e("主页-onresume");
        isClicked = false;
        UAPPUtils.FragmentActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UAPPUtils.FragmentActivityPause(this);
    }

    /**
     * EventBus delivers this on the main thread for any Integer posted to the bus. Only 1 acts, by
     * running the full 16711688 refresh.
     */
    public void onEventMainThread(Integer i) {
        if (i == 1) {
            onFragmentInteraction(16711688);
        }
    }

    @Override
    public void onTabSelected(int position) {
        // Bar-to-pager direction: switching to a new tab sends one analytics click event and moves
        // the pager with animation.
        switch (position) {
            case TAB_ARTICLE:
                // Selecting the current tab does nothing. Switching tabs moves the pager, which
                // also calls onPageSelected and through it resetSelectedTab; the tab is reset here
                // only when the pager was already on that page.
                if (currentPosition != TAB_ARTICLE) {
                    UAPPUtils.ClickEvent(mContext, "menu_contents_click");
                    mViewPager.setCurrentItem(TAB_ARTICLE, true);
                    if (currentPosition != TAB_ARTICLE) {
                        resetSelectedTab(TAB_ARTICLE);
                    }
                }
                break;
            case TAB_SERVICE:
                if (currentPosition != TAB_SERVICE) {
                    UAPPUtils.ClickEvent(this, "menu_service_click");
                    mViewPager.setCurrentItem(TAB_SERVICE, true);
                    if (currentPosition != TAB_SERVICE) {
                        resetSelectedTab(TAB_SERVICE);
                    }
                }
                break;
            case TAB_MESSAGE:
                if (currentPosition != TAB_MESSAGE) {
                    UAPPUtils.ClickEvent(this, "menu_message_click");
                    mViewPager.setCurrentItem(TAB_MESSAGE, true);
                    if (currentPosition != TAB_MESSAGE) {
                        resetSelectedTab(TAB_MESSAGE);
                    }
                }
                break;
            case TAB_MINE:
                if (currentPosition != TAB_MINE) {
                    UAPPUtils.ClickEvent(this, "menu_mine_click");
                    mViewPager.setCurrentItem(TAB_MINE, true);
                    if (currentPosition != TAB_MINE) {
                        resetSelectedTab(TAB_MINE);
                    }
                }
                break;
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calls initialise again at the bar's current position, so the selected tab is kept across
        // the configuration change.
        int currentSelectedPosition = bottom_navigation_bar.getCurrentSelectedPosition();
        bottom_navigation_bar.setFirstSelectedPosition(currentSelectedPosition).initialise();
    }

    public void setMessageNum(int num) {
        // Sets the badge text and size by count: 5 shows 5 at size 10, 42 shows 42 at size 8, and
        // 99 or more shows 99+ at size 8. It does not change visibility, which codes 16711744 and
        // 16711745 control.
        if (num >= 99) {
            badgeItem.setText("99+").setTextSize(8);
        } else if (num >= 10) {
            badgeItem.setText(num + "").setTextSize(8);
        } else {
            badgeItem.setText(num + "").setTextSize(10);
        }
        // The border colour, top-right placement and text colour are applied again on every call,
        // after the text.
        badgeItem.setBorderColor("#FF0000").setGravity(Gravity.RIGHT | Gravity.TOP).setTextColor("#F0F8FF");
    }
}
