/*
 * A frame whose size the listener can fix. On each measure it asks for a "width,height" string in
 * pixels and, when both parts parse, measures itself at exactly that size. With no listener, no
 * string or no comma, it keeps the measure its parent gave. Setting the listener asks for a new
 * layout so the size applies at once.
 */
package lenovo.chatservice.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of the floating video window; it asks its listener which size to take
 * ("width,height" in pixels).
 */
public class VideoFrameLayout extends FrameLayout {
    private OnVideoSizeListener listener;

    public VideoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVideoSizeListener(OnVideoSizeListener listener) {
        this.listener = listener;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String size = listener == null ? null : listener.getVideoSize();
        if (size != null && size.contains(",")) {
            // For example "320, 240" gives exactly 320 by 240 pixels, and any parts after the
            // second are ignored.
            String[] parts = size.split(",");
            // A part that isn't a number stops parsing there: the parent's measure stays for that
            // side and for any side after it.
            try {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.parseInt(parts[0].trim()), MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.parseInt(parts[1].trim()), MeasureSpec.EXACTLY);
            } catch (NumberFormatException e) {
                // keep the parent's measure
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnVideoSizeListener {
        String getVideoSize();
    }
}
