package lenovo.chatservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The notice shown while a voice message is being recorded.
 */
public class VoiceSendingView extends TextView {
    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void showRecording() {
        setText("正在录音，松开发送");
    }

    public void release() {
        setText("");
    }
}
