/*
 * Runs the checks that decide where a user goes after asking to consult an engineer, chaining
 * RxJava requests whose results are handled on the main thread. The flow starts in
 * getChatIsBlackData, which gates on the local hour and then on a blacklist check. A user who is
 * not blocked moves on to getChatSessionInformationData, which resumes an existing session, polls
 * it, shows a dialog, or asks creatEngineer to open a new one. Successful paths end in
 * toChatActivity, which either hands the session to the chat screen already on top through
 * OnChatNowListener or opens a fresh chat screen. Each of the four requests answers status 10001
 * or 10002 by fetching a new token and repeating itself. The single shared instance keeps the last
 * context, listener, session response and dialogs in fields, so each call overwrites what the
 * previous caller left there.
 */
package lenovo.chatservice.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import java.util.Calendar;

import lenovo.chatservice.R;
import lenovo.chatservice.api.InteractVideoApi;
import lenovo.chatservice.bean.EngineerCreateEntity;
import lenovo.chatservice.bean.IsBlackEntity;
import lenovo.chatservice.bean.ResponseSessionInfo;
import lenovo.chatservice.chat.bean.NomalConversation;
import lenovo.chatservice.chat.listener.OnChatNowListener;
import lenovo.chatservice.chat.ui.TextChatActivity;
import lenovo.chatservice.listener.TokenResultListener;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.tips.Tips;
import lenovo.chatservice.view.CustomChooseDialog;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 咨询前的请求公共类
 */
public class ChatAdviceUtil {
    /**
     * Lazily created single instance; every caller shares its context, listener, session and
     * dialog fields.
     */
    private static ChatAdviceUtil util;
    private ChatAdviceUtil() {
    }
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ChatAdviceUtil getInstance(){
        if(util == null){
            util = new ChatAdviceUtil();
        }
        return util;
    }
    /**
     * Assigned only in getChatIsBlackData, yet read by toChatActivity, showDialog and the
     * recommendation intents, so that method must run before the others are called directly.
     */
    private Context mContext;
    /**
     * Hold the subscriptions of the latest requests; each new request replaces the stored one.
     */
    private Subscription subgetChatIsBlackData,subgetChatSessionInformationData,subcreatEngineer;
    /**
     * Each handler that dismisses a dialog also sets its field to null, so the next show builds a
     * new instance; a dialog whose field is still set is reused.
     */
    private CustomChooseDialog customChooseDialog,mDialog,consultDialog,busyDialog,blackDialog;
    /**
     * sessionInfo keeps the latest status-200 session response; the confirm button of
     * showConsultState reads it to reopen that session.
     */
    private ResponseSessionInfo chatSessionInfo = null,sessionInfo;
    private ResponseSessionInfo videoSessionInfo = null;
    private InteractVideoApi mInteractVideoApi = new InteractVideoApi();
    /**
     * Queue code saved by creatDefaultEngineer; the "文本工程师繁忙" branch of showDialog reuses it to
     * retry.
     */
    private String code;
    /**
     * Set only by the eight-argument getChatIsBlackData and kept until replaced; setEnabled is
     * called when the flow stops with a dialog or error, chatNow when the chat screen on top
     * should switch sessions.
     */
    private OnChatNowListener onChatNowListener;

    /**
     * Stores the listener, then runs the same check as the seven-argument overload; because the
     * field persists, a later call through that overload still notifies this listener.
     */
    public void getChatIsBlackData(Context context, final String lenovoId, final String from, final String queueType, final String sessionType, final String queueCode, final String chatUserCode, OnChatNowListener onChatNowListener) {
        this.onChatNowListener = onChatNowListener;
        getChatIsBlackData(context, lenovoId, from, queueType, sessionType, queueCode, chatUserCode);
    }

    /**
     * Entry point of the flow: stores the context, applies the service-hours gate, then checks the
     * blacklist before any session lookup.
     */
    public void getChatIsBlackData(Context context, final String lenovoId, final String from, final String queueType, final String sessionType, final String queueCode, final String chatUserCode) {
        mContext = context;
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The hour comes from the device calendar in local time, so 9 through 17 pass: at 17:59
        // the hour is 17 and the request goes out, at 18:00 it is 18 and the closed-hours dialog
        // shows instead.
        if (hour >= 9 && hour < 18 ) {
            // The blacklist request uses the id held by UserM; results are observed on the main
            // thread because the handlers show dialogs and start activities.
            subgetChatIsBlackData = mInteractVideoApi.getIsBlackData(UserM.getInstance().getLenovoId(), from)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<IsBlackEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        // On failure nothing is shown, but onChatNowListener.setEnabled() is
                        // called.
                        @Override
                        public void onError(Throwable e) {
                            if (onChatNowListener != null) {
                                onChatNowListener.setEnabled();
                            }
                        }

                        @Override
                        public void onNext(IsBlackEntity isBlackEntity) {
                            // Status 200 carries the verdict and 10001 or 10002 triggers a token
                            // refresh; any other status matches neither branch, so nothing further
                            // happens.
                            if (isBlackEntity.getStatus_code() == 200) {
                                boolean isBlack = isBlackEntity.getData().isIsBlack();
                                if (isBlack) {
                                    // Only three reason strings are recognised, each mapped to its
                                    // own tip text from Tips; a blocked user with any other reason
                                    // gets no dialog.
                                    String reason = isBlackEntity.getData().getData().getReason();
                                    if ("轻度骚扰".equals(reason)) {
                                        // The two visibility ints hide the cancel button and show
                                        // the confirm one; showBlackDialog also releases the
                                        // listener.
                                        showBlackDialog(Tips.getIntsance().getBlacklist_mild_tips(), "", "我知道了", View.GONE, View.VISIBLE);
                                    } else if ("中度骚扰".equals(reason)) {
                                        showBlackDialog(Tips.getIntsance().getBlacklist_moderate_tips(), "", "我知道了", View.GONE, View.VISIBLE);
                                    } else if ("重度骚扰".equals(reason)) {
                                        showBlackDialog(Tips.getIntsance().getBlacklist_serious_tips(), "", "我知道了", View.GONE, View.VISIBLE);
                                    }

                                } else {
                                    // Not blocked: continues to the session lookup with the
                                    // caller's queue, session type and engineer code.
                                    getChatSessionInformationData(UserM.getInstance().getLenovoId(), queueType, sessionType, queueCode, chatUserCode);
                                }
                            } else if (isBlackEntity.getStatus_code() == 10001 || isBlackEntity.getStatus_code() == 10002) {
                                // After the new token arrives the whole check repeats with the
                                // stored context, including the hour gate, so a retry at 18:00
                                // ends in the closed-hours dialog.
                                UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                                    @Override
                                    public void getResult(String token) {
                                        getChatIsBlackData(mContext, UserM.getInstance().getLenovoId(), from, queueType, sessionType, queueCode, chatUserCode);
                                    }
                                });
                            }
                        }
                    });
        } else {
            // No request is made outside hours, so the listener is released at once.
            if (onChatNowListener != null) {
                onChatNowListener.setEnabled();
            }
            // The dialog comes from CrashUtil and is made non-cancellable; each of its three
            // buttons dismisses it and clears the field.
            customChooseDialog = CrashUtil.getInstance().getExceptionDialog(context);
            customChooseDialog.setTitle("提示").setMessage("工程师已下班,请在9:00-18:00时间段内咨询")
                    .setShowOnlyOneBtn(View.VISIBLE, "我知道了").setCancelable(false);
            customChooseDialog.show();
            customChooseDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
                @Override
                public void onConfirm(int action) {
                    if (customChooseDialog != null) {
                        customChooseDialog.dismiss();
                        customChooseDialog = null;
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

    }



    /**
     * Looks up the user's current session and routes on it: no session info sends text requests on
     * queue type "one" to creatEngineer and everything else to showDialog; a session with no
     * engineer opens chat directly; a session with an engineer is routed by its status.
     */
    public void getChatSessionInformationData(final String lenovoLD, final String queueType, final String sessionType, final String queueCode, final String userCode) {
        // Results are handled on the main thread, which the dialogs and the 2 s Handler below
        // depend on.
        subgetChatSessionInformationData = mInteractVideoApi.getSessionInformation(lenovoLD)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseSessionInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup only releases the listener; no dialog is shown.
                        if (onChatNowListener != null) {
                            onChatNowListener.setEnabled();
                        }
                    }

                    @Override
                    public void onNext(ResponseSessionInfo responseSessionInfo) {
                        if (responseSessionInfo.getStatus_code() == 200) {//获取会话信息成功
                            // Stored in the field so showConsultState's confirm handler can open
                            // this same session later.
                            sessionInfo = responseSessionInfo;
                            if (sessionInfo != null) {
                                if (sessionInfo.getData().getSessionInfo() != null) {
                                    // Read before the engineer check because both the
                                    // engineer-less path and the text-chat path pass the queue
                                    // name on.
                                    final String queueName = sessionInfo.getData().getSessionInfo().getQueueName();
                                    if (sessionInfo.getData().getSessionInfo().getEngineer() != null) {
                                        ResponseSessionInfo.DataBean.SessionInfoBean info1 = sessionInfo.getData().getSessionInfo();
                                        int sessionStatus = info1.getSessionStatus();
                                        LogUtil.e("获取到的sessionStatus=" + sessionStatus);
                                        // A status of 0 or 1 is taken as a live session. A status
                                        // of -1 makes this method query again in 2 s, as the
                                        // connecting screen polls such a session. Any other status
                                        // does nothing, so no dialog is shown and the listener is
                                        // not released.
                                        if (sessionStatus == 1 || sessionStatus == 0) {
                                            // The user rejoins a live session only when its
                                            // engineer is the one the caller asked for; a null
                                            // userCode or another engineer shows the consult-state
                                            // dialog. Example: the caller asks for engineer A
                                            // while the server session is with B, so the dialog
                                            // appears and its confirm button reopens the session
                                            // with B.
                                            if (userCode != null && userCode.equals(sessionInfo.getData().getSessionInfo().getEngineer().getUserCode())) {
                                                String sessionCode = sessionInfo.getData().getSessionInfo().getSessionCode();
                                                String name = sessionInfo.getData().getSessionInfo().getEngineer().getName();
                                                String photo = sessionInfo.getData().getSessionInfo().getEngineer().getPhoto();
                                                String roomID = sessionInfo.getData().getSessionInfo().getEngineer().getRoomID();
                                                String userCode1 = sessionInfo.getData().getSessionInfo().getEngineer().getUserCode();
                                                // For the requested engineer, a "text" session type
                                                // reopens chat while any other type shows the fixed
                                                // notice from showDialog.
                                                if ("text".equals(sessionType)) {//聊天会话
                                                    toChatActivity(name, photo, roomID, userCode1, sessionCode, queueCode, queueName, sessionStatus);
                                                } else {//视频会话
                                                    showDialog();
                                                }
                                            }else {
                                                LogUtil.e("弹窗提示");
                                                // The visibility ints apply only when consultDialog
                                                // is first built; setShowAllBtn inside
                                                // showConsultState then shows both buttons anyway.
                                                showConsultState(mContext.getResources().getString(R.string.dialog_consult_state), "取消", "查看咨询", View.VISIBLE, View.GONE);
                                            }
                                        } else if (sessionStatus == -1) {//已结束,再次获取会话信息
                                            // This re-queries with the same arguments every 2 s for
                                            // as long as the server reports -1.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The repeat query takes the id from UserM rather
                                                    // than lenovoLD, and runs on the main thread because
                                                    // the Handler was created inside onNext on that
                                                    // thread.
                                                    getChatSessionInformationData(UserM.getInstance().getLenovoId(), queueType, sessionType, queueCode, userCode);
                                                }
                                            }, 2000);
                                        }
                                    } else {//没有工程师信息,直接进入聊天页面
                                        // No engineer assigned yet: chat opens with null engineer
                                        // fields and whatever status the server reported.
                                        String sessionCode = sessionInfo.getData().getSessionInfo().getSessionCode();
                                        toChatActivity(null, null, null, null, sessionCode, queueCode, queueName, sessionInfo.getData().getSessionInfo().getSessionStatus());
                                    }
                                } else {
                                    // No existing session: only a "text" request on a queue of
                                    // type "one" creates a session; every other combination shows
                                    // the notice from showDialog.
                                    if ("text".equals(sessionType)) {
                                        if("one".equals(queueType)){
                                            creatEngineer(queueType, sessionType, queueCode, userCode);
                                        }else {
                                            showDialog();
                                        }
                                    } else {
                                        showDialog();
                                    }
                                }
                            }
                        } else if (responseSessionInfo.getStatus_code() == 10001 || responseSessionInfo.getStatus_code() == 10002) {
                            LogUtil.e("获取新token");
                            // Once the new token arrives the lookup repeats with the same queue
                            // and session arguments.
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
    /**
     * Asks the server to open a session for the given queue and engineer. Status 200 opens chat,
     * 10001 or 10002 refreshes the token and repeats, and 30001, 30006 and 30007 send the user to
     * the recommendation screen with the queue and engineer codes; any other status does nothing.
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
                        // Errors here are only logged; the listener is not touched.
                        LogUtil.e("异常:" + e.getMessage());
                    }

                    @Override
                    public void onNext(EngineerCreateEntity engineerCreateEntity) {
                        // A null body or missing session info is thrown inside onNext; RxJava's
                        // subscriber wrapper then delivers the exception to onError, which logs
                        // it.
                        if (engineerCreateEntity == null) {
                            throw new NullPointerException("创建会话返回值为空");
                        }
                        LogUtil.e("状态码:" + engineerCreateEntity.getStatus_code());
                        final String name;
                        final String photo;
                        final String roomID;
                        final String chatUserCode;
                        final String chatSessionCode;
                        final String serviceLine;
                        final String serviceLineName;
                        int sessionStatus;
                        // On success the queue code and name passed to the chat come from the
                        // response, not from the caller's queueCode.
                        if (engineerCreateEntity.getStatus_code() == 200) {
                            EngineerCreateEntity.DataBean.SessionInfoBean sessionInfoBean = engineerCreateEntity.getData().getSessionInfo();
                            if (sessionInfoBean == null) {
                                throw new NullPointerException("创建会话返回的sessionInfo为空");
                            }
                            // A status-200 response is expected to include an engineer, whose
                            // fields fill the chat screen.
                            chatUserCode = sessionInfoBean.getEngineer().getUserCode();
                            name = sessionInfoBean.getEngineer().getName();
                            photo = sessionInfoBean.getEngineer().getPhoto();
                            roomID = sessionInfoBean.getEngineer().getRoomID();
                            chatSessionCode = sessionInfoBean.getSessionCode();
                            serviceLine = sessionInfoBean.getQueueCode();
                            serviceLineName = sessionInfoBean.getQueueName();
                            sessionStatus = sessionInfoBean.getSessionStatus();
                            toChatActivity(name, photo, roomID, chatUserCode, chatSessionCode, serviceLine, serviceLineName, sessionStatus);
                        }else if (engineerCreateEntity.getStatus_code() == 10001 || engineerCreateEntity.getStatus_code() == 10002) {
                            LogUtil.e("获取新token");
                            UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                                @Override
                                public void getResult(String token) {
                                    creatEngineer(queueType,sessionType,queueCode,userCode);
                                }
                            });
                        }else if (engineerCreateEntity.getStatus_code() == 30001) {
                            if (onChatNowListener != null) {
                                onChatNowListener.setEnabled();
                            }
                            // The target activity is named by class string on the stored context;
                            // the extras carry the queue code, requested engineer code and the
                            // status.
                            Intent it = new Intent().setClassName(mContext, "com.lenovo.lenovoservice.engineer.ui.RecommendEngineerActivity");
                            it.putExtra("queue_code", queueCode);
                            it.putExtra("engineer_code", userCode);
                            it.putExtra("engineer_status", 30001);
                            mContext.startActivity(it);

                        }else if (engineerCreateEntity.getStatus_code() == 30006){
                            if (onChatNowListener != null) {
                                onChatNowListener.setEnabled();
                            }
                            // Same screen and extras as for 30001, with engineer_status set to
                            // 30006.
                            Intent it = new Intent().setClassName(mContext, "com.lenovo.lenovoservice.engineer.ui.RecommendEngineerActivity");
                            it.putExtra("queue_code", queueCode);
                            it.putExtra("engineer_code", userCode);
                            it.putExtra("engineer_status", 30006);
                            mContext.startActivity(it);

                        }else if (engineerCreateEntity.getStatus_code() == 30007){
                            if (onChatNowListener != null) {
                                onChatNowListener.setEnabled();
                            }
                            // 30007 sends engineer_status 30001, so the screen receives exactly
                            // the same extras as for 30001.
                            Intent it = new Intent().setClassName(mContext, "com.lenovo.lenovoservice.engineer.ui.RecommendEngineerActivity");
                            it.putExtra("queue_code", queueCode);
                            it.putExtra("engineer_code", userCode);
                            it.putExtra("engineer_status", 30001);
                            mContext.startActivity(it);
                        }
                    }
                });
    }

    /**
     * Opens a session on a default queue with no specific engineer, using a new InteractVideoApi
     * whose subscription is not stored; 200 opens chat, 10001 or 10002 refreshes and repeats, and
     * any other status shows the busy dialog.
     */
    public void creatDefaultEngineer(final String queueType, final String sessionType, final String queueCode) {
        new InteractVideoApi().creatDefaultEngineer(queueType, sessionType, queueCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EngineerCreateEntity>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only releases the listener.
                        if (onChatNowListener != null) {
                            onChatNowListener.setEnabled();
                        }
                    }

                    @Override
                    public void onNext(EngineerCreateEntity engineerCreateEntity) {
                        LogUtil.e("创建会话:" + engineerCreateEntity.getStatus_code());
                        // Saves the caller's queue code before the local of the same name below
                        // shadows it; the busy dialog's text-retry path reads it from code.
                        code = queueCode;
                        if (engineerCreateEntity.getStatus_code() == 200) {
                            String chatUserCode = null;
                            String name = null;
                            String photo = null;
                            String roomID = null;
                            // The engineer may be absent; then its four fields stay null and the
                            // chat opens without them.
                            EngineerCreateEntity.DataBean.SessionInfoBean.EngineerBean engineer = engineerCreateEntity.getData().getSessionInfo().getEngineer();
                            if (engineer != null) {
                                chatUserCode = engineer.getUserCode();
                                name = engineer.getName();
                                photo = engineer.getPhoto();
                                roomID = engineer.getRoomID();
                            }
                            String randomSessionCode = engineerCreateEntity.getData().getSessionInfo().getSessionCode();
                            String queueName = engineerCreateEntity.getData().getSessionInfo().getQueueName();
                            // From here queueCode is the response's queue code, and that is what
                            // the chat screen receives.
                            String queueCode = engineerCreateEntity.getData().getSessionInfo().getQueueCode();
                            int sessionStatus = engineerCreateEntity.getData().getSessionInfo().getSessionStatus();
                            LogUtil.e("去聊天页面");
                            toChatActivity(name, photo, roomID, chatUserCode, randomSessionCode, queueCode, queueName, sessionStatus);
                        } else if (engineerCreateEntity.getStatus_code() != 10001 && engineerCreateEntity.getStatus_code() != 10002) {
                            if (onChatNowListener != null) {
                                onChatNowListener.setEnabled();
                            }
                            LogUtil.e("大队列繁忙!");
                            showDialog("很抱歉，当前工程师均繁忙！", "", "我知道了", View.GONE, View.VISIBLE, "大队列繁忙");
                        } else if (engineerCreateEntity.getStatus_code() == 10001 || engineerCreateEntity.getStatus_code() == 10002) {
                            LogUtil.e("获取新token");
                            // Only 10001 and 10002 reach this branch; after the new token arrives
                            // the request repeats with the caller's arguments.
                            UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                                @Override
                                public void getResult(String token) {
                                    creatDefaultEngineer(queueType, sessionType, queueCode);
                                }
                            });
                        }

                    }
                });
    }
    /**
     * Hands a session to the chat UI. When the top activity is the text chat screen and a listener
     * exists, chatNow passes the session so that screen switches in place; otherwise the listener
     * is released and a new chat screen is opened through NomalConversation.
     */
    public void toChatActivity(String engineerName, String engineerPhoto, String roomID, final String engineerId, String sessionCode, String serviceLine, String serviceLineName, int sessionStatus) {
        // The top activity is matched by simple class name only.
        if (ActivityManager.getInstance().getLastActivity().getClass().getSimpleName().equals(TextChatActivity.class.getSimpleName()) && onChatNowListener != null) {
            LogUtil.e("接口不为空,唤起回调方法");
            onChatNowListener.chatNow(sessionCode, engineerId, engineerName, engineerPhoto, serviceLine, serviceLineName, sessionStatus);
        } else {

            if (onChatNowListener != null) {
                onChatNowListener.setEnabled();
            }
            LogUtil.e("重新创建聊天页面");
            // The old chat screen is removed before the new one opens, since both share the class
            // handed to removeActivity.
            ActivityManager.getInstance().removeActivity(TextChatActivity.class);
            // This path marks the conversation with setFromMessage(true); the consult dialog's
            // path passes false.
            NomalConversation.createConversation(mContext).setSessionCode(sessionCode).setEngineerId(engineerId).setEngineerName(engineerName).setEngineerPhoto(engineerPhoto)
                    .setServiceLineCode(serviceLine).setServiceLineName(serviceLineName).setFromMessage(true).setOnlyChatHistory(false).navToTextChat();

        }
    }

    /**
     * 忙線對話框
     */
    public void showBusyDialog(String message, String cancel, String positive, int cancelVisible, int confirmVisible) {
        // The dialog is built on the top activity only when the field is empty; its constructor
        // text applies only then, so title, message and the single button are reapplied on every
        // call. The two visibility ints matter only at construction.
        if (busyDialog == null) {
            busyDialog = new CustomChooseDialog(ActivityManager.getInstance().getLastActivity(), R.style.testDialog, true, "提示", message, positive, cancel, cancelVisible, confirmVisible);
        }
        busyDialog.setTitle("提示").setMessage(message).setShowOnlyOneBtn(View.VISIBLE, positive);
        busyDialog.show();
        busyDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {
                if (busyDialog != null) {
                    busyDialog.dismiss();
                    busyDialog = null;
                }
            }

            // Cancel leaves the field set, so the next call reuses this dialog.
            @Override
            public void onCancel(int action) {

            }

            @Override
            public void onCenterConfirm(int action) {
                if (busyDialog != null) {
                    busyDialog.dismiss();
                    busyDialog = null;
                }
            }
        });


    }
    /**
     * Releases the listener, then shows a fixed single-button notice on the stored context; the
     * dialog may be cancelled.
     */
    private void showDialog() {
        if (onChatNowListener != null) {
            onChatNowListener.setEnabled();
        }
        if (customChooseDialog == null) {
            customChooseDialog = new CustomChooseDialog(mContext, R.style.testDialog);
        }
        customChooseDialog.setTitle("提示").setMessage("抱歉，此工程师正在进行视频服务，暂不支持文本聊天，请选择其他工程师为您服务。")
                .setShowOnlyOneBtn(View.VISIBLE, "知道了").setIsCancelable(true).show();
        customChooseDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {
                if (customChooseDialog != null) {
                    customChooseDialog.dismiss();
                    customChooseDialog = null;
                    Intent intent = new Intent();
                    mContext.startActivity(intent);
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
    /**
     * Offers to reopen the session saved in sessionInfo. Confirm opens a "text" session in the
     * chat screen, through chatNow when that screen is on top or a rebuilt screen otherwise, and
     * any other type through navToAVChat; cancel only closes. Exceptions while building or showing
     * are swallowed after the listener is released.
     */
    public void showConsultState(String message, String cancel, String positive, int cancelVisible, int confirmVisible) {
        try {
            if (onChatNowListener != null) {
                onChatNowListener.setEnabled();
            }
            if (consultDialog == null) {
                consultDialog = new CustomChooseDialog(ActivityManager.getInstance().getLastActivity(), R.style.testDialog, true, "很抱歉！", message, positive, cancel, cancelVisible, confirmVisible);
            }
            // Texts are reapplied so a reused dialog shows the new message, and both buttons are
            // shown regardless of the visibility ints.
            consultDialog.setTitle("很抱歉！").setMessage(message).setShowAllBtn(View.VISIBLE).setConfirmText(positive).setCancelText(cancel);
            consultDialog.show();
            consultDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
                @Override
                public void onConfirm(int action) {
                    // If the saved response lacks data or session info, confirm only closes the
                    // dialog.
                    if (sessionInfo != null && sessionInfo.getData() != null && sessionInfo.getData().getSessionInfo() != null) {
                        if ("text".equals(sessionInfo.getData().getSessionInfo().getSessionType())) {
                            // Same in-place handoff rule as toChatActivity: only when the chat
                            // screen is on top and a listener exists.
                            if (ActivityManager.getInstance().getLastActivity().getClass().getSimpleName().equals(TextChatActivity.class.getSimpleName()) && onChatNowListener != null) {
                                LogUtil.e("进入回调");
                                onChatNowListener.chatNow(sessionInfo.getData().getSessionInfo().getSessionCode(),
                                        sessionInfo.getData().getSessionInfo().getEngineer().getUserCode(),
                                        sessionInfo.getData().getSessionInfo().getEngineer().getName(),
                                        sessionInfo.getData().getSessionInfo().getEngineer().getPhoto(),
                                        sessionInfo.getData().getSessionInfo().getQueueCode(),
                                        sessionInfo.getData().getSessionInfo().getQueueName(),
                                        sessionInfo.getData().getSessionInfo().getSessionStatus());
                            } else {
                                LogUtil.e("重启聊天页面");
                                ActivityManager.getInstance().removeActivity(TextChatActivity.class);
                                // Unlike toChatActivity this path passes setFromMessage(false) and
                                // no session status.
                                NomalConversation.createConversation(mContext).setSessionCode(sessionInfo.getData().getSessionInfo().getSessionCode())
                                        .setEngineerId(sessionInfo.getData().getSessionInfo().getEngineer().getUserCode())
                                        .setEngineerName(sessionInfo.getData().getSessionInfo().getEngineer().getName())
                                        .setEngineerPhoto(sessionInfo.getData().getSessionInfo().getEngineer().getPhoto())
                                        .setServiceLineCode(sessionInfo.getData().getSessionInfo().getQueueCode())
                                        .setServiceLineName(sessionInfo.getData().getSessionInfo().getQueueName())
                                        .setFromMessage(false).navToTextChat();
                            }
                        } else {
                            // Any session type other than "text" lands here; the engineer's room
                            // id is added, and setAVChatBackground receives the session code.
                            NomalConversation.createConversation(mContext).setSessionCode(sessionInfo.getData().getSessionInfo().getSessionCode())
                                    .setEngineerId(sessionInfo.getData().getSessionInfo().getEngineer().getUserCode())
                                    .setEngineerName(sessionInfo.getData().getSessionInfo().getEngineer().getName())
                                    .setEngineerPhoto(sessionInfo.getData().getSessionInfo().getEngineer().getPhoto())
                                    .setRoomId(sessionInfo.getData().getSessionInfo().getEngineer().getRoomID())
                                    .setAVChatBackground(sessionInfo.getData().getSessionInfo().getSessionCode())
                                    .setServiceLineCode(sessionInfo.getData().getSessionInfo().getQueueCode())
                                    .setServiceLineName(sessionInfo.getData().getSessionInfo().getQueueName())
                                    .navToAVChat();
                        }
                    }
                    // The dialog closes only after the navigation above has been started.
                    if (consultDialog != null) {
                        consultDialog.dismiss();
                        consultDialog = null;
                    }
                }

                @Override
                public void onCancel(int action) {
                    if (consultDialog != null) {
                        consultDialog.dismiss();
                        consultDialog = null;
                    }
                }

                @Override
                public void onCenterConfirm(int action) {
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Single-button notice whose center button acts on flag: "文本工程师繁忙" retries
     * creatDefaultEngineer with queue type "default", session type "text" and the saved code, and
     * the other two flags only log. No handler dismisses or clears mDialog, so later calls reuse
     * it with the new message.
     */
    public void showDialog(String message, String cancel, String positive, int cancelVisible, int confirmVisible, final String flag) {
        if (mDialog == null) {
            mDialog = new CustomChooseDialog(mContext, R.style.testDialog, true, "提示", message, positive, cancel, cancelVisible, confirmVisible);
        }
        mDialog.setTitle("提示").setMessage(message).setShowOnlyOneBtn(View.VISIBLE, positive);
        mDialog.show();
        mDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {
            }

            @Override
            public void onCancel(int action) {
            }

            @Override
            public void onCenterConfirm(int action) {
                if ("文本工程师繁忙".equals(flag)) {
                    LogUtil.e("文本工程师繁忙");
                    String queueType = "default";
                    String sessionType = "text";
                    // code holds the queue code saved by the latest creatDefaultEngineer response,
                    // so the retry targets that same queue.
                    creatDefaultEngineer(queueType, sessionType, code);

                } else if ("视频工程师繁忙".equals(flag)) {
                    LogUtil.e("视频工程师繁忙");

                } else if ("大队列繁忙".equals(flag)) {
                    LogUtil.e("大队列繁忙");

                }
            }
        });
    }
    /**
     * Builds a new dialog on the top activity on every call, replacing the field; only the center
     * button dismisses it. Exceptions while building or showing are swallowed after the listener
     * has already been released.
     */
    public void showBlackDialog(String message, String cancel, String positive, int cancelVisible, int confirmVisible) {
        try {
            if (onChatNowListener != null) {
                onChatNowListener.setEnabled();
            }
            blackDialog = new CustomChooseDialog(ActivityManager.getInstance().getLastActivity(), R.style.testDialog, true, "提示", message, positive, cancel, cancelVisible, confirmVisible);
            blackDialog.show();
            blackDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
                @Override
                public void onConfirm(int action) {
                }

                @Override
                public void onCancel(int action) {
                }

                @Override
                public void onCenterConfirm(int action) {
                    if (blackDialog != null) {
                        blackDialog.dismiss();
                        blackDialog = null;
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
