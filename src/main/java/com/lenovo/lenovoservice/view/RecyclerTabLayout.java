package com.lenovo.lenovoservice.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of label tabs over the article pager: one tab per page title ("name,true" for the selected
 * label, "name,false" for the others), the selected one highlighted and scrolled into view; a tap
 * switches the page and tells the listener. The tabs follow the pager adapter's data changes.
 */
public class RecyclerTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabs;
    private ViewPager viewPager;
    private OnSwitchLabelState listener;
    /** Set by a highlight; the next layout scrolls the current tab into view. */
    private boolean scrollPending;

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    public void setUpWithViewPager(ViewPager viewPager, OnSwitchLabelState listener) {
        this.viewPager = viewPager;
        this.listener = listener;
        viewPager.addOnPageChangeListener(this);
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                tabNotifyDataSetChanged();
            }
        });
        tabNotifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's titles. */
    public void tabNotifyDataSetChanged() {
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            String[] title = String.valueOf(adapter.getPageTitle(i)).split(",");
            tab.setText(title[0]);
            tab.setSelected(title.length > 1 && "true".equals(title[1]));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                    if (listener != null) {
                        listener.switchLabelState(position);
                    }
                }
            });
            tabs.addView(tab);
        }
        highlight(viewPager.getCurrentItem());
    }

    private void highlight(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextColor(tab.isSelected() || i == position ? Color.parseColor("#e53a36") : Color.parseColor("#4a4b55"));
        }
        // The scroll waits for the row's next layout, when the tabs (perhaps just rebuilt) have their places.
        scrollPending = true;
        requestLayout();
    }

    /** Once the row is laid out, the current tab is scrolled to the middle (or as near as the row allows). */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View current = scrollPending ? tabs.getChildAt(viewPager.getCurrentItem()) : null;
        scrollPending = false;
        if (current != null) {
            scrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        highlight(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnSwitchLabelState {
        void switchLabelState(int poistion);
    }
}
