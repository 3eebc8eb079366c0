/*
 * Shows a list of hot articles in a RecyclerView, using the same row layout as the search results,
 * with tags, title, view count and image for each entry. Holders take the click listener that is
 * current when they are created and report taps with the adapter position. setDataList swaps the
 * list and refreshes all rows.
 */
package com.lenovo.lenovoservice.articletab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.articletab.bean.ArticleResultListBean;
import com.lenovo.lenovoservice.utils.GlideUtils;

import java.util.List;

public class HotArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ArticleResultListBean.HotListBean> mResult;
    private final LayoutInflater mLayoutInflater;
    private ArticleResultListBean.HotListBean bean;
    private OnHotItemClickListener mItemClickListener;

    public HotArticleAdapter(Context context,
                             List<ArticleResultListBean.HotListBean> mListBean) {
        this.mResult = mListBean;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_article_search_result, parent, false);
        view.setLayoutParams(
                new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // The listener is captured here, so setOnHotItemClickListener has to be called before rows
        // are created for taps to be reported.
        return new ItemViewHolder(view,mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bean = mResult.get(position);
            ItemViewHolder itemVH = (ItemViewHolder) holder;
            // Tags here are comma-separated, and each comma becomes the full-width '｜', so 'a,b'
            // is shown as 'a｜b'.
            if (bean.getTags().contains(",")){
                String s = bean.getTags().replace(",", "｜");
                itemVH.mArticleType.setText(s);
            }else {
                itemVH.mArticleType.setText(bean.getTags());
            }
            String title = bean.getFodder_name();
            // The title is shown as it is, with no keyword coloring.
            itemVH.mArticleTitle.setText(title);
            // Concatenation turns the count into text, so setText does not treat the int as a
            // resource id.
            itemVH.mArticleScanCount.setText(bean.getView_num() + "");
            if (!TextUtils.isEmpty(bean.getImage_url())){
                // icon_bind_loading is passed to GlideUtils as an extra drawable. Nothing is
                // loaded when the URL is empty or null.
                GlideUtils.loadImage(bean.getImage_url(),
                        itemVH.mArticleImg,null, R.drawable.icon_bind_loading);
            }
        }
    }

    @Override
    public int getItemCount() {
        // mResult must be non-null, because size() is called on it directly.
        return mResult.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so holders are reused only for the position they
        // were made for.
        return position;
    }

    public void setDataList(List<ArticleResultListBean.HotListBean> list){
        this.mResult = list;
        notifyDataSetChanged();
    }

    public void setOnHotItemClickListener(OnHotItemClickListener listener){
        this.mItemClickListener = listener;

    }

    public interface OnHotItemClickListener{
        void OnHotItemClick(View view,int position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView mArticleType;
        TextView mArticleTitle;
        TextView mArticleScanCount;
        ImageView mArticleImg;
        OnHotItemClickListener mListener;

        public ItemViewHolder(View view,OnHotItemClickListener listener) {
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
                mListener.OnHotItemClick(v,getPosition());
            }
        }
    }
}
