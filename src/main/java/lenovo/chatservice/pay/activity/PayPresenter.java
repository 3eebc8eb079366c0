/*
 * Fetches a payment order over Retrofit and hands the result to the attached view. The request
 * runs on the io scheduler and results arrive on the Android main thread, where genPayReq and
 * showExceptionDialog are called. attachView must come before GetOrderData, because both callbacks
 * dereference mPayView; detachView clears it and cancels a pending request.
 */
package lenovo.chatservice.pay.activity;

import android.content.Context;
import android.support.annotation.NonNull;

import lenovo.chatservice.bean.OrderEntity;
import lenovo.chatservice.http.RetrofitService;
import lenovo.chatservice.http.RetrofitUtil;
import lenovo.chatservice.utils.LogUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayPresenter implements PayContract.Presenter{


    @Override
    public void attachView(@NonNull PayContract.View view) {
         mPayView = view;
    }

    @Override
    public void detachView() {
        // After the view is dropped, the pending request is unsubscribed, so its result is no
        // longer delivered.
        mPayView = null;
        if (subGetOrderData != null && !subGetOrderData.isUnsubscribed())
            subGetOrderData.unsubscribe();

    }


    private PayContract.View mPayView;
    private Context mContext;

    private Subscription subGetOrderData;

    public PayPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void GetOrderData(String engineer_id, String uid, String money, String session_id, String invite_id) {

        // Each call replaces subGetOrderData, so detachView can cancel only the latest request.
        subGetOrderData = RetrofitUtil.createService(RetrofitService.class, "https://chatapp.example/serviceApp/v2/").GetOrderData(engineer_id, uid, money, session_id, invite_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, OrderEntity>() {
                    @Override
                    public OrderEntity call(Throwable throwable) {
                        mPayView.showExceptionDialog(throwable);
                        return new OrderEntity();
                    }
                })
                .subscribe(new Subscriber<OrderEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPayView.showExceptionDialog(e);
                    }

                    @Override
                    public void onNext(OrderEntity orderEntity) {
                        // Only status 200 starts payment; any other status is dropped without a
                        // message to the user.
                        if (orderEntity.getStatus_code() == 200) {
                            LogUtil.e("获取订单成功");
                            String appId = orderEntity.getData().getAppid();
                            String partnerId = orderEntity.getData().getPartnerid();
                            String prepayId = orderEntity.getData().getPrepayid();
                            String packageX = orderEntity.getData().getPackageX();
                            String noncestr = orderEntity.getData().getNoncestr();
                            int timestamp = orderEntity.getData().getTimestamp();
                            String paysign = orderEntity.getData().getPaysign();
                            String ordernum = orderEntity.getData().getOrdernum();
                            LogUtil.e("获取到的订单号"+ordernum);
                            mPayView.genPayReq(appId, partnerId, prepayId, packageX, noncestr, timestamp, paysign,ordernum);
                        }
                    }
                });
    }



}
