package com.lenovo.lenovoservice.customviews;

import android.content.Context;

/**
 * A one-pixel line between list rows (orientation 1 vertical, 0 horizontal).
 */
public class DividerItemDecoration extends lenovo.chatservice.base.baseadapter.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
