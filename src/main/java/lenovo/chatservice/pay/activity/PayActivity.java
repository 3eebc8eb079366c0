/*
 * Shows a payment screen for a red-packet amount passed in the Intent, lets the user choose WeChat
 * Pay from a one-row list, and asks PayPresenter for an order when the pay button is tapped. The
 * presenter then calls genPayReq with the server's signing fields. genPayReq copies the order
 * details onto the static holder returned by getIntsance() and hands a PayReq to the WeChat API.
 * initData writes into tv_money, and toPay uses payAdapter and mPayPresenter, all of which are set
 * in initViews, so initViews must already have run.
 */
package lenovo.chatservice.pay.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.umengstatistics.UAPPUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import lenovo.chatservice.R;
import lenovo.chatservice.base.BaseActivity;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.pay.adapter.PayAdapter;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.ToastUtil;
import lenovo.chatservice.view.TemplateTitle;

public class PayActivity extends BaseActivity implements PayContract.View{
    /**
     * types, details and bitmap are parallel arrays: index i of each describes the same payment
     * method, and PayAdapter reads all three at the same position.
     */
    private String[] types = new String[]{"微信支付"};
    private String[] details = new String[]{"使用微信支付，安全便捷"};
    private int[] bitmap = new int[]{R.drawable.webchat};
    private PayAdapter payAdapter;
    private TemplateTitle pay_title;
    private TextView tv_money;
    private ListView lv_pay;
    private TextView pay_button;
    private IWXAPI wxapi;
    private Context context = PayActivity.this;
    private String engineer_id;
    private String money;
    private String uid;
    private String session_id;
    private String invite_id;
    // Shared holder for the current order data, read via getIntsance()
    private static PayActivity pay = new PayActivity();
    private String ordernum = null;
    private PayPresenter mPayPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // The presenter gets this activity as its Context and, through attachView, as its view;
        // its callbacks dereference that view, so attaching must happen before any order request.
        mPayPresenter =new PayPresenter(this);
        mPayPresenter.attachView(this);

        pay_title = (TemplateTitle) findViewById(R.id.pay_title);
        pay_title.setTitleText("支付");
        tv_money = (TextView) findViewById(R.id.tv_money);
        lv_pay = (ListView) findViewById(R.id.lv_pay);
        pay_button = (TextView) findViewById(R.id.pay_button);
        payAdapter = new PayAdapter(this, types, details, bitmap);
        lv_pay.setAdapter(payAdapter);

    }

    @Override
    protected void initData() {
        // The API handle is only created here; the app id is registered in sendPayReq just before
        // a request is sent.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);

        // getStringExtra returns null for a missing extra, so an absent "price" shows as "红包null元"
        // and is sent to the server as null.
        engineer_id = getIntent().getStringExtra("enginnerCode");
        uid = UserM.getInstance().getLenovoId();
        money = getIntent().getStringExtra("price");
        session_id = getIntent().getStringExtra("sessionCode");
        invite_id = getIntent().getStringExtra("invitedId");
        LogUtil.e("打赏的红包金额"+money);
        tv_money.setText("红包"+money+"元");

    }



    /**
     * An order is requested only while the adapter's WeChat flag is true, which is its default;
     * the statistics click event is recorded in both branches.
     */
    public void toPay(View view) {
        if (payAdapter.getIsWXPay()){
            LogUtil.e("是否被选中"+payAdapter.getIsWXPay());
            LogUtil.e("点击支付按钮");
            LogUtil.e("网络正常,开始获取订单");
            mPayPresenter.GetOrderData(engineer_id,uid,money,session_id,invite_id);
        }else {
            LogUtil.e("是否被选中"+payAdapter.getIsWXPay());
        }

        UAPPUtils.ClickEvent(this, "chat_pay_click");
    }


    @Override
    protected void setClickListener() {


    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };


    /**
     * Called by the presenter on the main thread once the server answers with status 200. The
     * timestamp arrives as an int and is turned into a String because PayReq stores it as text.
     * setData runs before the request is sent, so the holder already has the order number.
     */
    @Override
    public void genPayReq( String appId, String partnerId, String prepayId, String packageX, String noncestr, int timestamp, String paysign,String ordernum) {
        LogUtil.e("掉起微信支付");
        this.ordernum = ordernum;
        setData(engineer_id, money, session_id, ordernum);
        LogUtil.e("传的订单号"+ordernum);
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageX;
        request.nonceStr = noncestr;
        request.timeStamp = String.valueOf(timestamp);
        request.sign = paysign;
        sendPayReq(request);
    }

    /**
     * Writes onto the static pay instance, not onto this activity, so callers of getIntsance()
     * read these values; only ordernum is also kept on this object, at the start of genPayReq.
     */
    private void setData(String engineer_id, String money, String session_id,String ordernum) {
     pay.setEngineer_id(engineer_id);
        pay.setMoney(money);
        pay.setSession_id(session_id);
        pay.setOrdernum(ordernum);
    }

    public void sendPayReq(PayReq request) {
        // When WeChat is missing, no request is sent and only a toast is shown; the app id is
        // registered only on the path that sends.
        boolean isPay = wxapi.isWXAppInstalled();
        if (isPay) {
            LogUtil.e("已经安装微信");
            wxapi.registerApp("YOUR_WECHAT_APP_ID");
            wxapi.sendReq(request);
        } else {
            LogUtil.e("未安装微信");
            ToastUtil.getInstance().setText("您的手机未安装微信，请安装微信后再进行支付。谢谢！").show();
        }
    }

    /**
     * Returns the static instance created with the class, not the activity currently on screen.
     */
    public static PayActivity getIntsance() {
        return pay;
    }

    public void setEngineer_id(String engineer_id) {
        this.engineer_id = engineer_id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getEngineer_id() {
        return engineer_id;
    }

    public String getMoney() {
        return money;
    }

    public String getSession_id() {
        return session_id;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Only delegates to BaseActivity; the presenter calls it for request and network errors.
     */
    @Override
    public void showExceptionDialog(Throwable e) {
        super.showExceptionDialog(e);
    }
}
