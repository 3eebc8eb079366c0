package com.lenovo.lenovoservice.customviews;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;

/**
 * Row holders the app's lists share.
 */
public class ViewHolder {

    /**
     * The row a list shows when it has nothing (or nothing more) to show: one line of text.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_footer);
        }
    }
}
