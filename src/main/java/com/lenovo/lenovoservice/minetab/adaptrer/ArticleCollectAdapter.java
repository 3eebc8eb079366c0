/*
 * Shows the user's collected articles in a swipe-menu RecyclerView, with one row per article and
 * one extra footer row at the end that shows loading or no-more-data text. getItemCount adds the
 * footer to the data size, and getItemViewType marks the last position as the footer.
 * onCreateContentView, onCompatCreateViewHolder and onBindViewHolder then branch on that type.
 * setDataList replaces the shared result and the loadingMore flag together, and the footer text
 * reads both of them. Clicks on article rows go to the listener that was set when each holder was
 * created.
 */
package com.lenovo.lenovoservice.minetab.adaptrer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.minetab.bean.ArticleCollectBean;
import com.lenovo.lenovoservice.minetab.bean.ArticleCollectResult;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

public class ArticleCollectAdapter extends SwipeMenuAdapter<ArticleCollectAdapter.ItemViewHolder> {
    /**
     * The values 0 and 1 are also checked as literals in ItemViewHolder's constructor, so changing
     * either constant breaks holder setup.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_EMPTY = 1;

    /**
     * Set by setDataList; when true, the footer shows the loading text instead of the empty text.
     */
    private boolean loadingMore;
    private LayoutInflater mInflater;
    private Context mContext;
    private ArticleCollectResult mResult;
    private ItemClickListener mItemClickListener;

    public ArticleCollectAdapter(Context context, ArticleCollectResult result) {
        mContext = context;
        mResult = result;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onBindViewHolder(ArticleCollectAdapter.ItemViewHolder holder, int position) {
        if (position < getItemCount()) {
            if (getItemViewType(position) == TYPE_ITEM) {
                ArticleCollectBean bean = mResult.getData().get(position);
                holder.mArticleTitleTV.setText(bean.getFodder_name());
                // Tags are separated by '|', and more than two are cut to the first two plus an
                // ellipsis: "a|b|c" shows "a|b...", while "a|b" shows as it is. The split pattern
                // is escaped because split takes a regex.
                if (bean.getTags().contains("|")) {
                    String tag = bean.getTags();
                    String[] tagArray = tag.split("\\|");
                    if (tagArray.length > 2) {
                        holder.mArticleTypeTV.setText(tagArray[0] + "|" + tagArray[1] + "...");
                    } else {
                        holder.mArticleTypeTV.setText(bean.getTags());
                    }
                } else {
                    holder.mArticleTypeTV.setText(bean.getTags());
                }
                holder.mArticleDateTV.setText(bean.getUpdated_at());
                // Appending an empty string makes the count text, so setText never treats a
                // numeric count as a string resource id.
                holder.mArticleCountTV.setText(bean.getView_num() + "");
            } else if (getItemViewType(position) == TYPE_EMPTY) {
                // A footer at position 0 means there are no articles, so the footer stays blank
                // instead of showing any load text.
                if (position != 0) {
                    // While data is present the count is the size plus one, so the size check
                    // matches and loadingMore alone picks the text. For example, 3 articles give a
                    // footer at position 3 that shows loading only while more is expected.
                    if ((mResult != null && mResult.getData() != null && mResult.getData().size() != getItemCount() - 1) || loadingMore) {
                        holder.mTextView.setText(mContext.getResources().getString(R.string.loading));
                    } else {
                        holder.mTextView.setText(mContext.getResources().getString(R.string.load_data_empty));
                    }
                } else {
                    holder.mTextView.setText("");
                }
            }
        }
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_EMPTY) {
            view = mInflater.inflate(R.layout.item_empty, parent, false);
            // The new params make each row span the list's width and wrap its height, replacing
            // the params from inflation.
            view.setLayoutParams(new RecyclerView.LayoutParams
                    (RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        } else {
            view = mInflater.inflate(R.layout.item_article_colllectadapter, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams
                    (RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public ItemViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // The listener is captured when the holder is made, so setOnItemClickListener must run
        // before rows are created for those rows to report clicks.
        return new ItemViewHolder(viewType, realContentView, mItemClickListener);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: 3 articles give 4 rows. A null result or list gives 0
        // rows, with no footer at all.
        return (mResult != null && mResult.getData() != null ? mResult.getData().size() + 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void setDataList(ArticleCollectResult li, boolean hasmore) {
        // A null result is ignored, which leaves the current rows and the loading flag unchanged.
        if (li == null) {
            return;
        }
        loadingMore = hasmore;
        this.mResult = li;
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemClickListener mListener;
        TextView mTextView;
        TextView mArticleTitleTV;
        TextView mArticleTypeTV;
        TextView mArticleDateTV;
        TextView mArticleCountTV;

        public ItemViewHolder(int itemType, View itemView, ItemClickListener mItemClickListener) {
            super(itemView);
            // Footer rows get no click listener, so only article rows report clicks; article rows
            // also get a white background.
            if (itemType == 0) {
                itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white_normal));
                mArticleTitleTV = (TextView) itemView.findViewById(R.id.item_article_title);
                mArticleDateTV = (TextView) itemView.findViewById(R.id.item_article_date);
                mArticleCountTV = (TextView) itemView.findViewById(R.id.item_article_number);
                mArticleTypeTV = (TextView) itemView.findViewById(R.id.item_article_tag);
                mListener = mItemClickListener;
                itemView.setOnClickListener(this);
            } else if (itemType == 1) {
                mTextView = (TextView) itemView.findViewById(R.id.load_more_empty);
            }
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // getLayoutPosition reports the row's position as currently laid out.
                mListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
