/*
 * Drives the account tab: it switches the header between a logged-in view and a logged-out view,
 * fills in device, warranty, service-record and profile details from two network calls, and turns
 * taps on its rows into action codes for the host listener or into screen launches. onResume
 * starts the refresh: when the stored login state says logged in, it waits for the user-ID
 * callback's 16711688 code, otherwise it calls changeMineStatus at once. When logged in and
 * online, changeMineStatus runs getUserInfo and queryUserInfo in parallel. Their callbacks set
 * DEVICE_TYPE, hasPhone and mResult, which the click handler later reads. A single isClicked flag
 * stops a second tap from being handled until a lifecycle method or setClickable clears it.
 */
package com.lenovo.lenovoservice.minetab.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.chat.ZaiXianZiXun;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.event.UserPointEvent;
import com.lenovo.lenovoservice.hometab.service.ui.ServiceFragment;
import com.lenovo.lenovoservice.minetab.bean.UserCommentResult;
import com.lenovo.lenovoservice.minetab.bean.UserInfoBean;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.ui.MainActivity;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.LenovoPassParameter;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;
import com.lenovo.umengstatistics.UAPPUtils;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {

    private RelativeLayout mUserNameLayout;
    private CircleImageView mUserHeadIV, mUnLoggedInUserNameIV;
    private RelativeLayout mUnLoggedInUserNameLayout, mDeviceLayout;
    private TextView mUserNameTV, mUnLoggedInUserNameTV, mUserDeviceTV, mUserSerTimeTV, mRecordCountTV;
    private RelativeLayout mSerStationLayout;
    private RelativeLayout mSendRepairLayout;
    private RelativeLayout mChatOLLayout;
    private RelativeLayout mSerStatusLayout;
    private RelativeLayout mReStatusLayout;
    private RelativeLayout mSerRecordLayout;
    private RelativeLayout mCollectionLayout;
    private RelativeLayout mFocusTagLayout;
    private RelativeLayout mRecentBrowsedLayout;
    private RelativeLayout mRecentCouponsLayout;
    private RelativeLayout mSettingLayout;
    private ScrollView mScrollView;
    /**
     * Copied from the band_multi flag of each successful getUserInfo response.
     */
    private boolean isBind = false;
    /**
     * The host activity, captured in onAttach; it is used for preferences, resources and the casts
     * to Activity and MainActivity in the click handler.
     */
    private Context context;
    /**
     * Set to false on each logged-in, online refresh and set to true only when queryUserInfo
     * returns a non-empty phone, so until that response arrives the service-record row treats the
     * user as having no phone.
     */
    boolean hasPhone = false;
    /**
     * The latest successful getUserInfo payload; a failed or non-200 response leaves the previous
     * value in place.
     */
    private UserCommentResult mResult;
    /**
     * 0 when the account has no device serial or the fetch fails, 1 when a serial is present; the
     * device row uses it to pick between codes 16711696 and 16711698.
     */
    private int DEVICE_TYPE = 0;
    private static final int REQUEST_CODE_ASK_PERMISSIONS_SEND_SMS = 2;
    /**
     * Tap lock shared by every row. It is set before each click is handled and cleared only on the
     * offline branches, in changeMineStatus, onResume, onPause and setClickable, so a handled tap
     * blocks further taps until one of those runs.
     */
    private boolean isClicked;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Captured here, before bindViews runs, because bindViews reads string resources through
        // this context.
        context = getActivity();
    }

    public static MineFragment newInstance(Bundle bundle) {
        MineFragment fragment = new MineFragment();
        // A null bundle leaves the fragment without arguments instead of setting empty ones.
        if (bundle != null) {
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
    public int provideLayoutRes() {
        return R.layout.fragment_mine;
    }

    /**
     * Looks up every row and picks the starting header from the stored login state. Only
     * visibility is set here; the name, avatar and device text are filled in later by
     * changeMineStatus and the network callbacks.
     */
    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        mUserHeadIV = (CircleImageView) view.findViewById(R.id.mine_user_head);
        mUserNameTV = (TextView) view.findViewById(R.id.mine_user_name);
        mUserNameLayout = (RelativeLayout) view.findViewById(R.id.mine_user_layout);
        mUnLoggedInUserNameLayout = (RelativeLayout) view.findViewById(R.id.not_logged_in_mine_user_layout);
        mUnLoggedInUserNameIV = (CircleImageView) view.findViewById(R.id.not_logged_in_mine_user_head);
        mUnLoggedInUserNameTV = (TextView) view.findViewById(R.id.not_logged_in_mine_user_name);
        mDeviceLayout = (RelativeLayout) view.findViewById(R.id.mine_user_deviceLayout);
        mUserDeviceTV = (TextView) view.findViewById(R.id.mine_user_device);
        mUserSerTimeTV = (TextView) view.findViewById(R.id.mine_user_service);
        mRecordCountTV = (TextView) view.findViewById(R.id.mine_service_record_count);
        mSerStationLayout = (RelativeLayout) view.findViewById(R.id.mine_location_layout);
        mSendRepairLayout = (RelativeLayout) view.findViewById(R.id.mine_repair_layout);
        mChatOLLayout = (RelativeLayout) view.findViewById(R.id.mine_chat_layout);
        mSerStatusLayout = (RelativeLayout) view.findViewById(R.id.mine_service_status_layout);
        mReStatusLayout = (RelativeLayout) view.findViewById(R.id.mine_repair_status_layout);
        mSerRecordLayout = (RelativeLayout) view.findViewById(R.id.mine_service_record_layout);
        mCollectionLayout = (RelativeLayout) view.findViewById(R.id.mine_article_collection_layout);
        mFocusTagLayout = (RelativeLayout) view.findViewById(R.id.mine_focus_tags_layout);
        mRecentBrowsedLayout = (RelativeLayout) view.findViewById(R.id.mine_recent_browsed_layout);
        mRecentCouponsLayout = (RelativeLayout) view.findViewById(R.id.mine_recent_coupons_layout);
        mSettingLayout = (RelativeLayout) view.findViewById(R.id.mine_setting_layout);
        mScrollView = (ScrollView) view.findViewById(R.id.mine_scrollView);
        // Logged out hides both the name row and the device row, so a guest can only reach login
        // through the logged-out header.
        if (!LenovoSDKUtils.getUserStatus(getActivity())) {
            mUserNameLayout.setVisibility(View.GONE);
            mDeviceLayout.setVisibility(View.GONE);
            mUnLoggedInUserNameLayout.setVisibility(View.VISIBLE);
            mUnLoggedInUserNameTV.setText(context.getResources().getString(R.string.text_not_login));
        } else {
            mUnLoggedInUserNameLayout.setVisibility(View.GONE);
            mUserNameLayout.setVisibility(View.VISIBLE);
            mDeviceLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        // Every row shares one listener instance, so the isClicked guard covers taps across
        // different rows as well as repeated taps on one row.
        mUserNameLayout.setOnClickListener(noDoubleClickListener);
        mUnLoggedInUserNameLayout.setOnClickListener(noDoubleClickListener);
        mDeviceLayout.setOnClickListener(noDoubleClickListener);
        mSerStationLayout.setOnClickListener(noDoubleClickListener);
        mSendRepairLayout.setOnClickListener(noDoubleClickListener);
        mChatOLLayout.setOnClickListener(noDoubleClickListener);
        mSerStatusLayout.setOnClickListener(noDoubleClickListener);
        mReStatusLayout.setOnClickListener(noDoubleClickListener);
        mSerRecordLayout.setOnClickListener(noDoubleClickListener);
        mCollectionLayout.setOnClickListener(noDoubleClickListener);
        mFocusTagLayout.setOnClickListener(noDoubleClickListener);
        mRecentBrowsedLayout.setOnClickListener(noDoubleClickListener);
        mRecentCouponsLayout.setOnClickListener(noDoubleClickListener);
        mSettingLayout.setOnClickListener(noDoubleClickListener);
    }

    private NoDoubleClickListener noDoubleClickListener=new NoDoubleClickListener() {
        @Override
        public void doClick(View v) {
            // The isAdded check keeps taps from being handled while the fragment is detached, when
            // getActivity would be null for the analytics calls.
            if (!isAdded()||isClicked){
                return;
            }
            // The lock is taken before the switch, so even a row that only logs an event and
            // forwards a code stays locked until the next reset.
            isClicked=true;
            switch (v.getId()){
                case R.id.mine_user_layout:
                        // When offline, the handler sends code 16711719 and releases the lock so
                        // the user can tap again once the network is back.
                        if (!DeviceUtils.isNetAvalible(context)){
                            mListener.onFragmentInteraction(16711719);
                            isClicked=false;
                            return;
                        }
                        // The stored login state is checked again because the header may be stale.
                        // When logged out, the login SDK starts; when logged in, UserInfoActivity
                        // opens with request code 1013.
                        if (!LenovoSDKUtils.getUserStatus(context)) {
                            LenovoSDKUtils.getStOnekeySdk(context, mListener);
                        } else {
                            openActivityForResult((Activity) context, 1013, UserInfoActivity.class, null);
                        }
                        break;
                case R.id.not_logged_in_mine_user_layout:
                        if (!DeviceUtils.isNetAvalible(context)){
                            mListener.onFragmentInteraction(16711719);
                            isClicked=false;
                            return;
                        }
                        LenovoSDKUtils.getStOnekeySdk(context, mListener);
                   break;
                case R.id.mine_user_deviceLayout:
                    // Both analytics events are recorded before the network check, so taps made
                    // while offline are still counted.
                    LenovoPassParameter.getInstance(getActivity()).eventAnalysisParameter("我的-设备-按钮");
                    UAPPUtils.ClickEvent(getActivity(),"mine_product_click");
                    if (!DeviceUtils.isNetAvalible(context)){
                        mListener.onFragmentInteraction(16711719);
                        isClicked=false;
                        return;
                    }
                    // The code sent depends on DEVICE_TYPE from the last getUserInfo result. If
                    // that request has not answered yet, the value is still 0 and the no-device
                    // code 16711696 goes out.
                    if (DEVICE_TYPE == 0) {
                        mListener.onFragmentInteraction(16711696);
                    } else {
                        mListener.onFragmentInteraction(16711698);
                    }
                    break;
                case R.id.mine_location_layout:
                    LenovoPassParameter.getInstance(getActivity()).eventAnalysisParameter("我的-查询服务网点-按钮");
                    UAPPUtils.ClickEvent(getActivity(),"mine_station_click");
                    //网点查询
                    mListener.onFragmentInteraction(16711686);
                    break;
                case R.id.mine_repair_layout:
                    LenovoPassParameter.getInstance(getActivity()).eventAnalysisParameter("我的-预约送修-按钮");
                    UAPPUtils.ClickEvent(getActivity(),"mine_appointment_click");
                    // Hands the static ServiceFragment.locationUrl to the host together with the
                    // action code.
                    mListener.onFragmentUrlaction(16711687, ServiceFragment.locationUrl);
                    break;
                case R.id.mine_chat_layout:
                    LenovoPassParameter.getInstance(getActivity()).eventAnalysisParameter("我的-在线咨询-按钮");
                    // The analytics label is logged before the chat check; the check decides what
                    // happens next and may report back through mListener.
                    ZaiXianZiXun.getInstance().check(getActivity(), mListener);
                    break;
                case R.id.mine_service_status_layout:
                    LenovoPassParameter.getInstance(getActivity()).eventAnalysisParameter("我的-查询保修-按钮");
                    UAPPUtils.ClickEvent(getActivity(),"mine_warranty_click");
                    mListener.onFragmentInteraction(16711732);
                    break;
                case R.id.mine_repair_status_layout:
                    LenovoPassParameter.getInstance(getActivity()).eventAnalysisParameter("我的-查询维修-按钮");
                    UAPPUtils.ClickEvent(getActivity(),"mine_servicing_cilck");
                    mListener.onFragmentInteraction(16711731);
                    break;
                case R.id.mine_service_record_layout:
                    LenovoPassParameter.getInstance(getActivity()).eventAnalysisParameter("我的-服务记录-按钮");
                    UAPPUtils.ClickEvent(getActivity(),"mine_records_click");
                    // A logged-out user gets the same code 16711701 as a user with a phone. Only a
                    // logged-in user with hasPhone still false is sent to UserInfoActivity first.
                    // Both early returns leave isClicked set.
                    if (!LenovoSDKUtils.getUserStatus(context)) {
                        mListener.onFragmentInteraction(16711701);
                        return;
                    }
                    if (!hasPhone) {
                        openActivityForResult(getActivity(), 1013, UserInfoActivity.class, null);
                        return;
                    }
                    mListener.onFragmentInteraction(16711701);
                    break;
                case R.id.mine_article_collection_layout:
                    LenovoPassParameter.getInstance(getActivity()).eventAnalysisParameter("我的-收藏-按钮");
                    UAPPUtils.ClickEvent(getActivity(),"mine_collection_click");
                    mListener.onFragmentInteraction(16711734);
                    break;
                case R.id.mine_focus_tags_layout:
                    UAPPUtils.ClickEvent(getActivity(),"mine_label_cilck");
                    mListener.onFragmentInteraction(16711733);
                    break;
                case R.id.mine_recent_browsed_layout:
                    LenovoPassParameter.getInstance(getActivity()).eventAnalysisParameter("我的-最近浏览-按钮");
                    UAPPUtils.ClickEvent(getActivity(),"mine_history_click");
                    mListener.onFragmentInteraction(16711748);
                    break;
                case R.id.mine_recent_coupons_layout:
                    LenovoPassParameter.getInstance(getActivity()).eventAnalysisParameter("我的-卡券-按钮");
                    UAPPUtils.ClickEvent(getActivity(),"mine_vip_click");
                    // When logged out, the login SDK starts with the host cast to MainActivity as
                    // its listener, so this row requires a MainActivity host.
                    if (LenovoSDKUtils.getUserStatus(context))
                        mListener.onFragmentInteraction(16711749);
                    else{
                        LenovoSDKUtils.getStOnekeySdk(context, (MainActivity) context);
                    }
                    break;
                case R.id.mine_setting_layout:
                    LenovoPassParameter.getInstance(getActivity()).eventAnalysisParameter("我的-设置-按钮");
                    UAPPUtils.ClickEvent(getActivity(),"mine_setting_click");
                    mListener.onFragmentInteraction(16711697);
                    break;
            }
        }
    };



         /**
         * 改变我的页面，未登录，登录状态
           */
       public void changeMineStatus(Context mContext) {
            // Cleared first so taps work again after a login change, even when the fragment is no
            // longer added and the UI branch is skipped.
            isClicked=false;
        LogUtil.e("登录状态改变");
        // The header is only touched while attached. The scroll reset below still runs because
        // mScrollView is null-checked separately.
        if (isAdded()) {
            if (LenovoSDKUtils.getUserStatus(mContext)) {
                if (DeviceUtils.isNetAvalible(getActivity())) {
                    // Reset before queryUserInfo runs, so a phone from an earlier account cannot
                    // carry over.
                    hasPhone = false;
                    LogUtil.e("设置昵称：" + LenovoSDKUtils.getUserName(context));
                    mUnLoggedInUserNameLayout.setVisibility(View.GONE);
                    mUserNameLayout.setVisibility(View.VISIBLE);
                    mDeviceLayout.setVisibility(View.VISIBLE);
                    // The two requests run in parallel and their callbacks may finish in either
                    // order. They write separate fields, so neither depends on the other.
                    getUserInfo();
                    queryUserInfo();
                } else {
                    // A logged-in user who is offline sees the logged-out header and the default
                    // avatar, because the profile cannot be fetched.
                    mUserNameTV.setText("");
                    mUserNameLayout.setVisibility(View.GONE);
                    mDeviceLayout.setVisibility(View.GONE);
                    mUnLoggedInUserNameLayout.setVisibility(View.VISIBLE);
                    mUserHeadIV.setImageResource(R.drawable.icon_user_header);
                    mUnLoggedInUserNameTV.setText(context.getResources().getString(R.string.text_not_login));
                }
            } else {
                mUserNameTV.setText("");
                mUserNameLayout.setVisibility(View.GONE);
                mDeviceLayout.setVisibility(View.GONE);
                mUserHeadIV.setImageResource(R.drawable.icon_user_header);
                mUnLoggedInUserNameLayout.setVisibility(View.VISIBLE);
                mUnLoggedInUserNameTV.setText(context.getResources().getString(R.string.text_not_login));
                // Sends the same code that getUserInfo sends for a zero service count, so the
                // logged-out state also clears that indicator.
                mListener.onFragmentInteraction(16711747);

            }
        }
        if (mScrollView!=null){
            // Returns the page to the top on every status change.
            mScrollView.scrollTo(0,0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
            // Clears any tap lock left from an earlier tap, for example one that opened another
            // screen.
            isClicked=false;
        LogUtil.e("我的-resume");
        if (LenovoSDKUtils.getUserStatus(context)) {
            // When logged in, the refresh waits for the user-ID lookup. Only its 16711688 code
            // leads to changeMineStatus, and every other code is ignored.
            LenovoSDKUtils.getUserID(context, new OnFragmentInteractionListener() {
                @Override
                public void onFragmentInteraction(int action) {
                    switch (action) {
                        case 16711688:
                            LogUtil.e("登录状态监听回调");
                            changeMineStatus(context);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFragmentUrlaction(int action, String str) {

                }
            });
        } else {
            // When logged out, there is no ID to fetch, so the header is reset at once.
            changeMineStatus(context);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing the lock on pause means a tap that launched another screen is unlocked by the
        // time the user returns.
        isClicked=false;
        UAPPUtils.FragmentPause("mine_fragment_tag");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Builds a signed request: the uid comes from the "uid" preference, and the signature is
        // the MD5Util digest of that uid with a fixed key string.
        LenovoIDInterface adInterface = ServiceGenerator.createService(LenovoIDInterface.class);
        String uid = SharePreferenceUtils.getInstance(context).getString("uid");
        Call<Result<UserCommentResult>> call = adInterface.getUserCommentInfo(uid, MD5Util.getInstance().getMD5String(uid, "YOUR_SIGN_KEY"));
        call.enqueue(new Callback<Result<UserCommentResult>>() {
            @Override
            public void onResponse(Call<Result<UserCommentResult>> call, Response<Result<UserCommentResult>> response) {
                // The response may arrive after the fragment is detached, when the getResources
                // calls below would throw, so the callback returns early.
                if (!isAdded()){
                    return;
                }
                if (response != null && response.body() != null) {
                    final Result<UserCommentResult> result = response.body();
                    // Only status 200 with a non-null payload updates mResult; any other status
                    // falls to the no-device display.
                    if (result.getStatus() == 200 && result.getObject() != null) {
                        mResult = result.getObject();
                        // An empty or null serial means no bound device. The warranty line is
                        // hidden and the row asks the user to bind a device.
                        if (TextUtils.isEmpty(mResult.getSn())) {
                            LogUtil.e("用户的设备数据为空");
                            DEVICE_TYPE = 0;
                            mUserSerTimeTV.setVisibility(View.GONE);
                            mUserDeviceTV.setText(getResources().getString(R.string.bind_device));
                        } else {
                            DEVICE_TYPE = 1;
                            mUserDeviceTV.setText(mResult.getMaterial_name());
                            mUserSerTimeTV.setVisibility(View.VISIBLE);
                            // Builds one line from two labels. For example, warranty 365 and
                            // on_site 30 give the service label plus "365天", then five spaces,
                            // then the ol label plus "30天".
                            mUserSerTimeTV.setText(context.getResources().getString(R.string.text_mine_service) + mResult.getWarranty() + "天" + "     " + context.getResources().getString(R.string.text_mine_ol) + mResult.getOn_site() + "天");
                        }
                                /*获取服务记录*/
                        EventBus.getDefault().post(new UserPointEvent(mResult.getService_count()));
                        // A count of 0 hides the badge and sends code 16711747; any other count
                        // shows it and sends 16711746.
                        if (mResult.getService_count() == 0) {
                            mRecordCountTV.setVisibility(View.GONE);
                            /*红点出现状态*/
                            mListener.onFragmentInteraction(16711747);
                        } else {
                            mRecordCountTV.setVisibility(View.VISIBLE);
                            // Caps the badge text: a count of 150 shows "99+", and a count of 7
                            // shows "7".
                            mRecordCountTV.setText(mResult.getService_count() > 99 ? "99+" : "" + mResult.getService_count());
                            mListener.onFragmentInteraction(16711746);
                        }
                        isBind = mResult.isBand_multi();
                    } else {
                        // A non-200 or empty payload resets the device display but leaves mResult,
                        // the badge and isBind unchanged.
                        DEVICE_TYPE = 0;
                        mUserSerTimeTV.setVisibility(View.GONE);
                        mUserDeviceTV.setText(getResources().getString(R.string.bind_device));
                    }
                } else {
                    LogUtil.e("用户的设备数据为空");
                    DEVICE_TYPE = 0;
                    mUserSerTimeTV.setVisibility(View.GONE);
                    mUserDeviceTV.setText(getResources().getString(R.string.bind_device));
                }
            }

            @Override
            public void onFailure(Call<Result<UserCommentResult>> call, Throwable t) {
                // context is also checked here because the failure path reads resources.
                if (!isAdded()||context==null){
                    return;
                }
                LogUtil.e("用户的设备数据获取失败==" + t.getMessage());
                DEVICE_TYPE = 0;
                mUserSerTimeTV.setVisibility(View.GONE);
                mUserDeviceTV.setText(getResources().getString(R.string.bind_device));
            }
        });
    }



    /**
     * 通过lenovoId查询用户
     */
    private void queryUserInfo() {
        LenovoIDInterface adInterface = ServiceGenerator.createService(LenovoIDInterface.class);
        // Uses the same "uid" preference and the same signing as getUserInfo.
        String lenovoID = SharePreferenceUtils.getInstance(context).getString("uid");
        Call<Result<UserInfoBean>> call = adInterface.queryUserInfo(lenovoID, MD5Util.getInstance().getMD5String(lenovoID, "YOUR_SIGN_KEY"));
        call.enqueue(new Callback<Result<UserInfoBean>>() {
            @Override
            public void onResponse(Call<Result<UserInfoBean>> call, Response<Result<UserInfoBean>> response) {
                if (!isAdded()){
                    return;
                }
                if (response != null && response.body() != null) {
                    Result<UserInfoBean> result = response.body();
                    if (result.getStatus() == 200) {
                        UserInfoBean userBean = result.getObject();
                        if (userBean != null) {
                            // The avatar URL and display name are also stored in the shared UserM
                            // singleton, so other users of UserM read the same values.
                            UserM.getInstance().setHeadImgUrl(userBean.getHeadimgurl());
                            // An empty name is replaced by a fixed fallback text, both on screen
                            // and in UserM.
                            mUserNameTV.setText(TextUtils.isEmpty(userBean.getName()) ? "未设置" : userBean.getName());
                            UserM.getInstance().setName(TextUtils.isEmpty(userBean.getName()) ? "未设置" : userBean.getName());
                            // Glide loads the avatar as a bitmap into the round image view and
                            // shows the user_header drawable until the image is ready.
                            Glide.with(MineFragment.this.getContext())
                                    .load(userBean.getHeadimgurl())
                                    .asBitmap()
                                    .placeholder(R.drawable.user_header)
                                    .into(mUserHeadIV);

                            // This callback only ever sets the flag; clearing it is left to
                            // changeMineStatus.
                            if (!TextUtils.isEmpty(userBean.getPhone())) {
                                hasPhone = true;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<UserInfoBean>> call, Throwable t) {
                if (!isAdded()||context==null){
                    return;
                }
                // On failure, only a debug toast and a log entry are produced; the name and avatar
                // keep their previous values.
                DebugUtils.getInstance().dToast(context, getString(R.string.data_error));
                LogUtil.e("绑定手机==" + t.getMessage());
            }
        });
    }
    /**
     * Lets a caller outside the fragment release the tap lock without going through a lifecycle
     * method.
     */
    public void setClickable() {
        isClicked=false;
    }

}
