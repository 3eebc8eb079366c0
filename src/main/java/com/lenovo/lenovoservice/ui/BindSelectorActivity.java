/*
 * Shows a bottom panel of device-binding choices and returns the pick to the caller as an int
 * under the "bind_select" result extra. The panel slides in on every resume. A choice, a tap above
 * the panel, or Back each start dimiss_anim and hide the panel, and the activity finishes only
 * when that animation ends. The QR, manual and self-SN choices need a network connection. Without
 * one, the shared net-error dialog is shown and the activity stays open. That dialog reports its
 * button presses back through onFragmentInteraction.
 */
package com.lenovo.lenovoservice.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.PublicMethods;

public class BindSelectorActivity extends AppCompatActivity implements
        Animation.AnimationListener,BaseFragment.OnFragmentInteractionListener {

    /**
     * These values go under the "bind_select" extra so the starting activity can tell which option
     * was chosen.
     */
    public static final int BIND_GET_SELF_SN = 0x0c;

    public static final int BIND_MANUALLY = 0x0b;

    public static final int BIND_QR = 0x0a;

    public static final int BIND_CANCEL = 0x0D;

    public static final int BIND_DEVICE_QR = 0x0e;

    private LinearLayout mSelector;

    private Button mBtn_Cancle;

    private Button mBtn_ScanQR;

    private Button mBtn_ManuallyInput;

    private Button mBtn_GetSN;

    private Animation show_anim;

    private Animation dimiss_anim;

    /**
     * Fragment-manager tag for the net-error dialog.
     */
    private String TAG_NET_FAIL = "net_fail_frag";

    /**
     * Built once in findViewsAndSetClick and reused for every failed network check. Its show
     * returns early while it is already added, so repeated taps do not stack copies of the dialog.
     */
    private CommentDialogFragment netErrorFragment;

    /**
     * One instance serves all four buttons, and doClick dispatches on the clicked view's id.
     */
    private NoDoubleClickListener noDoubleClickListener=new NoDoubleClickListener() {
        @Override
        public void doClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()){
                case R.id.btn_bindDevices_QR:
                    // The early return skips setResult and the dismiss animation, so the panel
                    // stays up behind the error dialog and the user can try again.
                    if(!DeviceUtils.isNetAvalible(BindSelectorActivity.this)) {
                        netErrorFragment.show(getSupportFragmentManager(),TAG_NET_FAIL);
                        return;
                    }
                    intent.putExtra("bind_select", BIND_QR);
                    break;
                case R.id.btn_bindDevices_MANUALLY:
                    if(!DeviceUtils.isNetAvalible(BindSelectorActivity.this)) {
                        netErrorFragment.show(getSupportFragmentManager(),TAG_NET_FAIL);
                        return;
                    }
                    intent.putExtra("bind_select", BIND_MANUALLY);
                    break;
                case R.id.btn_bindDevices_getSelfSN:
                    if(!DeviceUtils.isNetAvalible(BindSelectorActivity.this)) {
                        netErrorFragment.show(getSupportFragmentManager(),TAG_NET_FAIL);
                        return;
                    }
                    intent.putExtra("bind_select", BIND_GET_SELF_SN);
                    break;
                // Cancel needs no network check and still returns RESULT_OK, with BIND_CANCEL as
                // the value.
                case R.id.btn_bindDevices_CANCEL:
                    intent.putExtra("bind_select", BIND_CANCEL);
                    break;
                default:
                    break;
            }
            // The result has to be set before finish, and finish runs in onAnimationEnd. An id
            // that matches no case still gets here and returns RESULT_OK with no "bind_select"
            // extra.
            setResult(RESULT_OK, intent);
            mSelector.startAnimation(dimiss_anim);
            mSelector.setVisibility(View.GONE);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_selector);
        findViewsAndSetClick();
    }

    /**
     * Must run after setContentView, because it looks up views in that layout. The listener goes
     * only on dimiss_anim, so the end of show_anim never finishes the activity.
     */
    public void findViewsAndSetClick() {

        mSelector = (LinearLayout) findViewById(R.id.linear_selector);

        mBtn_ScanQR = (Button) findViewById(R.id.btn_bindDevices_QR);

        mBtn_ManuallyInput = (Button) findViewById(R.id.btn_bindDevices_MANUALLY);

        mBtn_GetSN = (Button) findViewById(R.id.btn_bindDevices_getSelfSN);

        mBtn_Cancle = (Button) findViewById(R.id.btn_bindDevices_CANCEL);

        show_anim = AnimationUtils.loadAnimation(this, R.anim.anim_show_from_bottom);

        dimiss_anim = AnimationUtils.loadAnimation(this, R.anim.anim_dismiss_to_bottom);

        // The negative button ("open settings") reports 16711714
        netErrorFragment= CommentDialogFragment.getCommenDialogFragment(
                16711713,
                16711714,
                getResources().getString(R.string.text_neterror_title),
                getResources().getString(R.string.text_neterror_content),
                true,
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.text_open_settings)
        );
        // Lets Back or an outside touch close the error dialog without calling
        // onFragmentInteraction.
        netErrorFragment.setCancelable(true);

        mBtn_ScanQR.setOnClickListener(noDoubleClickListener);

        mBtn_ManuallyInput.setOnClickListener(noDoubleClickListener);

        mBtn_GetSN.setOnClickListener(noDoubleClickListener);

        mBtn_Cancle.setOnClickListener(noDoubleClickListener);

        dimiss_anim.setAnimationListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. For example, coming back from Wi-Fi settings
        // plays the slide-in again.
        mSelector.setVisibility(View.VISIBLE);
        mSelector.startAnimation(show_anim);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only touches that no child view consumed reach this method. On release, the y position
        // is compared with the panel's top edge in screen coordinates. For example, with the panel
        // top at 1200, a release at 800 cancels. A release at 1300 does nothing but is still
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int downpoint = (int) event.getY();
            int[] location = new int[2];
            mSelector.getLocationOnScreen(location);

            if (downpoint < location[1]) {
                // Sets RESULT_CANCELED with no extra, unlike the panel's Cancel button.
                setResult(RESULT_CANCELED);
                mSelector.startAnimation(dimiss_anim);
                mSelector.setVisibility(View.GONE);
            }
            return true;
        }
        return super.onTouchEvent(event);

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Only dimiss_anim has this listener, so ending it ends the activity, with a fade-out as the
     * exit transition.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        finish();
        overridePendingTransition(R.anim.anim_fade_out,0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not finish at once. It plays the same dismiss path, and the result is whatever
        // was set before, or RESULT_CANCELED if nothing was.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mSelector.startAnimation(dimiss_anim);
            mSelector.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onFragmentInteraction(int actionId) {
        switch (actionId){
            // 16711714 is the dialog's cancel_action, sent by its negative button. The other id,
            // 16711713, reaches no case, so that button only closes the dialog.
            case 16711714:
                //打开网络设置
                PublicMethods.openSystemSetting(this, Settings.ACTION_WIFI_SETTINGS);
                break;
        }

    }

    @Override
    public void onFragmentUrlaction(int actionId, String url) {

    }
}
