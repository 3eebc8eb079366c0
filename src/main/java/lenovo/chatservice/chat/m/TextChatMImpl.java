/*
 * Connects the text chat presenter to two HTTP services built on each call through RetrofitUtil.
 * The chat server answers a session's status and handles leaving the queue; the app server answers
 * whether the engineer is collected and handles collecting. History paging and session listing are
 * handed to an AVChatMImpl whose presenter forwards pages to textChatP. Every request runs on the
 * io scheduler and answers on the Android main thread through an Answer subscriber, which only
 * logs errors unless a request overrides onError.
 */
package lenovo.chatservice.chat.m;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.tencent.TIMConversationType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import lenovo.chatservice.bean.CollectBean;
import lenovo.chatservice.bean.SessionData;
import lenovo.chatservice.chat.bean.Message;
import lenovo.chatservice.chat.bean.QuitQueue;
import lenovo.chatservice.chat.p.AVChatP;
import lenovo.chatservice.chat.p.TextChatP;
import lenovo.chatservice.http.RetrofitService;
import lenovo.chatservice.http.RetrofitUtil;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.ChatApplication;
import lenovo.chatservice.utils.LogUtil;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The text chat's server side: the history (the same paging as the video chat's, AVChatMImpl),
 * the session's queue state, leaving the queue, and collecting the engineer.
 */
public class TextChatMImpl implements TextChatM {
    private static final String CHAT_SERVER = "https://chat.vendor.example/api/v1/";
    private static final String APP_SERVER = "https://chatapp.example/serviceApp/v2/";
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final TextChatP textChatP;
    private AVChatMImpl history;

    public TextChatMImpl(TextChatP textChatP) {
        this.textChatP = textChatP;
    }

    /** The history pages go to the text chat. */
    private AVChatMImpl history(String engineerID) {
        // Built once, on first use, with that call's engineerID; every later history or
        // session-list call goes to the same instance.
        if (history == null) {
            // Only showHistory is overridden, so history pages from the video presenter type are
            // redirected to textChatP.
            history = new AVChatMImpl(new AVChatP(null, engineerID, TIMConversationType.C2C) {
                @Override
                public void showHistory(List<Message> messageList) {
                    textChatP.showHistory(messageList);
                }
            });
        }
        return history;
    }

    @Override
    public void getMoreHistoryList(String engineerID, boolean isRefresh) {
        history(engineerID).getMoreHistoryList(engineerID, isRefresh);
    }

    @Override
    public void getSessionList(String engineerID) {
        history(engineerID).getSessionList(engineerID);
    }

    /**
     * No service is kept in a field; each request asks RetrofitUtil for one.
     */
    private RetrofitService chat() {
        return RetrofitUtil.createService(RetrofitService.class, CHAT_SERVER);
    }

    private RetrofitService app() {
        return RetrofitUtil.createService(RetrofitService.class, APP_SERVER);
    }

    private String uid() {
        // Reads the uid from shared preferences on every call, so a changed value is picked up by
        // the next request.
        return SharePreferenceUtils.getInstance(ChatApplication.getInstance().getContext()).getString("uid");
    }

    private <T> void run(Observable<T> observable, Subscriber<T> subscriber) {
        // Network work runs on the io scheduler and callbacks on the main thread, so subscribers
        // can call textChatP directly.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override
    public void getRelationshipWithEngineer(String engineerId, String lenovoId) {
        run(app().getRelationshipWithEngineer(uid(), engineerId), new Answer<CollectBean>() {
            @Override
            public void onNext(CollectBean bean) {
                // Only a 200 answer with data reaches isCollected; any other answer leaves the
                // screen as it was.
                if (bean.getStatus_code() == 200 && bean.getData() != null) {
                    textChatP.isCollected(bean.getData().isIs_collect());
                }
            }
        });
    }

    @Override
    public void collectEngineer(String engineerId, String engineerName, String engineerPhoto, String lenovoID, String serviceLine, String sessionCode) {
        String uid = uid();
        // The last argument is MD5Util's digest of uid, engineerId and SIGN_KEY, computed from the
        // same uid sent in the request.
        run(app().collectEngineer(sessionCode, uid, engineerId, engineerName, engineerPhoto, serviceLine,
                MD5Util.getInstance().getMD5String(uid, engineerId, SIGN_KEY)), new Answer<CollectBean>() {
            @Override
            public void onNext(CollectBean bean) {
                // A non-200 answer, missing data and a network error all end in
                // collectEngineerError; otherwise the returned is_collect chooses between
                // followEngineer and cancelFollowEngineer.
                if (bean.getStatus_code() != 200 || bean.getData() == null) {
                    textChatP.collectEngineerError();
                } else if (bean.getData().isIs_collect()) {
                    textChatP.followEngineer();
                } else {
                    textChatP.cancelFollowEngineer();
                }
            }

            @Override
            public void onError(Throwable e) {
                textChatP.collectEngineerError();
            }
        });
    }

    /** Queued (0): the queue position; in service (1): no queue; ended (2 or 3): the chat stops. */
    @Override
    public void getChatStatus(final String sessionCode) {
        JSONObject body = new JSONObject();
        // A JSONException is only logged, and the request is still sent with whatever the body
        // holds.
        try {
            body.put("sessionCode", sessionCode);
        } catch (JSONException e) {
            LogUtil.e(e.toString());
        }
        run(chat().getChatStatus(RequestBody.create(JSON, body.toString()), UserM.getInstance().getToken()), new Answer<SessionData>() {
            @Override
            public void onNext(SessionData data) {
                // A non-200 answer, or one missing data or sessionInfo, is ignored without telling
                // the presenter.
                if (data.getStatus_code() != 200 || data.getData() == null || data.getData().getSessionInfo() == null) {
                    return;
                }
                SessionData.DataBean.SessionInfoBean info = data.getData().getSessionInfo();
                if (info.getSessionStatus() == 0) {
                    textChatP.startLine(info.getQueuePosition());
                    textChatP.execSessionStatusTask(sessionCode);
                } else if (info.getSessionStatus() == 1) {
                    textChatP.noQueue();
                } else {
                    // Reached by any status other than 0 or 1, not only the ended values 2 and 3.
                    textChatP.stopConversation();
                }
            }
        });
    }

    @Override
    public void requestQuitQueue(String sessionCode) {
        JSONObject body = new JSONObject();
        try {
            body.put("sessionCode", sessionCode);
            // The status is sent as the string "2", the value getChatStatus treats as ended.
            body.put("sessionStatus", "2");
        } catch (JSONException e) {
            LogUtil.e(e.toString());
        }
        run(chat().quitQueue(RequestBody.create(JSON, body.toString()), UserM.getInstance().getToken()), new Answer<QuitQueue>() {
            @Override
            public void onNext(QuitQueue result) {
                // Only a 200 answer calls quitQueueSuccess; failures and network errors reach the
                // presenter as nothing more than Answer's log line.
                if (result.getStatus_code() == 200) {
                    textChatP.quitQueueSuccess();
                }
            }
        });
    }

    /** A request's answer; errors are only logged. */
    private abstract static class Answer<T> extends Subscriber<T> {
        /**
         * Completion needs no action; subclasses supply onNext and may replace onError.
         */
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.e("请求失败 " + e);
        }
    }
}
