/*
 * Lists comments about an engineer in a RecyclerView and always appends one footer row whose text
 * says whether more comments are still expected. The footer decision compares the total passed in
 * with the number of loaded comments, so the list and total given to the constructor or addData
 * must agree.
 */
package com.lenovo.lenovoservice.engineer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.customviews.ViewHolder.EmptyViewHolder;
import com.lenovo.lenovoservice.engineer.bean.EngineerCommentBean;

import java.util.List;

public class EngineerCommentAdapter extends RecyclerView.Adapter{

    private List<EngineerCommentBean.DataBean> mCommentList;
    private LayoutInflater mInflater;
    private Context mContext;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Total number of comments the caller reports as available, compared with the loaded count to
     * pick the footer text.
     */
    private int mTotal;

    public EngineerCommentAdapter(Context context, List<EngineerCommentBean.DataBean> list, int total) {
        this.mContext = context;
        this.mCommentList = list;
        this.mTotal = total;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, e.g. with 5 comments getItemCount is 6 and
        // position 5 is the footer.
        return (position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_engineer_comment, parent, false);
            viewHolder = new MyViewHolder(itemView);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_empty, parent, false);
            // Replaces the inflated params so the footer spans the full width and is only as tall
            // as its content.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            viewHolder = new EmptyViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // The footer never reaches this branch, so position always indexes a loaded comment.
            EngineerCommentBean.DataBean commentBean = mCommentList.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            Glide.with(mContext)
                    .load(commentBean.getUserimg())
                    .asBitmap()
                    .placeholder(R.mipmap.chat_engineer_header)
                    .into(myViewHolder.mPhotoView);
            myViewHolder.mTvName.setText(commentBean.getNickname());
            myViewHolder.mTvTime.setText(commentBean.getCreatetime());
            // A null or empty evaluation shows "该用户暂未填写评价" (this user has not written a review)
            // instead of a blank line.
            myViewHolder.mTvCommentText.setText(!TextUtils.isEmpty(commentBean.getEvaluation()) ? commentBean.getEvaluation() : "该用户暂未填写评价");
            myViewHolder.mTvRating.setEnabled(false);
            myViewHolder.mTvRating.setRating(commentBean.getStarLevel());
        } else if (holder instanceof EmptyViewHolder) {
            // When the loaded count equals the total, e.g. 10 of 10, the footer shows the
            // no-more-data text; 10 of 25 shows the loading text. An empty list with total 0 gives
            // one row and also takes the first branch.
            if (mTotal == getItemCount() - 1) {
                ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.load_data_empty));
            } else {
                ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.loading));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row, the footer.
        return (mCommentList != null && mCommentList.size() > 0) ? mCommentList.size() + 1 : 1;
    }

    public void addData(List<EngineerCommentBean.DataBean> list, int total) {
        // Replaces the list rather than appending, so callers pass every comment to show, not just
        // a new page.
        this.mCommentList = list;
        this.mTotal = total;
        notifyDataSetChanged();
    }
}
