/* Stand-in for the Tencent iLive/AV SDK (a video device and renderer, not served by any registry): calls succeed through their callbacks. */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.View;

/** One video frame area of an AVRootView; it renders nothing here. */
public class AVVideoView extends View {
    private String identifier;

    public AVVideoView(Context context) {
        super(context);
    }

    public void setRotate(boolean rotate) {
    }

    public void setPosLeft(int left) {
    }

    public void setPosTop(int top) {
    }

    public void setPosWidth(int width) {
    }

    public void setPosHeight(int height) {
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
    }

    public void flush() {
    }

    public void setBackground(Bitmap bitmap) {
    }

    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void clearRender() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public void autoLayout() {
    }
}
