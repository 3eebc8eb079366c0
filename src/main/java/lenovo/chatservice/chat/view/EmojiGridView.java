package lenovo.chatservice.chat.view;

import android.content.Context;
import android.widget.GridView;

/**
 * One page of the emoji panel: seven emojis a row.
 */
public class EmojiGridView extends GridView {
    public EmojiGridView(Context context) {
        super(context);
        setNumColumns(7);
    }
}
