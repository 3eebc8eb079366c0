/*
 * Hosts a three-page ViewPager of warranty card, membership card and coupon fragments, with a
 * custom tab row above it. Tab clicks move the pager and restyle the tabs, and swipes restyle them
 * through the page change listener. A per-user badge count is read from the card_info preferences
 * under the uid key. dismissPoint resets that count to 0 and hides the badge when another page is
 * selected, when a fragment sends the matching action, and on pause.
 */
package com.lenovo.lenovoservice.hometab.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.hometab.adapter.CardVoucherAdapter;

import java.util.ArrayList;

import lenovo.chatservice.view.TemplateTitle;

public class CardVoucherActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener, View.OnClickListener {

    private TemplateTitle mTitle;
    private WarrantyCardFragment mWarrantyCardFragment;
    private MembershipCardFragment mMembershipCardFragment;
    private CouponFragment mCouponFragment;
    private ArrayList<Fragment> mFragmentList;
    private ViewPager mViewpager;
    /**
     * Badge showing the stored warranty card count, visible only while that count is above 0.
     */
    public TextView mTvWarrnycardNumber;
    /**
     * This count is read once in initData; dismissPoint works on the stored value, not on this
     * field.
     */
    private int warrantyCardNumber;
    private RelativeLayout mRlTabWarrntyCard;
    private RelativeLayout mRlTabMembershipCard;
    private RelativeLayout mRlTabCoupon;
    private TextView mTabWarrntycard;
    private TextView mTabMembershipcard;
    private TextView mTabCoupon;

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_card_voucher;
    }

    @Override
    public void bindViews() {
        mTitle = (TemplateTitle) findViewById(R.id.card_title_layout);
        mRlTabWarrntyCard = (RelativeLayout) findViewById(R.id.rl_tab_warrntycard);
        mRlTabMembershipCard = (RelativeLayout) findViewById(R.id.rl_tab_membershipcard);
        mRlTabCoupon = (RelativeLayout) findViewById(R.id.rl_tab_coupon);
        mTabWarrntycard = (TextView) findViewById(R.id.tab_warrntycard);
        mTabMembershipcard = (TextView) findViewById(R.id.tab_membershipcard);
        mTabCoupon = (TextView) findViewById(R.id.tab_coupon);
        mTvWarrnycardNumber = (TextView) findViewById(R.id.tv_Warrnycard_number);
        mViewpager = (ViewPager) findViewById(R.id.card_vp);
    }

    @Override
    public void initData() {
        SharedPreferences card_info = getSharedPreferences("card_info", Context.MODE_PRIVATE);
        String uid = SharePreferenceUtils.getInstance(CardVoucherActivity.this).getString("uid");
        // The count is stored per user, keyed by the uid from SharePreferenceUtils, and defaults
        // to 0.
        warrantyCardNumber = card_info.getInt(uid, 0);
        mTitle.setTitleText("卡券");
        mFragmentList = new ArrayList<Fragment>();
        mWarrantyCardFragment = new WarrantyCardFragment();
        mMembershipCardFragment = new MembershipCardFragment();
        mCouponFragment = new CouponFragment();
        mFragmentList.add(mWarrantyCardFragment);
        mFragmentList.add(mMembershipCardFragment);
        mFragmentList.add(mCouponFragment);
        // The order of fragments here fixes the page indices 0, 1 and 2 used by the tab handlers
        // and the page listener.
        mViewpager.setAdapter(new CardVoucherAdapter(getSupportFragmentManager(),mFragmentList,this.getResources().getStringArray(R.array.title)));
        if(warrantyCardNumber > 0){
            mTvWarrnycardNumber.setVisibility(View.VISIBLE);
            mTvWarrnycardNumber.setText(warrantyCardNumber + "");
        }
        // With three pages, a limit of 3 keeps every fragment alive rather than destroying it when
        // it leaves the offscreen range.
        mViewpager.setOffscreenPageLimit(3);
        setWarrntycardState();

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This only fires on a change of page, so it also runs after the setCurrentItem
                // calls in onClick. Leaving the warranty page clears the badge.
                switch (position) {
                    case 0:
                        setWarrntycardState();
                        break;
                    case 1:
                        dismissPoint();
                        setMemberShipCardState();
                        break;
                    case 2:
                        dismissPoint();
                        setCouponState();
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onFragmentInteraction(int action) {

        switch (action) {
            // This action code from a fragment clears the badge; other codes are ignored.
            case 16711750:
                dismissPoint();
                break;
        }
    }

    @Override
    public void onFragmentUrlaction(int action, String url) {

    }

    /**
     * super is not called, so nothing, including the fragment manager's state, is written to
     * outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存页面状态
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        mRlTabWarrntyCard.setOnClickListener(this);
        mRlTabMembershipCard.setOnClickListener(this);
        mRlTabCoupon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Log.e("he", "响应了点击事件");
        switch (v.getId()) {
            case R.id.rl_tab_warrntycard:
                // When the page actually changes, setCurrentItem also triggers onPageSelected, so
                // the style is applied twice, and moving away from page 0 clears the badge.
                mViewpager.setCurrentItem(0);
                setWarrntycardState();
                break;
            case R.id.rl_tab_membershipcard:
                mViewpager.setCurrentItem(1);
                setMemberShipCardState();
                break;
            case R.id.rl_tab_coupon:
                mViewpager.setCurrentItem(2);
                setCouponState();
                break;
        }
    }

    /**
     * Each of the three state methods gives exactly one tab a white background and the selected
     * text colour, and gives the other two the gray indicator background and gray_666_text. This
     * one selects the coupon tab.
     */
    private void setCouponState() {
        mRlTabWarrntyCard.setBackgroundResource(R.color.gray_card_indicator);
        mRlTabMembershipCard.setBackgroundResource(R.color.gray_card_indicator);
        mRlTabCoupon.setBackgroundResource(R.color.white);
        mTabWarrntycard.setTextColor(getResources().getColor(R.color.gray_666_text));
        mTabMembershipcard.setTextColor(getResources().getColor(R.color.gray_666_text));
        mTabCoupon.setTextColor(getResources().getColor(R.color.gray_4a4b55_text));
    }

    private void setMemberShipCardState() {
        mRlTabWarrntyCard.setBackgroundResource(R.color.gray_card_indicator);
        mRlTabMembershipCard.setBackgroundResource(R.color.white);
        mRlTabCoupon.setBackgroundResource(R.color.gray_card_indicator);
        mTabWarrntycard.setTextColor(getResources().getColor(R.color.gray_666_text));
        mTabMembershipcard.setTextColor(getResources().getColor(R.color.black));
        mTabCoupon.setTextColor(getResources().getColor(R.color.gray_666_text));

    }

    private void setWarrntycardState() {
        mRlTabWarrntyCard.setBackgroundResource(R.color.white);
        mRlTabMembershipCard.setBackgroundResource(R.color.gray_card_indicator);
        mRlTabCoupon.setBackgroundResource(R.color.gray_card_indicator);
        mTabWarrntycard.setTextColor(getResources().getColor(R.color.black));
        mTabMembershipcard.setTextColor(getResources().getColor(R.color.gray_666_text));
        mTabCoupon.setTextColor(getResources().getColor(R.color.gray_666_text));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen clears the badge, so the count is shown only on the first visit after
        // it was stored.
        dismissPoint();
    }

    @SuppressWarnings("ConstantConditions")
    private void dismissPoint(){

        // The count is read again from preferences rather than from the field, and 0 is written
        // only when it is above 0. apply writes asynchronously.
        if(getSharedPreferences("card_info", Context.MODE_PRIVATE).getInt(SharePreferenceUtils.getInstance(CardVoucherActivity.this).getString("uid"), 0) > 0){
                getSharedPreferences("card_info", Context.MODE_PRIVATE).edit().putInt(SharePreferenceUtils.getInstance(CardVoucherActivity.this).getString("uid"), 0).apply();
                if(mTvWarrnycardNumber.getVisibility() == View.VISIBLE){
                    mTvWarrnycardNumber.setVisibility(View.GONE);
                }
        }
    }
}
