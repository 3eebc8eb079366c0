/*
 * Callback contract for an emoji picker: an emoticon picked, or delete pressed.
 */
package lenovo.chatservice.listener;

import lenovo.chatservice.bean.Emoticon;

public interface OnEmojiClickedListener {
    void onEmojiClicked(Emoticon emoticon);
    void onDeleteClicked();
}
