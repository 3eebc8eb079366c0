/*
 * Defines the contract between the payment screen and its presenter: the presenter fetches an
 * order from five identifiers, and the view receives the signing fields to start payment or can be
 * told to close.
 */
package lenovo.chatservice.pay.activity;

import lenovo.chatservice.base.BasePresenter;
import lenovo.chatservice.base.BaseView;

public interface PayContract {
    interface Presenter extends BasePresenter<View> {

        void GetOrderData(String engineer_id, String uid, String money, String session_id, String invite_id);
    }

    interface View extends BaseView{

        void genPayReq( String appId, String partnerId, String prepayId, String packageX, String noncestr, int timestamp, String paysign,String orderNum);


        void finishActivity();
    }
}
