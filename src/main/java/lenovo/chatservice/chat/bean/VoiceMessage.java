package lenovo.chatservice.chat.bean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;

import lenovo.chatservice.chat.adapter.ChatAdapter;
import lenovo.chatservice.utils.MediaUtil;

/**
 * A voice message: its length in the bubble; a tap plays it.
 */
public class VoiceMessage extends Message {

    /** 由已有消息生成（接收方） */
    public VoiceMessage(Context context, TIMMessage message) {
        this.message = message;
    }

    /** 由录音生成（发送方） */
    public VoiceMessage(long duration, String filePath) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        final TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        TextView textView = new TextView(context);
        textView.setText(elem.getDuration() + "″");
        getBubbleView(viewHolder).addView(textView);
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaUtil.getInstance().play(elem.getPath());
            }
        });
        showStatus(viewHolder);
    }

    @Override
    public String getSummary(Context context) {
        return "[语音]";
    }

    @Override
    public void save(Context context) {
    }
}
