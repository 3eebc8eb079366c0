package lenovo.chatservice.chat.bean;

import android.content.Context;

import com.tencent.TIMMessage;

/**
 * A video message: sent and shown as a video file (see FileMessage).
 */
public class VideoMessage extends FileMessage {

    /** 由已有消息生成（接收方） */
    public VideoMessage(Context context, TIMMessage message) {
        super(message);
    }

    /** 由视频文件生成（发送方） */
    public VideoMessage(String filePath) {
        super(filePath);
    }
}
