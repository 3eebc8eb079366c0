/*
 * Callback for a long press on a list item at a position.
 */
package lenovo.chatservice.listener;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view , int position);
}
