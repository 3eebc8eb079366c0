/*
 * Shows an incoming call-back screen with the engineer's name and avatar taken from the launching
 * intent, and rings and vibrates until the user answers or declines. Declining by button or back
 * key goes through DiallBackPresenter to the server, and the screen closes only when the presenter
 * calls toHome. Answering starts VideoWindowService with the call's ids and then finishes. While
 * ringing, the ringer is switched to vibrate and the old mode is kept in previousRingerMode, which
 * unbindMedia restores in onDestroy.
 */
package lenovo.chatservice.callback;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import lenovo.chatservice.R;
import lenovo.chatservice.base.BaseActivity;
import lenovo.chatservice.live.service.VideoWindowService;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.view.CircleImageView;

/**
 *<br> 电话回拨界面
 */
public class DialBackActivity extends BaseActivity implements View.OnClickListener,DialBackContract.View{

    private CircleImageView mIvEgPic;
    private TextView mTvName;
    private ImageView mIvCancel;
    private ImageView mIvAccept;
    private MediaPlayer mediaPlayer;
    private DiallBackPresenter diallBackPresenter;
    private String engineerAvatar;
    private String engineerName;
    private String enginnerCode;
    private String sessionCode;
    private String roomId;
    private Vibrator mVib;
    /**
     * -1 means no mode is saved. startMediaAndvibrator stores the real ringer mode only while this
     * is -1, so a second start from onRestart cannot save VIBRATE as the mode to restore;
     * unbindMedia restores the mode and sets -1 again.
     */
    private int previousRingerMode = -1;


    @Override
    protected void setClickListener() {
        mIvCancel.setOnClickListener(this);
        mIvAccept.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter keeps this view until onDestroy detaches it, so replies that arrive after
        // that are dropped instead of reaching a finished activity.
        diallBackPresenter=new DiallBackPresenter();
        diallBackPresenter.attachView(this);
        NotificationManager notificatio =
                (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 24, ringing starts here only if notification policy access is granted, which
        // changing the ringer mode can need. Without it the access settings screen opens, and
        // onRestart starts ringing when the user comes back.
        if (Build.VERSION.SDK_INT >= 24 && !notificatio.isNotificationPolicyAccessGranted()) {
            Intent intent = new Intent( android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            startActivity(intent);
        }else {
            startMediaAndvibrator();
        }
        Intent intent=getIntent();
        enginnerCode=intent.getStringExtra("engineerID");
        sessionCode=intent.getStringExtra("sessionCode");
        engineerName=intent.getStringExtra("engineerName");
        engineerAvatar=intent.getStringExtra("engineerPhoto");
        roomId=intent.getStringExtra("roomID");
        // Needs initViews to have bound mTvName and mIvEgPic already.
        showEngineerNameAndAvatar(engineerName,engineerAvatar);
    }

    @Override
    public void startMediaAndvibrator(){
        AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
        if (previousRingerMode == -1) {
            previousRingerMode = am.getRingerMode();
        }
        am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        mVib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Values alternate off, on, off in ms, and repeat index 0 loops from the start: wait 2 s,
        // buzz 2 s, then 2 + 2 s of silence, so the phone buzzes 2 s in every 6 s until cancel.
        long[] pattern = {2000, 2000, 2000};   // ms
        mVib.vibrate(pattern,0);
        // The null check stops a restart from starting a second looping player over the first;
        // unbindMedia sets it back to null.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.callback);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_back;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mIvEgPic= (CircleImageView) findViewById(R.id.iv_callback_engineer_pic);
        mTvName= (TextView) findViewById(R.id.tv_callback_engineer_name);
        mIvCancel= (ImageView) findViewById(R.id.iv_callback_cancel);
        mIvAccept= (ImageView) findViewById(R.id.iv_callback_accept);

    }

    @Override
    public void onClick(View v) {
        // Decline sends the refusal with the user's id and the engineer and session codes, and the
        // screen stays open until the presenter reports success. Accept makes no request and goes
        // straight to startVideo.
        int id = v.getId();
        if (id == R.id.iv_callback_cancel) {
            diallBackPresenter.cancelCallBack(UserM.getInstance().getLenovoId(),enginnerCode,sessionCode);
        } else if (id == R.id.iv_callback_accept) {
            diallBackPresenter.acceptCallBack();
        }
    }

    @Override
    public void showEngineerNameAndAvatar(String name,String engineerAvatar){
        mTvName.setText(name);
        Glide.with(this).load(engineerAvatar).placeholder(R.mipmap.chat_engineer_header).into(mIvEgPic);
    }

    @Override
    public void startVideo(){
        LogUtil.e("开启视频服务5");
        Intent intent1=new Intent(DialBackActivity.this, VideoWindowService.class);
        intent1.putExtra("sessionCode",sessionCode);
        intent1.putExtra("roomID",roomId);
        // The service gets the engineer id under "engineerId", while initData reads it from the
        // "engineerID" extra.
        intent1.putExtra("engineerId",enginnerCode);
        intent1.putExtra("engineerName",engineerName);
        intent1.putExtra("engineerPhoto",engineerAvatar);
        startService(intent1);
        finish();
    }

    @Override
    public void toHome(){
        finish();
    }

    @Override
    public void unbindMedia(){
        if (mVib != null) {
            mVib.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (previousRingerMode != -1) {
            ((AudioManager) getSystemService(Service.AUDIO_SERVICE)).setRingerMode(previousRingerMode);
            previousRingerMode = -1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("回拨界面onDestroy");
        // Ringing stops and the ringer mode comes back however the screen closes, whether by
        // toHome, startVideo or the system.
        unbindMedia();
        diallBackPresenter.detachView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.e("onRestart");
        NotificationManager notificatio =
                (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 24 && !notificatio.isNotificationPolicyAccessGranted()) {
        }else {
            startMediaAndvibrator();
        }

    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the screen by itself. It sends the same
        // refusal as the cancel button, and the screen closes only on a 200 reply.
        diallBackPresenter.cancelCallBack(UserM.getInstance().getLenovoId(),enginnerCode,sessionCode);
        LogUtil.e("走进了返回");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.e("onRequestPermissionsResult");
    }

    @Override
    public void openActivityForResult(Activity context, int requestcode, Class cls, Bundle bundle) {
        super.openActivityForResult(context, requestcode, cls, bundle);
        LogUtil.e("openActivityForResult");
    }
}
