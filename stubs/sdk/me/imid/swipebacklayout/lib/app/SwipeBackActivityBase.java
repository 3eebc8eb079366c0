/* Stand-in for swipebacklayout (not served by any registry): the activity base that can be swiped back. */
package me.imid.swipebacklayout.lib.app;

public interface SwipeBackActivityBase {
    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
