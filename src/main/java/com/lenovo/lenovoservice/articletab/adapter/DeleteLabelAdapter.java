/*
 * Lists the user's labels for deletion. Row 0 is a fixed 全部 entry without a delete icon, and every
 * later row shows its label's name with the icon. A tap logs a statistics event and passes the
 * row's layout position to the registered listener, which can then call removeItem to drop that
 * entry and animate the change. setLabelList must supply the list before any rows appear; until
 * then the count is zero.
 */
package com.lenovo.lenovoservice.articletab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.articletab.bean.UserLabelBean;
import com.lenovo.umengstatistics.UAPPUtils;

import java.util.ArrayList;

public class DeleteLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<UserLabelBean.DataBean> mLabelList;
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private RecyclerView.ViewHolder viewHolder;

    public DeleteLabelAdapter(Context context) {
        this.mContext = context;
    }

    public void setLabelList(ArrayList<UserLabelBean.DataBean> labelList) {
        mLabelList = labelList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_delete_label, parent, false);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DeleteLabelViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeleteLabelViewHolder) {
            // Row 0 never reads its list entry, so element 0 of the list is a placeholder whose
            // tag name is not shown.
            if (position == 0) {
                ((DeleteLabelViewHolder) holder).tvLabel.setVisibility(View.GONE);
                ((DeleteLabelViewHolder) holder).tvAll.setVisibility(View.VISIBLE);
                ((DeleteLabelViewHolder) holder).mDeleteIcon.setVisibility(View.GONE);
                ((DeleteLabelViewHolder) holder).tvAll.setText("全部");
            }
            // Visibility is set in both branches because a holder that last showed row 0 can be
            // rebound to a later row.
            if (position > 0) {
                ((DeleteLabelViewHolder) holder).tvAll.setVisibility(View.GONE);
                ((DeleteLabelViewHolder) holder).tvLabel.setVisibility(View.VISIBLE);
                ((DeleteLabelViewHolder) holder).mDeleteIcon.setVisibility(View.VISIBLE);
                ((DeleteLabelViewHolder) holder).tvLabel.setText(mLabelList.get(position).getTag_name());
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
        // Rows after the removed one are rebound so their positions shift down. With 5 labels and
        // position 2 removed, the size becomes 4 and rows 2 to 3 are refreshed.
        if (position != mLabelList.size()) { // 如果移除的是最后一个，忽略
            notifyItemRangeChanged(position, mLabelList.size() - position);
        }
    }


    private class DeleteLabelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvLabel,tvAll;
        private RelativeLayout rlLabel;
        private final ImageView mDeleteIcon;

        DeleteLabelViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            rlLabel = itemView.findViewById(R.id.rl_label);
            tvLabel = itemView.findViewById(R.id.tv_label);
            tvAll = itemView.findViewById(R.id.tv_all);
            mDeleteIcon = itemView.findViewById(R.id.iv_show_delete);
        }


        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                UAPPUtils.ClickEvent(mContext, "delete_label_click");
                // The event is logged only when a listener is set, and the position is the layout
                // position at the moment of the tap.
                mItemClickListener.selectedItemClick(getLayoutPosition());
            }
        }
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }


    public interface OnItemClickListener {
        void selectedItemClick(int position);
    }
}
