/*
 * Runs one step of the session status poll. It posts the session code as JSON to the chat status
 * endpoint with the user's token. From the answer, it tells the presenter to poll again, open the
 * queue screen or open the video chat screen. The presenter schedules each poll and ends the loop,
 * while this class keeps only the subscription of the latest request for cancel to drop. An
 * expired-token answer fetches a new token and repeats the poll at once.
 */
package lenovo.chatservice.avtransition.m;

import lenovo.chatservice.avtransition.p.AVTransitionP;
import lenovo.chatservice.bean.SessionData;
import lenovo.chatservice.http.RetrofitService;
import lenovo.chatservice.http.RetrofitUtil;
import lenovo.chatservice.listener.TokenResultListener;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.LogUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AVTransitionM {
    private AVTransitionP presenter;
    /**
     * Overwritten by each poll, so cancel reaches only the latest request.
     */
    private Subscription subscription;

    public AVTransitionM(AVTransitionP avTransitionP) {
        this.presenter = avTransitionP;
    }

    /**
     * One status poll for the session. The polling loop continues only while the server reports
     * status -1 or the request fails. A normal response with any other status or any other
     * status_code ends it, since nothing re-posts the task.
     */
    public void getChatStatus(final String sessionCode) {
        try {
            LogUtil.e("开始获取当前会话状态sessionCode:" + sessionCode);
            // The body carries only the session code; the token travels as a separate argument of
            // the call.
            JSONObject json = new JSONObject();
            json.put("sessionCode", sessionCode);
            // The service is built anew on every poll against a fixed base address.
            RetrofitService retrofitService = RetrofitUtil.createService(RetrofitService.class, "https://chat.service.example/api/v1/");

            // The HTTP call runs on the io scheduler and its result arrives on the main thread, so
            // the presenter's Handler calls and the screen changes happen on the UI thread.
            subscription = retrofitService.getChatStatus(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()), UserM.getInstance().getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SessionData>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are logged and the next poll is scheduled.
                            LogUtil.e("异常:" + e.getMessage());
                            presenter.execSessionStatusTask();
                        }

                        @Override
                        public void onNext(SessionData sessionData) {
                            if (sessionData.getStatus_code() == 200) {
                                SessionData.DataBean.SessionInfoBean sessionInfo = sessionData.getData().getSessionInfo();
                                int sessionStatus = sessionInfo.getSessionStatus();
                                LogUtil.e("sessionStatus:" + sessionStatus);
                                String code = sessionInfo.getSessionCode();
                                String userCode = sessionInfo.getEngineer().getUserCode();
                                String name = sessionInfo.getEngineer().getName();
                                String photo = sessionInfo.getEngineer().getPhoto();
                                String roomID = sessionInfo.getEngineer().getRoomID();
                                // Both navigating branches stop the loop before calling the view,
                                // so no queued poll or pending answer can navigate a second time
                                // once the screen is left.
                                if (sessionStatus == -1) {
                                    // 开启定时任务
                                    presenter.execSessionStatusTask();
                                } else if (sessionStatus == 0) {
                                    // 排队界面
                                    presenter.endSessionStatusTask().enterQueue(code, roomID, userCode, name, photo);
                                } else if (sessionStatus == 1) {
                                    // 视频聊天界面
                                    presenter.endSessionStatusTask().enterAVChat(code, roomID, userCode, name, photo);
                                }
                            } else if (sessionData.getStatus_code() == 10001 || sessionData.getStatus_code() == 10002) {
                                LogUtil.e("重新获取token");
                                // Codes 10001 and 10002 trigger a token refresh for the current
                                // user id. The callback then repeats the poll right away with the
                                // same session code, not after the 2-second delay. The repeated
                                // request reads UserM's token again when it is built.
                                UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                                    @Override
                                    public void getResult(String token) {
                                        getChatStatus(sessionCode);
                                    }
                                });
                            }

                        }
                    });
        } catch (Exception e) {
            // Reached if building the JSON or the request throws; no next poll is posted then, so
            // the loop stops.
            e.printStackTrace();
        }
    }

    /** Drops the answer of a poll still in flight, so it neither polls again nor navigates. */
    public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
