/*
 * A RecyclerView that takes over each gesture from its children once the initial touch-down has
 * passed.
 */
package com.lenovo.lenovoservice.hometab.service.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * Name：RecycLerListView<br>
 *
 * @des 重写RecyclerView的onInterceptTouchEvent，除ACTION_DOWN外拦截所有触摸事件
 */
public class RecyclerListView extends RecyclerView {
    public RecyclerListView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Children still receive the down, but the following move or up is intercepted, so they
        // get a cancel instead.
        boolean isIntercept = e.getAction() != MotionEvent.ACTION_DOWN;
        return isIntercept;
    }
}
