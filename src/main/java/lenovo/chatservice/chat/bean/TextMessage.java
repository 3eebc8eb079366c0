package lenovo.chatservice.chat.bean;

import android.content.Context;
import android.widget.TextView;

import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;

import java.util.List;

import lenovo.chatservice.chat.adapter.ChatAdapter;
import lenovo.chatservice.utils.MessageUtil;

/**
 * A text message (faces included).
 */
public class TextMessage extends Message {

    /** 由已有消息生成（接收方） */
    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /** 由文字生成（发送方） */
    public TextMessage(CharSequence text) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text.toString());
        message.addElement(elem);
    }

    /** 由草稿生成 */
    public TextMessage(TIMMessageDraft draft) {
        message = new TIMMessage();
        for (TIMElem elem : draft.getElems()) {
            message.addElement(elem);
        }
    }

    /** The text the elements read as. */
    public static CharSequence getString(List<TIMElem> elems, Context context) {
        return MessageUtil.getString(elems, context);
    }

    private CharSequence text(Context context) {
        List<TIMElem> elems = new java.util.ArrayList<TIMElem>();
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        return getString(elems, context);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        TextView textView = new TextView(context);
        textView.setText(text(context));
        getBubbleView(viewHolder).addView(textView);
        showStatus(viewHolder);
    }

    @Override
    public String getSummary(Context context) {
        return text(context).toString();
    }

    @Override
    public void save(Context context) {
    }
}
