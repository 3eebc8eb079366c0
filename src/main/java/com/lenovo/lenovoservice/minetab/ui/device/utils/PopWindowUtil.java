/*
 * Drop-down list helper around one PopupWindow, created in the constructor and reused by every
 * showPopWindow call. Each call replaces the window's content, fills a list from the given group
 * items, caps the list at three rows when there are more than two, and anchors the window below
 * the given view. Taps on the "all" entry and on the add-group row go to one OnClickListener,
 * which tells them apart by view id. List taps go to OnItemClickListener with only the position.
 * Taps are ignored while the matching listener is unset.
 */
package com.lenovo.lenovoservice.minetab.ui.device.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.minetab.adaptrer.PopdowListAdapter;
import com.lenovo.lenovoservice.minetab.bean.GroupBean;

import java.util.ArrayList;

public class PopWindowUtil implements View.OnClickListener ,AdapterView.OnItemClickListener {
    public PopupWindow popupWindow;
    private boolean isShowing;
    private PopdowListAdapter adapter;
    private OnClickListener listener;
    private OnItemClickListener itemClickListener;


    public PopWindowUtil(Context ctx, boolean isShowing) {
        popupWindow = new PopupWindow(ctx);
    }

    //给按钮设置监听
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void showPopWindow(Context ctx, View v, ArrayList<GroupBean.ListBean> list) {
        final View contentView = LayoutInflater.from(ctx).inflate(R.layout.group_popupwindow, null);
        contentView.setBackgroundColor(Color.WHITE);
        ListView mListView = (ListView) contentView.findViewById(R.id.list);
        RelativeLayout rlGroup = (RelativeLayout) contentView.findViewById(R.id.rl_add_group);
        TextView all = (TextView) contentView.findViewById(R.id.all);
        all.setOnClickListener(this);
        // An empty list hides the list view, leaving only the fixed entries visible.
        if (list.size() != 0) {
            mListView.setVisibility(View.VISIBLE);
            adapter = new PopdowListAdapter(ctx, list);
            // The height is fixed before the adapter is attached, and with two or fewer items the
            // list wraps its content.
            if (list.size() > 2) {
                setListViewHeightBasedOnChildren(mListView, adapter);
            }
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(this);
        } else {
            mListView.setVisibility(View.GONE);
        }
        rlGroup.setOnClickListener(this);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The width is a fixed 400 pixels whatever the screen size, and the height follows the
        // content.
        popupWindow.setWidth(400);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        // Because the window is focusable and outside-touchable, a tap outside it or the back key
        // closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.showAsDropDown(v);
    }

    /**
     * 关闭popupwindow
     */
    public void dismiss() {

        // Does nothing if the window is already closed, so it may be called repeatedly.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    /**
     * 设置PopuWindow显示的ListView高度（三项）
     *
     * @param listView
     * @param listAdapter
     */
    public void setListViewHeightBasedOnChildren(ListView listView, PopdowListAdapter listAdapter) {
        if (listAdapter == null) {
            return;
        }

        // Always sums exactly the first three rows, so the adapter must hold at least three items.
        // measure(0, 0) asks each row for its unconstrained size. For example, rows of 50 pixels
        // with a 2-pixel divider give 150 + 6 = 156 pixels.
        int totalHeight = 0;
        int len = 3;
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * 3;
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.OnClick(v);
        }
    }
    public interface OnClickListener {
        void OnClick(View v);
    }
    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.OnItemClick(position);
        }
    }
}
