/*
 * RecyclerView that looks at each touch before normal dispatch. On a press it hides the ChatInput
 * and sets its mode to NONE. On each move it compares the Y position with the press position, and
 * beyond 10 pixels it calls onScrollBottom for a downward drag or onScrollTop for an upward one.
 * Every event is still passed to super, so normal scrolling continues. setInputView must run
 * before the first touch, because input is used without a null check.
 */
package lenovo.chatservice.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import lenovo.chatservice.chat.listener.ChatViewTouchListener;
import lenovo.chatservice.chat.view.ChatInput;

public class ChatRecyclerView extends RecyclerView {

    public ChatRecyclerView(Context context) {
        super(context);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        super.setOnTouchListener(l);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press Y is the reference point for every later move in the gesture.
                actionDownY = ev.getY();
                input.hideInput();
                input.setInputMode(ChatInput.InputMode.NONE);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                // Down at 200 and a move to 215 gives 15, which is above 10, so onScrollBottom
                // fires. A move to 185 gives -15, so onScrollTop fires, and this repeats on each
                // move past the threshold.
                float delt = moveY - actionDownY;
                if (delt > 10) {
                    if (this.chatViewTouchListener != null)
                        this.chatViewTouchListener.onScrollBottom();
                } else if (delt < -10) {
                    if (this.chatViewTouchListener != null)
                        this.chatViewTouchListener.onScrollTop();
                }
                break;
        }

        // The event is always forwarded, so the callbacks above never consume it.
        return super.dispatchTouchEvent(ev);
    }

    private float actionDownY;
    private ChatInput input;

    /**
     * 隐藏chatInput.
     */
    public void setInputView(ChatInput input) {
        this.input = input;
    }

    private ChatViewTouchListener chatViewTouchListener;

    /**
     * May be left null; the move handling checks for that before each call.
     */
    public void setChatViewTouchListener(ChatViewTouchListener chatViewTouchListener) {
        this.chatViewTouchListener = chatViewTouchListener;
    }
}
