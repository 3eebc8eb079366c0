/*
 * Shows search history records in a RecyclerView, one row per entry showing its title, and reports
 * two kinds of clicks by adapter position: a tap on the row goes to OnItemClickListener and a tap
 * on the delete area goes to OnClickListener. Listeners are passed into each ItemViewHolder when
 * it is created, so a holder built before a setter call keeps the listener it was given.
 * setDataList swaps in a new list and refreshes every row.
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
import com.lenovo.lenovoservice.articletab.bean.ArticleRecords;

import java.util.List;

public class ArticleSearchRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ArticleRecords.DataBean> mResult;
    private Context mContext;
    /**
     * Holds the entry bound most recently and is overwritten on every bind.
     */
    private ArticleRecords.DataBean bean;
    private OnItemClickListener mItemClickListener;
    private OnClickListener mClickListener;
    private final LayoutInflater mLayoutInflater;


    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    public interface OnClickListener {
        void OnClick(View view, int position);
    }

    public ArticleSearchRecordAdapter(Context context,List<ArticleRecords.DataBean> mListBean) {
        this.mResult = mListBean;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mLayoutInflater.inflate(R.layout.item_article_search_record, parent, false);
        // Replaces whatever layout params the inflated root had with full width and content
        // height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(view, mItemClickListener,mClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bean = mResult.get(position);
            ItemViewHolder itemVH = (ItemViewHolder)holder;
            itemVH.mRecordName.setText(bean.getSerch_title());
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        OnItemClickListener mListener;
        OnClickListener mOnClickListener;
        TextView mRecordName;
        RelativeLayout mDeleteRecord;

        public ItemViewHolder(View view,OnItemClickListener mListener,OnClickListener mOnClickListener) {
            super(view);
            this.mListener = mListener;
            this.mOnClickListener = mOnClickListener;
            mRecordName = (TextView)view.findViewById(R.id.tv_record_name);
            mDeleteRecord = (RelativeLayout) view.findViewById(R.id.rl_delete_record);

            view.setOnClickListener(this);
            mDeleteRecord.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A row tap reaches OnItemClick only when the inflated root's id is R.id.item; any
            // other id falls through to default and is ignored.
            switch (view.getId()){
                case R.id.item:
                    if(mListener != null){
                        mListener.OnItemClick(view, getPosition());
                    }
                    break;
                case R.id.rl_delete_record:
                    if(mOnClickListener !=null){
                        mOnClickListener.OnClick(view,getPosition());
                    }
                    break;

                    default:
                        break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mResult.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView never reuses a
        // holder from one position at another and creates a holder per position.
        return position;
    }

    public void setDataList(List<ArticleRecords.DataBean> list){
        // A null list is ignored and the current data stays; otherwise the given list reference
        // itself is kept and every row is rebound.
        if(list != null){
            this.mResult = list;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mItemClickListener = listener;
    }

    public void setOnClickListener(OnClickListener listener){
        this.mClickListener = listener;
    }

}
