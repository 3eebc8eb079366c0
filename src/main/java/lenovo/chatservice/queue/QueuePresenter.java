/*
 * Drives the queue screen by polling the session through InteractVideoApi and reacting to each
 * result on the main thread. While the session status is 0, every successful poll shows the
 * position and asks the view to poll again after 2 s. Status 1 cancels polling and opens video
 * chat, and status 2 shows a final notice. Status codes 10001 or 10002 fetch a token through UserM
 * and then repeat the call. Network failures open a CustomChooseDialog kept in loadingDialog;
 * later successful polls and detachView dismiss it.
 */
package lenovo.chatservice.queue;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import lenovo.chatservice.R;
import lenovo.chatservice.api.InteractVideoApi;
import lenovo.chatservice.bean.SessionData;
import lenovo.chatservice.bean.SessionStatusUpdate;
import lenovo.chatservice.clickengineer.activity.ClickEngineerActivity;
import lenovo.chatservice.listener.TokenResultListener;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.NetUtils;
import lenovo.chatservice.view.CustomChooseDialog;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 排队页面
 */

public class QueuePresenter implements QueueContract.Presenter {

    private final Context mContext;
    private QueueContract.View mQueueView;
    private InteractVideoApi mInteractVideoApi;
    /**
     * Holds the most recent dialog from againConnection. A successful poll dismisses it, which
     * closes the "正在尝试连接中" notice after a retry.
     */
    private CustomChooseDialog loadingDialog;
    private Subscription updataQueueSub;
    private Subscription exitSubscribe;
    /**
     * The code from the most recent updataQueueNumber call, which token refreshes and the
     * reconnect button reuse to poll again.
     */
    private String sessionCod;
    /**
     * The code given at construction, which is used only when a dialog's center button exits the
     * queue.
     */
    private String mSessionCode;

    public QueuePresenter(Context context, String sessionCode) {
        mContext = context;
        mSessionCode = sessionCode;
    }

    @Override
    public void attachView(@NonNull QueueContract.View view) {

        // The API object is created here and not in the constructor, so attachView must run before
        // any request method.
        mQueueView = view;
        mInteractVideoApi = new InteractVideoApi();
    }

    @Override
    public void detachView() {
        // The dialog is dismissed before mQueueView is cleared, because the dismissal goes through
        // the view.
        if (null != loadingDialog) {
            mQueueView.dismissLoadingDialog(loadingDialog);
        }
        mQueueView = null;
        if (updataQueueSub != null && !updataQueueSub.isUnsubscribed()) {
            updataQueueSub.unsubscribe();
        }
        if (exitSubscribe != null && !exitSubscribe.isUnsubscribed()) {
            exitSubscribe.unsubscribe();
        }

    }

    //更新排队的人数 session
    @Override
    public void updataQueueNumber(final String sessionCode) {
        this.sessionCod = sessionCode;
        // Each call replaces updataQueueSub, so detachView only unsubscribes the latest poll
        // request.
        updataQueueSub = mInteractVideoApi.getSessionData(sessionCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SessionData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // With the network up, an error re-polls after 2 s. A dialog appears only
                        // when the network is down, and its confirm button retries.
                        if(!NetUtils.isNetworkAvailable(mContext)){
                            // The arguments map to a dialog with "尝试重连" as the positive button and
                            // "取消" as cancel. conn is true, so confirming retries.
                            againConnection(UserM.getInstance().getWord()==null?"您已断开连接,请检查你的网络连接然后再次尝试":UserM.getInstance().getWord().getNet_cut_tips(), "取消", "尝试重连", true ,View.VISIBLE ,View.GONE);
                        } else {
                            mQueueView.sendHandleMessage();
                        }
                    }

                    @Override
                    public void onNext(SessionData sessionData) {
                        // Only status code 200 reads the session info. Any other code, apart from
                        // 10001 and 10002, is ignored, and no further poll is scheduled.
                        if (sessionData.getStatus_code() == 200) {

                            if (loadingDialog != null) {
                                mQueueView.dismissLoadingDialog(loadingDialog);
                            }

                            SessionData.DataBean.SessionInfoBean sessionInfo = sessionData.getData().getSessionInfo();

                            LogUtil.e("得到的状态码===" + sessionInfo.getSessionStatus());
                            if (sessionInfo.getSessionStatus() == 0) {
                                mQueueView.showQueueNumber(sessionInfo.getQueuePosition());
                                // Position 0 means the user is next, so the "我的位置" marker is
                                // highlighted in addition to the number.
                                if (sessionInfo.getQueuePosition() == 0) {
                                    mQueueView.setMyLocation();
                                }
                                mQueueView.sendHandleMessage();
                            } else if (sessionInfo.getSessionStatus() == 2) {
                                // conn is false, so confirming this single "确定" notice only closes
                                // it, and no further poll is scheduled.
                                againConnection(UserM.getInstance().getWord()==null?"很抱歉，由于您的网络问题,已经错过了重连的最佳时间,请重新进入工程师队列":UserM.getInstance().getWord().getNet_reconnect_fail_tips(), "", "确定", false, View.GONE,View.VISIBLE);
                            } else if (sessionInfo.getSessionStatus() == 1) {

                                //跳转到视频聊天界面
                                mQueueView.deleteMessage();
                                mQueueView.toAvChat();
                            }
                        } else if (sessionData.getStatus_code() == 10001 || sessionData.getStatus_code() == 10002) {

                            UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                                @Override
                                public void getResult(String token) {
                                    if (mQueueView != null) {
                                        // The repeat is skipped if the view was detached while the
                                        // token request was running.
                                        updataQueueNumber(sessionCod);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    //退出排队/会话
    @Override
    public void exitQueue(final String sessionCode ,final String sessionStatus) {
        // Reports the given status for the session. The result is handled on the main thread.
        exitSubscribe = mInteractVideoApi.setStatus(sessionCode, sessionStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, SessionStatusUpdate>() {
                    @Override
                    public SessionStatusUpdate call(Throwable throwable) {
                        mQueueView.showExceptionDialog(throwable);
                        return new SessionStatusUpdate();
                    }
                })
                .subscribe(new Subscriber<SessionStatusUpdate>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mQueueView.showExceptionDialog(e);
                    }

                    @Override
                    public void onNext(SessionStatusUpdate sessionStatusUpdate) {
                        // Only 10001 and 10002 trigger a retry: a token is fetched, then the same
                        // status is sent again. Other non-200 codes are dropped silently.
                        if (sessionStatusUpdate.getStatus_code() != 200) {
                            if (sessionStatusUpdate.getStatus_code() == 10001 || sessionStatusUpdate.getStatus_code() == 10002) {
                                UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                                    @Override
                                    public void getResult(String token) {
                                        exitQueue(sessionCode ,sessionStatus);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * cancel and positive are passed to the dialog in swapped order, as its positive and cancel
     * labels. gone and visible are passed straight through as the dialog's last two arguments.
     * Callers use View.VISIBLE, View.GONE for the two-button reconnect prompt and View.GONE,
     * View.VISIBLE for single-button notices.
     */
    public void againConnection(String message, String cancel, String positive, final Boolean conn ,int gone ,int visible) {

        loadingDialog = new CustomChooseDialog(mContext, R.style.testDialog, false, "提示",
                message, positive, cancel , gone , visible);
        mQueueView.showLoadingDialog(loadingDialog);
        loadingDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {
                mQueueView.dismissLoadingDialog(loadingDialog);
                // Only the reconnect prompt, with conn true, does anything on confirm. Notices
                // created with conn false just close.
                if (conn) {

                    if(NetUtils.isNetworkAvailable(mContext)){
                        // The poll is started first, then the "正在尝试连接中" notice replaces
                        // loadingDialog. A 200 response dismisses that notice, and a further error
                        // opens a new prompt.
                        updataQueueNumber(sessionCod);
                        againConnection("正在尝试连接中","","取消",false , View.GONE,View.VISIBLE);
                    }else{
                        //弹出提示框无网络重新连接
                        againConnection(UserM.getInstance().getWord()==null?"很抱歉，由于您的网络问题,已经错过了重连的最佳时间,请重新进入工程师队列":UserM.getInstance().getWord().getNet_reconnect_fail_tips(), "", "确定", false, View.GONE ,View.VISIBLE);
                    }
                }
            }

            @Override
            public void onCancel(int action) {
                mQueueView.dismissLoadingDialog(loadingDialog);
            }

            @Override
            public void onCenterConfirm(int action) {
                mQueueView.dismissLoadingDialog(loadingDialog);
                // Reports status "2" for the constructor's session code, opens
                // ClickEngineerActivity, and finishes the screen. The cast needs mContext to be
                // the QueueActivity that created this presenter.
                exitQueue(mSessionCode,"2");
                Intent intent = new Intent(mContext, ClickEngineerActivity.class);
                mContext.startActivity(intent);
                ((QueueActivity)mContext).finish();
            }
        });
    }
}
