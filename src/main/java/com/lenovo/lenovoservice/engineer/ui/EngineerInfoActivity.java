/*
 * Shows an engineer's profile by starting two independent requests in initData: one for the
 * profile, shown by show() only on status 200 with an object, and one for the first page of
 * ratings, which installs an adapter on any response. Each request carries an MD5 signature over
 * its parameters followed by SIGN_KEY. The two may complete in either order, since neither waits
 * for the other. The chat button appears only when the caller asks for it, and a tap on it opens a
 * session with this engineer through the chat helper.
 */
package com.lenovo.lenovoservice.engineer.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.engineer.adapter.EngineerCommentAdapter;
import com.lenovo.lenovoservice.engineer.bean.EngineerCommentBean;
import com.lenovo.lenovoservice.engineer.bean.EngineerInfoBean;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.GlideUtils;

import java.util.ArrayList;

import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.ChatAdviceUtil;
import lenovo.chatservice.view.CircleImageView;
import lenovo.chatservice.view.TemplateTitle;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An engineer's profile: photo, status, users served, good ratings, impressions and the ratings
 * themselves; with "chatButton", a button to consult the engineer. Extras: "engineer_code",
 * "engineer_name", "service_line".
 */
public class EngineerInfoActivity extends BaseActivity {
    /**
     * Last input of every MD5 signature this screen builds, so changing it changes every signature
     * sent.
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /**
     * Ratings per page, kept as text because the request and its signature take strings; only page
     * "1" is requested here.
     */
    private static final String PAGE_COUNT = "10";
    private TemplateTitle mTitle;
    private CircleImageView mPhoto;
    private TextView mNameTV, mRecordTV, mLabelsTV, mChatTV;
    private RecyclerView mComments;
    /**
     * Read from the extras in initData: engineerCode keys both requests and the chat session,
     * while serviceLine goes only to the chat session.
     */
    private String engineerCode, engineerName, serviceLine;

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_engineer_info;
    }

    @Override
    public void bindViews() {
        mTitle = (TemplateTitle) findViewById(R.id.engineer_info_title);
        mPhoto = (CircleImageView) findViewById(R.id.engineer_info_photo);
        mNameTV = (TextView) findViewById(R.id.engineer_info_name);
        mRecordTV = (TextView) findViewById(R.id.engineer_info_record);
        mLabelsTV = (TextView) findViewById(R.id.engineer_info_labels);
        mChatTV = (TextView) findViewById(R.id.engineer_info_chat);
        mComments = (RecyclerView) findViewById(R.id.engineer_info_comments);
    }

    @Override
    public void initData() {
        engineerCode = getIntent().getStringExtra("engineer_code");
        engineerName = getIntent().getStringExtra("engineer_name");
        serviceLine = getIntent().getStringExtra("service_line");
        mTitle.setTitleText("工程师详情");
        // The name from the extra shows at once; show() replaces it with the server's name once
        // the profile arrives.
        mNameTV.setText(engineerName);
        // Without a chatButton extra the default false keeps the button gone.
        mChatTV.setVisibility(getIntent().getBooleanExtra("chatButton", false) ? View.VISIBLE : View.GONE);
        mComments.setLayoutManager(new LinearLayoutManager(this));
        String lenovoId = UserM.getInstance().getLenovoId();
        String token = UserM.getInstance().getToken();
        // The signature covers engineer code, then lenovo ID, then the key; the token is sent but
        // is not part of the signature.
        service().getEngineerInfo(engineerCode, lenovoId, token, MD5Util.getInstance().getMD5String(engineerCode, lenovoId, SIGN_KEY))
                .enqueue(new Callback<Result<EngineerInfoBean>>() {
                    @Override
                    public void onResponse(Call<Result<EngineerInfoBean>> call, Response<Result<EngineerInfoBean>> response) {
                        // A missing body, a status other than 200 or a missing object leaves the
                        // screen with only the extra's name and shows no error.
                        if (response.body() != null && response.body().getStatus() == 200 && response.body().getObject() != null) {
                            show(response.body().getObject());
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<EngineerInfoBean>> call, Throwable t) {
                        // A network failure only shows the data-error toast; the views keep what
                        // they already show.
                        DebugUtils.getInstance().dToast(EngineerInfoActivity.this, R.string.data_error);
                    }
                });
        service().getEngineerComment(engineerCode, PAGE_COUNT, "1", MD5Util.getInstance().getMD5String(engineerCode, PAGE_COUNT, "1", SIGN_KEY))
                .enqueue(new Callback<Result<EngineerCommentBean>>() {
                    @Override
                    public void onResponse(Call<Result<EngineerCommentBean>> call, Response<Result<EngineerCommentBean>> response) {
                        // A missing body or object counts as an empty page: a null page gives an
                        // empty list and total 0, so the list still gets an adapter.
                        EngineerCommentBean page = response.body() == null ? null : response.body().getObject();
                        mComments.setAdapter(new EngineerCommentAdapter(EngineerInfoActivity.this,
                                page == null || page.getData() == null ? new ArrayList<EngineerCommentBean.DataBean>() : page.getData(),
                                page == null ? 0 : page.getTotal()));
                    }

                    @Override
                    public void onFailure(Call<Result<EngineerCommentBean>> call, Throwable t) {
                        DebugUtils.getInstance().dToast(EngineerInfoActivity.this, R.string.data_error);
                    }
                });
    }

    /**
     * Fills the profile views from a successful answer; e.g. service_count 120 and good_rate 98
     * give the record line 服务120人  好评率98%.
     */
    private void show(EngineerInfoBean info) {
        mNameTV.setText(info.getEngineer_name());
        GlideUtils.loadImage(info.getEngineer_photo(), mPhoto, null, R.drawable.engineer_default_icon);
        mRecordTV.setText("服务" + info.getService_count() + "人  好评率" + info.getGood_rate() + "%");
        StringBuilder labels = new StringBuilder();
        // A null label list leaves the labels line empty.
        if (info.getLabel() != null) {
            for (EngineerInfoBean.LabelBean label : info.getLabel()) {
                // Each label is written as name(count) plus two spaces, e.g. A(3)  B(5)  ; trim
                // then drops the final two spaces.
                labels.append(label.getLabelName()).append("(").append(label.getCounts()).append(")  ");
            }
        }
        mLabelsTV.setText(labels.toString().trim());
    }

    @Override
    public void setClickListener() {
        mChatTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the consultation through the chat helper with the stored uid, this
                // screen's service line and engineer code; the other arguments are fixed strings
                // passed through unchanged.
                ChatAdviceUtil.getInstance().getChatIsBlackData(EngineerInfoActivity.this,
                        SharePreferenceUtils.getInstance(EngineerInfoActivity.this).getString("uid"),
                        "Chat业务", "one", "text", serviceLine, engineerCode);
            }
        });
    }

    /**
     * Gets the default-server API from ServiceGenerator; each request calls it afresh.
     */
    private LenovoIDInterface service() {
        return ServiceGenerator.createService(LenovoIDInterface.class);
    }
}
