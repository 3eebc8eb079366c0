/*
 * Shows article search results in a RecyclerView, one row per entry of the list passed in, with
 * the search key colored inside each title. onCreateViewHolder inflates a row and hands the
 * current click listener to a new ItemViewHolder, which forwards taps with the adapter position.
 * onBindViewHolder fills the tags, title, view count and image from the entry at that position.
 * setDataList swaps the whole list and refreshes every row, while the key stays the one given at
 * construction.
 */
package com.lenovo.lenovoservice.articletab.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.articletab.bean.ArticleResultListBean;
import com.lenovo.lenovoservice.utils.GlideUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ArticleResultListBean.FodderListBean> mResult;
    private final LayoutInflater mLayoutInflater;
    /**
     * Search text used for highlighting; it is set only in the constructor, so a search with
     * different text needs a new adapter.
     */
    private String key;
    private Pattern keywordPattern;
    private Matcher keywordMatcher;
    /**
     * Holds the entry bound most recently; each onBindViewHolder call overwrites it.
     */
    private ArticleResultListBean.FodderListBean bean;
    private OnArticleItemClickListener mItemClickListener;

    public ArticleSearchResultAdapter(Context context, String key,
                                      List<ArticleResultListBean.FodderListBean> mListBean) {
        this.mResult = mListBean;
        this.key = key;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_article_search_result, parent, false);
        view.setLayoutParams(
                new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // The listener is copied into the holder when the holder is created, so
        // setOnArticleItemClickListener must run before rows are created; holders made earlier
        // keep the listener they got, possibly null.
        return new ItemViewHolder(view,mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bean = mResult.get(position);
            ItemViewHolder itemVH = (ItemViewHolder) holder;
            // Tags separated by the ASCII '|' are shown with the full-width '｜' instead, so 'a|b'
            // becomes 'a｜b'.
            if (bean.getTags().contains("|")){
                String s = bean.getTags().replace("|", "｜");
                itemVH.mArticleType.setText(s);
            }else {
                itemVH.mArticleType.setText(bean.getTags());
            }
            String title = bean.getFodder_name();
            // highlight the search keyword, matched literally and case-insensitively
            keywordPattern = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE);
            keywordMatcher = keywordPattern.matcher(title);
            // Only the first match is colored, because find() runs once: for the key "wifi" and
            // the title "Set up WiFi on WiFi", characters 7 to 11 ("WiFi") get the color span and
            // the second occurrence stays plain.
            if(keywordMatcher.find()){
                SpannableString span = new SpannableString(title);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#e53a36")),
                        keywordMatcher.start(),keywordMatcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemVH.mArticleTitle.setText(span);
            }else{
                itemVH.mArticleTitle.setText(title);
            }
            // Concatenating with an empty string turns the count into text, so setText does not
            // read the int as a resource id.
            itemVH.mArticleScanCount.setText(bean.getView_num() + "");
            // With an empty or null URL no load is started, and the ImageView keeps whatever it
            // showed before.
            if (!TextUtils.isEmpty(bean.getImage_url())){
                GlideUtils.loadImage(bean.getImage_url(),
                        itemVH.mArticleImg,null);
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
        // Each position is its own view type, so RecyclerView reuses a holder only for the
        // position it was created for.
        return position;
    }

    public void setDataList(List<ArticleResultListBean.FodderListBean> lists){
        this.mResult = lists;
        notifyDataSetChanged();
    }

    public void setOnArticleItemClickListener(OnArticleItemClickListener onArticleItemClickListener){
        this.mItemClickListener = onArticleItemClickListener;
    }

    public interface OnArticleItemClickListener{
        void OnArticleItemClick(View view,int position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView mArticleType;
        TextView mArticleTitle;
        TextView mArticleScanCount;
        ImageView mArticleImg;
        OnArticleItemClickListener mListener;

        public ItemViewHolder(View view,OnArticleItemClickListener listener) {
            super(view);
            this.mListener = listener;
            mArticleType = (TextView) view.findViewById(R.id.tv_record_type);
            mArticleTitle = (TextView) view.findViewById(R.id.tv_article_title);
            mArticleScanCount = (TextView) view.findViewById(R.id.tv_article_count);
            mArticleImg =  (ImageView)view.findViewById(R.id.iv_article_img);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null){
                mListener.OnArticleItemClick(v,getPosition());
            }
        }
    }
}
