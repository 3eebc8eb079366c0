/*
 * Wraps a Tencent IM custom element that carries a one-word type, built either from a received
 * message or from a type to send. It draws nothing, has an empty summary and saves nothing, so
 * only getType matters to callers.
 */
package lenovo.chatservice.chat.bean;

import android.content.Context;

import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import java.nio.charset.Charset;

import lenovo.chatservice.chat.adapter.ChatAdapter;

/**
 * A control message that shows nothing: "typing" while the other side types, "invalid" for one
 * that can't be read.
 */
public class CustomMessage extends Message {
    public static final String TYPE_TYPING = "typing";
    public static final String TYPE_INVALID = "invalid";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final String type;

    /** 由已有消息生成（接收方） */
    public CustomMessage(TIMMessage message) {
        this.message = message;
        // Assumes the first element is a TIMCustomElem; any other element type throws
        // ClassCastException here.
        String data = new String(((TIMCustomElem) message.getElement(0)).getData(), UTF8);
        // Only the exact text "typing" counts; any other payload, including an empty one, becomes
        // TYPE_INVALID.
        type = TYPE_TYPING.equals(data) ? TYPE_TYPING : TYPE_INVALID;
    }

    /** 由类型生成（发送方） */
    public CustomMessage(String type) {
        this.type = type;
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // The type goes into both data and desc, as the same UTF-8 text that the receiving
        // constructor compares.
        elem.setData(type.getBytes(UTF8));
        elem.setDesc(type);
        message.addElement(elem);
    }

    public String getType() {
        return type;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
    }

    @Override
    public String getSummary(Context context) {
        return "";
    }

    @Override
    public void save(Context context) {
    }
}
