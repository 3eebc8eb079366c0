/*
 * Presenter for the device-switch screen: it loads the device list, checks a chosen device's
 * service hours and any open support session, then routes the user to a queue, connecting,
 * text-chat or video-chat screen. attachView must run first, because it sets the view and the
 * InteractVideoApi that getSessionInformation and updateVideoEngineer use. getSessionInformation
 * stores the session response in sessionInfo and then calls isShowInTimeDialog, which copies
 * engineer and session fields that startActivity and the dialogs read later. Any request answered
 * with status 10001 or 10002 fetches a new token and repeats itself with the same arguments.
 * Callbacks check switchDeviceView for null because detachView clears it.
 */
package lenovo.chatservice.apparatus.activity;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lenovo.common.utils.LogUtil;
import com.lenovo.tencentmap.location.TencentLocationUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lenovo.chatservice.R;
import lenovo.chatservice.api.InteractVideoApi;
import lenovo.chatservice.bean.EngineerVideoEntity;
import lenovo.chatservice.bean.ResponseDevice;
import lenovo.chatservice.bean.ResponseSessionInfo;
import lenovo.chatservice.chat.bean.NomalConversation;
import lenovo.chatservice.http.RetrofitService;
import lenovo.chatservice.http.RetrofitUtil;
import lenovo.chatservice.listener.TokenResultListener;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.ToastUtil;
import lenovo.chatservice.view.CustomChooseDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Implements the contract's Presenter; one CustomChooseDialog instance is created lazily and
 * reused by both dialog methods.
 */
public class SwitchDevicePresenter extends Handler implements
        SwitchDeviceContract.Presenter {

    private Context mContext;
    private SwitchDeviceContract.View switchDeviceView;
    private InteractVideoApi mInteractVideoApi;
    /**
     * Holds only the engineer-list subscription, which is the only one detachView cancels.
     */
    private Subscription deviceDataSub;
    /**
     * Created by whichever dialog method runs first; constructor arguments such as the cancelable
     * flag take effect only on that first creation.
     */
    private CustomChooseDialog mDialog;
    /**
     * Service-window bounds parsed from the selected device in isShowInTimeDialog; -1 marks that
     * no device has been read yet.
     */
    private int startHour = -1;
    private int startMinute = 0;
    private int endHour = -1;
    private int endMinute = 0;
    /**
     * Set only when getSessionInformation receives status 200; startActivity, showConsultState and
     * updateVideoEngineer read its nested data and assume it was set.
     */
    private ResponseSessionInfo sessionInfo = null;
    /**
     * Copied from the stored session in isShowInTimeDialog: 0 opens the queue screen, -1 the
     * connecting screen, any other value the video chat.
     */
    private int sessionStatus;
    private String sessionCode;
    private String name;
    private String photo;
    private String roomID;
    private String usersessionCode;

    public SwitchDevicePresenter(Context context){
        this.mContext = context;
    }

    //定位
    public void setCity() {
        // Stores the located city under the current user's id only when the location helper
        // returned a non-empty city; otherwise it just logs.
        if (!TextUtils.isEmpty(TencentLocationUtil.getInstance().getCity())){
            UserM.getInstance().setCity(UserM.getInstance().getLenovoId(),TencentLocationUtil.getInstance().getCity());
        } else {
            LogUtil.e("没有获取到地理位置");
        }
    }

    /**
     * 获取设备列表数据
     */
    @Override
    public void getDeviceData() {
        // Exceptions thrown while building the JSON body or the call are printed and the list is
        // left unchanged.
        try {
            JSONObject json = new JSONObject();
            json.put("source", "lenovoplus");
            json.put("chat_source","APPChat");
            // Builds its own Retrofit service for this request instead of using the
            // InteractVideoApi field, so it works before attachView runs.
            RetrofitService mInteractVideoApi = RetrofitUtil.createService(RetrofitService.class,"https://chat.example/api/v2/");
            Call<ResponseDevice> deviceCall = mInteractVideoApi.getDeviceEngineerList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json.toString()), UserM.getInstance().getToken());
            deviceCall.enqueue(new retrofit2.Callback<ResponseDevice>() {
                @Override
                public void onResponse(Call<ResponseDevice> call, Response<ResponseDevice> response) {
                    // A missing body returns silently, so the view gets neither a list nor an
                    // error.
                    if (response == null || response.body() == null)
                        return;
                    // Status 200 passes the device list to the view; 10001 or 10002 refreshes the
                    // token and calls getDeviceData again; any other code is ignored.
                    if (response.body().getStatus_code() == 200) {
                        ResponseDevice.DeviceData data = response.body().getData();
                        List<ResponseDevice.DeviceData.DeviceListBean> deviceListBeans = data.getDeviceList();
                        if (switchDeviceView != null){
                            switchDeviceView.showDeviceList(deviceListBeans);
                        }
                    } else if (response.body().getStatus_code() == 10001
                            || response.body().getStatus_code() == 10002) {
                        // The new token string is not used directly; the repeated request reads
                        // the token from UserM again.
                        UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                            @Override
                            public void getResult(String s) {
                                getDeviceData();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<ResponseDevice> call, Throwable t) {
                    // Network or parsing failures arrive here and are shown as an exception
                    // dialog.
                    if (switchDeviceView != null){
                        switchDeviceView.showExceptionDialog(t);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the open session for the given id; position and the device bean are passed through
     * unchanged to isShowInTimeDialog or to the retry after a token refresh.
     */
    public void getSessionInformation(final String lenovoLD, final int position, final ResponseDevice.DeviceData.DeviceListBean deviceListBean){
        mInteractVideoApi.getSessionInformation(lenovoLD)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResponseSessionInfo>() {
                    @Override
                    public ResponseSessionInfo call(Throwable throwable) {
                        // onErrorReturn turns a request error into a freshly built
                        // ResponseSessionInfo after showing the error, so onNext still runs and
                        // that object's status code decides the branch.
                        if (switchDeviceView != null){
                            switchDeviceView.showExceptionDialog(throwable);
                        }
                        return new ResponseSessionInfo();
                    }
                })
                .subscribe(new Subscriber<ResponseSessionInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (switchDeviceView != null){
                            switchDeviceView.showExceptionDialog(e);
                        }
                    }

                    @Override
                    public void onNext(final ResponseSessionInfo responseSessionInfo) {
                        if (switchDeviceView == null) {
                            return;
                        }
                        if (responseSessionInfo.getStatus_code() == 200) {
                            lenovo.chatservice.utils.LogUtil.e("code正常");
                            // The session is stored before isShowInTimeDialog runs because that
                            // method reads sessionInfo to decide between the consult dialog and
                            // opening the device.
                            sessionInfo = responseSessionInfo;
                            isShowInTimeDialog(position,deviceListBean);
                        } else if (responseSessionInfo.getStatus_code() == 10001
                                || responseSessionInfo.getStatus_code() == 10002) {
                            lenovo.chatservice.utils.LogUtil.e("获取新token");
                            UserM.getInstance().getTokenFServer(UserM.getInstance()
                                    .getLenovoId(), new TokenResultListener() {
                                @Override
                                public void getResult(String s) {
                                    getSessionInformation(lenovoLD,position,deviceListBean);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 获取视频工程师列表
     */
    public void updateVideoEngineer(final String deviceCode) {
        lenovo.chatservice.utils.LogUtil.e("开始获取视频工程师列表");
        // The subscription is kept in deviceDataSub so detachView can cancel it.
        deviceDataSub = mInteractVideoApi.getVideoEngineerData(deviceCode)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, EngineerVideoEntity>() {
                    @Override
                    public EngineerVideoEntity call(Throwable throwable) {
                        if (switchDeviceView != null){
                            switchDeviceView.showExceptionDialog(throwable);
                        }
                        return new EngineerVideoEntity();
                    }
                })
                .subscribe(new Subscriber<EngineerVideoEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (switchDeviceView != null){
                            switchDeviceView.showExceptionDialog(e);
                        }
                    }

                    @Override
                    public void onNext(EngineerVideoEntity engineerVideoEntity) {
                        // Checks whether the engineer on the stored session is still available: on
                        // 200 it scans the returned engineers for the one whose user code matches
                        // the session's engineer.
                        if (engineerVideoEntity.getStatus_code() == 200) {
                            lenovo.chatservice.utils.LogUtil.e("获取到数据");
                            List<EngineerVideoEntity.DataBean.EngineerListBean> engineerListBeanList = engineerVideoEntity
                                    .getData()
                                    .getEngineerList();
                            for (EngineerVideoEntity.DataBean.EngineerListBean bean : engineerListBeanList) {
                                // Reads sessionInfo, so a successful getSessionInformation must
                                // have run first.
                                if (sessionInfo.getData().getSessionInfo().getEngineer().getUserCode()
                                        .equals(bean.getUserCode())) {
                                    // A matching engineer whose online status is one of these two
                                    // strings resumes the session through startActivity with the
                                    // stored sessionStatus; any other status shows a session-ended
                                    // toast.
                                    if ("排队".equals(bean.getOnlineStatus())
                                            || "满员".equals(bean.getOnlineStatus())) {
                                        startActivity(sessionStatus);
                                    } else {
                                        ToastUtil.getInstance().setText("会话已经结束");
                                    }
                                    return;
                                }
                            }
                            // Reached only when no engineer in the list matches the session's
                            // engineer.
                            ToastUtil.getInstance().setText("工程师离线");
                        } else if (engineerVideoEntity.getStatus_code() == 10001
                                || engineerVideoEntity.getStatus_code() == 10002) {
                            lenovo.chatservice.utils.LogUtil.e("获取新token");
                            UserM.getInstance().getTokenFServer(UserM.getInstance()
                                    .getLenovoId(), new TokenResultListener() {
                                @Override
                                public void getResult(String s) {
                                    updateVideoEngineer(deviceCode);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 是否在服务时间内
     */
    @Override
    public void isShowInTimeDialog(int position,ResponseDevice.DeviceData.DeviceListBean deviceListBean){
        // Integer.valueOf throws NumberFormatException if any of the four device fields is not a
        // number.
        startHour = Integer.valueOf(deviceListBean.getStartHour());
        startMinute = Integer.valueOf(deviceListBean.getStartMinute());
        endHour = Integer.valueOf(deviceListBean.getEndHour());
        endMinute = Integer.valueOf(deviceListBean.getEndMinute());
        lenovo.chatservice.utils.LogUtil.e("startHour:"+startHour);
        lenovo.chatservice.utils.LogUtil.e("startMinute:"+startMinute);
        lenovo.chatservice.utils.LogUtil.e("endHour:"+endHour);
        lenovo.chatservice.utils.LogUtil.e("endMinute:"+endMinute);
        Date currentTime = new Date();
        // The result is true when the current time lies inside the device's window, so the negated
        // branch below is the outside-hours case that shows the apology dialog.
        boolean isOutTime = isOutTime(currentTime);
        if (!isOutTime){
            // Today's date with the window hours and minutes substituted; only the HH:mm text is
            // used, e.g. 9,0 and 18,30 give "09:00-18:30".
            Date startData = new Date();
            startData.setHours(startHour);
            startData.setMinutes(startMinute);
            Date endDate = new Date();
            endDate.setHours(endHour);
            endDate.setMinutes(endMinute);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String startStr = sdf.format(startData);
            String endStr = sdf.format(endDate);
            String data = String.format(mContext.getResources()
                    .getString(R.string.dialog_in_time),startStr+"-"+endStr);
            // 8 and 0 are the values of Android's View.GONE and View.VISIBLE, handed to the dialog
            // for its two buttons.
            showInTimeState(data,"",mContext.getResources()
                    .getString(R.string.dialog_in_time_btn),8,0);
        } else {
            // Inside the window, an open session with an engineer and status 0 or 1 shows the
            // consult dialog instead of opening the device.
            if (sessionInfo != null) {
                if (sessionInfo.getData().getSessionInfo() != null) {
                    if (sessionInfo.getData().getSessionInfo().getEngineer() != null){
                        ResponseSessionInfo.DataBean.SessionInfoBean info = sessionInfo.getData().getSessionInfo();
                        // These fields are filled before the status check so that startActivity,
                        // called later from the dialog or from updateVideoEngineer, can pass them
                        // to the queue or connecting screen.
                        sessionStatus = info.getSessionStatus();
                        sessionCode = sessionInfo.getData().getSessionInfo().getSessionCode();
                        name = sessionInfo.getData().getSessionInfo().getEngineer().getName();
                        photo = sessionInfo.getData().getSessionInfo().getEngineer().getPhoto();
                        roomID = sessionInfo.getData().getSessionInfo().getEngineer().getRoomID();
                        usersessionCode = sessionInfo.getData().getSessionInfo().getEngineer().getUserCode();
                        int sessionStatus = info.getSessionStatus();
                        if (sessionStatus == 1 || sessionStatus == 0) {
                            lenovo.chatservice.utils.LogUtil.e("userCode:"+sessionInfo.getData().getSessionInfo().getEngineer().getUserCode());
                            lenovo.chatservice.utils.LogUtil.e("sessionCode:"+sessionInfo.getData().getSessionInfo().getSessionCode());
                           showConsultState(mContext.getResources().getString
                                   (R.string.dialog_consult_state),"取消","查看咨询",0,8);
                            return;
                        }
                    }
                }
            }
            // No stored session, no engineer, or a status other than 0 or 1 opens the selected
            // device's page directly.
            switchDeviceView.startActivity(position);
        }
    }

    /**
     * 是否在服务时间内
     */
    private boolean isOutTime(Date currentTime) {
        // Starts at true and becomes false when the hour lies outside startHour..endHour, or on a
        // boundary hour outside the minute limit.
        boolean isOutTime = true;
        // Example window 9:00 to 18:00: at 12:30 the hour is neither at nor beyond a bound, the
        // inner test fails, and true is returned.
        if (currentTime.getHours() >= startHour && currentTime.getHours() <= endHour) {
            // Only boundary hours can pass this test: at 18:30 with endMinute 0 all three parts
            // hold and the result is false; at 9:05 with startMinute 0 the second part fails and
            // the result stays true.
            if ((currentTime.getHours() <= startHour || currentTime.getHours() >= endHour)
                    && (currentTime.getHours() != startHour || currentTime.getMinutes() < startMinute)
                    && (currentTime.getHours() != endHour || currentTime.getMinutes() > endMinute))
                isOutTime = false;
        } else {
            // An hour below startHour or above endHour, such as 20:00 against 9 to 18, yields
            // false.
            isOutTime = false;
        }
        return isOutTime;
    }


    @Override
    public void showInTimeState(String message,String cancel,String positive, int gone,int visible) {
        if (mDialog == null) {
            mDialog = new CustomChooseDialog(mContext, R.style.testDialog
                    , false, "很抱歉！", message, positive, cancel, gone,visible);
        }
        // Every call resets title, message and a single centered button on the shared dialog, and
        // the listener set below replaces any earlier one.
        mDialog.setTitle("很抱歉！").setMessage(message).setShowOnlyOneBtn(0, positive).setCancelable(false);
        switchDeviceView.showDeviceDialog(mDialog);
        // Only the centered button is active; it closes the dialog and leaves the user on this
        // screen.
        mDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {

            }

            @Override
            public void onCancel(int action) {

            }

            @Override
            public void onCenterConfirm(int action) {
                switchDeviceView.dismissDeviceDialog(mDialog);
            }
        });
    }

    @Override
    public void showConsultState(String message,String cancel,String positive, int gone,int visible) {
        if (mDialog == null) {
            mDialog = new CustomChooseDialog(mContext, R.style.testDialog
                    , true, "很抱歉！", message, positive, cancel, gone,visible);
        }
        // Switches the shared dialog to its two-button layout with the given confirm and cancel
        // texts.
        mDialog.setTitle("很抱歉！").setMessage(message).setShowAllBtn(0)
        .setConfirmText(positive)
        .setCancelText(cancel);
        switchDeviceView.showDeviceDialog(mDialog);
        mDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {
                switchDeviceView.dismissDeviceDialog(mDialog);
                // Confirming reads the stored session: a text session opens the text chat with the
                // engineer and service-line details, and any other type goes through startActivity
                // with the stored status.
                String sessionType = sessionInfo.getData().getSessionInfo().getSessionType();
                if ("text".equals(sessionType)) {
                    lenovo.chatservice.utils.LogUtil.e("QueueCode" + sessionInfo.getData().getSessionInfo().getQueueCode());
                    NomalConversation.createConversation(mContext)
                            .setSessionCode(sessionInfo
                                    .getData()
                                    .getSessionInfo()
                                    .getSessionCode())
                            .setEngineerId(sessionInfo
                                    .getData()
                                    .getSessionInfo()
                                    .getEngineer()
                                    .getUserCode())
                            .setEngineerName(sessionInfo
                                    .getData()
                                    .getSessionInfo()
                                    .getEngineer()
                                    .getName())
                            .setEngineerPhoto(sessionInfo
                                    .getData()
                                    .getSessionInfo()
                                    .getEngineer()
                                    .getPhoto())
                            .setServiceLineCode(sessionInfo
                                    .getData()
                                    .getSessionInfo()
                                    .getQueueCode())
                            .setServiceLineName(sessionInfo
                                    .getData()
                                    .getSessionInfo()
                                    .getQueueName())
                            .navToTextChat();
                } else {
                    startActivity(sessionStatus);
                }
            }

            @Override
            public void onCancel(int action) {
               switchDeviceView.dismissDeviceDialog(mDialog);
            }

            @Override
            public void onCenterConfirm(int action) {

            }
        });
    }

    /*判断是否是工程师排队*/
    public void startActivity(int sessionStatus) {
        // Status 0 uses the fields copied in isShowInTimeDialog; the other branches read the
        // connecting-screen code or the full session details from sessionInfo.
        if (sessionStatus == 0) {
            lenovo.chatservice.utils.LogUtil.e("进入排队界面");
            switchDeviceView.toQueueActivity(name,photo,roomID,usersessionCode,sessionCode);
        } else if (sessionStatus == -1) {
            lenovo.chatservice.utils.LogUtil.e("进入连接页");
            switchDeviceView.enterAVTransitionActivity(sessionCode);
        } else {
            lenovo.chatservice.utils.LogUtil.e("跳转到AVChat");
            // The session code is passed both as the session code and as the video-chat background
            // value.
            NomalConversation.createConversation(mContext)
                    .setSessionCode(sessionInfo
                            .getData()
                            .getSessionInfo()
                            .getSessionCode())
                    .setEngineerId(sessionInfo
                            .getData()
                            .getSessionInfo()
                            .getEngineer()
                            .getUserCode())
                    .setEngineerName(sessionInfo
                            .getData()
                            .getSessionInfo()
                            .getEngineer()
                            .getName())
                    .setEngineerPhoto(sessionInfo
                            .getData()
                            .getSessionInfo()
                            .getEngineer()
                            .getPhoto())
                    .setRoomId(sessionInfo
                            .getData()
                            .getSessionInfo()
                            .getEngineer()
                            .getRoomID())
                    .setAVChatBackground(sessionInfo
                            .getData()
                            .getSessionInfo()
                            .getSessionCode())
                    .setServiceLineCode(sessionInfo
                            .getData()
                            .getSessionInfo()
                            .getQueueCode())
                    .setServiceLineName(sessionInfo
                            .getData()
                            .getSessionInfo()
                            .getQueueName())
                    .navToAVChat();
        }

    }

    @Override
    public void attachView(@NonNull SwitchDeviceContract.View view) {
        switchDeviceView = view;
        // A new InteractVideoApi is made on each attach; requests made before any attach have no
        // API object.
        mInteractVideoApi = new InteractVideoApi();
    }

    @Override
    public void detachView() {
        switchDeviceView = null;
        // Only the engineer-list request is cancelled; responses to the other requests check
        // switchDeviceView for null.
        if (deviceDataSub != null && !deviceDataSub.isUnsubscribed()) {
            deviceDataSub.unsubscribe();
        }
    }
}
