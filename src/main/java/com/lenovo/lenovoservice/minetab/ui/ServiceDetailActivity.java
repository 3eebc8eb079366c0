/*
 * Shows the details of one service order. initData reads the order id and service type from the
 * extras that SerCompletionFragment puts in its intent, and requests details only when both are
 * non-empty. A 200 response hides the failure layout, shows the scroll view, and fills the text
 * fields, device image and score text. Any other response, or a failed request, shows the failure
 * layout through showLoadFailView.
 */
package com.lenovo.lenovoservice.minetab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.minetab.bean.ServiceDetailBean;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.utils.GlideUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTV;
    private ImageView backIV;
    private RelativeLayout backLayout;
    private TextView backTV;
    private String orderID;
    private String type;
    private String sign;
    private RelativeLayout rlScore;
    private TextView dateTime, serviceTypeTV, deviceTypeTV, serviceStationTV, deviceNameTV, serviceDetailTV,
            engineerTV, deviceSNTV, scoreTV;
    private ImageView deviceImg;
    private ScrollView mScrollView;
    /**
     * Six labels indexed by the evaluation status code read as an integer, covering codes 0 to 5.
     * For example, code "2" shows comment[2].
     */
    String[] comment = {"未点评", "忍不了", "不怎么样", "一般", "挺好哒", "太棒了"};

    private LinearLayout view;
    private RelativeLayout mLoadFailLayout;
    private ImageView mLoadFailIV;
    private TextView mLoadFailContentTV;
    private TextView mLoadFailIntentTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_service_detail;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        mScrollView = (ScrollView) findViewById(R.id.layout_service_detail_scroll);
        backIV = (ImageView) findViewById(R.id.img_titleNormalLeft);
        backTV = (TextView) findViewById(R.id.title_back_txt_tv);
        titleTV = (TextView) findViewById(R.id.textview_titleName);
        deviceTypeTV = (TextView) findViewById(R.id.service_detail_type);
        dateTime = (TextView) findViewById(R.id.service_detail_date_tv);
        serviceTypeTV = (TextView) findViewById(R.id.service_detail_service_type_tv);
        serviceStationTV = (TextView) findViewById(R.id.service_detail_service_location_tv);
        serviceDetailTV = (TextView) findViewById(R.id.service_detail_service_detail_tv);
        engineerTV = (TextView) findViewById(R.id.service_detail_service_engineer_tv);
        deviceImg = (ImageView) findViewById(R.id.device_img);
        scoreTV = (TextView) findViewById(R.id.service_detail_service_comment_tv);
        deviceNameTV = (TextView) findViewById(R.id.service_detail_name_tv);
        deviceSNTV = (TextView) findViewById(R.id.service_detail_service_sn_tv);
        backLayout = (RelativeLayout) findViewById(R.id.title_back_layout);
        rlScore = (RelativeLayout) findViewById(R.id.rl_score);

        // Failure container. Its content text is preset to the guarantee failure message, and
        // onFailure replaces it with data_error.
        view = (LinearLayout) findViewById(R.id.layout_fail);
        mLoadFailContentTV = (TextView) view.findViewById(R.id.load_fail_content);
        mLoadFailContentTV.setText(getResources().getString(R.string.text_guarantee_fail_content));

        titleTV.setText(getResources().getString(R.string.text_service_detail));
        // Makes the back arrow visible and sets its icon.
        backIV.setVisibility(View.VISIBLE);
        backIV.setImageResource(R.drawable.icon_back);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            orderID = intent.getStringExtra("service_detail_order_id");
            type = intent.getStringExtra("service_detail_type");
            // Both extras must be non-empty. Otherwise no request is made and the views stay as
            // the layout defines them.
            if (!TextUtils.isEmpty(orderID) && !TextUtils.isEmpty(type)) {
                getServiceDetailInfo();
            }
        }
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        // Only the back layout gets a click listener; onClick finishes the activity for it.
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
        }
    }

    private void getServiceDetailInfo() {
        LenovoIDInterface adInterface = ServiceGenerator.createService(LenovoIDInterface.class);
        Call<Result<ServiceDetailBean>> call = adInterface.getServiceDetailInfo(orderID, type);
        call.enqueue(new Callback<Result<ServiceDetailBean>>() {
            @Override
            public void onResponse(Call<Result<ServiceDetailBean>> call, Response<Result<ServiceDetailBean>> response) {
                if (response != null && response.body() != null) {
                    Result<ServiceDetailBean> data = response.body();
                    if (data.getStatus() == 200) {
                        view.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.VISIBLE);
                        ServiceDetailBean bean = data.getObject();
                        // Prefixing with "" makes setText receive a String even for non-String
                        // values, and a null value appears as the text null.
                        dateTime.setText("" + bean.getService().getTime());
                        serviceTypeTV.setText("" + bean.getService().getType());
                        // Loads the machine's image URL into deviceImg, also passing the
                        // service-detail PC icon drawable.
                        GlideUtils.loadImage(bean.getMachine().getImg_url(), deviceImg, null, R.drawable.icon_service_detailpc);
                        serviceStationTV.setText("" + bean.getStation().getName());
                        deviceNameTV.setText("" + bean.getMachine().getName());
                        deviceSNTV.setText("" + bean.getMachine().getSn());
                        serviceDetailTV.setText("" + bean.getService().getDesc());
                        engineerTV.setText("" + bean.getEngineer().getName());
                        // "1": order completed, "0": order not completed
                        if ("1".equals(bean.getOrder().getStatus_code())) {
                            // Parses the evaluation status code as an index into comment; for
                            // example, "5" selects the last label. An order status other than "1"
                            // or "0" leaves scoreTV unchanged.
                            scoreTV.setText("" + comment[Integer.parseInt(bean.getEvaluation().getStatus_code())]);
                        } else if ("0".equals(bean.getOrder().getStatus_code())) {
                            scoreTV.setText("订单未完成");
                        }
                    } else {
                        showLoadFailView();
                    }
                } else {
                    showLoadFailView();
                }
            }

            @Override
            public void onFailure(Call<Result<ServiceDetailBean>> call, Throwable t) {
                // Only a failed request switches the failure text to data_error. A non-200 status
                // or an empty body keeps the text already set.
                mLoadFailContentTV.setText(getResources().getString(R.string.data_error));
                showLoadFailView();
            }
        });
    }

    /**
     * Hides the scroll view and shows the failure container. Every unsuccessful path in
     * getServiceDetailInfo ends here.
     */
    private void showLoadFailView() {
        mScrollView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
