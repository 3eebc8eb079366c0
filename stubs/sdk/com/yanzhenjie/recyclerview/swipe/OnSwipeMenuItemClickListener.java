/* Stand-in for yanzhenjie recyclerview-swipe (not served by any registry): rows whose menu opens with a swipe to the left. */
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
