/*
 * Shows the user's collected engineers in a swipe-menu RecyclerView, one row per entry of the
 * result's engineer list, with no footer row. All rows use one layout: onCreateContentView
 * inflates it, and onCompatCreateViewHolder wraps it together with the listener held at that
 * moment. onBindViewHolder loads each engineer's portrait and fills in the name and service-line
 * text. setDataList replaces the shared result, which getItemCount and onBindViewHolder both read.
 */
package com.lenovo.lenovoservice.minetab.adaptrer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.minetab.bean.EngineerCollectBean;
import com.lenovo.lenovoservice.minetab.bean.EngineerCollectResult;
import com.lenovo.lenovoservice.utils.GlideUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import lenovo.chatservice.view.CircleImageView;

public class EngineerCollectAdapter extends SwipeMenuAdapter<EngineerCollectAdapter.ItemViewHolder> {

    private final int TYPE_ITEM = 0;
    private final int TYPE_EMPTY = 1;
    private Context mContext;
    private LayoutInflater mInflater;
    private ItemClickListener mItemClickListener;


    private EngineerCollectResult mResult;

    public EngineerCollectAdapter(Context context, EngineerCollectResult data) {
        mContext = context;
        mResult = data;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // A null result or engineer list gives 0 rows, so onBindViewHolder never reads a missing
        // list.
        return mResult != null && mResult.getEngineer_list() != null ? mResult.getEngineer_list().size() : 0;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        EngineerCollectBean bean = mResult.getEngineer_list().get(position);
        // Glide loads the portrait, with the engineer header image as the placeholder.
        GlideUtils.loadImage(bean.getImg(), holder.mCircleImageView, null, R.mipmap.chat_engineer_header);
        // The name gets a fixed "工程师： " (engineer) prefix.
        holder.mEngineerNameTV.setText("工程师： " + bean.getEngineer_name());
        holder.mEngineerStatusTV.setText(bean.getService_line());
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void setDataList(EngineerCollectResult result) {
        // A null result leaves the current rows as they are and skips the refresh.
        if (result == null) {
            return;
        }
        this.mResult = result;
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mStateText;
        ItemClickListener mListener;
        TextView mTextView;
        private CircleImageView mCircleImageView;
        private ImageView mHeaderImg;
        private TextView mEngineerNameTV;
        private TextView mEngineerStatusTV;
        private RelativeLayout mItemLayout;

        /**
         * itemType is accepted but never branched on, since every row shares one layout.
         */
        public ItemViewHolder(int itemType, View itemView, ItemClickListener mItemClickListener) {
            super(itemView);
            mCircleImageView = (CircleImageView) itemView.findViewById(R.id.engineer_portrait);
            mHeaderImg = (ImageView) itemView.findViewById(R.id.engineer_state);
            mEngineerNameTV = (TextView) itemView.findViewById(R.id.nickname);
            mEngineerStatusTV = (TextView) itemView.findViewById(R.id.tv_isqueue);
            mStateText = (TextView) itemView.findViewById(R.id.state_btn);
            mItemLayout = (RelativeLayout) itemView.findViewById(R.id.item_chat_engineer);
            // The listener captured here stays fixed for this holder, so setOnItemClickListener
            // affects only holders created after it is called.
            mListener = mItemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // getPosition reports the row's position at the time of the click.
                mListener.onItemClick(view, getPosition());
            }
        }
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View view;
        view = mInflater.inflate(R.layout.item_engineer_collection_list, parent, false);
        // The new params make the row match the list's width and wrap its height, replacing the
        // params from inflation.
        view.setLayoutParams(new RecyclerView.LayoutParams
                (RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public ItemViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new ItemViewHolder(viewType, realContentView, mItemClickListener);
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
