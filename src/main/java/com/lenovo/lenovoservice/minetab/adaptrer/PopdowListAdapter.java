/*
 * Backs an AdapterView with a list of groups, showing each group's name in a padded TextView. Item
 * ids are the positions.
 */
package com.lenovo.lenovoservice.minetab.adaptrer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.lenovoservice.minetab.bean.GroupBean;

import java.util.List;

/**
 * The groups in the group chooser, one name per row.
 */
public class PopdowListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Keeps the caller's list by reference, so changes show after the view refreshes.
     */
    private final List<GroupBean.ListBean> groups;

    public PopdowListAdapter(Context context, List<GroupBean.ListBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView; otherwise a new one is built.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Ten dp converted to pixels and truncated, so a density of 2.0 gives 20 px on every side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(groups.get(position).getName());
        return view;
    }
}
