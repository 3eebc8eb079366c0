/*
 * Shows the user's place in a support queue while a QueuePresenter polls the session state.
 * initData reads the session extras, creates and attaches the presenter, and starts the first
 * poll. The presenter then calls back through QueueContract.View to show the position, to schedule
 * the next poll on mHandler, or to move on to AVChatActivity. Each delayed handler message
 * triggers another poll with the same sessionCode. Back and the title's back button both go
 * through exitQueue, which asks for confirmation before telling the server the user left.
 */
package lenovo.chatservice.queue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lenovo.chatservice.R;
import lenovo.chatservice.base.BaseActivity;
import lenovo.chatservice.chat.ui.AVChatActivity;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.view.CustomChooseDialog;
import lenovo.chatservice.view.TemplateTitle;

public class QueueActivity extends BaseActivity implements QueueContract.View {

    ImageView mIvLineup;
    TextView mTvLineup;
    TextView mTvQueueNumber;
    TextView mTvMylocation;
    ImageView mIvMylocation;
    private QueuePresenter mQueuePresenter;
    /**
     * The single message id used for scheduled polls. Posting and removing by this id keeps at
     * most the pending polls of this screen affected.
     */
    private static final int REPEAT_COLLECTIO = 0;
    private TemplateTitle mTvQueueTitle;
    private TextView mTvQueueContent;
    protected CustomChooseDialog loadingDialog;
    private String sessionCode;
    private String name;
    private String photo;
    private String roomID;
    private String videoUserCode;
    private String bgimgurl;
    private ImageView mIvQueueBlack;
    private ImageView mIvQueueRed;
    /**
     * Each delivered message, whatever its id, runs one presenter poll. The presenter then decides
     * whether to post the next one.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mQueuePresenter.updataQueueNumber(sessionCode);

        }

        ;
    };

    @Override
    protected void setClickListener() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        sessionCode = intent.getStringExtra("sessionCode");
        name = intent.getStringExtra("name");
        photo = intent.getStringExtra("photo");
        roomID = intent.getStringExtra("roomID");
        videoUserCode = intent.getStringExtra("videoUserCode");
        bgimgurl = intent.getStringExtra("bgimgurl");
        LogUtil.e("sessionCode==" + sessionCode + "\n" + "engineerName===" + name + "\n" + "photo===" + photo + "\n" + "roomID==" + roomID + "\n" + "videoUserCode==" + videoUserCode
                + "\n" + "bgimgurl==" + bgimgurl);
        // Uses the server-provided wait text when UserM holds word settings, and falls back to a
        // built-in line otherwise.
        mTvQueueContent.setText(UserM.getInstance().getWord() == null ? "稍后会有新姐1v1视频服务哦~" : UserM.getInstance().getWord().getLine_wait_msg());
        // The presenter must be attached before the first poll, because attachView creates the API
        // object that updataQueueNumber uses.
        mQueuePresenter = new QueuePresenter(this, sessionCode);
        mQueuePresenter.attachView(this);

        mQueuePresenter.updataQueueNumber(sessionCode);

        mTvQueueTitle.setTitleText("排队ing");
        mTvQueueTitle.setbackImg(R.drawable.icon_back);
        mTvQueueTitle.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });


    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_queue;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mTvQueueNumber = (TextView) findViewById(R.id.tv_queue_number);
        mTvLineup = (TextView) findViewById(R.id.tv_lineup);
        mIvLineup = (ImageView) findViewById(R.id.iv_lineup);
        mIvQueueBlack = (ImageView) findViewById(R.id.queue_up_black);
        mIvQueueRed = (ImageView) findViewById(R.id.queue_up_red);
        mTvMylocation = (TextView) findViewById(R.id.tv_mylocation);
        mIvMylocation = (ImageView) findViewById(R.id.iv_mylocation);
        mTvQueueTitle = (TemplateTitle) findViewById(R.id.tv_queue_title);
        mTvQueueContent = (TextView) findViewById(R.id.tv_queue_content);

    }


    /**
     * The server position is zero-based, so position 0 is shown as "1".
     */
    @Override
    public void showQueueNumber(int position) {
        mTvQueueNumber.setText((position + 1) + "");
    }

    @Override
    public void sendMessage() {
        // The null checks matter after onDestroy, which sets mHandler to null.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(REPEAT_COLLECTIO, 5000);
        }
    }

    @Override
    public void deleteMessage() {
        if (mHandler != null) {
            // Cancels any scheduled poll before toAvChat leaves the screen, so no further request
            // fires for a session that has already moved on.
            mHandler.removeMessages(REPEAT_COLLECTIO);
        }
    }

    @Override
    public void sendHandleMessage() {
        // This is the delay the presenter uses between polls while the session is still waiting.
        // It also uses it to retry after a request error while the network is up.
        mHandler.sendEmptyMessageDelayed(REPEAT_COLLECTIO, 2000);
    }

    @Override
    public void finishActivity() {
        // Closing from the presenter goes through the same confirmation dialog as the back key,
        // not straight to finish().
        exitQueue();
    }

    @Override
    public void setMyLocation() {
        // Swaps the two markers' icons and colours so the "我的位置" slot is highlighted. The
        // presenter calls this when the position is 0.
        mIvLineup.setBackgroundResource(R.drawable.my_loction);
        mTvLineup.setText("我的位置");
        mIvQueueBlack.setBackgroundResource(R.drawable.queue_up_red);
        mTvLineup.setTextColor(getResources().getColor(R.color.red_e53a36_text));
        mIvMylocation.setBackgroundResource(R.drawable.lineup_ing);
        mTvMylocation.setText("排队ing");
        mIvQueueRed.setBackgroundResource(R.drawable.queue_up_black);
        mTvMylocation.setTextColor(getResources().getColor(R.color.black_normal));
    }

    @Override
    public void toAvChat() {
        // Forwards the session data received in initData to the video chat screen. videoUserCode
        // is passed under the key "engineerId", and name and photo are passed under "engineerName"
        // and "engineerPhoto".
        Intent intent = new Intent(this, AVChatActivity.class);
        intent.putExtra("sessionCode", sessionCode);
        intent.putExtra("engineerId", videoUserCode);
        intent.putExtra("engineerName", name);
        intent.putExtra("engineerPhoto", photo);
        intent.putExtra("roomID", roomID);
        intent.putExtra("bgimgurl", bgimgurl);
        startActivity(intent);
        // Finishing here keeps the queue screen out of the back stack once the call screen starts.
        finish();
    }

    @Override
    public void onBackPressed() {
        exitQueue();
    }

    public void exitQueue() {

        // The dialog is stored in loadingDialog so that onDestroy can dismiss it if the activity
        // goes away while it is open.
        loadingDialog = new CustomChooseDialog(this, R.style.testDialog, false, "提示",
                UserM.getInstance().getWord() == null ? "您确定要退出吗？\n退出后，需要重新排队" : UserM.getInstance().getWord().getClose_tips(),
                "确定", "取消" , View.VISIBLE ,View.GONE);
        showLoadingDialog(loadingDialog);
        loadingDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {
                // Reports session status "2" through the presenter, then closes the dialog and the
                // activity.
                mQueuePresenter.exitQueue(sessionCode, "2");
                dismissLoadingDialog(loadingDialog);
                QueueActivity.this.finish();
            }

            @Override
            public void onCancel(int action) {
                dismissLoadingDialog(loadingDialog);
            }

            @Override
            public void onCenterConfirm(int action) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching unsubscribes the presenter's requests, so their callbacks no longer reach this
        // destroyed view.
        mQueuePresenter.detachView();
        dismissLoadingDialog(loadingDialog);
        // Dropping every pending message stops the poll loop; any queued poll would otherwise call
        // the presenter after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public void showLoadingDialog(CustomChooseDialog dialog) {
        try {
            // Null and already-showing dialogs are ignored, and any exception from show() is only
            // logged.
            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoadingDialog(CustomChooseDialog dialog) {
        try {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
