/*
 * Runs the article search screen. A container first holds the search-history fragment. Once a
 * keyword is submitted with the keyboard's search action, or picked from history, a fresh result
 * fragment replaces it, carrying that keyword as its "keyword" argument. The history fragment
 * calls back into getEditText, hideInput and changArticleSearchResultFragment to fill the box and
 * start a search. The delete icon is shown by a text watcher and hidden again only by the delete
 * click.
 */
package com.lenovo.lenovoservice.articletab.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.utils.DebugUtils;

/**
 * Description 搜索文章页面
 */

public class ArticleSearchActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener, View.OnClickListener {

    private ArticleSearchRecordFragment recordFragment;     //搜索历史记录展示
    private ArticleSearchResultFragment resultFragment;     //搜索结果展示
    private TextView tvCancel;                          //取消搜索
    private EditText etSearch;                          //搜索编辑框
    private String keyWord;                             //搜索关键字
    /**
     * Shared by every instance of the activity, filled on the first hideInput call and reused by
     * every later call.
     */
    private static InputMethodManager manager;

    private RelativeLayout rlDelete;                            //删除


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_search_article;
    }

    @Override
    public void bindViews() {
        tvCancel = (TextView) findViewById(R.id.text_Cancel);
        etSearch = (EditText) findViewById(R.id.edit_searchAct);
        rlDelete = (RelativeLayout) findViewById(R.id.rl_delete);
    }

    @Override
    public void initData() {

        // Both fragments are created here, but only the history one is placed in frame_Layout; the
        // result one is rebuilt on each search.
        recordFragment = new ArticleSearchRecordFragment();
        resultFragment = new ArticleSearchResultFragment();
        FragmentTransaction fragment = getSupportFragmentManager().beginTransaction();

        //默认展示搜索历史记录页面
        fragment.replace(R.id.frame_Layout, recordFragment);
        fragment.commit();

    }

    @Override
    public void onFragmentInteraction(int action) {
    }

    @Override
    public void onFragmentUrlaction(int action, String url) {
    }

    //点击事件
    @Override
    public void setClickListener() {
        tvCancel.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
        //动态监听EditText框内容，使删除图标显影
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including one that empties the box, makes the icon visible; only the
                // delete click below hides it.
                rlDelete.setVisibility(View.VISIBLE);
            }
        });

        //点击输入法搜索按钮，跳转页面
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled, and the method returns false for every
                // action, so the event is never reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideInput(mContext);
                    // Trimming turns input of only spaces, e.g. "   ", into an empty keyword,
                    // which gets the input-keyword toast instead of a search.
                    keyWord = etSearch.getText().toString().trim();
                    if (keyWord != null && !TextUtils.isEmpty(keyWord)) {
                        changArticleSearchResultFragment(keyWord);
                    } else {
                        DebugUtils.getInstance().dToast(ArticleSearchActivity.this,R.string.text_input_keyword);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 隐藏键盘
     * @param context
     */
    public void hideInput(Context context) {
        if (manager == null) {
            manager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        }
        // The window token comes from the view that holds focus in the activity passed as context,
        // so the context must be an Activity.
        manager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * 根据EditText的内容关键字，切换页面并传递关键字
     * @param keyWord
     */
    public void changArticleSearchResultFragment(String keyWord) {
        // One transaction removes whichever fragments exist before the new result fragment is
        // placed, so the container never keeps the history list under the results.
        FragmentTransaction fragment = getSupportFragmentManager().beginTransaction();
        //移除两个fragment
        if (recordFragment != null) {
            fragment.remove(recordFragment);
        }
        if (resultFragment != null) {
            fragment.remove(resultFragment);
        }
        // A new fragment is built for every search so each gets its own keyword, which
        // ArticleSearchResultFragment.initData reads under the same "keyword" key.
        resultFragment = new ArticleSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyWord);
        resultFragment.setArguments(bundle);
        if (!resultFragment.isAdded()) {
            fragment.replace(R.id.frame_Layout, resultFragment).commit();
        } else {
            fragment.show(resultFragment);
        }
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Clicks on the edit box also reach this switch but match no case, so they do nothing.
        switch (v.getId()) {
            case R.id.text_Cancel:
                finish();
                break;
            case R.id.rl_delete:
                // setText fires the text watcher, which makes the icon visible again, so hiding it
                // must come after clearing.
                etSearch.setText("");
                rlDelete.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Lets the history fragment write a picked keyword into the search box and move its cursor.
     */
    public EditText getEditText() {
        return etSearch;
    }
}
