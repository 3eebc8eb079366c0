/*
 * Lists the comments in a CommentResult and adds one status row after them. getItemCount is the
 * comment count plus one, getItemViewType gives the last position TYPE_EMPTY, and that row binds
 * an EmptyViewHolder with a loading or empty-state string. setDataList swaps in a new result,
 * records whether more is loading, and notifies. Row taps go from CommentItem to the
 * OnItemClickListener it captured when created.
 */
package com.lenovo.lenovoservice.hometab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.util.Util;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.customviews.ViewHolder.EmptyViewHolder;
import com.lenovo.lenovoservice.hometab.bean.CommentResult;
import com.lenovo.lenovoservice.utils.GlideUtils;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private CommentResult mResult;
    private Context mContext;
    final private int TYPE_ITEM = 0;
    final private int TYPE_EMPTY = 1;
    /**
     * Working value for the comment text being bound; nothing else reads it.
     */
    private String comment = "";
    private OnItemClickListener listener;

    /**
     * Extends View.OnClickListener, so implementers must also provide onClick, but this adapter
     * only calls OnItemClick.
     */
    public interface OnItemClickListener extends View.OnClickListener {
        void OnItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public CommentAdapter(CommentResult result, Context mContext) {
        this.mResult = result;
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    private class CommentItem extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView mUserTV;
        private ImageView mUserIV;
        private TextView mContentTV;
        private TextView mTimeTV;
        /**
         * Copied when the holder is created, so setOnItemClickListener must be called before the
         * rows are laid out.
         */
        OnItemClickListener listener;

        public CommentItem(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.mUserTV = (TextView) itemView.findViewById(R.id.comment_user_tv);
            this.mUserIV = (ImageView) itemView.findViewById(R.id.comment_user_iv);
            this.mContentTV = (TextView) itemView.findViewById(R.id.comment_content_tv);
            this.mTimeTV = (TextView) itemView.findViewById(R.id.comment_time_tv);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports the holder's position at tap time.
                listener.OnItemClick(v, getPosition());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_comment, parent, false);
            // Sets full width and wrapped height on the row itself after inflating.
            view.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new CommentItem(view, listener);
        } else {
            View view = inflater.inflate(R.layout.item_empty, parent, false);
            view.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new EmptyViewHolder(view);
        }
        return holder;
    }

    /**
     * Set by setDataList; true makes the status row show the loading text.
     */
    private boolean loadingMore;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentItem) {
            CommentItem headerVH = (CommentItem) holder;
            CommentResult.DataBean bean = mResult.getData().get(position);
            // The names "未提供" and "未设置", or an empty name, are shown as "匿名".
            headerVH.mUserTV.setText("未提供".equals(bean.getUser_name()) || "未设置".equals(bean.getUser_name())
                    || TextUtils.isEmpty(bean.getUser_name())
                    ? "匿名" : bean.getUser_name());
            headerVH.mTimeTV.setText(bean.getCreated_at());
            comment = bean.getComment();
            if (TextUtils.isEmpty(comment)) {
                comment = "";
            }
            headerVH.mContentTV.setText(comment);
            // The avatar loads only on the main thread, and an empty URL falls back to the app
            // icon.
            if (Util.isOnMainThread()) {
                if (TextUtils.isEmpty(bean.getImg_url())) {
                    GlideUtils.loadImage(R.mipmap.app_icon, headerVH.mUserIV, null);
                } else {
                    GlideUtils.loadImage(bean.getImg_url(), headerVH.mUserIV, null,
                            R.mipmap.app_icon);
                }
            }
        } else if (holder instanceof EmptyViewHolder) {
            // getItemCount is the comment count plus one, so the size check matches whenever data
            // is present; loadingMore then decides between the loading text and the empty text.
            if ((mResult != null && mResult.getData() != null && mResult.getData().size() != getItemCount() - 1) || loadingMore) {
                ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.loading));
            } else {
                ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.load_data_empty));
            }
        }
    }

    public void setDataList(CommentResult result, boolean isloadMore) {
        // A null result keeps the previous data and loading flag but still refreshes.
        if (result == null || result.getData() == null) {
            //返回数据为空时，不做初始化，防止异常
        } else {
            loadingMore = isloadMore;
            mResult = result;
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    @Override
    public int getItemViewType(int position) {
        // The last position is the status row; with 2 comments the count is 3 and position 2 is
        // the status row.
        return position != getItemCount() - 1 ? TYPE_ITEM : TYPE_EMPTY;
    }

    @Override
    public int getItemCount() {
        // No result or no data gives zero rows, not even the status row.
        return mResult != null && mResult.getData() != null ? mResult.getData().size() + 1 : 0;
    }
}
