/*
 * Builds a horizontal row of equal-width tabs from the added items and repaints them when the
 * selection changes. Callers chain the colour setters and addItem, then call initialise, which
 * creates each tab's icon, optional badge and title views and marks the first position without
 * telling the listener. A tap, or a call to selectTab, repaints the tabs through show and then
 * notifies the listener. Colours are read only inside show, so changing them takes effect at the
 * next selection.
 */
package com.lenovo.lenovoservice.view.bottomnavigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab bar at the bottom of the main screen: one tab per item, the selected one in the active
 * colour; the listener hears of each selection.
 */
public class BottomNavigationBar extends LinearLayout {
    private final List<BottomNavigationItem> items = new ArrayList<BottomNavigationItem>();
    private final List<View> tabs = new ArrayList<View>();
    private int activeColor;
    private int inActiveColor;
    /**
     * -1 means no tab is selected yet; initialise and show replace it with a real position.
     */
    private int selectedPosition = -1;
    /**
     * Defaults to 0, the leftmost tab.
     */
    private int firstSelectedPosition;
    private OnTabSelectedListener listener;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar setMode(int mode) {
        return this;
    }

    public BottomNavigationBar setBackgroundStyle(int style) {
        return this;
    }

    public BottomNavigationBar setActiveColor(int colorRes) {
        // colorRes is a resource id resolved to a colour value now; tabs are painted with it only
        // on the next show.
        activeColor = getResources().getColor(colorRes);
        return this;
    }

    public BottomNavigationBar setInActiveColor(int colorRes) {
        inActiveColor = getResources().getColor(colorRes);
        return this;
    }

    public BottomNavigationBar setBarBackgroundColor(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
        return this;
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        // Items become views only in initialise, so an item added afterwards is not shown until
        // initialise runs again.
        items.add(item);
        return this;
    }

    public BottomNavigationBar setFirstSelectedPosition(int position) {
        firstSelectedPosition = position;
        return this;
    }

    public void setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentSelectedPosition() {
        return selectedPosition;
    }

    /** Builds the tabs and selects the first selected position, telling no listener. */
    public void initialise() {
        // Clearing first lets initialise run again without duplicating tabs.
        removeAllViews();
        tabs.clear();
        // 4dp in pixels; at density 2.0 this is 8px, making the icon 48px square (padding * 6).
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            BottomNavigationItem item = items.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            FrameLayout iconFrame = new FrameLayout(getContext());
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.iconRes);
            iconFrame.addView(icon, new FrameLayout.LayoutParams(padding * 6, padding * 6, Gravity.CENTER));
            // Only a badge set on the item before initialise gets a view bound to it.
            if (item.badgeItem != null) {
                TextView badge = new TextView(getContext());
                iconFrame.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
                item.badgeItem.bind(badge);
            }
            tab.addView(iconFrame);
            TextView title = new TextView(getContext());
            title.setText(item.titleRes);
            title.setTextSize(12);
            title.setGravity(Gravity.CENTER);
            tab.addView(title);
            // The loop index is copied into a final local so each click listener keeps its own
            // tab's position.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the bar's width.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
        selectedPosition = -1;
        // No range check happens here: with three tabs and a first position of 5, no tab matches,
        // so all are painted inactive and the current position becomes 5.
        show(firstSelectedPosition);
    }

    /** Selects the tab at position as a tap on it would. */
    public void selectTab(int position) {
        // A tap on the current tab only reports a reselect; nothing is repainted and no unselect
        // is sent.
        if (position == selectedPosition) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        // Saved before show overwrites selectedPosition, so the listener can be told which tab
        // lost the selection.
        int old = selectedPosition;
        show(position);
        if (listener != null) {
            // Example: tabs 0 to 3 with tab 0 selected; tapping 2 repaints, then calls
            // onTabUnselected(0) and then onTabSelected(2). A negative old position sends no
            // unselect.
            if (old >= 0) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(position);
        }
    }

    /**
     * Repaints every tab on each call, not just the old and new ones, so a colour change reaches
     * all tabs.
     */
    private void show(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = (LinearLayout) tabs.get(i);
            // The casts rely on the child order built in initialise: child 0 is the icon frame,
            // whose child 0 is the icon, and child 1 is the title.
            int color = i == position ? activeColor : inActiveColor;
            ((TextView) tab.getChildAt(1)).setTextColor(color);
            ((ImageView) ((FrameLayout) tab.getChildAt(0)).getChildAt(0)).setColorFilter(color);
            BadgeItem badge = items.get(i).badgeItem;
            // Only the newly selected tab's badge is hidden; badges hidden earlier are not shown
            // again when their tab loses the selection.
            if (i == position && badge != null && badge.isHideOnSelect()) {
                badge.hide();
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
