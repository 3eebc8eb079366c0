package lenovo.chatservice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMTextElem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import lenovo.chatservice.R;

/**
 * The text a message's elements read as: their text, a face's label, "[图片]" for an image,
 * "[文件]" for a file; in a bubble or the input, a face shows as its picture instead.
 */
public class MessageUtil {
    private static final MessageUtil INSTANCE = new MessageUtil();

    public static MessageUtil getInstance() {
        return INSTANCE;
    }

    public static SpannableStringBuilder getString(List<TIMElem> elems, Context context) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (TIMElem elem : elems) {
            switch (elem.getType()) {
                case Text:
                    text.append(((TIMTextElem) elem).getText());
                    break;
                case Face:
                    int index = ((TIMFaceElem) elem).getIndex();
                    if (index >= 0 && index < EmoticonUtil.emoticonData.length) {
                        text.append(EmoticonUtil.emoticonData[index]);
                    }
                    break;
                case Image:
                    text.append(context.getString(R.string.summary_image));
                    break;
                case File:
                    text.append(context.getString(R.string.summary_file));
                    break;
                default:
                    break;
            }
        }
        return text;
    }

    /**
     * The elements as a chat bubble or the input shows them: a face is its index under an ImageSpan
     * of its picture, as ChatInput inserts it, so that the text sends it again as a face.
     */
    public static SpannableStringBuilder getFaceString(List<TIMElem> elems, Context context) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (TIMElem elem : elems) {
            Bitmap face = elem.getType() == TIMElemType.Face ? face(context, ((TIMFaceElem) elem).getIndex()) : null;
            if (face == null) {
                text.append(getString(Collections.singletonList(elem), context));
            } else {
                text.append(faceText(context, ((TIMFaceElem) elem).getIndex(), face));
            }
        }
        return text;
    }

    /**
     * The face's picture, assets emoticon/N.png scaled by emoji_size (a "%" fraction resource is
     * multiplied by the base, 10); null, logged, when it can't be read.
     */
    public static Bitmap face(Context context, int index) {
        try {
            InputStream is = context.getAssets().open(String.format("emoticon/%d.png", index));
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            float size = context.getResources().getFraction(R.fraction.emoji_size, 10, 1);
            return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * size), Math.round(bitmap.getHeight() * size), true);
        } catch (IOException e) {
            LogUtil.e("异常:" + e.getMessage());
            return null;
        }
    }

    /**
     * A face as text: its index written as digits ("12" for face 12) under an ImageSpan of its
     * picture, so the digits draw as the picture while getText() still returns them.
     */
    public static SpannableString faceText(Context context, int index, Bitmap face) {
        SpannableString text = new SpannableString(String.valueOf(index));
        text.setSpan(new ImageSpan(context, face, ImageSpan.ALIGN_BOTTOM), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
