/* Stand-in for yanzhenjie recyclerview-swipe (not served by any registry): rows whose menu opens with a swipe to the left. */
package com.yanzhenjie.recyclerview.swipe;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row: the content over its menu; dragging the content left by half the menu's width opens it. */
class SwipeMenuLayout extends FrameLayout implements Closeable {
    private final View content;
    private final LinearLayout menuView;
    private float downX;
    private boolean open;

    SwipeMenuLayout(final SwipeMenuRecyclerView recyclerView, View content, SwipeMenu menu) {
        super(recyclerView.getContext());
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        menuView = new LinearLayout(getContext());
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            TextView button = new TextView(getContext());
            button.setText(item.text);
            button.setTextColor(item.textColor);
            button.setGravity(Gravity.CENTER);
            if (item.backgroundRes != 0) {
                button.setBackgroundResource(item.backgroundRes);
            }
            final int menuPosition = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerView.menuItemClickListener != null) {
                        recyclerView.menuItemClickListener.onItemClick(SwipeMenuLayout.this,
                                recyclerView.getChildAdapterPosition(SwipeMenuLayout.this), menuPosition,
                                SwipeMenuRecyclerView.RIGHT_DIRECTION);
                    }
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, item.height));
        }
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        this.content = content;
        addView(content);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // The drag threshold is a fixed 16 pixels, not the density-scaled touch slop the library
        // reads from ViewConfiguration.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 16;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            content.setTranslationX(Math.max(-menuView.getWidth(), Math.min(0, dx + (open ? -menuView.getWidth() : 0))));
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            open = -content.getTranslationX() > menuView.getWidth() / 2f;
            // Release makes the row jump open or shut at once, where the library scrolls it there
            // smoothly.
            content.setTranslationX(open ? -menuView.getWidth() : 0);
        }
        return true;
    }

    @Override
    public void smoothCloseMenu() {
        open = false;
        content.animate().translationX(0);
    }
}
