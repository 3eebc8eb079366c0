package lenovo.chatservice.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.tencent.TIMElem;
import com.tencent.TIMFaceElem;
import com.tencent.TIMTextElem;

import java.util.List;

import lenovo.chatservice.R;

/**
 * The text a message's elements read as: their text, "[图片]" for an image, "[文件]" for a file.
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
}
