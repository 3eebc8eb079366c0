/*
 * Tints an activity's window background with a colour whose alpha is set separately; the with*
 * calls store settings on one shared instance, and setBackground applies them.
 */
package com.lenovo.lenovoservice.minetab.ui.device.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Dims what is behind a dialog-like screen: its window background becomes the filter colour at
 * the given alpha.
 */
public class BlurBehind {
    /**
     * One instance for the whole app, so alpha and colour set by one caller stay for the next.
     */
    private static final BlurBehind INSTANCE = new BlurBehind();
    private int alpha = 100;
    private int filterColor = Color.GRAY;

    public static BlurBehind getInstance() {
        return INSTANCE;
    }

    public BlurBehind withAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public BlurBehind withFilterColor(int filterColor) {
        this.filterColor = filterColor;
        return this;
    }

    public void setBackground(Activity activity) {
        // Keeps only the colour's RGB and puts the stored alpha in front; e.g. alpha 100 with GRAY
        // (0xFF888888) gives 0x64888888.
        int color = Color.argb(alpha, Color.red(filterColor), Color.green(filterColor), Color.blue(filterColor));
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(color));
    }
}
