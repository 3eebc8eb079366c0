/*
 * Shows a paged list of comments for one article, lets the user post a comment or reply to a
 * listed one, and keeps a visible comment count. initData reads the launching bundle, requests the
 * first page and wires scroll-to-bottom paging; getCommentList fills the shared CommentResult
 * `comment` that the adapter, the reply logic and the scroll handler all read. A reply target is
 * chosen in two steps: tapping an item records mPos, then onLayoutChange, on seeing the keyboard
 * open, copies that item's uid and name into fields that sendComment reads. A successful post
 * reloads page 1 and bumps the local count through a Handler, and leaving the screen hands the
 * count back to the caller once a comment was posted.
 */
package com.lenovo.lenovoservice.hometab.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.util.Util;
import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.customviews.WrapContentLinearLayoutManager;
import com.lenovo.lenovoservice.hometab.adapter.CommentAdapter;
import com.lenovo.lenovoservice.hometab.bean.CommentResult;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.GlideUtils;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;

import de.greenrobot.event.EventBus;

import lenovo.chatservice.bean.SystemMsgEvent;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.NetUtils;
import lenovo.chatservice.utils.ToastUtil;
import lenovo.chatservice.view.TemplateTitle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能描述： 评论界面
 */
public class CommentActivity extends BaseActivity
        implements SwipeRefreshLayout.
        OnRefreshListener, CommentAdapter.OnItemClickListener, View.OnLayoutChangeListener {

    // Signing key appended to the MD5 request signature
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private TemplateTitle mTxtTitle;
    private TextView mTxtBack;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mMainLayout, mLoadFailLayout;
    private ImageView mLoadFailIV, mContentIV;
    private TextView mLoadFailContentTV, mLoadFailIntentTV, mContentCount;
    private EditText mContentET;
    private TextView mUserAliasTV;
    private CommentAdapter mAdapter;
    /**
     * Holds only the most recent response page and may become null; the accumulated list lives in
     * `comment`. The empty instance is what the adapter is first built with.
     */
    private CommentResult mResult = new CommentResult();
    /**
     * Also tells the response handler how to treat the next page: false replaces the list, true
     * appends to it.
     */
    private boolean isMore = false;
    /**
     * Pages are 1-based; limit is only compared with the returned page size, since each request
     * sends a page size of 10.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Blocks a second load-more while one is in flight; set just before the request and cleared
     * when a response with data arrives.
     */
    private boolean isLoading = false;
    private String article_id;
    /**
     * Id of the comment to scroll to, parsed from the bundle's "comment_limit" value.
     */
    private int commentid;
    /**
     * Set after a successful post; decides whether leaving the screen returns "refresh_count" to
     * the caller.
     */
    private boolean isComment = false;
    private int itemPosition;

    private RelativeLayout rlEditLayout, rlSendComment;
    private CommentResult comment;
    /**
     * Adapter position of the tapped item, or -1 for none; resolved into a reply target only when
     * the keyboard opens.
     */
    private int mPos = -1;
    /**
     * keyHeight is a quarter of the screen height and is the shrink threshold for detecting the
     * keyboard; on a 1920 px tall screen it is 480.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;
    /**
     * Reply target copied from the tapped comment; empty or null means a plain comment.
     */
    private String uid, name;
    private InputMethodManager inputManager;
    private final int UPDATEREAD = 0;
    /**
     * Ignores msg.what: any message shows the network failure dialog and swaps the list for the
     * failure layout.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showNetFailDialog();
            showLoadFailLayout();

        }
    };
    private Context context;
    private String from;
    /**
     * Decremented by one for each successful read-status update and broadcast as a SystemMsgEvent.
     */
    private int getuicount;
    private Handler eventhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only UPDATEREAD (0), sent by updateReadStatus, is acted on.
            switch (msg.what) {
                case 0:
                    getuicount -= 1;
                    EventBus.getDefault().post(new SystemMsgEvent(getuicount));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Kept as a field so mDataHandler can scroll it to a given comment.
     */
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Tracks whether the soft keyboard is currently shown, as detected by onLayoutChange; because
     * toggleSoftInput flips the keyboard, every toggle here relies on this flag being current.
     */
    private boolean isItemClick = false;
    private boolean gotostate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry; it opens only through the explicit toggles below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_comment;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        mTxtTitle = (TemplateTitle) findViewById(R.id.comment_title_layout);
        mMainLayout = (RelativeLayout) findViewById(R.id.comment_main_layout);
        mLoadFailLayout = (RelativeLayout) findViewById(R.id.load_fail_layout);
        mLoadFailIV = (ImageView) findViewById(R.id.load_fail_iv);
        mLoadFailContentTV = (TextView) findViewById(R.id.load_fail_content);
        mLoadFailIntentTV = (TextView) findViewById(R.id.load_fail_intent);
        mLoadFailIntentTV.setVisibility(View.GONE);
        mLoadFailIV.setImageResource(R.drawable.icon_article_fail);
        mLoadFailContentTV.setText(getResources().getString(R.string.text_comment_list_fail));
        mLoadFailLayout.setVisibility(View.GONE);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.comment_swipe_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.comment_recycler);
        mContentET = (EditText) findViewById(R.id.comment_content_et);
        mContentIV = (ImageView) findViewById(R.id.comment_content_iv);
        mContentCount = (TextView) findViewById(R.id.tv_comment_count);
        rlEditLayout = (RelativeLayout) findViewById(R.id.rl_edit);
        rlSendComment = (RelativeLayout) findViewById(R.id.rl_comment_send);
        // Built in code instead of from the layout; it is only handed to getUkiInfo in initData.
        mUserAliasTV = new TextView(mContext);
    }

    @Override
    public void initData() {
        super.initData();
        mTxtTitle.setTitleText(getResources().getString(R.string.text_comment_title));
        inputManager = (InputMethodManager) mContentET.getContext().getSystemService(INPUT_METHOD_SERVICE);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_e0534b_text));
        // Moves the refresh spinner's resting position to 24 dp from the top.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
                android.util.TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        layoutManager = new WrapContentLinearLayoutManager(this, WrapContentLinearLayoutManager.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out 300 px beyond the visible area so rows just off screen are ready before
                // they scroll in.
                return 300;
            }

            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                gotostate = false;
                if (gotostate && NetUtils.isNetworkAvailable(CommentActivity.this)) {
                    int lastVisibleItem = this.findLastVisibleItemPosition() - 1;
                    if (!isLoading && (lastVisibleItem + 2 == mAdapter.getItemCount())) {
                        page++;
                        limit = 10;
                        isMore = true;
                        isLoading = true;
                        getCommentList(page, limit);
                    }
                }
            }
        };
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 4;
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        //上拉加载
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Without a network, every scroll state change sends a message to mHandler,
                // showing the failure dialog and layout.
                if (NetUtils.isNetworkAvailable(CommentActivity.this)) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    // Subtracting 1 and then adding 2 makes the test true when the last visible
                    // position is count - 1: with 11 items, position 10 gives 9, and 9 + 2 == 11
                    // starts a load.
                    int lastVisibleItem = linearManager.findLastVisibleItemPosition() - 1;
                    if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE &&
                            lastVisibleItem + 2 == mAdapter.getItemCount()) {
                        page++;
                        limit = 10;
                        // Setting isMore before the request makes the response handler append this
                        // page instead of replacing the list.
                        isMore = true;
                        isLoading = true;
                        getCommentList(page, limit);
                    }
                } else {
                    mHandler.sendEmptyMessage(0);
                }
                // Scrolling while the keyboard is up hides it.
                if (isItemClick) {
                    mContentET.clearFocus();
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mAdapter = new CommentAdapter(mResult, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        //获取Bundle数据
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            article_id = bundle.getString("comment_id");
            String geTuiid = bundle.getString("geTuiid");
            from = bundle.getString("from");
            // The read status is updated only when a "from" value was supplied.
            if (from != null) {
                updateReadStatus(geTuiid);
            }
            LogUtil.e("获取到的文章id=" + article_id);
            LogUtil.e("获取到的评论id=" + commentid);
            count = bundle.getInt("comment_count");
            LogUtil.e("获取到的count=" + count);
            systemmsgfrom = bundle.getString("systemmsg");
            LogUtil.e("systemmsgfrom=" + systemmsgfrom);
            // When either source key is present, "comment_limit" must hold a decimal integer
            // string, or Integer.valueOf throws.
            if (from != null || systemmsgfrom != null) {
                String strcommentid = bundle.getString("comment_limit");
                commentid = Integer.valueOf(strcommentid);
            }

            // Shows the count passed in right away; for example 150 is shown as "99+", and 0
            // leaves the badge hidden.
            if (count != 0) {
                mContentCount.setVisibility(View.VISIBLE);
                mContentCount.setText(count > 99 ? "99+" : count + "");
            }
            // When true, mDataHandler opens the keyboard once, aimed at the scrolled-to comment.
            comment_when_goin = bundle.getBoolean("comment_when_goin", false);
        }
        LenovoSDKUtils.getUkiInfo(mContext, null, mUserAliasTV);
        // First page load; isMore is still false here, so the response replaces the list.
        getCommentList(page, limit);

        mContentET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's send action posts through the same path as the send button.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment();
                    handled = true;
                }
                return handled;
            }
        });
        mTxtTitle.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result is returned only when a comment was posted during this visit.
                if (isComment) {
                    Intent it = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("refresh_count", count);
                    it.putExtras(bundle);
                    setResult(RESULT_OK, it);
                }
                finish();
            }
        });

    }

    private void updateReadStatus(String geTuiid) {
        LenovoIDInterface adInterface = ServiceGenerator.createService(LenovoIDInterface.class);
        // The signature is an MD5 of the stored uid, geTuiid and SIGN_KEY, matching the parameters
        // sent.
        Call<Result> call = adInterface.updateUserCommentMsg(SharePreferenceUtils.getInstance(mContext).getString("uid"),
                geTuiid, MD5Util.getInstance().getMD5String(SharePreferenceUtils.getInstance(mContext).getString(
                "uid"), geTuiid, SIGN_KEY));
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response != null || response.body() != null) {
                    Result result = response.body();
                    if (result != null) {
                        // Only a 200 status reaches eventhandler, which lowers getuicount and
                        // broadcasts it; failures are ignored.
                        if (result.getStatus() == 200) {
                            Message msg = new Message();
                            msg.what = UPDATEREAD;
                            eventhandler.sendMessage(msg);

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });

    }

    /**
     * 获取评论列表
     *
     * @param page  页码
     * @param limit pageCount
     */
    private void getCommentList(int page, int limit) {
        LenovoIDInterface lenovoIDInterface = ServiceGenerator.createService(LenovoIDInterface.class);
        // Sends the page size as a fixed 10; the limit argument is not used in the request.
        Call<Result<CommentResult>> call = lenovoIDInterface.getCommentList(
                article_id,
                10, page);
        call.enqueue(new Callback<Result<CommentResult>>() {
            @Override
            public void onResponse(Call<Result<CommentResult>> call, Response<Result<CommentResult>> response) {
                // The spinner is stopped whatever the response holds.
                mSwipeRefreshLayout.setRefreshing(false);
                if (response != null && response.body() != null) {
                    Result<CommentResult> result = response.body();
                    mResult = result.data;

                    // First-page branch: this page becomes `comment`, and an empty or missing page
                    // shows the failure layout.
                    if (!isMore) {
                        if (mResult != null && mResult.getData() != null) {

                            if (mResult.getData().size() != 0) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mLoadFailLayout.setVisibility(View.GONE);
                                comment = mResult;
                                // A non-zero server total replaces the count taken from the
                                // bundle.
                                if (mResult.getTotal() != 0) {
                                    count = mResult.getTotal();
                                    mContentCount.setVisibility(View.VISIBLE);
                                    mContentCount.setText(count > 99 ? "99+" : count + "");
                                }
                                isLoading = false;
                                // A full page of 10 marks more pages as available; a shorter first
                                // page leaves isMore false, so the adapter is told there is
                                // nothing further.
                                if (mResult.getData().size() == limit) {
                                    isMore = true;
                                }
                                // Opened with a target comment: the message makes mDataHandler
                                // scroll to it after this callback returns and the adapter has the
                                // data.
                                if (systemmsgfrom != null || from != null) {
                                    mDataHandler.sendEmptyMessage(0);
                                }
                                mAdapter.setDataList(comment, isMore);
                            } else {
                                showLoadFailLayout();
                            }
                        } else {
                            showLoadFailLayout();
                        }
                    } else {
                        // Append branch: the new page is added in place to the existing `comment`
                        // list, and a short page ends paging; for example 7 items, being fewer
                        // than 10, sets isMore false.
                        if (mResult != null && mResult.getData() != null) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mLoadFailLayout.setVisibility(View.GONE);
                            isLoading = false;
                            if (mResult.getData().size() < limit) {
                                isMore = false;
                            }
                            // Appending needs a first page already in `comment`; otherwise the
                            // page is dropped.
                            if (comment != null && comment.getData() != null) {
                                comment.getData().addAll(mResult.getData());
                                mAdapter.setDataList(comment, isMore);
                            }
                        } else {
                            // A later page without data hides the whole list behind the failure
                            // layout.
                            showLoadFailLayout();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<Result<CommentResult>> call, Throwable t) {
                // A failed request only stops the spinner and shows a debug toast; the current
                // list stays.
                mSwipeRefreshLayout.setRefreshing(false);
                if (mContext != null) {
                    DebugUtils.getInstance().dToast(mContext, "加载失败");
                }
            }
        });
    }


    private void showLoadFailLayout() {
        mLoadFailLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }


    /**
     * @param uid       用户Id
     * @param comment   评论内容
     * @param replyUid  被回复者Id
     * @param replyName 被回复者Name
     */
    private void addUserComment(String uid, String comment, String replyUid, String replyName) {
        LenovoIDInterface lenovoIDInterface = ServiceGenerator.createService(LenovoIDInterface.class);
        Call<Result> call;
        // Whitespace-only text shows the data_empty toast and sends nothing.
        if (TextUtils.isEmpty(comment.trim())) {
            ToastUtil.getInstance().setText(getResources().getString(R.string.data_empty));
        } else {
            // If either reply field is set, both go into the request and into the MD5 signature;
            // otherwise nulls are sent and the signature covers only uid, article_id, comment and
            // SIGN_KEY.
            if (!TextUtils.isEmpty(replyUid) || !TextUtils.isEmpty(replyName)) {
                call = lenovoIDInterface.addUserComments(uid, article_id, comment, replyUid, replyName,
                        MD5Util.getInstance().getMD5String(uid, article_id, comment, replyUid, replyName, SIGN_KEY));
            } else {
                call = lenovoIDInterface.addUserComments(uid, article_id, comment, null, null,
                        MD5Util.getInstance().getMD5String(uid, article_id, comment, SIGN_KEY));
            }
            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    if (response != null && response.body() != null) {
                        Result result = response.body();
                        if (result.getStatus() == 200) {
                            // Reloads from page 1 so the new comment appears, while `handler`
                            // raises the local count by one.
                            onRefresh();
                            isComment = true;
                            DebugUtils.getInstance().dToast(mContext, "提交成功");
                            if (handler != null) {
                                handler.sendEmptyMessage(0);
                            }
                            // Clearing the text also fires the TextWatcher, which swaps the send
                            // button back to the edit button.
                            mContentET.setText("");
                        } else
                            DebugUtils.getInstance().dToast(mContext, "提交失败");
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    DebugUtils.getInstance().dToast(mContext, "提交失败");
                }
            });
        }
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        rlSendComment.setOnClickListener(noDoubleClickListener);
        rlEditLayout.setOnClickListener(noDoubleClickListener);
        // Layout changes of the main layout are how keyboard show and hide are detected.
        mMainLayout.addOnLayoutChangeListener(this);
        mContentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text shows the send button; empty text shows the edit button instead.
                if (s.length() > 0) {
                    rlEditLayout.setVisibility(View.GONE);
                    rlSendComment.setVisibility(View.VISIBLE);
                } else {
                    rlEditLayout.setVisibility(View.VISIBLE);
                    rlSendComment.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onDestroy() {
        // Glide tasks are cancelled only from the main thread.
        if (Util.isOnMainThread()) {
            GlideUtils.cancelAllTasks(getApplicationContext());
        }
        super.onDestroy();
        // Drops pending count updates; after handler is nulled, addUserComment's null check skips
        // the increment for late responses.
        handler.removeMessages(0);
        handler = null;
    }

    /**
     * 下拉刷新——界面
     */
    @Override
    public void onRefresh() {
        // Resets to page 1 with isMore false so the response replaces the list rather than
        // appending.
        if (DeviceUtils.isNetAvalible(this)) {
            page = 1;
            isMore = false;
            limit = 10;
            getCommentList(page, limit);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            mHandler.sendEmptyMessage(0);
        }
    }

    private void sendComment() {
        if (NetUtils.isNetworkAvailable(CommentActivity.this)) {
            // The text is trimmed before the empty check, so spaces alone count as empty.
            final String comment = mContentET.getText().toString().trim();
            if (TextUtils.isEmpty(comment)) {
                DebugUtils.getInstance().dToast(mContext, "内容不能为空");
            } else {
                mContentET.setHint("说点什么");
                mContentET.clearFocus();
                // Hides the keyboard before the request so the layout listener sees it close.
                inputManager.hideSoftInputFromWindow(mContentET.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // No target, or a target equal to the logged-in uid, posts a plain comment;
                // otherwise the text is prefixed, so replying to "Li" with "ok" sends "回复 Li: ok"
                // along with the target's uid and name.
                if (TextUtils.isEmpty(uid))
                    addUserComment(SharePreferenceUtils.getInstance(mContext).getString("uid"), comment, null, null);
                else if (uid.equals(SharePreferenceUtils.getInstance(mContext).getString("uid"))) {
                    addUserComment(SharePreferenceUtils.getInstance(mContext).getString("uid"), comment, null, null);
                } else
                    addUserComment(SharePreferenceUtils.getInstance(mContext).getString("uid"),
                            "回复 " + name + ": " + comment, uid, name);
            }
        } else
            showNetFailDialog();

    }

    /**
     * Ignores msg.what: each message raises count by one and redraws the badge with the same 99+
     * cap.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            count++;
            mContentCount.setVisibility(View.VISIBLE);
            mContentCount.setText(count > 99 ? "99+" : count + "");
        }
    };

    /**
     * 防止多次点击
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void doClick(View view) {
            // Dispatches by view id to the send button or the edit area, which share this
            // listener.
            switch (view.getId()) {
                case R.id.rl_comment_send:
                    sendComment();
                    break;
                case R.id.rl_edit:
                    // Toggles the keyboard: hides it when shown, otherwise focuses the input and
                    // shows it.
                    if (isItemClick) {
                        mContentET.clearFocus();
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    } else {
                        mContentET.requestFocus();
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the result on any key press while isComment is true, before the default handling
        // closes the screen on back.
        if (isComment) {
            Intent it = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("refresh_count", count);
            it.putExtras(bundle);
            setResult(RESULT_OK, it);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void OnItemClick(View v, int position) {
        // Only stores the position; the reply target is read when onLayoutChange sees the keyboard
        // open.
        mPos = position;
        if (isItemClick) {
            mContentET.clearFocus();
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            mContentET.requestFocus();
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A shrink larger than keyHeight means the keyboard opened; with keyHeight 480, bottom
        // going from 1800 to 1000 shrinks by 800. Zero bottoms, as on the first layout, are
        // skipped.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            isItemClick = true;
            // An mPos outside the current list, including -1, clears the target so the next post
            // is a plain comment.
            if (mPos >= 0 && mPos < comment.getData().size()) {
                uid = comment.getData().get(mPos).getUid();
                name = comment.getData().get(mPos).getUser_name();
                if (uid.equals(SharePreferenceUtils.getInstance(mContext).getString("uid"))) {
                    mContentET.setHint("说点什么");
                } else
                    mContentET.setHint("回复: " + name);
            } else {
                uid = "";
                name = "";
                mContentET.setHint("说点什么");
            }
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            isItemClick = false;
        }
    }

    private Handler mDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int i;
            int scroll = 0;
            // Linear search for commentid; when no comment matches, scroll stays 0 and the list
            // goes to the top.
            for (i = 0; i < comment.getData().size(); i++) {
                if (commentid == comment.getData().get(i).getComment_id()) {
                    scroll = i;
                    break;
                }
            }
            layoutManager.scrollToPositionWithOffset(scroll, 0);
            gotostate = true;
            // Stacking from the end keeps the list anchored at the bottom after the jump.
            layoutManager.setStackFromEnd(true);

            // One-shot: targets the found comment as the reply and opens the keyboard, then clears
            // the flag so later loads don't reopen it.
            if (comment_when_goin) {
                mPos = scroll;
                mContentET.requestFocus();
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                comment_when_goin = false;
            }
        }

    };
    /**
     * Displayed comment count, seeded from the bundle, replaced by the server total and raised
     * locally after each post.
     */
    private int count;
    private boolean comment_when_goin = false;
    /**
     * Like `from`, a non-null value marks a launch that should scroll to commentid.
     */
    private String systemmsgfrom;

}
