package com.lenovo.lenovoservice.articletab.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list layout whose own scrolling can be switched off (when the list sits inside
 * another scrolling view).
 */
public class ArticleLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public ArticleLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
