/*
 * Presenter for the engineer-picking screen: it loads the video and text engineer lists into the
 * view's adapters, and on a tap runs a chain of requests: blacklist check, then the user's current
 * session, then either routing to that session or creating a new one for a specific engineer or
 * the default text queue. Each request is an RxJava subscription kept in its own field so
 * detachView can cancel it. A status code of 10001 or 10002 makes every request refresh the token
 * through UserM and then repeat itself with the same arguments. The dialog helpers share one
 * lazily built CustomChooseDialog. The session fields filled while routing are read later by the
 * consult dialog's confirm handler.
 */
package lenovo.chatservice.clickengineer.activity;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

import lenovo.chatservice.api.InteractVideoApi;
import lenovo.chatservice.bean.EngineerChatEntity;
import lenovo.chatservice.bean.EngineerCreateEntity;
import lenovo.chatservice.bean.EngineerVideoEntity;
import lenovo.chatservice.bean.IsBlackEntity;
import lenovo.chatservice.bean.ResponseSessionInfo;
import lenovo.chatservice.bean.Word;
import lenovo.chatservice.chat.bean.NomalConversation;
import lenovo.chatservice.http.RetrofitService;
import lenovo.chatservice.http.RetrofitUtil;
import lenovo.chatservice.listener.TokenResultListener;
import lenovo.chatservice.live.bean.CurLiveInfo;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.ToastUtil;
import lenovo.chatservice.view.CustomChooseDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements the screen contract; the list handlers cast the view to ClickEngineerActivity to
 * reach its adapters, so the attached view must be that activity.
 */
public class ClickEngineerPresenter implements ClickEngineerContract.Presenter {


    /**
     * Set in attachView and set to null in detachView; only the subscribers' onError callbacks
     * check it for null before calling it.
     */
    private ClickEngineerContract.View mEngineerView;
    /**
     * Created in attachView, so attachView must run before any request method that uses it.
     */
    private InteractVideoApi mInteractVideoApi;
    private Context mContext;
    /**
     * One handle per request kind; each new request overwrites its field, so detachView cancels
     * only the latest request of each kind.
     */
    private Subscription subupdateVideoEngineer;
    private Subscription subupdateChatEngineer;
    private Subscription subgetIsBlackData;
    private Subscription subgetSessionInformationData;
    private Subscription subcreatEngineerAV;
    private Subscription subcreatDefaultEngineer;
    private Subscription subcreatEngineer;

    /**
     * Last engineer lists from a 200 response, replaced on every successful load.
     */
    private List<EngineerChatEntity.DataBean.EngineerListBean> engineerChatList;
    private List<EngineerVideoEntity.DataBean.EngineerListBean> engineerVideoList;
    /**
     * Shared by all dialog helpers: built on first use with that call's constructor arguments,
     * then only its title, message, buttons and listener are reset per use.
     */
    private CustomChooseDialog mDialog;
    /**
     * Copied from the last session response that had an engineer; showConsultState's confirm
     * handler reads these after the user answers the dialog.
     */
    private int sessionStatus;
    private String sessionCode;
    private String name;
    private String photo;
    private String roomID;
    private String usersessionCode;
    /**
     * Last 200 session response; showConsultState reads its session type, codes and engineer from
     * here rather than from the tapped engineer.
     */
    private ResponseSessionInfo sessionInfo = null;
    /**
     * Field read by the busy dialogs when they fall back to the default text queue; several
     * methods have a parameter of the same name that hides this field inside them.
     */
    private String queueCode;
    /**
     * Flags from the last 200 chat-list response, handed to showChatView with the list.
     */
    private boolean textOnline;
    private int isQueue;


    /**
     * The context supplies string resources, dialog construction and conversation navigation.
     */
    public ClickEngineerPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Must be set before a busy dialog's fallback runs, since those handlers read this field
     * rather than a parameter.
     */
    public void setQueueCode(String queueCode) {
        this.queueCode = queueCode;
    }

    @Override
    public void attachView(@NonNull ClickEngineerContract.View view) {
        // Binds the view and creates a new API object on each attach.
        this.mEngineerView = view;
        mInteractVideoApi = new InteractVideoApi();
    }

    /**
     * 解绑
     * 取消订阅
     */
    @Override
    public void detachView() {
        // Clears the view before cancelling, so any callback still delivered afterwards sees a
        // null view in the null-checked paths.
        this.mEngineerView = null;
        // The isUnsubscribed check skips handles that already finished or were cancelled.
        if (subupdateVideoEngineer != null && !subupdateVideoEngineer.isUnsubscribed()) {
            subupdateVideoEngineer.unsubscribe();
        }
        if (subupdateChatEngineer != null && !subupdateChatEngineer.isUnsubscribed()) {
            subupdateChatEngineer.unsubscribe();
        }
        if (subgetIsBlackData != null && !subgetIsBlackData.isUnsubscribed()) {
            subgetIsBlackData.unsubscribe();
        }
        if (subgetSessionInformationData != null && !subgetSessionInformationData.isUnsubscribed()) {
            subgetSessionInformationData.unsubscribe();
        }
        if (subcreatEngineerAV != null && !subcreatEngineerAV.isUnsubscribed()) {
            subcreatEngineerAV.unsubscribe();
        }
        if (subcreatDefaultEngineer != null && !subcreatDefaultEngineer.isUnsubscribed()) {
            subcreatDefaultEngineer.unsubscribe();
        }
        if (subcreatEngineer != null && !subcreatEngineer.isUnsubscribed()) {
            subcreatEngineer.unsubscribe();
        }
    }


    /**
     * 获取实时通话工程师列表
     *
     * @param deviceCode
     */
    @Override
    public void updateVideoEngineer(final String deviceCode) {
        // Loads the video engineer list for a device and shows it; other status codes are dropped
        // without updating the view.
        LogUtil.e("开始获取视频工程师列表");
        // No subscribeOn is applied here, so the upstream thread is whatever the API's observable
        // already uses; results are delivered on the main thread.
        subupdateVideoEngineer = mInteractVideoApi.getVideoEngineerData(deviceCode)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, EngineerVideoEntity>() {
                    @Override
                    public EngineerVideoEntity call(Throwable throwable) {
                        // Turns a failure into an empty entity after showing the error, so the
                        // subscriber gets onNext instead of onError; the substitute entity then
                        // goes through the status checks below.
                        mEngineerView.showExceptionDialog(throwable);
                        return new EngineerVideoEntity();
                    }
                })
                .subscribe(new Subscriber<EngineerVideoEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mEngineerView != null) {
                            mEngineerView.showExceptionDialog(e);
                        }
                    }

                    @Override
                    public void onNext(EngineerVideoEntity engineerVideoEntity) {
                        //200成功，10001或者10002的时候需要重新获取token
                        if (engineerVideoEntity.getStatus_code() == 200) {
                            LogUtil.e("获取到数据");
                            // The list is kept, added to the activity's adapter, passed again
                            // through updateData, and then handed to the view.
                            engineerVideoList = engineerVideoEntity.getData().getEngineerList();
                            ((ClickEngineerActivity) mEngineerView).engineerVideoAdapter.addAll(engineerVideoEntity.getData().getEngineerList());
                            ((ClickEngineerActivity) mEngineerView).engineerVideoAdapter.updateData(engineerVideoList);
                            mEngineerView.showVideoView(engineerVideoList);
                        } else if (engineerVideoEntity.getStatus_code() == 10001 || engineerVideoEntity.getStatus_code() == 10002) {
                            LogUtil.e("获取新token");
                            // Fetches a new token for the current user and, once it arrives,
                            // repeats the same load with the same device code; this repeats for as
                            // long as the server keeps answering 10001 or 10002.
                            UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                                @Override
                                public void getResult(String token) {
                                    updateVideoEngineer(deviceCode);
                                }
                            });
                        }
                    }
                });
    }



    /**
     * 获取文本chat工程师列表
     *
     * @param deviceCode
     */
    @Override
    public void updateChatEngineer(final String deviceCode) {
        // Loads the text chat engineer list by posting a JSON body to a fixed base URL, and
        // records the queue flags that come with it.
        LogUtil.e("开始获取文本chat工程师列表");
        LogUtil.e("deviceCode:" + deviceCode);
        String lenovoId = UserM.getInstance().getLenovoId();
        // The body carries two keys, device and lenovoId; a JSONException from put is only
        // printed, and the request is still sent with whatever keys were added.
        JSONObject json = new JSONObject();
        try {
            json.put("device", deviceCode);
            json.put("lenovoId", lenovoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json.toString());
        // The token from UserM is sent with the request; subscribeOn(Schedulers.io()) runs the
        // network call off the main thread, and observeOn brings the result back to it.
        subupdateChatEngineer= RetrofitUtil
                .createService(RetrofitService.class, "https://chat.vendor.example/api/v2/")
                .getChatEngineerList(requestBody, UserM.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, EngineerChatEntity>() {
                    @Override
                    public EngineerChatEntity call(Throwable throwable) {
                        // Shows the error and substitutes an empty entity, so the chain continues
                        // into onNext rather than onError.
                        mEngineerView.showExceptionDialog(throwable);
                        return new EngineerChatEntity();
                    }
                })
                .subscribe(new Subscriber<EngineerChatEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mEngineerView != null) {
                            mEngineerView.showExceptionDialog(e);
                        }
                    }

                    @Override
                    public void onNext(EngineerChatEntity engineerChatEntity) {
                        if (engineerChatEntity.getStatus_code() == 200) {
                            LogUtil.e("获取到工程师列表");
                            engineerChatList = engineerChatEntity.getData().getEngineerList();
                            // Both flags are stored before the view is updated, so showChatView
                            // always receives the values from this same response.
                            isQueue = engineerChatEntity.getData().getIsQueue();
                            textOnline = engineerChatEntity.getData().isTextOnline();
                            ((ClickEngineerActivity) mEngineerView).engineerChatAdapter.addAll(engineerChatEntity.getData().getEngineerList());
                            ((ClickEngineerActivity) mEngineerView).engineerChatAdapter.updateData(engineerChatList);
                            LogUtil.e("接收到的数据engineerChatList :" + String.valueOf(engineerChatList));
                            mEngineerView.showChatView(engineerChatList, isQueue, textOnline);

                        } else if (engineerChatEntity.getStatus_code() == 10001 || engineerChatEntity.getStatus_code() == 10002) {
                            LogUtil.e("token出错code:" + engineerChatEntity.getStatus_code());
                            UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                                @Override
                                public void getResult(String token) {
                                    // Repeats the same request with the same device code once the
                                    // new token arrives.
                                    updateChatEngineer(deviceCode);
                                }
                            });
                        } else {
                            // Any other code is only logged; the list on screen stays as it was.
                            LogUtil.e("其他错误  statuscode:" + engineerChatEntity.getStatus_code() + "   message: " + engineerChatEntity.getMessage());
                        }
                    }
                });

    }
    /**
     * 点击工程师,处理数据,跳转到相应的界面
     *
     * @param queueType
     * @param sessionType
     */
    @Override
    public void getIsBlackData(final String lenovoId, final String from, final String queueType, final String sessionType, final String queueCode, final String userCode, final String engineerchatstatus) {

        // First step after a tap: asks whether the current user, whose id is read from UserM, is
        // blacklisted for the given source; failure paths close the view's handler with
        // endHandler(false).
        subgetIsBlackData = mInteractVideoApi.getIsBlackData(UserM.getInstance().getLenovoId(), from)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, IsBlackEntity>() {
                    @Override
                    public IsBlackEntity call(Throwable throwable) {
                        mEngineerView.showExceptionDialog(throwable);
                        mEngineerView.endHandler(false);
                        return new IsBlackEntity();
                    }
                })
                .subscribe(new Subscriber<IsBlackEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mEngineerView != null) {
                            mEngineerView.showExceptionDialog(e);
                            mEngineerView.endHandler(false);
                        }
                    }

                    @Override
                    public void onNext(IsBlackEntity isBlackEntity) {
                        LogUtil.e("onNext");
                        if (isBlackEntity.getStatus_code() == 200) {
                            LogUtil.e("进入查看黑名单");
                            // A blacklisted user gets a one-button notice chosen by the reason
                            // text; a user who is not blacklisted goes on to the session check.
                            boolean isBlack = isBlackEntity.getData().isIsBlack();
                            LogUtil.e("isBlack=" + isBlack);
                            if (isBlack) {
                                LogUtil.e("黑名单用户");
                                String reason = isBlackEntity.getData().getData().getReason();
                                // Three reason strings are recognised, each with its own tip from
                                // the UserM word bundle, or a built-in sentence when that bundle
                                // is null; a reason outside these three shows no dialog.
                                if ("轻度骚扰".equals(reason)) {
                                    LogUtil.e("轻度骚扰");
                                    Word.DataBean.SpeechcraftBean word = UserM.getInstance().getWord();
                                    if (word != null) {
                                        String blacklist_mild_tips = UserM.getInstance().getWord().getBlacklist_mild_tips();
                                        // The arguments are an empty cancel label, the positive
                                        // label, then 8 and 0, which are the values of Android's
                                        // View.GONE and View.VISIBLE.
                                        showBlackDialog(blacklist_mild_tips, "", "我知道了", 8, 0);
                                    } else {
                                        showBlackDialog("由于您在接受服务过程中出现不文明行为，系统将自动终止本次服务，并临时冻结您接受视频服务的权限3天", "", "我知道了", 8, 0);
                                    }
                                } else if ("中度骚扰".equals(reason)) {
                                    LogUtil.e("中度骚扰");
                                    Word.DataBean.SpeechcraftBean word = UserM.getInstance().getWord();
                                    if (word != null) {
                                        String blacklist_moderate_tips = UserM.getInstance().getWord().getBlacklist_moderate_tips();
                                        showBlackDialog(blacklist_moderate_tips, "", "我知道了", 8, 0);
                                    } else {
                                        showBlackDialog("由于您在接受服务过程中出现不文明行为，系统将自动终止本次服务，并临时冻结您接受视频服务的权限7天", "", "我知道了", 8, 0);
                                    }
                                } else if ("重度骚扰".equals(reason)) {
                                    LogUtil.e("重度骚扰");
                                    Word.DataBean.SpeechcraftBean word = UserM.getInstance().getWord();
                                    if (word != null) {
                                        String blacklist_serious_tips = UserM.getInstance().getWord().getBlacklist_serious_tips();
                                        showBlackDialog(blacklist_serious_tips, "", "我知道了", 8, 0);
                                    } else {
                                        showBlackDialog("由于您在接受服务过程中出现不文明行为，系统将自动终止本次服务，并临时冻结您接受视频服务的权限30天", "", "我知道了", 8, 0);
                                    }
                                }

                            } else {
                                LogUtil.e("非黑名单用户");
                                //判断会话状态信息
                                getSessionInformationData(UserM.getInstance().getLenovoId(), queueType, sessionType, queueCode, userCode);

                            }
                        } else if (isBlackEntity.getStatus_code() == 10001 || isBlackEntity.getStatus_code() == 10002) {
                            LogUtil.e("获取新token");
                            UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                                @Override
                                public void getResult(String token) {
                                    // The repeat uses UserM's current id and the same remaining
                                    // arguments as the first call.
                                    getIsBlackData(UserM.getInstance().getLenovoId(), from, queueType, sessionType, queueCode, userCode, engineerchatstatus);
                                }
                            });
                        }
                    }
                });
    }


    /**
     * 获取会话状态信息
     *
     * @param lenovoLD
     */
    public void getSessionInformationData(final String lenovoLD, final String queueType, final String sessionType, final String queueCode, final String userCode) {
        // Looks up the user's current session and routes on it: an active session goes to the
        // matching screen or a prompt, a session with no engineer opens chat, and no session
        // creates one according to sessionType and queueType.
        LogUtil.e("开始获取会话状态");
        subgetSessionInformationData = mInteractVideoApi.getSessionInformation(lenovoLD)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResponseSessionInfo>() {
                    @Override
                    public ResponseSessionInfo call(Throwable throwable) {
                        mEngineerView.showExceptionDialog(throwable);
                        mEngineerView.endHandler(false);
                        return new ResponseSessionInfo();
                    }
                })
                .subscribe(new Subscriber<ResponseSessionInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mEngineerView != null) {
                            mEngineerView.showExceptionDialog(e);
                            mEngineerView.endHandler(false);
                        }
                    }

                    @Override
                    public void onNext(ResponseSessionInfo responseSessionInfo) {


                        //200成功，10001或者10002的时候需要重新获取token
                        if (responseSessionInfo.getStatus_code() == 200) {
                            LogUtil.e("获取会话状态成功");
                            // Stored in the field so the consult dialog can read it after the user
                            // answers.
                            sessionInfo = responseSessionInfo;
                            LogUtil.e("获取到的视频sessionInfo" + String.valueOf(sessionInfo));
                            if (sessionInfo != null) {
                                if (null != sessionInfo.getData().getSessionInfo()) {
                                    // Engineer fields are copied into the shared fields only in
                                    // this branch; the no-engineer branch below leaves them
                                    // unchanged.
                                    if (sessionInfo.getData().getSessionInfo().getEngineer() != null) {
                                        ResponseSessionInfo.DataBean.SessionInfoBean info = sessionInfo.getData().getSessionInfo();
                                        sessionStatus = info.getSessionStatus();
                                        sessionCode = sessionInfo.getData().getSessionInfo().getSessionCode();
                                        name = sessionInfo.getData().getSessionInfo().getEngineer().getName();
                                        photo = sessionInfo.getData().getSessionInfo().getEngineer().getPhoto();
                                        roomID = sessionInfo.getData().getSessionInfo().getEngineer().getRoomID();
                                        usersessionCode = sessionInfo.getData().getSessionInfo().getEngineer().getUserCode();
                                        LogUtil.e("获取到的sessionStatus=" + sessionStatus);
                                        // Status 0 or 1 counts as an ongoing session; any status
                                        // other than 0, 1 or -1 leads to no action and no
                                        // endHandler call.
                                        if (sessionStatus == 1 || sessionStatus == 0) {
                                            LogUtil.e("正在会话中");
                                            // The direct jump needs the tapped engineer's user
                                            // code to equal the session engineer's. Example:
                                            // tapping the engineer already serving the user with
                                            // sessionType "video" goes straight to
                                            // toVideoActivity, while tapping a different engineer
                                            // opens the consult prompt.
                                            if (userCode != null && userCode.equals(sessionInfo.getData().getSessionInfo().getEngineer().getUserCode())) {
                                                LogUtil.e("正在会话的工程师和当前点击的工程师相同");
                                                if ("video".equals(sessionType)) {
                                                    LogUtil.e("视频会话状态:" + sessionStatus);
                                                    mEngineerView.toVideoActivity(name, photo, roomID, usersessionCode, sessionCode, sessionStatus);
                                                } else if ("text".equals(sessionType)) {
                                                    mEngineerView.toChatActivity(name, photo, roomID, usersessionCode, sessionCode, queueCode);
                                                }

                                            } else {
                                                LogUtil.e("弹窗提示");
                                                //弹出对话框,跳转chat私信聊天界面,或视频界面
                                                showConsultState(mContext.getResources().getString(lenovo.chatservice.R.string.dialog_consult_state), "取消", "查看咨询", 0, 8);
                                            }

                                        } else if (sessionStatus == -1) {
                                            // Status -1 with a video tap opens the transition
                                            // screen for that session code.
                                            if ("video".equals(sessionType)) {
                                                LogUtil.e("获取到的sessionStatus=-1,视频进入过度页面");
                                                mEngineerView.enterAVTransitionActivity(sessionCode);
                                            } else if ("text".equals(sessionType)) {
                                                // With a text tap the lookup is issued again at
                                                // once, with no delay, and the handler is released;
                                                // this repeats while the server keeps reporting -1.
                                                getSessionInformationData(UserM.getInstance().getLenovoId(), queueType, sessionType, queueCode, userCode);
                                                mEngineerView.endHandler(false);
                                            }

                                        }
                                    } else {
                                        // This local sessionCode hides the field, so the field
                                        // keeps its earlier value; chat opens with only the
                                        // session and queue codes.
                                        String sessionCode = sessionInfo.getData().getSessionInfo().getSessionCode();
                                        mEngineerView.toChatActivity(null, null, null, null, sessionCode, queueCode);
                                        mEngineerView.endHandler(false);
                                    }


                                } else {
                                    LogUtil.e("进来了");
                                    LogUtil.e("sessionType==" + sessionType);
                                    LogUtil.e("queueType==" + queueType);
                                    // Only three type pairs create a session: video with "one",
                                    // text with "one", and text with "default". Example:
                                    // sessionType "text" with queueType "default" calls
                                    // creatDefaultEngineer; any other pair does nothing.
                                    if ("video".equals(sessionType) && "one".equals(queueType)) {
                                        creatEngineerAV(queueType, sessionType, queueCode, userCode);
                                    } else if ("text".equals(sessionType) && "one".equals(queueType)) {
                                        LogUtil.e("与指定专业工程师创建会话");
                                        creatEngineer(queueType, sessionType, queueCode, userCode);
                                    } else if ("text".equals(sessionType) && "default".equals(queueType)) {
                                        //跳转到随机chat工程师panel页面
                                        creatDefaultEngineer(queueType, sessionType, queueCode);
                                    }

                                }
                            }
                        } else if (responseSessionInfo.getStatus_code() == 10001 || responseSessionInfo.getStatus_code() == 10002) {
                            LogUtil.e("获取新token");
                            UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                                @Override
                                public void getResult(String token) {
                                    // Repeats with UserM's current id and the original types and
                                    // codes.
                                    getSessionInformationData(UserM.getInstance().getLenovoId(), queueType, sessionType, queueCode, userCode);
                                }
                            });
                        }
                    }
                });
    }


    /**
     * 跳转视频过度页面
     *
     * @param queueType
     * @param sessionType
     * @param queueCode
     * @param userCode
     */
    public void creatEngineerAV(final String queueType, final String sessionType, final String queueCode, final String userCode) {

        // Creates a video session with the chosen engineer through the same API call creatEngineer
        // uses.
        subcreatEngineerAV = mInteractVideoApi.getCreatEngineerData(queueType, sessionType, queueCode, userCode)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, EngineerCreateEntity>() {
                    @Override
                    public EngineerCreateEntity call(Throwable throwable) {
                        mEngineerView.showExceptionDialog(throwable);
                        mEngineerView.endHandler(false);
                        return new EngineerCreateEntity();
                    }
                })
                .subscribe(new Subscriber<EngineerCreateEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mEngineerView != null) {
                            mEngineerView.showExceptionDialog(e);
                            mEngineerView.endHandler(false);
                        }
                    }

                    @Override
                    public void onNext(EngineerCreateEntity engineerCreateEntity) {
                        if (engineerCreateEntity.getStatus_code() == 200) {
                            LogUtil.e("创建会话成功");
                            String videoSessionCode = engineerCreateEntity.getData().getSessionInfo().getSessionCode();
                            int videoSessionStatus = engineerCreateEntity.getData().getSessionInfo().getSessionStatus();
                            // A session status of -1 on a new session sets the open-session flag
                            // in CurLiveInfo to 1 before opening the transition screen; any other
                            // status goes straight to the video screen with the engineer's
                            // details.
                            if (videoSessionStatus == -1) {
                                LogUtil.e("创建视频会话:" + videoSessionStatus);
                                CurLiveInfo.getInstance().setOpenSession(1);
                                mEngineerView.enterAVTransitionActivity(videoSessionCode);
                            } else {
                                // This branch expects the response to include an engineer, since
                                // every field here is read from it.
                                String videoUserCode = engineerCreateEntity.getData().getSessionInfo().getEngineer().getUserCode();
                                String name = engineerCreateEntity.getData().getSessionInfo().getEngineer().getName();
                                String photo = engineerCreateEntity.getData().getSessionInfo().getEngineer().getPhoto();
                                String roomID = engineerCreateEntity.getData().getSessionInfo().getEngineer().getRoomID();
                                LogUtil.e("工程师状态" + videoSessionStatus);
                                mEngineerView.toVideoActivity(name, photo, roomID, videoUserCode, videoSessionCode, videoSessionStatus);

                            }
                            // Runs after either branch, so the handler is released whichever
                            // screen opens.
                            mEngineerView.endHandler(false);
                        } else if (engineerCreateEntity.getStatus_code() == 10001 || engineerCreateEntity.getStatus_code() == 10002) {
                            LogUtil.e("获取新token");
                            UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                                @Override
                                public void getResult(String token) {
                                    creatEngineerAV(queueType, sessionType, queueCode, userCode);
                                }
                            });
                        } else if (engineerCreateEntity.getStatus_code() == 30001) {
                            // The flag passed here makes the dialog's button only dismiss it and
                            // log, with no fallback request.
                            showDialog("很抱歉，当前工程师繁忙！", "", "我知道了", 8, 0, "视频工程师繁忙");
                            mEngineerView.endHandler(false);
                        } else if (engineerCreateEntity.getStatus_code() != 0) {
                            int status_code = engineerCreateEntity.getStatus_code();
                            String message = engineerCreateEntity.getMessage();
                            ToastUtil.getInstance().setText("异常code=" + status_code + "message=" + message);
                            mEngineerView.endHandler(false);
                        }
                    }
                });

    }

    /**
     * 跳转chat界面
     *
     * @param queueType
     * @param sessionType
     * @param queueCode
     */
    @Override
    public void creatDefaultEngineer(final String queueType, final String sessionType, final String queueCode) {
        // Asks the default text queue for a session and opens chat, with the engineer's details
        // when one was assigned and with only the session and queue codes when none was.
        subcreatDefaultEngineer = mInteractVideoApi.creatDefaultEngineer(queueType, sessionType, queueCode)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, EngineerCreateEntity>() {
                    @Override
                    public EngineerCreateEntity call(Throwable throwable) {
                        mEngineerView.showExceptionDialog(throwable);
                        mEngineerView.endHandler(false);
                        return new EngineerCreateEntity();
                    }
                })
                .subscribe(new Subscriber<EngineerCreateEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mEngineerView != null) {
                            mEngineerView.showExceptionDialog(e);
                            mEngineerView.endHandler(false);
                        }
                    }

                    @Override
                    public void onNext(EngineerCreateEntity engineerCreateEntity) {
                        LogUtil.e("创建会话:" + engineerCreateEntity.getStatus_code());
                        if (engineerCreateEntity.getStatus_code() == 200) {
                            // A null engineer is allowed here, unlike in creatEngineer, and leads
                            // to a chat opened with null engineer details.
                            EngineerCreateEntity.DataBean.SessionInfoBean.EngineerBean engineer = engineerCreateEntity.getData().getSessionInfo().getEngineer();
                            if (engineer != null) {
                                String chatUserCode = engineerCreateEntity.getData().getSessionInfo().getEngineer().getUserCode();
                                String name = engineerCreateEntity.getData().getSessionInfo().getEngineer().getName();
                                String photo = engineerCreateEntity.getData().getSessionInfo().getEngineer().getPhoto();
                                String roomID = engineerCreateEntity.getData().getSessionInfo().getEngineer().getRoomID();
                                String randomSessionCode = engineerCreateEntity.getData().getSessionInfo().getSessionCode();
                                mEngineerView.toChatActivity(name, photo, roomID, chatUserCode, randomSessionCode, queueCode);
                                mEngineerView.endHandler(false);
                            } else {
                                String randomSessionCode = engineerCreateEntity.getData().getSessionInfo().getSessionCode();
                                mEngineerView.toChatActivity(null, null, null, null, randomSessionCode, queueCode);
                                mEngineerView.endHandler(false);
                            }

                        } else if (engineerCreateEntity.getStatus_code() == 10001 || engineerCreateEntity.getStatus_code() == 10002) {
                            LogUtil.e("获取新token");
                            UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                                @Override
                                public void getResult(String token) {
                                    creatDefaultEngineer(queueType, sessionType, queueCode);
                                }
                            });
                        } else if (engineerCreateEntity.getStatus_code() != 0) {
                            // Any nonzero status besides 200, 10001 and 10002 is shown as the
                            // whole queue being busy.
                            LogUtil.e("大队列繁忙!");
                            // With this flag the dialog's button only dismisses it and logs.
                            showDialog("很抱歉，当前工程师均繁忙！", "", "我知道了", 8, 0, "大队列繁忙");
                            mEngineerView.endHandler(false);
                        }
                    }
                });
    }

    /**
     * 点击查看指定工程师
     *
     * @param queueType
     * @param sessionType
     * @param queueCode
     * @param userCode
     */
    @Override
    public void creatEngineer(final String queueType, final String sessionType, final String queueCode, final String userCode) {
        // Creates a text session with the chosen engineer; a busy reply offers the default queue
        // instead, and an offline reply shows a toast.
        LogUtil.e("queueType==" + queueType);
        LogUtil.e("sessionType==" + sessionType);
        LogUtil.e("queueCode==" + queueCode);
        LogUtil.e("userCode==" + userCode);
        subcreatEngineer = mInteractVideoApi.getCreatEngineerData(queueType, sessionType, queueCode, userCode)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, EngineerCreateEntity>() {
                    @Override
                    public EngineerCreateEntity call(Throwable throwable) {
                        mEngineerView.showExceptionDialog(throwable);
                        mEngineerView.endHandler(false);
                        return new EngineerCreateEntity();
                    }
                })
                .subscribe(new Subscriber<EngineerCreateEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("onError" + e.getMessage());
                        if (mEngineerView != null) {
                            mEngineerView.showExceptionDialog(e);
                            mEngineerView.endHandler(false);

                        }
                    }

                    @Override
                    public void onNext(EngineerCreateEntity engineerCreateEntity) {
                        if (engineerCreateEntity.getStatus_code() == 200) {
                            LogUtil.e("创建会话成功");
                            // On 200 this branch needs the response to carry an engineer, since
                            // the log line and every field below read it.
                            LogUtil.e("当前工程师的状态:" + engineerCreateEntity.getData().getSessionInfo().getEngineer().getStatus());
                            LogUtil.e("返回的状态码" + engineerCreateEntity.getStatus_code());
                            String chatUserCode = engineerCreateEntity.getData().getSessionInfo().getEngineer().getUserCode();
                            String name = engineerCreateEntity.getData().getSessionInfo().getEngineer().getName();
                            String photo = engineerCreateEntity.getData().getSessionInfo().getEngineer().getPhoto();
                            String roomID = engineerCreateEntity.getData().getSessionInfo().getEngineer().getRoomID();
                            String chatSessionCode = engineerCreateEntity.getData().getSessionInfo().getSessionCode();
                            LogUtil.e("chatUserCode" + chatUserCode);
                            // The queueCode passed on is the parameter, which hides the field of
                            // the same name.
                            mEngineerView.toChatActivity(name, photo, roomID, chatUserCode, chatSessionCode, queueCode);
                            mEngineerView.endHandler(false);
                        } else if (engineerCreateEntity.getStatus_code() == 10001 || engineerCreateEntity.getStatus_code() == 10002) {
                            LogUtil.e("获取新token");
                            UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                                @Override
                                public void getResult(String token) {
                                    creatEngineer(queueType, sessionType, queueCode, userCode);
                                }
                            });
                        } else if (engineerCreateEntity.getStatus_code() == 30001) {
                            int busycode  = engineerCreateEntity.getStatus_code();
                            LogUtil.e("返回的状态码" + busycode);
                            // The busy dialog's confirm button falls back to the default text
                            // queue using the field queueCode, and its cancel button asks the view
                            // to refresh the engineer list.
                            showBusyDialog("抱歉，您所选的工程师目前繁忙，我们将安排另外一名工程师为您服务，请稍后~", "取消", "确定", 8, 0);
                            mEngineerView.endHandler(false);
                        } else if (engineerCreateEntity.getStatus_code() == 30006) {
                            // 30006 shows a toast saying the chosen engineer has gone offline and
                            // opens nothing.
                            ToastUtil.getInstance().setText("抱歉，您咨询的工程师已下线！");
                            mEngineerView.endHandler(false);
                        } else if (engineerCreateEntity.getStatus_code() != 0) {
                            // Remaining nonzero codes show a toast with the code and message; 0
                            // matches none of these branches.
                            int status_code = engineerCreateEntity.getStatus_code();
                            String message = engineerCreateEntity.getMessage();
                            ToastUtil.getInstance().setText("异常code=" + status_code + "message=" + message);
                            mEngineerView.endHandler(false);
                        }
                    }
                });
    }

    /**
     * 显示违规消息框
     *
     * @param message
     * @param cancel
     * @param positive
     * @param gone
     * @param visible
     */
    @Override
    public void showBlackDialog(String message, String cancel, String positive, int gone, int visible) {
        // The cancel, gone and visible arguments matter only when this call builds the shared
        // dialog; later calls keep the first constructor's values for those.
        if (mDialog == null) {
            mDialog = new CustomChooseDialog(mContext, lenovo.chatservice.R.style.testDialog, true, "提示", message, positive, cancel, gone, visible);
        }
        // Resets the title and message and switches the shared dialog to its single-button form,
        // whatever form the previous helper left it in.
        mDialog.setTitle("提示")
                .setMessage(message)
                .setShowOnlyOneBtn(0, positive);
        // The listener is attached after the dialog is handed to the view; it replaces whatever
        // listener the previous helper set on the shared dialog.
        mEngineerView.showLoadingDialog(mDialog);
        mDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {
            }

            @Override
            public void onCancel(int action) {

            }

            @Override
            public void onCenterConfirm(int action) {
                // Only the center button is wired; it dismisses the dialog and does nothing more.
                mEngineerView.dismissLoadingDialog(mDialog);
            }
        });
    }

    /**
     * 显示工程师繁忙和大队列繁忙的提示框
     *
     * @param message
     * @param cancel
     * @param positive
     * @param gone
     * @param visible
     * @param flag
     */
    @Override
    public void showDialog(String message, String cancel, String positive, int gone, int visible, final String flag) {
        // Shows a single-button busy notice whose button behaviour depends on flag; the dialog is
        // built only on first use.
        if (mDialog == null) {
            mDialog = new CustomChooseDialog(mContext, lenovo.chatservice.R.style.testDialog, true, "提示", message, positive, cancel, gone, visible);
        }
        mDialog.setTitle("提示")
                .setMessage(message)
                .setShowOnlyOneBtn(0, positive);
        mEngineerView.showLoadingDialog(mDialog);
        mDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {

            }

            @Override
            public void onCancel(int action) {

            }

            @Override
            public void onCenterConfirm(int action) {
                mEngineerView.dismissLoadingDialog(mDialog);

                // The text-busy flag falls back to a default text session using the field
                // queueCode; the video-busy and whole-queue-busy flags, the two passed within this
                // class, only log after the dialog is dismissed.
                if ("文本工程师繁忙".equals(flag)) {
                    LogUtil.e("文本工程师繁忙");
                    String queueType = "default";
                    String sessionType = "text";
                    creatDefaultEngineer(queueType, sessionType, queueCode);
                } else if ("视频工程师繁忙".equals(flag)) {
                    LogUtil.e("视频工程师繁忙");
                } else if ("大队列繁忙".equals(flag)) {
                    LogUtil.e("大队列繁忙");
                }
            }
        });
    }

    /**
     * 显示会话对话框
     *
     * @param message
     * @param cancel
     * @param positive
     * @param gone
     * @param visible
     */
    @Override
    public void showConsultState(String message, String cancel, String positive, int gone, int visible) {
        // Two-button prompt shown when the user already has a session with another engineer;
        // confirm opens that session and cancel only dismisses.
        if (mDialog == null) {
            mDialog = new CustomChooseDialog(mContext, lenovo.chatservice.R.style.testDialog, true, "提示", message, positive, cancel, gone, visible);
        }
        mDialog.setTitle("提示")
                .setMessage(message)
                .setShowAllBtn(0)
                .setConfirmText(positive)
                .setCancelText(cancel);
        mEngineerView.showLoadingDialog(mDialog);
        mDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {
                // The target comes from the stored session's type, not the type of the engineer
                // just tapped, so a text tap can lead into an ongoing video session.
                if ("text".equals(sessionInfo.getData().getSessionInfo().getSessionType())) {
                    LogUtil.e("跳转到textChat");
                    LogUtil.e("获取到的chatSessionInfo" + String.valueOf(sessionInfo));
                    // Text sessions open through NomalConversation with the session code, engineer
                    // details and queue code and name, all taken from the stored response.
                    NomalConversation.createConversation(mContext)
                            .setSessionCode(sessionInfo.getData().getSessionInfo().getSessionCode())
                            .setEngineerId(sessionInfo.getData().getSessionInfo().getEngineer().getUserCode())
                            .setEngineerName(sessionInfo.getData().getSessionInfo().getEngineer().getName())
                            .setEngineerPhoto(sessionInfo.getData().getSessionInfo().getEngineer().getPhoto())
                            .setServiceLineCode(sessionInfo.getData().getSessionInfo().getQueueCode())
                            .setServiceLineName(sessionInfo.getData().getSessionInfo().getQueueName())
                            .navToTextChat();
                } else if ("video".equals(sessionInfo.getData().getSessionInfo().getSessionType())) {

                    // Reads the shared sessionStatus; from getSessionInformationData this prompt
                    // appears only for status 0 or 1. Example: status 0 opens the video screen
                    // with the stored fields, and status 1 falls to the AV chat branch below.
                    if (sessionStatus == 0) {
                        LogUtil.e("跳转到排队界面");
                        mEngineerView.toVideoActivity(name, photo, roomID, usersessionCode, sessionCode, sessionStatus);
                    } else if(sessionStatus == -1) {
                        LogUtil.e("跳转到连接页");
                        mEngineerView.enterAVTransitionActivity(sessionCode);
                    }else {
                        LogUtil.e("跳转到AVChat");
                        // The AV chat is opened with the engineer's room id, and the session code
                        // is also passed as the background argument.
                        NomalConversation.createConversation(mContext)
                                .setSessionCode(sessionInfo.getData().getSessionInfo().getSessionCode())
                                .setEngineerId(sessionInfo.getData().getSessionInfo().getEngineer().getUserCode())
                                .setEngineerName(sessionInfo.getData().getSessionInfo().getEngineer().getName())
                                .setEngineerPhoto(sessionInfo.getData().getSessionInfo().getEngineer().getPhoto())
                                .setRoomId(sessionInfo.getData().getSessionInfo().getEngineer().getRoomID())
                                .setAVChatBackground(sessionInfo.getData().getSessionInfo().getSessionCode())
                                .navToAVChat();
                    }
                }
                // Dismisses after navigating, for both session types and for a type matching
                // neither.
                mEngineerView.dismissLoadingDialog(mDialog);
            }

            @Override
            public void onCancel(int action) {
                mEngineerView.dismissLoadingDialog(mDialog);
            }

            @Override
            public void onCenterConfirm(int action) {

            }
        });
    }

    /**
     * 显示指定专家繁忙提示框
     *
     * @param message
     * @param cancel
     * @param positive
     * @param gone
     * @param visible
     */
    public void showBusyDialog(String message, String cancel, String positive, int gone, int visible) {
        // Two-button prompt shown when the chosen engineer is busy; confirm requests a default
        // text session and cancel refreshes the engineer list.
        if (mDialog == null) {
            mDialog = new CustomChooseDialog(mContext, lenovo.chatservice.R.style.testDialog, true, "提示", message, positive, cancel, gone, visible);
        }
        mDialog.setTitle("提示")
                .setMessage(message)
                .setShowAllBtn(0)
                .setConfirmText(positive)
                .setCancelText(cancel);
        mEngineerView.showLoadingDialog(mDialog);
        mDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {
                String queueType = "default";
                String sessionType = "text";
                // Uses the field queueCode set through setQueueCode, not the queue code of the
                // engineer request that failed.
                creatDefaultEngineer(queueType, sessionType, queueCode);
                mEngineerView.dismissLoadingDialog(mDialog);
            }


            @Override
            public void onCancel(int action) {
                mEngineerView.dismissLoadingDialog(mDialog);
                // Dismisses first, then has the view reload the engineer list.
                mEngineerView.onRefreshEngineer();
            }

            @Override
            public void onCenterConfirm(int action) {

            }
        });
    }

    /**
     * 显示重新连接的弹窗
     *
     * @param message
     * @param positive
     * @param cancel
     * @param position
     */
    public void showNetTypeDialog(String message, String positive, String cancel, final int position) {
        // On first use the dialog is built with 0 and 8, the reverse of the other helpers' 8 and
        // 0; later calls reuse the existing dialog and only reset its text and buttons.
        if (mDialog == null) {
            mDialog = new CustomChooseDialog(mContext, lenovo.chatservice.R.style.testDialog, true, "提示", message, positive, cancel, 0, 8);
        }
        mDialog.setTitle("提示")
                .setMessage(message)
                .setShowAllBtn(0)
                .setConfirmText(positive)
                .setCancelText(cancel);
        mEngineerView.showLoadingDialog(mDialog);
        mDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {
                mEngineerView.dismissLoadingDialog(mDialog);
                // position is captured when the dialog is shown and handed back to the view's
                // clickAVItem after dismissal.
                mEngineerView.clickAVItem(position);
            }


            @Override
            public void onCancel(int action) {
                mEngineerView.dismissLoadingDialog(mDialog);
            }

            @Override
            public void onCenterConfirm(int action) {

            }
        });
    }


}
