/*
 * Shows label chips in one of two modes chosen at construction. TYPE_SELECTED lists followed
 * labels with a fixed 全部 entry at row 0, and TYPE_UNSELECTED lists labels that can still be added.
 * Taps log a mode-specific statistics event and go to selectedItemClick or unSelectedItemClick of
 * one shared listener, with the layout position. setData supplies the list, and removeItem drops
 * one entry and refreshes the rows after it.
 */
package com.lenovo.lenovoservice.articletab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.articletab.bean.UserLabelBean;
import com.lenovo.umengstatistics.UAPPUtils;

import java.util.ArrayList;

public class LabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SELECTED = 1;
    private static final int TYPE_UNSELECTED = 2;
    private ArrayList<UserLabelBean.DataBean> mLabelList;
    private Context mContext;
    /**
     * Compared against TYPE_SELECTED and TYPE_UNSELECTED; any other value binds no text and
     * ignores taps.
     */
    private final int mType;
    private OnItemClickListener mItemClickListener;
    private RecyclerView.ViewHolder viewHolder;

    public LabelAdapter(Context context, int type) {
        this.mContext = context;
        this.mType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_label, parent, false);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LabelViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LabelViewHolder) {
            // Keeps the holder bound most recently.
            viewHolder = holder;
            // In selected mode, row 0 shows only the 全部 text and never reads list element 0.
            if (mType == TYPE_SELECTED && position == 0) {
                ((LabelViewHolder) holder).tvLabel.setVisibility(View.GONE);
                ((LabelViewHolder) holder).tvAll.setVisibility(View.VISIBLE);
                ((LabelViewHolder) holder).tvAll.setText("全部");
            }
            // A holder recycled from row 0 still has tvLabel hidden and tvAll shown, so both are
            // switched back before the name is set. In unselected mode tvLabel is never hidden, so
            // only tvAll is hidden and every row, row 0 included, shows its entry's name.
            if (mType == TYPE_SELECTED && position > 0) {
                if (((LabelViewHolder) holder).tvLabel.getVisibility() == View.GONE
                        || ((LabelViewHolder) holder).tvAll.getVisibility() == View.VISIBLE) {
                    ((LabelViewHolder) holder).tvLabel.setVisibility(View.VISIBLE);
                    ((LabelViewHolder) holder).tvAll.setVisibility(View.GONE);
                }
                ((LabelViewHolder) holder).tvLabel.setText(mLabelList.get(position).getTag_name());
            } else if (mType == TYPE_UNSELECTED) {
                ((LabelViewHolder) holder).tvAll.setVisibility(View.GONE);
                ((LabelViewHolder) holder).tvLabel.setText(mLabelList.get(position).getTag_name());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mLabelList == null ? 0 : mLabelList.size();
    }

    public void removeItem(int position) {
        mLabelList.remove(position);
        notifyItemRemoved(position);
        // Later rows are rebound so their positions shift. With 6 labels and position 1 removed, 5
        // remain and rows 1 to 4 refresh.
        if (position != mLabelList.size()) { // 如果移除的是最后一个，忽略
            notifyItemRangeChanged(position, mLabelList.size() - position);
        }
    }

    public void setData(ArrayList<UserLabelBean.DataBean> data) {
        mLabelList = data;
        notifyDataSetChanged();
    }

    private class LabelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvLabel, tvAll;
        private RelativeLayout rlLabel;

        LabelViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvLabel = itemView.findViewById(R.id.tv_label);
            tvAll = itemView.findViewById(R.id.tv_all);
            rlLabel = itemView.findViewById(R.id.rl_label);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Which callback runs depends only on the adapter's mode, not on the row that was
                // tapped.
                if (mType == TYPE_SELECTED) {
                    UAPPUtils.ClickEvent(mContext, "concern_label_click");
                    mItemClickListener.selectedItemClick(getLayoutPosition());
                } else if (mType == TYPE_UNSELECTED) {
                    UAPPUtils.ClickEvent(mContext, "unconcern_label_click");
                    mItemClickListener.unSelectedItemClick(getLayoutPosition());
                }
            }
        }
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }


    public interface OnItemClickListener {
        void selectedItemClick(int position);

        void unSelectedItemClick(int position);
    }
}
