/* Stand-in for swipebacklayout (not served by any registry): the activity base that can be swiped back. */
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

/** A swipe from the left edge to the right finishes the activity, unless swiping back is disabled. */
public class SwipeBackActivity extends FragmentActivity implements SwipeBackActivityBase {
    private static final float EDGE_DP = 24;
    private boolean swipeBackEnabled = true;
    private float downX = -1;

    @Override
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnabled = enable;
    }

    @Override
    public void scrollToFinishActivity() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnabled) {
            float density = getResources().getDisplayMetrics().density;
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX() <= EDGE_DP * density ? ev.getX() : -1;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downX >= 0) {
                if (ev.getX() - downX > getWindow().getDecorView().getWidth() / 3f) {
                    scrollToFinishActivity();
                    return true;
                }
                downX = -1;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
