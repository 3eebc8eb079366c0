package com.lenovo.lenovoservice.minetab.ui;

import android.content.Context;
import android.util.AttributeSet;

import lenovo.chatservice.clickengineer.customview.VerticalSwipeRefreshLayout;

/**
 * The pull-to-refresh layout of the lists inside a view pager: horizontal drags go to the pager.
 */
public class VpSwipeRefreshLayout extends VerticalSwipeRefreshLayout {
    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
