/* Stand-in for the Tencent iLive/AV SDK (a video device and renderer, not served by any registry): calls succeed through their callbacks. */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** The video area: a plain view holding its sub views. */
public class AVRootView extends FrameLayout {
    private static final int MAX_VIEWS = 4;
    private final List<AVVideoView> views = new ArrayList<AVVideoView>();

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < MAX_VIEWS; i++) {
            AVVideoView view = new AVVideoView(context);
            views.add(view);
            addView(view);
        }
    }

    public void setSubWidth(int width) {
    }

    public void setSubHeight(int height) {
    }

    public void setSubCreatedListener(onSubViewCreatedListener listener) {
        listener.onSubViewCreated();
    }

    public AVVideoView getViewByIndex(int index) {
        return views.get(index);
    }

    public boolean swapVideoView(int src, int dst) {
        AVVideoView view = views.get(src);
        views.set(src, views.get(dst));
        views.set(dst, view);
        return true;
    }

    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }
}
