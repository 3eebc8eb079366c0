/*
 * Asks the chat server whether a session has already been commented on and hands the answer to the
 * attached view. attachView must run before isCommented, and the view stays in use until the
 * result or error arrives, since both callbacks call it directly.
 */
package com.lenovo.lenovoservice.messagetab.ui;

import android.content.Context;
import android.support.annotation.NonNull;

import lenovo.chatservice.bean.IsCommentedBean;
import lenovo.chatservice.http.RetrofitService;
import lenovo.chatservice.http.RetrofitUtil;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.LogUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SystemPresenter implements SystemContract.Presenter {

    private SystemContract.View mSystemView;
    private Context mContext;

    public SystemPresenter(Context context){
        this.mContext = context;
    }

    @Override
    public void attachView(@NonNull SystemContract.View view) {
        mSystemView = view;
    }

    @Override
    public void isCommented(final String engineerUserCode,final String sessionCode,final String name, final String avatar) {

        // Only sessionCode goes into the body; the other arguments are captured by the callbacks
        // and passed back unchanged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionCode",sessionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        RetrofitService retrofitService = RetrofitUtil.createService(RetrofitService.class, "https://chat.vendor.example/api/v1/");
        // The request runs on the IO scheduler, and its result is delivered on the Android main
        // thread.
        retrofitService.isCommented(body,UserM.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, IsCommentedBean>() {
                    @Override
                    public IsCommentedBean call(Throwable throwable) {
                        mSystemView.showExceptionDialog(throwable);
                        return new IsCommentedBean();
                    }
                })
                .subscribe(new Subscriber<IsCommentedBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(IsCommentedBean isCommentedBean) {
                        // Only status_code 200 reaches the view; any other code, including that of
                        // the empty bean from an error, produces no callback.
                        if(isCommentedBean.getStatus_code()==200){
                            boolean result = isCommentedBean.getData().isResult();
                            LogUtil.e("点评过吗----系统消息列表:"+result);
                            mSystemView.loadCommentedSatus(result,engineerUserCode,sessionCode,name,avatar);
                        }



                    }
                });
    }

    @Override
    public void detachView() {
        mSystemView = null;
    }
}
