/*
 * ScrollView that stops intercepting a touch move once its vertical distance from the press point
 * goes beyond 10 pixels. The gesture is then left to the child views; otherwise ScrollView's own
 * interception decides.
 */
package lenovo.chatservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomerScrollerview extends ScrollView {
    public CustomerScrollerview(Context context) {
        super(context);
    }

    public CustomerScrollerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float downX, downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press Y is the origin that later moves are measured against.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currY = ev.getY();
                // let vertical drags pass through to the children
                if (Math.abs(currY - downY) > 10)
                    return false;
                break;
        }
        // Presses and small moves fall back to ScrollView's normal interception.
        return super.onInterceptTouchEvent(ev);
    }
}
