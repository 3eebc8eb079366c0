/*
 * Shows a user's repair records on two pages, in-progress and completed, held in a custom pager
 * under two clickable tab layouts. bindViews looks up the views, initData builds the two fragments
 * and the adapter and highlights the first tab, and setClickListener wires the tabs, so both later
 * steps need bindViews to have run first. A tab click moves the pager to that page, recolours the
 * tabs and logs an analytics event. Child fragments report back through onFragmentInteraction,
 * which can open the base class's network-failure dialog.
 */
package com.lenovo.lenovoservice.minetab.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.MyViewPager;
import com.lenovo.umengstatistics.UAPPUtils;

import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.view.TemplateTitle;

/**
 * @Description: 维修记录
 */
public class ServiceListActivity extends BaseActivity implements View.OnClickListener, BaseFragment.OnFragmentInteractionListener {

    private RelativeLayout mInSerLayout, mSerCompletionLayout;
    private MyViewPager mViewPager;
    private TextView serviceingTV, servicedTV;
    private List<Fragment> mListFragment;//存放的Fragment
    private InServiceFragment mInServiceFragment;//正在维修Fragment
    private SerCompletionFragment mSerCompletionFragment;//完成维修Fragment
    private PagerAdapter mPagerAdapter;

    /**
     * These constants double as pager page indexes, so they must match the order in which initData
     * adds the fragments: in-progress at 0, completed at 1.
     */
    private final int TYPE_SERVICE = 0;
    private final int TYPE_COMPLETION = 1;

    private TemplateTitle mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_service_list;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        mTitle = (TemplateTitle) findViewById(R.id.layout_service_title);
        mTitle.setTitleText(getResources().getString(R.string.text_service_list_title));
        mSerCompletionLayout = (RelativeLayout) findViewById(R.id.service_complete_layout);
        mInSerLayout = (RelativeLayout) findViewById(R.id.service_inser_layout);
        mViewPager = (MyViewPager) findViewById(R.id.service_viewpager);
        serviceingTV = (TextView) findViewById(R.id.service_inser_text);
        servicedTV = (TextView) findViewById(R.id.service_complete_text);
    }

    @Override
    public void initData() {
        super.initData();
        mListFragment = new ArrayList<>();
        // Both fragments are created with a null argument, so no extra data reaches them from this
        // screen.
        mInServiceFragment = InServiceFragment.newInstance(null);
        mSerCompletionFragment = SerCompletionFragment.newInstance(null);
        mListFragment.add(mInServiceFragment);
        mListFragment.add(mSerCompletionFragment);
        // The fully qualified name is needed because the field's type, PagerAdapter, is the
        // support-library class of the same simple name.
        mPagerAdapter = new com.lenovo.lenovoservice.adapter.PagerAdapter(getSupportFragmentManager(), mListFragment);
        mViewPager.setAdapter(mPagerAdapter);
        // With only two pages, a limit of one keeps the page not on screen alive, so neither
        // fragment is torn down when the user switches tabs.
        mViewPager.setOffscreenPageLimit(1);
        // The pager starts on page 0, so the in-progress tab is highlighted to match.
        changeLayoutStatus(TYPE_SERVICE);
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        mInSerLayout.setOnClickListener(this);
        mSerCompletionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The tab highlight is changed only here and in initData; nothing shown listens for
        // swipes, so a swiped page change leaves the colours as they were.
        switch (view.getId()) {
            case R.id.service_inser_layout://正在维修
                mViewPager.setCurrentItem(TYPE_SERVICE);
                changeLayoutStatus(TYPE_SERVICE);
                UAPPUtils.ClickEvent(this, "records_servicing_click");
                break;
            case R.id.service_complete_layout://完成的维修
                mViewPager.setCurrentItem(TYPE_COMPLETION);
                changeLayoutStatus(TYPE_COMPLETION);
                UAPPUtils.ClickEvent(this, "records_ending_click");
                break;
            default:
                break;
        }
    }

    /**
     * 更改标题背景颜色及文字颜色
     *
     * @param type 0:正在维修   1：完成维修
     */
    private void changeLayoutStatus(int type) {
        // The two cases are mirror images: the selected tab gets the white background and black
        // text, and the other gets the mine background and grey text. Any other type leaves the
        // colours unchanged.
        switch (type) {
            case TYPE_SERVICE:
                mSerCompletionLayout.setBackgroundColor(getResources().getColor(R.color.mine_background));
                mInSerLayout.setBackgroundColor(getResources().getColor(R.color.white_bg_normal));
                serviceingTV.setTextColor(getResources().getColor(R.color.black));
                servicedTV.setTextColor(getResources().getColor(R.color.gray_666_text));
                break;
            case TYPE_COMPLETION:
                mSerCompletionLayout.setBackgroundColor(getResources().getColor(R.color.white_bg_normal));
                mInSerLayout.setBackgroundColor(getResources().getColor(R.color.mine_background));
                servicedTV.setTextColor(getResources().getColor(R.color.black));
                serviceingTV.setTextColor(getResources().getColor(R.color.gray_666_text));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentInteraction(int action) {
        // Only this single action value causes a reaction; every other value is ignored.
        switch (action) {
            case 16711719://网络错误
                showNetFailDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentUrlaction(int action, String url) {

    }
}
