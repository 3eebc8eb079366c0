/*
 * Shows a swipeable RecyclerView list of recommended engineers, binding each entry's avatar,
 * nickname and availability badge according to its online-status string. The adapter holds one
 * shared list that getItemCount and onBindViewHolder both read, and setDataList swaps in a new
 * list and refreshes the view. Item clicks travel from each ItemViewHolder to the
 * ItemClickListener the adapter held when that holder was created, carrying the clicked row's
 * position.
 */
package com.lenovo.lenovoservice.engineer.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.utils.GlideUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import lenovo.chatservice.video.avbean.RecommendEngineerBean;
import lenovo.chatservice.view.CircleImageView;

public class AdviceEngineerAdapter extends SwipeMenuAdapter<AdviceEngineerAdapter.ItemViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Read only when a holder is created, so a listener set later reaches only holders made after
     * the change.
     */
    private ItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * Must be non-null from construction on, since getItemCount calls size on it without a check.
     */
    private List<RecommendEngineerBean.DataBean.EngineerListBean> list;

    public AdviceEngineerAdapter(Context context, List<RecommendEngineerBean.DataBean.EngineerListBean> list) {
        this.mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Position stays within bounds while getItemCount reports this same list's size.
        RecommendEngineerBean.DataBean.EngineerListBean bean = list.get(position);
        // "在线" (online) marks an engineer who is free now: the queue-count line is hidden and the
        // badge reads "无需等待" (no waiting) on a blue background. The literal is compared first, so
        // a null status simply fails the match instead of throwing.
        if ("在线".equals(bean.getOnlineStatus())) {
            holder.mEngineerStatusTV.setVisibility(View.GONE);
            holder.mCircleImageView.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(bean.getHeaderimgurl(), holder.mCircleImageView, null, R.mipmap.chat_engineer_header);
            holder.mStateText.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mStateText.setText("无需等待");
            holder.mStateText.setBackgroundResource(R.drawable.shape_bg_radius_blue);
            holder.mEngineerNameTV.setText("工程师： " + bean.getNickName());
        } else if ("排队".equals(bean.getOnlineStatus())) {
            holder.mEngineerStatusTV.setVisibility(View.VISIBLE);
            holder.mCircleImageView.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(bean.getHeaderimgurl(), holder.mCircleImageView, null, R.mipmap.chat_engineer_header);
            holder.mStateText.setTextColor(mContext.getResources().getColor(R.color.red_e53935_text));
            holder.mStateText.setText("排队咨询");
            holder.mEngineerNameTV.setText("工程师： " + bean.getNickName());
            holder.mEngineerStatusTV.setText("当前排队人数： " + bean.getQueueNumbers() + "人");
            holder.mStateText.setBackgroundResource(R.drawable.shape_bg_radius_red);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Create the item's content view.
     */
    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent's layout params are applied from the XML without
        // adding the view to the parent here.
        return mInflater.inflate(R.layout.item_advice_engineer_list, parent, false);
    }

    /**
     * Create ViewHolder.
     */
    @Override
    public ItemViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // Hands over the listener current at this moment; the holder keeps its own reference to
        // it.
        return new ItemViewHolder(viewType, realContentView, mItemClickListener);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mEngineerNameTV;
        TextView mStateText;
        private TextView mEngineerStatusTV;
        private CircleImageView mCircleImageView;
        private ItemClickListener mListener;

        public ItemViewHolder(int viewType, View itemView, ItemClickListener listener) {
            super(itemView);
            mCircleImageView = itemView.findViewById(R.id.engineer_portrait);
            mEngineerNameTV = itemView.findViewById(R.id.nickname);
            mEngineerStatusTV = itemView.findViewById(R.id.tv_isqueue);
            mStateText = itemView.findViewById(R.id.state_btn);
            this.mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener present when the holder was built, clicks are dropped.
            if (mListener != null) mListener.onItemClick(v, getPosition());
        }
    }

    /**
     * Replace the data list; a null or empty list is ignored.
     */
    public void setDataList(List<RecommendEngineerBean.DataBean.EngineerListBean> beanList) {
        // An empty or null result leaves the rows already shown in place rather than clearing the
        // list.
        if (beanList != null && beanList.size() != 0) {
            this.list = beanList;
            notifyDataSetChanged();
        }
    }

    /**
     * Item's click listener.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int adapterPosition);
    }

    /**
     * Set the click listener of item.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
