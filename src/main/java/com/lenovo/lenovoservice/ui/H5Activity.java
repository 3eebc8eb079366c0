/*
 * Shows a web page in a WebView: either a URL from the launch bundle or an article page built from
 * an article id and fodder type. For an article, the bar below shows the comment count and, for a
 * signed-in user, the like and collect state. Taps on like or collect send a signed request, and
 * the bar is redrawn from the server's reply. commentCount is shared by the comment-screen launch
 * and onActivityResult, which takes back the updated count. bindViews has to run before initData
 * and setClickListener, since both use the views it finds.
 */
package com.lenovo.lenovoservice.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.getui.UIinterfaceCode;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.hometab.bean.ApplaudResult;
import com.lenovo.lenovoservice.hometab.bean.CommentCount;
import com.lenovo.lenovoservice.hometab.ui.CommentActivity;
import com.lenovo.lenovoservice.minetab.bean.IsArticleCollectedBean;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.lenovoservice.ui.bean.ArticleDetailBean;
import com.lenovo.lenovoservice.utils.DebugUtils;

import lenovo.chatservice.view.TemplateTitle;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A page of the service's site. Opened with "h5_url", it shows that page; opened with an article
 * id ("h5_id", with its "fodder_type"), it shows the article and lets the signed-in user like it,
 * collect it and read its comments.
 */
public class H5Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Key placed after the uid and article id when MD5Util builds the signature for like and
	 * collect requests.
	 */
	private static final String SIGN_KEY = "YOUR_MD5_SIGN_KEY";
	private static final int REQUEST_COMMENT = 1;
	private TemplateTitle mTitle;
	protected WebView mWebView;
	private View mArticleBar;
	private TextView mLikeTV, mCollectTV, mCommentTV;
	private String articleId;
	/**
	 * Last known comment count; it is passed to the comment screen and replaced by the count that
	 * screen returns.
	 */
	private int commentCount;

	@Override
	public int provideLayoutRes() {
		return R.layout.activity_h5;
	}

	@Override
	public void bindViews() {
		mTitle = (TemplateTitle) findViewById(R.id.h5_title);
		mWebView = (WebView) findViewById(R.id.h5_webview);
		mArticleBar = findViewById(R.id.h5_article_bar);
		mLikeTV = (TextView) findViewById(R.id.h5_like);
		mCollectTV = (TextView) findViewById(R.id.h5_collect);
		mCommentTV = (TextView) findViewById(R.id.h5_comment);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra(BUNDLE_KEY);
		// A missing bundle becomes an empty one, so the getString calls below return null instead
		// of failing.
		if (bundle == null) {
			bundle = new Bundle();
		}
		mTitle.setTitleText(bundle.getString(UIinterfaceCode.H5_TITLE));
		// Setting a plain WebViewClient keeps link navigation inside this WebView, which the back
		// handling relies on.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		articleId = bundle.getString(UIinterfaceCode.H5_ID);
		String url = bundle.getString(UIinterfaceCode.H5_URL);
		if (articleId != null) {
			// The article URL is the given URL (or ARTICLE_URL), then the id, then H5_TYPE and the
			// fodder type; e.g. id "42" with fodder type 3 gives base + "42" + H5_TYPE + "3". A
			// missing fodder type reads as 0.
			url = (url == null ? UIinterfaceCode.ARTICLE_URL : url) + articleId
					+ UIinterfaceCode.H5_TYPE + bundle.getInt(UIinterfaceCode.H5_FODDER_TYPE);
			mArticleBar.setVisibility(View.VISIBLE);
			// The requests here are asynchronous; the bar's labels fill in when the replies
			// arrive.
			loadArticleState();
		} else {
			mArticleBar.setVisibility(View.GONE);
		}
		// With neither an id nor a URL, nothing is loaded.
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void setClickListener() {
		mLikeTV.setOnClickListener(this);
		mCollectTV.setOnClickListener(this);
		mCommentTV.setOnClickListener(this);
	}

	private String uid() {
		return SharePreferenceUtils.getInstance(this).getString("uid");
	}

	private LenovoIDInterface service() {
		return ServiceGenerator.createService(LenovoIDInterface.class);
	}

	private void loadArticleState() {
		// The comment count is fetched even without sign-in; a failure leaves the label unchanged.
		service().getCommentCount(articleId).enqueue(new Callback<Result<CommentCount>>() {
			@Override
			public void onResponse(Call<Result<CommentCount>> call, Response<Result<CommentCount>> response) {
				// Only a reply with status 200 and an object is used; anything else is ignored
				// without a message.
				if (response.body() != null && response.body().getStatus() == 200 && response.body().getObject() != null) {
					commentCount = response.body().getObject().getCount();
					mCommentTV.setText("评论 " + commentCount);
				}
			}

			@Override
			public void onFailure(Call<Result<CommentCount>> call, Throwable t) {
			}
		});
		// Like and collect state need a user id, so a signed-out user sees only the comment count.
		if (TextUtils.isEmpty(uid())) {
			return;
		}
		service().getArticleDetails(articleId, uid()).enqueue(new Callback<Result<ArticleDetailBean>>() {
			@Override
			public void onResponse(Call<Result<ArticleDetailBean>> call, Response<Result<ArticleDetailBean>> response) {
				if (response.body() != null && response.body().getStatus() == 200 && response.body().getObject() != null) {
					ArticleDetailBean detail = response.body().getObject();
					showLike(detail.isIs_favour(), detail.getFavour_num());
					showCollect(detail.isIs_collect());
				}
			}

			@Override
			public void onFailure(Call<Result<ArticleDetailBean>> call, Throwable t) {
			}
		});
	}

	private void showLike(boolean liked, int count) {
		mLikeTV.setSelected(liked);
		mLikeTV.setText((liked ? "已赞 " : "点赞 ") + count);
	}

	private void showCollect(boolean collected) {
		mCollectTV.setSelected(collected);
		mCollectTV.setText(collected ? "已收藏" : "收藏");
	}

	@Override
	public void onClick(View v) {
		// Comments open without sign-in; the new count comes back through onActivityResult under
		// REQUEST_COMMENT.
		if (v == mCommentTV) {
			Bundle bundle = new Bundle();
			bundle.putString("comment_id", articleId);
			bundle.putInt("comment_count", commentCount);
			openActivityForResult(this, REQUEST_COMMENT, CommentActivity.class, bundle);
			return;
		}
		// Like and collect need a signed-in user; otherwise a toast is shown and nothing is sent.
		if (TextUtils.isEmpty(uid())) {
			DebugUtils.getInstance().dToast(this, R.string.text_not_login);
			return;
		}
		// One signature serves both actions, since both sign the same uid and article id.
		String sign = MD5Util.getInstance().getMD5String(uid(), articleId, SIGN_KEY);
		if (v == mLikeTV) {
			service().addArticleApplaud(uid(), articleId, sign).enqueue(new Callback<Result<ApplaudResult>>() {
				@Override
				public void onResponse(Call<Result<ApplaudResult>> call, Response<Result<ApplaudResult>> response) {
					if (response.body() != null && response.body().getStatus() == 200 && response.body().getObject() != null) {
						// The reply, not a local toggle, decides the new like state and count.
						showLike(response.body().getObject().isIs_favour(), response.body().getObject().getFavour_num());
					}
				}

				@Override
				public void onFailure(Call<Result<ApplaudResult>> call, Throwable t) {
					DebugUtils.getInstance().dToast(H5Activity.this, R.string.data_error);
				}
			});
		} else if (v == mCollectTV) {
			service().isArticleColleced(uid(), articleId, sign).enqueue(new Callback<Result<IsArticleCollectedBean>>() {
				@Override
				public void onResponse(Call<Result<IsArticleCollectedBean>> call, Response<Result<IsArticleCollectedBean>> response) {
					if (response.body() != null && response.body().getStatus() == 200 && response.body().getObject() != null) {
						// The collect label shows whatever state the reply reports.
						showCollect(response.body().getObject().isIs_collect());
					}
				}

				@Override
				public void onFailure(Call<Result<IsArticleCollectedBean>> call, Throwable t) {
					DebugUtils.getInstance().dToast(H5Activity.this, R.string.data_error);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_COMMENT && resultCode == RESULT_OK && data != null) {
			// Keeps the old count if the comment screen sent no "refresh_count".
			commentCount = data.getIntExtra("refresh_count", commentCount);
			mCommentTV.setText("评论 " + commentCount);
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView's history first and closes the screen only from the first
		// page.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
