/*
 * Watches each gesture from its down event. Once a move goes sideways farther than both the touch
 * slop and its vertical distance, it stops intercepting for the rest of that gesture so children
 * receive the horizontal drag. Otherwise SwipeRefreshLayout decides as usual.
 */
package lenovo.chatservice.clickengineer.customview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A pull-to-refresh layout that leaves mostly horizontal drags to its children (banners, pagers).
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontal;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                // Example: with a slop of 16, dx 20 and dy 5 mark the gesture horizontal; dx 20
                // and dy 30 leave it to the refresh logic.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
                    horizontal = true;
                    return false;
                }
                break;
            default:
                // Up, cancel and pointer events also reset the flag, so the next gesture starts
                // fresh.
                horizontal = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
