/*
 * Shows the rating page for an engineer after a session: name, avatar, service count, approval
 * rate, service time, a star bar, a grid of impression labels and a text box, submitted through
 * CommentPresenter. initData reads the session and engineer from the intent, attaches the
 * presenter and starts four loads; the presenter answers through the CommentContract.View
 * callbacks, which fill views, build the label adapter and may offer a tip dialog leading to
 * ExceptionalActivity. A connectivity receiver registered in initData and removed in onDestroy
 * swaps the content for a no-network notice.
 */
package lenovo.chatservice.comment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import lenovo.chatservice.R;
import lenovo.chatservice.base.BaseActivity;
import lenovo.chatservice.bean.LabelBean;
import lenovo.chatservice.bean.SystemCommentEvent;
import lenovo.chatservice.exceptional.ExceptionalActivity;
import lenovo.chatservice.model.UserM;
import com.lenovo.lenovoservice.receivers.NetStateReceiver;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.NetUtils;
import lenovo.chatservice.view.CircleImageView;
import lenovo.chatservice.view.CustomChooseDialog;
import lenovo.chatservice.view.CustomRatingbar;
import lenovo.chatservice.view.CustomerRecyclerview;
import lenovo.chatservice.view.GifView;
import lenovo.chatservice.view.TemplateTitle;

/**
 * 点评页
 */
public class CommentActivity extends BaseActivity implements CommentContract.View,NetStateReceiver.NetChangeLinstener {
    private TemplateTitle mTvQueueTitle;
    private CircleImageView mIvCommentPortrait;
    private TextView mTvCommentName;
    private TextView mTvCommentService;
    private TextView mTvCommentComment;
    private TextView mTvCommentDate;
    private TextView mTvCommentNameComment;
    private CustomRatingbar mRatingbarComment;
    private TextView mTvCommentImpression;
    private EditText mEtCommentContent;
    public TextView mTvCommentCommit;
    private CustomerRecyclerview mRvCommentImpression;
    private LinearLayout mLinearLayout;
    private CommentAdapter mCommentAdapter;
    private String sessionCode;
    private String enginnerCode;
    private String engineerName;
    private String engineerAvatar;
    /**
     * Starts at 5, so with at least one label chosen a comment can be sent without touching the
     * star bar; submission rejects 0.
     */
    public float commentNumber = 5;
    private CommentPresenter mCommentPresenter;
    private CustomChooseDialog loadingDialog;
    private GifView mLoading;
    private LinearLayout mLlcomment;
    private CustomChooseDialog customChooseDialog;
    /**
     * Created with the activity on the main thread, so the dialog helpers that post to it run show
     * and dismiss on that thread's looper.
     */
    private Handler mHandler=new Handler();
    private NetStateReceiver netStateReceiver;
    private TextView llNonet;
    private String uid;
    private int ucenterid;
    private String action;
    private String commentsource;

    @Override
    protected void setClickListener() {
        mRatingbarComment.setClickOnly(false);
        mRatingbarComment.setOnRatingBarChangeListener(new CustomRatingbar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(int rating) {
                // The commit button looks active only when the rating is above 0 and at least one
                // label is selected; while there is no adapter yet, before labels arrive, it stays
                // grey.
                commentNumber = rating;
                if (mCommentAdapter!=null){
                    if (commentNumber > 0&&mCommentAdapter.labelSet.size()!=0) {
                        mTvCommentCommit.setBackgroundResource(R.drawable.oval_selector);
                        mTvCommentCommit.setTextColor(getResources().getColor(R.color.red_e0534b_text));
                    } else {
                        mTvCommentCommit.setBackgroundResource(R.drawable.comment_submit_gray);
                        mTvCommentCommit.setTextColor(getResources().getColor(R.color.gray_999_text));
                    }
                }else{
                    mTvCommentCommit.setBackgroundResource(R.drawable.comment_submit_gray);
                    mTvCommentCommit.setTextColor(getResources().getColor(R.color.gray_999_text));
                }
                Log.e("TAG", "现在的评分值===" + rating);
            }
        });

    }

    @Override
    protected void initData() {
        // Registered before anything else, and paired with the unregisterReceiver call in
        // onDestroy.
        registNetworkState();
        Intent intent = getIntent();
        enginnerCode = intent.getStringExtra("engineerId");
        sessionCode = intent.getStringExtra("sessionCode");
        engineerName = intent.getStringExtra("engineerName");
        engineerAvatar = intent.getStringExtra("engineerAvatar");
        uid = intent.getStringExtra("uid");
        // Falls back to -1 when the intent carries no such extra.
        ucenterid=intent.getIntExtra("ucenterid",-1);
        action=intent.getStringExtra("action");
        commentsource=intent.getStringExtra("commentsource");
        showEngineerNameAndAvatar(engineerName,engineerAvatar);
        // The presenter is created and attached before any request, since its results come back
        // through this view.
        mCommentPresenter=new CommentPresenter(this);
        mCommentPresenter.attachView(this);
        mTvQueueTitle.setTitleText("工程师点评");
        // The read status is updated only when a uid was passed in; the four loads below run
        // either way.
        if (uid!=null){
            LogUtil.e("改变消息已读未读状态");
            mCommentPresenter.UpdateReadStatus(uid,ucenterid,sessionCode,action,commentsource);
        }
        mCommentPresenter.requestInviteId(enginnerCode,sessionCode);
        mCommentPresenter.loadServerCount(enginnerCode);
        mCommentPresenter.requestLabelData(enginnerCode);
        mCommentPresenter.requestServiceTime(sessionCode);

        mTvCommentCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are joined in labelSet's iteration order, each followed by a comma, and
                // the last comma is cut: labels A and B give "A,B," and then "A,B".
                String label = "";
                // The label check comes first, so with no label chosen the user is asked for an
                // impression even if the rating is also 0.
                if (mCommentAdapter != null && mCommentAdapter.labelSet.size() != 0) {
                    Iterator<String> iterator = mCommentAdapter.labelSet.iterator();
                    while (iterator.hasNext()) {
                        label += iterator.next() + ",";
                    }
                    if (commentNumber == 0) {
                        Toast.makeText(CommentActivity.this, "星级评分不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //去除最后一个","
                    if (label.endsWith(",")) {
                        int i = label.lastIndexOf(",");
                        label = label.substring(0, i);
                    }
                    // The float rating is sent as text, so 4 goes out as "4.0", together with the
                    // current user's id from UserM.
                    mCommentPresenter.submitComment(enginnerCode, commentNumber + "", label, mEtCommentContent.getText().toString(),UserM.getInstance().getLenovoId(),sessionCode);
                } else {
                    Toast.makeText(CommentActivity.this, "请选择印象", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_engineer;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mTvQueueTitle = (TemplateTitle) findViewById(R.id.tv_comment_title);
        mIvCommentPortrait = (CircleImageView) findViewById(R.id.iv_comment_portrait);
        mTvCommentName = (TextView) findViewById(R.id.tv_comment_name);
        mTvCommentService = (TextView) findViewById(R.id.tv_comment_service);
        mTvCommentComment = (TextView) findViewById(R.id.tv_comment_comment);
        mTvCommentDate = (TextView) findViewById(R.id.tv_comment_date);
        mTvCommentNameComment = (TextView) findViewById(R.id.tv_comment_name_comment);
        mRatingbarComment = (CustomRatingbar) findViewById(R.id.ratingbar_comment);
        mTvCommentImpression = (TextView) findViewById(R.id.tv_comment_impression);
        mEtCommentContent = (EditText) findViewById(R.id.et_comment_content);
        mTvCommentCommit = (TextView) findViewById(R.id.tv_comment_commit);
        mRvCommentImpression= (CustomerRecyclerview) findViewById(R.id.rv_comment_impression);
        mLinearLayout= (LinearLayout) findViewById(R.id.ll_root);
        mLoading = (GifView) findViewById(R.id.loading);
        mLlcomment = (LinearLayout) findViewById(R.id.ll_comment);
        llNonet = (TextView) findViewById(R.id.ll_nonet);
        // The title's back button opens the same exit confirmation as the hardware back key.
        mTvQueueTitle.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog("确认退出?", "取消", "确定", View.VISIBLE, View.GONE);
            }
        });
    }

    /**
     * 显示工程师名字跟头像
     * @param name
     */
    @Override
    public void showEngineerNameAndAvatar(String name, String engineerAvatar) {
        mTvCommentName.setText(name);
        mTvCommentNameComment.setText("对"+name+"的评价");
        mTvCommentImpression.setText("对"+name+"的印象");
        Glide.with(this)
                .load(engineerAvatar)
                .into(mIvCommentPortrait);
    }

    /**
     * 显示服务人数跟好评率
     * @param serverCount
     * @param rating
     */
    @Override
    public void showServerCount(int serverCount, int rating) {
        // Each number is wrapped in a red font tag and parsed as HTML: 120 and 98 show as 120人 and
        // 98% with only the digits red.
        mTvCommentService.setText(Html.fromHtml("<font color=\"#ff0000\">"+serverCount+"</font>"+"人"));
        mTvCommentComment.setText(Html.fromHtml("<font color=\"#ff0000\">"+rating+"</font>"+"%"));
    }

    /**
     * 显示服务时间
     * @param time
     */
    @Override
    public void showServiceTime(String time) {
        // time is placed into the HTML text as is, ahead of the red service label.
        mTvCommentDate.setText(Html.fromHtml("在"+time+"为我提供"+"<font color=\"#ff0000\">在线咨询</font>"+"服务"));
    }

    @Override
    public void renderLabelList(List<LabelBean.DataBean> labelList) {
        // A new adapter is built on each call, replacing mCommentAdapter and with it the labelSet
        // that submission and the button colour read; labels fill a three-column vertical grid.
        mCommentAdapter=new CommentAdapter(this,labelList,mLinearLayout);
        mRvCommentImpression.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        mRvCommentImpression.setAdapter(mCommentAdapter);
    }

    @Override
    public void toTip(String invitedId) {
        Intent intent=new Intent(this, ExceptionalActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("enginnerCode",enginnerCode);
        bundle.putString("sessionCode",sessionCode);
        bundle.putString("engineerAvatar",engineerAvatar);
        bundle.putString("invitedId",invitedId);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes the comment page from the back stack once the tip page is started.
        finish();
    }

    @Override
    public void showTipDialog(final String case_id) {
        LogUtil.e("显示打赏的对话框");
        // Confirming passes case_id on to toTip, where it travels as invitedId; cancelling opens
        // the main screen.
        loadingDialog = new CustomChooseDialog(this, R.style.testDialog, false, "提示", "", "打赏", "取消", View.VISIBLE, View.GONE);
        loadingDialog.setTitle("提示").setMessage(engineerName+"为您服务的还满意？如果满意还可以对TA打赏");
        showLoadingDialog(loadingDialog);
        loadingDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {
                dismissLoadingDialog(loadingDialog);
                toTip(case_id);
            }

            @Override
            public void onCancel(int action) {
                dismissLoadingDialog(loadingDialog);
                // The main screen is named by a class-name string resolved against this app's
                // package at run time.
                Intent intent = new Intent().setClassName(CommentActivity.this, "com.lenovo.lenovoservice.ui.MainActivity");
                 startActivity(intent);
            }

            @Override
            public void onCenterConfirm(int action) {

            }
        });
    }

    /**
     * 注册网络状态监听广播
     */
    private void registNetworkState() {
        netStateReceiver=new NetStateReceiver(this);
        IntentFilter mFilter = new IntentFilter();
        // Each connectivity-change broadcast goes to NetStateReceiver, which was given this
        // activity as its listener.
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE"); //添加动作,监听网络
        registerReceiver(netStateReceiver, mFilter);
    }

    /**
     * 刷新网络
     * @param view
     */
    public void freshen(View view){
        // Repeats the four loads of initData, re-requesting all page data without re-registering
        // the receiver or updating the read status.
        mCommentPresenter.requestInviteId(enginnerCode, sessionCode);
        mCommentPresenter.loadServerCount(enginnerCode);
        mCommentPresenter.requestLabelData(enginnerCode);
        mCommentPresenter.requestServiceTime(sessionCode);
    }

    public void showLoadingDialog(final CustomChooseDialog dialog) {
        // Posting lets callers on any thread use this; the isShowing check keeps a second call
        // from showing the dialog twice, and any exception is printed and dropped.
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (dialog != null) {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void dismissLoadingDialog(final CustomChooseDialog dialog) {
        // Mirrors showLoadingDialog: dismisses only a showing dialog, on the handler's thread, and
        // prints and drops any exception.
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (dialog != null) {

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void dismissLoadingGif() {
        // Swaps the loading GIF for the comment content.
        mLoading.setVisibility(View.GONE);
        mLlcomment.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        // Back does not finish the page here; it only opens the exit confirmation.
        showBackDialog("确认退出?", "取消", "确定", View.VISIBLE, View.GONE);
    }

    private CustomChooseDialog backDialog;
    /**
     * Any message reaching this handler posts a SystemCommentEvent with id 1 on the default
     * EventBus; the message content is not read.
     */
    private Handler eventhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int id = 1;
            EventBus.getDefault().post(new SystemCommentEvent(id));
        }
    };

    @Override
    public void showBackDialog(String title, String message, String positive, int gone, int visible) {
        // A new dialog replaces backDialog on each call. The callers' message value, the cancel
        // text, is passed after positive, and gone and visible are forwarded in that order.
        backDialog = new CustomChooseDialog(this, R.style.testDialog, true, "提示", title, positive, message, gone, visible);
        showLoadingDialog(backDialog);
        backDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {
                dismissLoadingDialog(backDialog);
                /**
                 * 无论点评完与否直接退出都发送事件更新列表
                 */
                Message msg=new Message();
                // The event is posted later from eventhandler's handleMessage rather than inside
                // this click callback.
                eventhandler.sendMessage(msg);
                //开启主界面
                Intent intent = new Intent().setClassName(CommentActivity.this, "com.lenovo.lenovoservice.ui.MainActivity");
                startActivity(intent);
            }

            @Override
            public void onCancel(int action) {
                dismissLoadingDialog(backDialog);
            }

            @Override
            public void onCenterConfirm(int action) {

            }
        });
    }

    @Override
    public void onNetChanged(boolean connect) {
        // The connect flag is not read; availability is checked again through NetUtils, and
        // exactly one of the comment content and the no-network notice is shown.
        if (NetUtils.isNetworkAvailable(this)){
            LogUtil.e("有网络链接");
            mLlcomment.setVisibility(View.VISIBLE);
            llNonet.setVisibility(View.GONE);
        }else{
            LogUtil.e("无网络链接");
            mLlcomment.setVisibility(View.GONE);
            llNonet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver expects the receiver registered in initData, and detaching leaves the
        // presenter without a reference to this destroyed activity.
        unregisterReceiver(netStateReceiver);//注销广播
        mCommentPresenter.detachView();//解除引用
    }
}
