/*
 * Click listener base that ignores a click arriving less than MIN_DURATION (300 ms) after the last
 * accepted one. The timestamp is BaseActivity.last_click, which every instance reads and writes,
 * so the limit applies across listeners. Subclasses put their action in doClick.
 */
package com.lenovo.lenovoservice.customviews;

import android.view.View;

import com.lenovo.lenovoservice.base.BaseActivity;

import java.util.Calendar;

/**
 * 限制重复点击过快的事件
 * 
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final long MIN_DURATION = 300;

    private long current_click;

    @Override
    public void onClick(View v) {
        current_click = Calendar.getInstance().getTimeInMillis();
        // Example: with the last accepted click at 1000 ms, a click at 1250 gives 250 < 300 and is
        // dropped without updating last_click; a click at 1300 passes.
        if (current_click - BaseActivity.last_click >= MIN_DURATION) {
            BaseActivity.last_click = current_click;

            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
