/*
 * Holds one RetrofitService for the app server and a View attached through attachView. Each
 * request runs on the io scheduler and answers on the main thread through run, which drops answers
 * and errors once the view is detached. The invitation id from requestInviteId is kept in a field
 * and signed into submitComment, so the invite request must answer before a rating is submitted. A
 * successful submit shows the tip dialog with the case id.
 */
package lenovo.chatservice.comment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lenovo.common.utils.MD5Util;

import lenovo.chatservice.bean.CommentSubmitBean;
import lenovo.chatservice.bean.EngineerNameBean;
import lenovo.chatservice.bean.InviteBean;
import lenovo.chatservice.bean.LabelBean;
import lenovo.chatservice.bean.ServiceTimeBean;
import lenovo.chatservice.bean.UpdateReadBean;
import lenovo.chatservice.http.RetrofitService;
import lenovo.chatservice.http.RetrofitUtil;
import lenovo.chatservice.model.UserM;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads what the rating screen shows (the engineer's record, the impressions, the service time,
 * the review invitation) and submits the rating; after a rating the user is offered a tip.
 */
public class CommentPresenter implements CommentContract.Presenter {
    private static final String BASE_URL = "https://chatapp.example/serviceApp/v2/";
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private final RetrofitService service = RetrofitUtil.createService(RetrofitService.class, BASE_URL);
    private CommentContract.View mView;
    /**
     * Null until a requestInviteId answer with status 200 and data arrives; submitComment sends
     * whatever it holds at that moment.
     */
    private String invitedId;

    public CommentPresenter(Context context) {
    }

    @Override
    public void attachView(@NonNull CommentContract.View view) {
        // Stores the view that run checks before every callback.
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    /**
     * Wraps the caller's subscriber: onNext is forwarded only while a view is attached, and errors
     * go to showExceptionDialog instead of the subscriber's onError, so Next.onError never runs
     * from here.
     */
    private <T> void run(Observable<T> observable, final Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    mView.showExceptionDialog(e);
                }
            }

            @Override
            public void onNext(T t) {
                if (mView != null) {
                    subscriber.onNext(t);
                }
            }
        });
    }

    @Override
    public void UpdateReadStatus(String uid, int id, String code, String action, String source) {
        // Signed with MD5Util over uid, the id as a string and SIGN_KEY; the answer is discarded
        // by a plain Next.
        run(service.UpdateReadStatus(uid, id, code, action, source,
                MD5Util.getInstance().getMD5String(uid, String.valueOf(id), SIGN_KEY)), new Next<UpdateReadBean>());
    }

    @Override
    public void requestInviteId(String engineerCode, String sessionCode) {
        // The lenovoId comes from UserM at call time and is both sent and signed.
        String lenovoId = UserM.getInstance().getLenovoId();
        run(service.getInvitedId(sessionCode, engineerCode, lenovoId,
                MD5Util.getInstance().getMD5String(sessionCode, engineerCode, lenovoId, SIGN_KEY)), new Next<InviteBean>() {
            @Override
            public void onNext(InviteBean bean) {
                if (bean.getStatus_code() == 200 && bean.getData() != null) {
                    invitedId = bean.getData().getInvitedid();
                }
            }
        });
    }

    @Override
    public void loadServerCount(String engineerCode) {
        run(service.getEngineerNameAndComment(engineerCode), new Next<EngineerNameBean>() {
            @Override
            public void onNext(EngineerNameBean bean) {
                if (bean.getStatus_code() == 200 && bean.getData() != null) {
                    // mView is not rechecked here because run forwards onNext only while a view is
                    // attached.
                    mView.showServerCount(bean.getData().getService_count(), bean.getData().getRating());
                }
            }
        });
    }

    @Override
    public void requestLabelData(String engineerCode) {
        run(service.getLabel(engineerCode), new Next<LabelBean>() {
            @Override
            public void onNext(LabelBean bean) {
                if (bean.getStatus_code() == 200 && bean.getData() != null) {
                    mView.renderLabelList(bean.getData());
                }
                // The loading animation is dismissed on any answer that reaches onNext, good or
                // not; a network error goes to showExceptionDialog instead.
                mView.dismissLoadingGif();
            }
        });
    }

    @Override
    public void requestServiceTime(String sessionCode) {
        // The signature covers only sessionCode and SIGN_KEY.
        run(service.getServiceTime(sessionCode, MD5Util.getInstance().getMD5String(sessionCode, SIGN_KEY)), new Next<ServiceTimeBean>() {
            @Override
            public void onNext(ServiceTimeBean bean) {
                if (bean.getStatus_code() == 200 && bean.getData() != null) {
                    mView.showServiceTime(bean.getData().getTime());
                }
            }
        });
    }

    @Override
    public void submitComment(String engineerCode, String starLevel, String impression, String evaluation, String lenovoId, String sessionCode) {
        // invitedId is sent and signed together with engineerCode and starLevel; impression,
        // evaluation, lenovoId and sessionCode are sent unsigned.
        run(service.getCaseId(invitedId, engineerCode, starLevel, impression, evaluation, lenovoId, sessionCode,
                MD5Util.getInstance().getMD5String(invitedId, engineerCode, starLevel, SIGN_KEY)), new Next<CommentSubmitBean>() {
            @Override
            public void onNext(CommentSubmitBean bean) {
                if (bean.getStatus_code() == 200 && bean.getData() != null) {
                    mView.showTipDialog(bean.getData().getCase_id());
                } else {
                    // A non-200 answer, or one without data, opens the back dialog with the
                    // server's message, then 取消, 确定, and the VISIBLE and GONE flags.
                    mView.showBackDialog(bean.getMessage(), "取消", "确定", View.VISIBLE, View.GONE);
                }
            }
        });
    }

    /** What a request's answer does; by default nothing. */
    private static class Next<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(T t) {
        }
    }
}
