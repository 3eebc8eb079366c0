/*
 * Loads and shows the user's rating of one engineer for one service session. initData reads the
 * session code and engineer id from the intent and shows the engineer name right away. It then
 * requests the rating in the background, signed with an MD5 of both ids and the sign key, and
 * fills the views on the main thread. Its callback writes into the five text views that initViews
 * finds, so those must be found before the request is made.
 */
package lenovo.chatservice.commentdetail;

import android.widget.TextView;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.lenovoservice.R;

import lenovo.chatservice.base.BaseActivity;
import lenovo.chatservice.bean.CommentDetailBean;
import lenovo.chatservice.http.RetrofitService;
import lenovo.chatservice.http.RetrofitUtil;
import lenovo.chatservice.view.TemplateTitle;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * My rating of an engineer for one service (extras "sessionCode", the rated session's code, and "engineerId"):
 * the stars, impressions and words given, with the service time.
 */
public class CommentDetailActivity extends BaseActivity {
    private static final String BASE_URL = "https://chatapp.example/serviceApp/v2/";
    /**
     * Passed with the session code and engineer id to the MD5 helper to sign the rating request.
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private TextView mEngineerTV, mStarsTV, mImpressionTV, mEvaluationTV, mTimeTV;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    public void initViews(android.os.Bundle savedInstanceState) {
        ((TemplateTitle) findViewById(R.id.comment_detail_title)).setTitleText(getString(R.string.text_comment_detail));
        mEngineerTV = (TextView) findViewById(R.id.comment_detail_engineer);
        mStarsTV = (TextView) findViewById(R.id.comment_detail_stars);
        mImpressionTV = (TextView) findViewById(R.id.comment_detail_impression);
        mEvaluationTV = (TextView) findViewById(R.id.comment_detail_evaluation);
        mTimeTV = (TextView) findViewById(R.id.comment_detail_time);
    }

    @Override
    protected void initData() {
        // The session code is sent as the request's first id; these extra names are what the
        // caller must put in the intent.
        String caseId = getIntent().getStringExtra("sessionCode");
        String engineerCode = getIntent().getStringExtra("engineerId");
        // The name comes from the intent rather than the answer, so it shows even when the request
        // fails.
        mEngineerTV.setText(getIntent().getStringExtra("engineerName"));
        // The request runs on the IO scheduler and its callbacks on the main thread, because
        // onNext and onError touch views and dialogs.
        RetrofitUtil.createService(RetrofitService.class, BASE_URL)
                .GetEngineerCommentDetail(caseId, engineerCode, MD5Util.getInstance().getMD5String(caseId, engineerCode, SIGN_KEY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentDetailBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showExceptionDialog(e);
                    }

                    @Override
                    public void onNext(CommentDetailBean bean) {
                        // A status other than 200, or a missing data block, counts as failure: the
                        // evaluation view shows the server's message and the other views stay as
                        // they were.
                        if (bean.getStatus_code() != 200 || bean.getData() == null) {
                            mEvaluationTV.setText(bean.getMessage());
                            return;
                        }
                        CommentDetailBean.DataBean data = bean.getData();
                        mStarsTV.setText(getString(R.string.text_comment_detail_stars, data.getStarLevel()));
                        // Labels are joined by two spaces, e.g. ["kind", "fast"] gives "kind
                        // fast"; a null list shows an empty text.
                        mImpressionTV.setText(data.getImpressLabel() == null ? "" : android.text.TextUtils.join("  ", data.getImpressLabel()));
                        mEvaluationTV.setText(data.getEvaluation());
                        // Shown as start and end joined by " - ", e.g. "10:00" and "10:30" give
                        // "10:00 - 10:30".
                        mTimeTV.setText(data.getServicetime_start() + " - " + data.getServicetime_end());
                    }
                });
    }
}
