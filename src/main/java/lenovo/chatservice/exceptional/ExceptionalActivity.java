/*
 * Shows a reward screen for an engineer. The avatar URL and three ids arrive as intent extras.
 * Tapping one of three rows, or its checkbox, checks that box alone and starts PayActivity with a
 * fixed price of 1, 5 or 10 along with the ids. onClick and onCheckedChanged share the isPaying
 * flag so that one pick starts one payment screen, and onResume clears the flag when the user
 * comes back. The back arrow and the system back key both open a confirmation dialog; confirming
 * opens another activity by class name and finishes this one.
 */
package lenovo.chatservice.exceptional;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import lenovo.chatservice.R;
import lenovo.chatservice.base.BaseActivity;
import lenovo.chatservice.pay.activity.PayActivity;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.view.CircleImageView;
import lenovo.chatservice.view.CustomChooseDialog;
import lenovo.chatservice.view.TemplateTitle;

public class ExceptionalActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private RelativeLayout rl_layout_one;
    private RelativeLayout rl_layout_two;
    private RelativeLayout rl_layout_three;
    private String enginnerCode;
    private String sessionCode;
    private String invitedId;
    private CircleImageView im_circle_view;
    private ImageView im_back_cha;
    /**
     * Blocks a second PayActivity launch. It is set before the checkboxes are changed, so the
     * checked-change callbacks those changes fire are ignored, and onResume resets it.
     */
    private boolean isPaying = false;
    private CheckBox cb_img_one;
    private CheckBox cb_img_two;
    private CheckBox cb_img_three;
    /**
     * Holds the three boxes in one array so each handler can loop over them and leave only the
     * chosen one checked.
     */
    private CheckBox[] cbs;
    private String engineerAvatar;
    /**
     * Created on first use in showRewardDialog and reused on later calls.
     */
    private CustomChooseDialog mDialog;
    private TemplateTitle engineer_title;

    @Override
    protected void setClickListener() {
        rl_layout_one.setOnClickListener(this);
        rl_layout_two.setOnClickListener(this);
        rl_layout_three.setOnClickListener(this);
        im_back_cha.setOnClickListener(this);
        cb_img_one.setOnCheckedChangeListener(this);
        cb_img_two.setOnCheckedChangeListener(this);
        cb_img_three.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        engineer_title.setTitleText("打赏");
        // engineerAvatar is filled by initIntent, which initViews calls, so this load relies on
        // initViews having already run; a missing extra reaches Glide as null.
        Glide.with(this)
                .load(engineerAvatar)
                .into(im_circle_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exceptional;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initIntent();
        engineer_title = (TemplateTitle)findViewById(R.id.engineer_title);
        im_circle_view = (CircleImageView)findViewById(R.id.im_circle_view);
        rl_layout_one = (RelativeLayout) findViewById(R.id.rl_layout_one);
        rl_layout_two = (RelativeLayout) findViewById(R.id.rl_layout_two);
        rl_layout_three = (RelativeLayout) findViewById(R.id.rl_layout_three);
        im_back_cha = (ImageView)findViewById(R.id.im_back_cha);
        cb_img_one = (CheckBox)findViewById(R.id.cb_img_one);
        cb_img_two = (CheckBox)findViewById(R.id.cb_img_two);
        cb_img_three = (CheckBox)findViewById(R.id.cb_img_three);
        // The handlers compare view ids, not positions, so the order of this array does not matter
        // to them.
        cbs = new CheckBox[]{cb_img_one,cb_img_two,cb_img_three};
    }

    private void initIntent(){
        // Bundle.getString returns null for any key absent from the extras, so each field below
        // may be null. The values are forwarded unchanged to PayActivity.
        Bundle bundle = getIntent().getExtras();
        enginnerCode = bundle.getString("enginnerCode");
        sessionCode = bundle.getString("sessionCode");
        invitedId = bundle.getString("invitedId");
        engineerAvatar = bundle.getString("engineerAvatar");
        LogUtil.e("engineerAvatar"+engineerAvatar);
        LogUtil.e("sessionCode"+sessionCode);
        LogUtil.e("invitedId"+invitedId);
        LogUtil.e("enginnerCode"+enginnerCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from PayActivity resumes this screen, so clearing the flag here lets the user
        // pick an amount again.
        isPaying = false;
    }

    @Override
    public void onClick(View v) {
        // Example: tapping the second row while isPaying is false sets the flag and checks
        // cb_img_two. It unchecks the other two boxes, and each change calls onCheckedChanged,
        // which sees isPaying true and does nothing. Then a single PayActivity starts with price
        // "5".
        if (v.getId() == R.id.rl_layout_one){
            if (!isPaying){
                // Must come before the loop, because setChecked calls onCheckedChanged
                // synchronously when a box changes state; setting the flag later would let that
                // callback start a second PayActivity.
                isPaying = true;
                for (CheckBox cb :cbs){
                    if (cb.getId() == R.id.cb_img_one){
                        cb.setChecked(true);
                    }else
                        cb.setChecked(false);
                }
                Intent intent = new Intent(this, PayActivity.class);
                // The price travels as a string; the other three extras are the ids read in
                // initIntent.
                intent.putExtra("price","1");
                intent.putExtra("enginnerCode",enginnerCode);
                intent.putExtra("sessionCode", sessionCode);
                intent.putExtra("invitedId", invitedId);
                startActivity(intent);
            }
        }else if (v.getId() == R.id.rl_layout_two){
            if (!isPaying) {
                isPaying = true;
                for (CheckBox cb :cbs){
                    if (cb.getId() == R.id.cb_img_two){
                        cb.setChecked(true);
                    }else
                        cb.setChecked(false);
                }
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("price","5");
                intent.putExtra("enginnerCode",enginnerCode);
                intent.putExtra("sessionCode", sessionCode);
                intent.putExtra("invitedId", invitedId);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.rl_layout_three){
            if (!isPaying) {
                isPaying = true;
                for (CheckBox cb :cbs){
                    if (cb.getId() == R.id.cb_img_three){
                        cb.setChecked(true);
                    }else
                        cb.setChecked(false);
                }
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("price","10");
                intent.putExtra("enginnerCode",enginnerCode);
                intent.putExtra("sessionCode", sessionCode);
                intent.putExtra("invitedId", invitedId);
                startActivity(intent);
            }
        }else if (v.getId() == R.id.im_back_cha){
            // The close icon behaves the same as the back key.
            showRewardDialog();
        }
    }

    private void showRewardDialog(){
        // Later calls reuse this dialog and only reapply its texts and listener.
        if (mDialog == null)
            mDialog = new CustomChooseDialog(this,R.style.testDialog);
        mDialog.setTitle(null)
                .setMessage("是否取消打赏?")
                .setShowAllBtn(0)
                .setConfirmText("是")
                .setCancelText("否");
        mDialog.show();
        // The listener is installed after show() on every call to this method.
        mDialog.setCustomedDialogClickListener(new CustomChooseDialog.CustomedDialogClickListener() {
            @Override
            public void onConfirm(int action) {
                mDialog.dismiss();
                Intent intent = new Intent();
                // The target is named by a string, so that class must exist under this exact name
                // in the installed app. page=featured is passed to it, and finish() removes this
                // screen so back does not return here.
                intent.setClassName(ExceptionalActivity.this, "com.lenovo.lenovoservice.ui.MainActivity");
                intent.putExtra("page","featured");
                startActivity(intent);
                finish();
            }

            @Override
            public void onCenterConfirm(int action) {

            }

            @Override
            public void onCancel(int action) {
                // Declining only closes the dialog and leaves the reward screen open.
                mDialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes this screen directly; leaving goes
        // through the dialog's confirm action.
        showRewardDialog();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Mirrors onClick for direct checkbox taps. isChecked is not consulted, only which box
        // changed and the isPaying flag. When cb_img_one is tapped, the flag is set and the loop
        // re-checks it and unchecks the others. The nested callbacks those changes fire fall
        // through because isPaying is already true.
        if (buttonView.getId() == R.id.cb_img_one){
            if (!isPaying){
                isPaying = true;
                for (CheckBox cb :cbs){
                    if (cb.getId() == R.id.cb_img_one){
                        cb.setChecked(true);
                    }else
                        cb.setChecked(false);
                }
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("price","1");
                intent.putExtra("enginnerCode",enginnerCode);
                intent.putExtra("sessionCode", sessionCode);
                intent.putExtra("invitedId", invitedId);
                startActivity(intent);
            }
        }else if (buttonView.getId() == R.id.cb_img_two){
            if (!isPaying) {
                isPaying = true;
                for (CheckBox cb :cbs){
                    if (cb.getId() == R.id.cb_img_two){
                        cb.setChecked(true);
                    }else
                        cb.setChecked(false);
                }
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("price","5");
                intent.putExtra("enginnerCode",enginnerCode);
                intent.putExtra("sessionCode", sessionCode);
                intent.putExtra("invitedId", invitedId);
                startActivity(intent);
            }
        } else if (buttonView.getId() == R.id.cb_img_three){
            if (!isPaying) {
                isPaying = true;
                for (CheckBox cb :cbs){
                    if (cb.getId() == R.id.cb_img_three){
                        cb.setChecked(true);
                    }else
                        cb.setChecked(false);
                }
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("price","10");
                intent.putExtra("enginnerCode",enginnerCode);
                intent.putExtra("sessionCode", sessionCode);
                intent.putExtra("invitedId", invitedId);
                startActivity(intent);
            }
        }
    }
}
