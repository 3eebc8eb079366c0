/*
 * Holds the call-back view between attachView and detachView and turns its button presses into
 * actions. Cancel sends a refusal request on the io scheduler and handles the reply on the main
 * thread. A 200 reply closes the screen through toHome, the token-expiry codes fetch a new token
 * and resend the same request, and errors go to the view. Accept makes no request and calls
 * startVideo on the view directly.
 */
package lenovo.chatservice.callback;

import android.support.annotation.NonNull;

import lenovo.chatservice.bean.RefuseDialBackBean;
import lenovo.chatservice.http.RetrofitService;
import lenovo.chatservice.http.RetrofitUtil;
import lenovo.chatservice.listener.TokenResultListener;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.LogUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiallBackPresenter implements DialBackContract.Presenter {

    private DialBackContract.View mDialBackView;

    @Override
    public void attachView(@NonNull DialBackContract.View view) {
        mDialBackView = view;
    }

    @Override
    public void detachView() {
        mDialBackView = null;
    }

    @Override
    public void cancelCallBack(String lenoveId,String enginnerCode,String sessionCode) {
        LogUtil.e("lenovoID==" + lenoveId + "\nuserCode===" + enginnerCode + "\nsessionCode==" + sessionCode);
        // A new service instance is built for each call. Replies are observed on the main thread
        // because the handlers touch the view.
        RetrofitUtil.createService(RetrofitService.class, "https://chat.example/api/v1/")
                .refuseDialBack(lenoveId,enginnerCode,sessionCode, UserM.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RefuseDialBackBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to the view, if it is still attached.
                        if (mDialBackView != null) {
                            mDialBackView.showExceptionDialog(e);
                        }
                    }

                    @Override
                    public void onNext(RefuseDialBackBean refuseDialBackBean) {
                        LogUtil.e("refuseDialBackBean.getStatus_code()==" + refuseDialBackBean.getStatus_code() + "\nrefuseDialBackBean.getmessage==" + refuseDialBackBean.getMessage());
                        // Only 200 closes the screen. Any other code except the two below is only
                        // logged, and the call-back screen stays open.
                        if (refuseDialBackBean.getStatus_code() == 200) {
                            if (mDialBackView != null) {
                                mDialBackView.toHome();
                            }
                        } else if (refuseDialBackBean.getStatus_code() == 10001 || refuseDialBackBean.getStatus_code() == 10002) {
                            // token 失效，重新获取后再次请求
                            UserM.getInstance().getTokenFServer(UserM.getInstance().getLenovoId(), new TokenResultListener() {
                                @Override
                                public void getResult(String token) {
                                    // The retry ignores the token passed in and rebuilds the
                                    // request with the original ids and UserM's current token.
                                    cancelCallBack(lenoveId,enginnerCode,sessionCode);
                                }
                            });
                        }
                    }
                });

    }

    @Override
    public void acceptCallBack() {
        // Must be called while a view is attached, because it calls the view directly.
        mDialBackView.startVideo();
    }
}
