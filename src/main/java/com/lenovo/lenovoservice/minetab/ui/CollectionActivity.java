/*
 * Hosts three collection tabs (articles, stations and engineers) in a MyViewPager, each backed by
 * its own fragment built in initData. Tapping a tab header moves the pager to the matching page,
 * restyles the headers through changeLayoutStatus and logs a click event through UAPPUtils. The
 * type constants, the pager positions and the fragment order in mListFragment all line up as 0, 1
 * and 2. Fragments report back through onFragmentInteraction, where the network-failure code opens
 * the activity's network dialog.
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

public class CollectionActivity extends BaseActivity implements View.OnClickListener,BaseFragment.OnFragmentInteractionListener{

    private TemplateTitle mTitle;
    private RelativeLayout mArtCollectLayout,mStationCollectLayout,mEngineerCollectLayout;
    private MyViewPager mViewpager;
    private PagerAdapter mPagerAdapter;
    private List<Fragment> mListFragment;
    private ArtCollectFragment artCollectFragment;
    private StationCollectFragment stationCollectFragment;
    private EngineerCollectFragment engineerCollectFragment;

    /**
     * Tab indices; they equal the pager positions and the case labels in changeLayoutStatus.
     */
    final private int ARTICLE_TYPE = 0;
    final private int STATION_TYPE = 1;
    final private int ENGINEER_TYPE = 2;
    private TextView articleTV,stationTV,engineerTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_collection;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // All header views are looked up here, so changeLayoutStatus and setClickListener depend
        // on bindViews having run first.
        mTitle = (TemplateTitle) findViewById(R.id.title_h5);
        mArtCollectLayout = (RelativeLayout)findViewById(R.id.collect_article);
        mStationCollectLayout = (RelativeLayout)findViewById(R.id.collect_station);
        mEngineerCollectLayout = (RelativeLayout)findViewById(R.id.collect_engineer);
        mViewpager = (MyViewPager) findViewById(R.id.collect_viewpager);
        mTitle.setTitleText(getResources().getString(R.string.text_collect_title));
        articleTV = (TextView) findViewById(R.id.collect_article_text);
        stationTV = (TextView) findViewById(R.id.collect_station_text);
        engineerTV = (TextView) findViewById(R.id.collect_engineer_text);
    }

    @Override
    public void initData() {
        super.initData();
        mListFragment = new ArrayList<>();
        // Fragments are created without arguments and added in pager order: index 0 is articles, 1
        // is stations, 2 is engineers.
        artCollectFragment = ArtCollectFragment.newInstance(null);
        stationCollectFragment = StationCollectFragment.newInstance(null);
        engineerCollectFragment = EngineerCollectFragment.newInstance(null);
        mListFragment.add(artCollectFragment);
        mListFragment.add(stationCollectFragment);
        mListFragment.add(engineerCollectFragment);
        mPagerAdapter = new com.lenovo.lenovoservice.adapter.PagerAdapter(getSupportFragmentManager(),mListFragment);
        mViewpager.setAdapter(mPagerAdapter);
        // A limit of 2 with three pages keeps every fragment created whichever tab is shown; from
        // page 0, pages 1 and 2 both stay alive.
        mViewpager.setOffscreenPageLimit(2);
        // The article header is highlighted to match the pager's initial page 0.
        changeLayoutStatus(ARTICLE_TYPE);
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        mArtCollectLayout.setOnClickListener(this);
        mStationCollectLayout.setOnClickListener(this);
        mEngineerCollectLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case moves the pager, restyles the headers and logs an analytics event with its own
        // name; taps on other views do nothing.
        switch (v.getId()){
            case R.id.collect_article:
                mViewpager.setCurrentItem(0);
                changeLayoutStatus(ARTICLE_TYPE);
                UAPPUtils.ClickEvent(this, "collection_contents_click");
                break;
            case R.id.collect_station:
                mViewpager.setCurrentItem(1);
                changeLayoutStatus(STATION_TYPE);
                UAPPUtils.ClickEvent(this, "collection_station_click");
                break;
            case R.id.collect_engineer:
                mViewpager.setCurrentItem(2);
                changeLayoutStatus(ENGINEER_TYPE);
                UAPPUtils.ClickEvent(this, "collection_engineer_click");
                break;
            default:
                break;
        }
    }
    //点击改变当前选项布局背景
    private void changeLayoutStatus(int type){
        // The selected header gets the white background and black text, while the other two get
        // the gray background and gray text; any other value changes nothing.
        switch (type){
            case 0:
                mArtCollectLayout.setBackgroundColor(getResources().getColor(R.color.white_bg_normal));
                mStationCollectLayout.setBackgroundColor(getResources().getColor(R.color.gray_f1f0f0));
                mEngineerCollectLayout.setBackgroundColor(getResources().getColor(R.color.gray_f1f0f0));
                articleTV.setTextColor(getResources().getColor(R.color.black));
                stationTV.setTextColor(getResources().getColor(R.color.gray_666_text));
                engineerTV.setTextColor(getResources().getColor(R.color.gray_666_text));
                break;
            case 1:
                mArtCollectLayout.setBackgroundColor(getResources().getColor(R.color.gray_f1f0f0));
                mStationCollectLayout.setBackgroundColor(getResources().getColor(R.color.white_bg_normal));
                mEngineerCollectLayout.setBackgroundColor(getResources().getColor(R.color.gray_f1f0f0));
                stationTV.setTextColor(getResources().getColor(R.color.black));
                articleTV.setTextColor(getResources().getColor(R.color.gray_666_text));
                engineerTV.setTextColor(getResources().getColor(R.color.gray_666_text));
                break;
            case 2:
                mArtCollectLayout.setBackgroundColor(getResources().getColor(R.color.gray_f1f0f0));
                mStationCollectLayout.setBackgroundColor(getResources().getColor(R.color.gray_f1f0f0));
                mEngineerCollectLayout.setBackgroundColor(getResources().getColor(R.color.white_bg_normal));
                engineerTV.setTextColor(getResources().getColor(R.color.black));
                stationTV.setTextColor(getResources().getColor(R.color.gray_666_text));
                articleTV.setTextColor(getResources().getColor(R.color.gray_666_text));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentInteraction(int action) {
        // Only the network-failure code sent by the fragments is handled; every other action is
        // ignored.
        switch (action){
            case 16711719:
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
