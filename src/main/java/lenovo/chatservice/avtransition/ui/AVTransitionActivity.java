/*
 * Shows a waiting screen while the session status is polled, then moves on to the queue screen or
 * the video chat screen. It is the view side of the presenter: initData reads the session code
 * from the intent and starts polling. The presenter calls back one of the two navigation methods,
 * and each of those closes this screen after starting the next one.
 */
package lenovo.chatservice.avtransition.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import lenovo.chatservice.R;
import lenovo.chatservice.avtransition.p.AVTransitionP;
import lenovo.chatservice.avtransition.v.AVTransitionV;
import lenovo.chatservice.base.BaseActivity;
import lenovo.chatservice.chat.bean.NomalConversation;
import lenovo.chatservice.queue.QueueActivity;
import lenovo.chatservice.view.TemplateTitle;

/**
 * AVTransition界面
 */
public class AVTransitionActivity extends BaseActivity implements AVTransitionV {
    private TemplateTitle title;
    private TextView content_tv;
    private AVTransitionP p;

    @Override
    protected void setClickListener() {
    }

    @Override
    protected void initData() {
        String sessionCode = getIntent().getStringExtra("sessionCode");
        p = new AVTransitionP(this).setSessionCode(sessionCode);
        // The first status request goes out 2 seconds after setup, not at once.
        p.execSessionStatusTask();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_av_transition;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    /**
     * Pending polls and the answer of one in flight are dropped here, so nothing polls or navigates
     * after this screen closes, whether it ends by navigation or by the user.
     */
    @Override
    public void finish() {
        p.endSessionStatusTask();
        super.finish();
    }

    @Override
    public void enterQueue(String sessionCode, String roomID, String engineerID, String engineerName, String engineerAvatar) {
        Intent intent = new Intent(this, QueueActivity.class);
        intent.putExtra("sessionCode", sessionCode);
        // The engineer id is passed under the videoUserCode key, the other values under their own
        // names.
        intent.putExtra("videoUserCode", engineerID);
        intent.putExtra("name", engineerName);
        intent.putExtra("photo", engineerAvatar);
        intent.putExtra("roomID", roomID);
        startActivity(intent);
        // finish runs endSessionStatusTask a second time, which only removes and cancels again
        // after the presenter already did so.
        finish();
    }

    @Override
    public void enterAVChatActivity(String sessionCode, String roomID, String engineerID, String engineerName, String engineerAvatar) {
        NomalConversation.createConversation(this)
                .setSessionCode(sessionCode)
                .setEngineerId(engineerID)
                .setEngineerName(engineerName)
                .setEngineerPhoto(engineerAvatar)
                .setRoomId(roomID)
                .navToAVChat();
        // Closing here keeps the waiting screen out of the back stack behind the video chat.
        finish();
    }
}
