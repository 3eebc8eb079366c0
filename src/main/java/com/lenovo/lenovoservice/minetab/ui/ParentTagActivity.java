/*
 * Lets the user pick any mix of four profile tags (family, business, student, player) and then go
 * on to the next guide screen with the chosen tags. Each tap on a tag image flips that tag's flag,
 * its code string and its add/selected icon through switchIcons. The next-step tap joins the codes
 * of the selected tags with bundleSelectType. If nothing is selected it shows a toast; if the
 * network is up it opens GuideListActivity with the codes; otherwise it shows the network-failure
 * dialog. An OK result for request 1007 closes this screen and passes the OK result back.
 */
package com.lenovo.lenovoservice.minetab.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.utils.DebugUtils;

import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.utils.NetUtils;

/**
 * 用户选择标签Activity
 */
public class ParentTagActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener {

    private RelativeLayout mNextStepLayout;
    private ImageView mGuideFamilyIV, mGuideBusinessIV, mGuideStudentIV, mGuidePlayerIV,
            mAddFamilyIV, mAddBusinessIV, mAddStudentIV, mAddPlayerIV;

    private TextView tvNext;

    //标签选择状态
    private boolean isFamilySelect = false, isBusinessSelect = false, isStudentSelect = false, isPlayerSelect = false;
    /**
     * Holds the tag codes "1" to "4" while a tag is selected and an empty string once it is
     * deselected; each is null until its first tap, and bundleSelectType treats null and empty
     * alike.
     */
    private String selectFamily, selectBusiness, selectStudent, selectPlayer;

    //标签及下一步点击事件
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void doClick(View v) {
            // One listener serves all four tag images and the next-step layout; each tag case
            // passes that tag's current flag, so switchIcons reads it as the old state and flips
            // it.
            switch (v.getId()) {
                //家人标签
                case R.id.guide_family_iv:
                    switchIcons(R.id.guide_family_iv, isFamilySelect);
                    break;
                //商务标签
                case R.id.guide_business_iv:
                    switchIcons(R.id.guide_business_iv, isBusinessSelect);
                    break;
                //学生标签
                case R.id.guide_student_iv:
                    switchIcons(R.id.guide_student_iv, isStudentSelect);
                    break;
                //玩者标签
                case R.id.guide_player_iv:
                    switchIcons(R.id.guide_player_iv, isPlayerSelect);
                    break;
                //下一步
                case R.id.guide_next_step_layout:
                    // The codes are joined before the network check, so an empty choice is
                    // reported even when offline.
                    String parent_type = bundleSelectType();
                    if (TextUtils.isEmpty(parent_type)) {
                        // Skips the toast while the activity is already finishing.
                        if (!isFinishing()) {
                            DebugUtils.getInstance().dToast(ParentTagActivity.this, getResources().getString(R.string.text_choose_types));
                        }
                        return;
                    }
                    if (NetUtils.isNetworkAvailable(ParentTagActivity.this)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("guide_transmit", parent_type);
                        bundle.putBoolean("guide_change", false); //是否是更改标签
                        openActivity(ParentTagActivity.this, GuideListActivity.class, bundle);
                    } else {
                        showNetFailDialog();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public int provideLayoutRes() {
        return R.layout.activity_parent_tag;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        mNextStepLayout = (RelativeLayout) this.findViewById(R.id.guide_next_step_layout);

        mGuideFamilyIV = (ImageView) this.findViewById(R.id.guide_family_iv);
        mGuideBusinessIV = (ImageView) this.findViewById(R.id.guide_business_iv);
        mGuideStudentIV = (ImageView) this.findViewById(R.id.guide_student_iv);
        mGuidePlayerIV = (ImageView) this.findViewById(R.id.guide_player_iv);

        mAddFamilyIV = (ImageView) this.findViewById(R.id.guide_family_add_iv);
        mAddBusinessIV = (ImageView) this.findViewById(R.id.guide_business_add_iv);
        mAddStudentIV = (ImageView) this.findViewById(R.id.guide_student_add_iv);
        mAddPlayerIV = (ImageView) this.findViewById(R.id.guide_player_add_iv);

        tvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setClickListener() {
        // Relies on bindViews having already assigned these five views, since calling
        // setOnClickListener on a null field would throw NullPointerException.
        super.setClickListener();
        mGuideFamilyIV.setOnClickListener(noDoubleClickListener);
        mGuideBusinessIV.setOnClickListener(noDoubleClickListener);
        mGuideStudentIV.setOnClickListener(noDoubleClickListener);
        mGuidePlayerIV.setOnClickListener(noDoubleClickListener);
        mNextStepLayout.setOnClickListener(noDoubleClickListener);
    }

    /**
     * --------------UI----------------
     */
    //标签切换
    private void switchIcons(int id, boolean isSelect) {
        // Takes the old state and inverts it, so the same tap both selects and deselects. For
        // example, a first tap on the student image with isStudentSelect false sets selectStudent
        // to "3", sets the flag to true and shows icon_select; a second tap clears the code to ""
        // and shows icon_add again.
        switch (id) {
            case R.id.guide_family_iv:
                if (!isSelect) {
                    selectFamily = "1";
                    isFamilySelect = true;
                    mAddFamilyIV.setImageResource(R.drawable.icon_select);
                } else {
                    selectFamily = "";
                    isFamilySelect = false;
                    mAddFamilyIV.setImageResource(R.drawable.icon_add);
                }
                break;
            case R.id.guide_business_iv:
                if (!isSelect) {
                    selectBusiness = "2";
                    isBusinessSelect = true;
                    mAddBusinessIV.setImageResource(R.drawable.icon_select);
                } else {
                    selectBusiness = "";
                    isBusinessSelect = false;
                    mAddBusinessIV.setImageResource(R.drawable.icon_add);
                }
                break;
            case R.id.guide_student_iv:
                if (!isSelect) {
                    selectStudent = "3";
                    isStudentSelect = true;
                    mAddStudentIV.setImageResource(R.drawable.icon_select);
                } else {
                    selectStudent = "";
                    isStudentSelect = false;
                    mAddStudentIV.setImageResource(R.drawable.icon_add);
                }
                break;
            case R.id.guide_player_iv:
                if (!isSelect) {
                    selectPlayer = "4";
                    isPlayerSelect = true;
                    mAddPlayerIV.setImageResource(R.drawable.icon_select);
                } else {
                    selectPlayer = "";
                    isPlayerSelect = false;
                    mAddPlayerIV.setImageResource(R.drawable.icon_add);
                }
                break;
        }
    }

    //切换标签后存入list判断选择拼接字符串
    private String bundleSelectType() {
        // The fixed insertion order decides the order of codes in the result, whatever order the
        // tags were tapped in.
        List<String> bundleList = new ArrayList<>();
        bundleList.add(selectFamily);
        bundleList.add(selectBusiness);
        bundleList.add(selectStudent);
        bundleList.add(selectPlayer);

        String bundle = "";
        for (int i = 0; i < bundleList.size(); i++) {
            // Skips both null and empty entries. For example, with family and student selected the
            // list is "1", null, "3", null and the loop builds "1,3,".
            if (!TextUtils.isEmpty(bundleList.get(i))) {
                bundle = bundle + bundleList.get(i) + ",";
            }
        }

        String types = "";
        // Trims the trailing comma, turning "1,3," into "1,3". The guard matters because, with no
        // selection, the string is empty and length() - 1 would be -1, which makes substring
        // throw.
        if (!TextUtils.isEmpty(bundle)) {
            types = bundle.substring(0, bundle.length() - 1);
        }
        return types;
    }


    @Override
    public void onFragmentInteraction(int action) {
    }

    @Override
    public void onFragmentUrlaction(int action, String url) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1007 closes this screen, and it reports RESULT_OK to
        // whatever opened it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1007:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
