/*
 * Wraps a Tencent IM message made of text and face elements, built from a received message, from
 * typed text with emoji spans, or from a draft. Binding renders the elements through
 * MessageUtil.getFaceString into a fresh TextView inside the bubble, while the summary goes
 * through MessageUtil.getString.
 */
package lenovo.chatservice.chat.bean;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.tencent.TIMElem;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;

import java.util.Arrays;
import java.util.Comparator;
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

    /** 由文字生成（发送方）: the emoji spans (an ImageSpan over the emoji's index) become face elements. */
    public TextMessage(CharSequence text) {
        message = new TIMMessage();
        final Spanned spanned = new SpannableString(text);
        ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        // getSpans gives no guaranteed positional order, so the spans are sorted by start to walk
        // the text from left to right.
        Arrays.sort(spans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return spanned.getSpanStart(a) - spanned.getSpanStart(b);
            }
        });
        int start = 0;
        // Example: "hi", then a span over "12", then "yo" gives from 2, text "hi", start 4, face
        // index 12, and finally the trailing "yo": three elements, in that order.
        for (ImageSpan span : spans) {
            int from = spanned.getSpanStart(span);
            addText(spanned.subSequence(start, from));
            start = spanned.getSpanEnd(span);
            TIMFaceElem face = new TIMFaceElem();
            // The text a span covers must be digits; anything else makes parseInt throw
            // NumberFormatException.
            face.setIndex(Integer.parseInt(spanned.subSequence(from, start).toString()));
            message.addElement(face);
        }
        addText(spanned.subSequence(start, spanned.length()));
    }

    private void addText(CharSequence text) {
        // Skipping empty pieces keeps adjacent faces, or a face at either end, from adding empty
        // text elements.
        if (text.length() > 0) {
            TIMTextElem elem = new TIMTextElem();
            elem.setText(text.toString());
            message.addElement(elem);
        }
    }

    /** 由草稿生成 */
    public TextMessage(TIMMessageDraft draft) {
        message = new TIMMessage();
        // Copies the draft's elements into a new message in their original order.
        for (TIMElem elem : draft.getElems()) {
            message.addElement(elem);
        }
    }

    /** The elements as a bubble or the input shows them, faces as their pictures. */
    public static CharSequence getString(List<TIMElem> elems, Context context) {
        return MessageUtil.getFaceString(elems, context);
    }

    private List<TIMElem> elems() {
        List<TIMElem> elems = new java.util.ArrayList<TIMElem>();
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        return elems;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        TextView textView = new TextView(context);
        textView.setText(getString(elems(), context));
        getBubbleView(viewHolder).addView(textView);
        // Send status is shown only for messages this side sent.
        if (isSelf()) {
            showStatus(viewHolder);
        }
    }

    @Override
    public String getSummary(Context context) {
        return MessageUtil.getString(elems(), context).toString();
    }

    @Override
    public void save(Context context) {
    }
}
