/*
 * Wraps a Tencent IM sound element, built from a received message or from a recording's duration
 * and file path. Binding shows the duration in the bubble and sets a click handler. The handler
 * plays the local file when the element has a path; otherwise it downloads the sound, writes it to
 * a temp file in the cache directory and plays that.
 */
package lenovo.chatservice.chat.bean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
        // Assumes element 0 is a TIMSoundElem; the final local is captured by the click listener.
        final TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        TextView textView = new TextView(context);
        textView.setText(elem.getDuration() + "″");
        getBubbleView(viewHolder).addView(textView);
        // Read now so the download callback does not need the context later.
        final File cacheDir = context.getCacheDir();
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = elem.getPath();
                // A null or empty path falls through to fetching the bytes with getSound.
                if (path != null && !path.isEmpty()) {
                    MediaUtil.getInstance().play(path);
                    return;
                }
                // Each tap without a path fetches the sound again and writes a new temp file; a
                // failed fetch plays nothing.
                elem.getSound(new TIMValueCallBack<byte[]>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(byte[] bytes) {
                        String local = writeSound(cacheDir, bytes);
                        if (local != null) {
                            MediaUtil.getInstance().play(local);
                        }
                    }
                });
            }
        });
        showStatus(viewHolder);
    }

    /**
     * Returns the absolute path of a new "voice" temp file holding the bytes, or null if creating
     * or writing it throws IOException; the stream is closed in every case.
     */
    private static String writeSound(File dir, byte[] bytes) {
        FileOutputStream out = null;
        try {
            File file = File.createTempFile("voice", null, dir);
            out = new FileOutputStream(file);
            out.write(bytes);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public String getSummary(Context context) {
        return "[语音]";
    }

    @Override
    public void save(Context context) {
    }
}
