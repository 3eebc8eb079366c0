/*
 * Lays out a topic page as a header row with the topic's description and image, then one row per
 * article of the topic, then a trailing row that shows the empty-data string. Row positions are
 * offset by one from article indexes, both when binding and when a tap is reported through the
 * ItemClickListener. getItemCount re-reads the article list from the topic each time it runs, and
 * getItemViewType relies on that list to find the last row.
 */
package com.lenovo.lenovoservice.articletab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.articletab.bean.TopicDetailBean;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.customviews.ViewHolder.EmptyViewHolder;
import com.lenovo.lenovoservice.utils.GlideUtils;

import java.util.List;

import lenovo.chatservice.utils.LogUtil;

public class TopicArticleAdapter  extends  RecyclerView.Adapter{

    private static final int HEADER = 0;
    private static final int CONTENT = 1;
    /**
     * The view type values only need to differ from each other. onCreateViewHolder tells rows
     * apart by these constants, and onBindViewHolder tells them apart by holder class.
     */
    private static final int FOOTER = 4;
    private Context mContext;
    private TopicDetailBean mData;
     private List<TopicDetailBean.FodderinfoBean> mList;
    private LayoutInflater inflater ;
    private ItemClickListener mListener;



    public TopicArticleAdapter(Context context,TopicDetailBean data,
                               ItemClickListener listener){
        mContext = context;
        mData = data;
        mListener = listener;
        // The topic must be non-null here, because its article list is read at once.
        mList = data.getFodderinfo();


        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType==HEADER){
            View view = inflater.inflate(R.layout.topic_header,parent,false);
            holder = new HeaderViewHolder(view);
        }else if (viewType==FOOTER){
            View view = inflater.inflate(R.layout.topic_empty,parent,false);
            holder = new EmptyViewHolder(view);
        }else{
            View view = inflater.inflate(R.layout.item_topic_article,parent,false);
            holder=new ContentViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder){
            HeaderViewHolder headHolder = (HeaderViewHolder) holder;
            headHolder.mTvHeader.setText(mData.getTopic_desc());
            GlideUtils.loadImage(mData.getCdnimage_url(),
                    headHolder.mIvHeader, null, R.drawable.img_loading_failed);
        }else if (holder instanceof ContentViewHolder){
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // Row 1 binds article 0, since row 0 is the header.
            contentHolder.mTvArticleCount.setText(""+mList.get(position-1).getView_num());
            contentHolder.mTvArticleTitle.setText(mList.get(position-1).getFodder_name());
            contentHolder.mTvRecordType.setText(mList.get(position-1).getTags());
            LogUtil.d("imgurl: "+mList.get(position-1).getImage_url());
            GlideUtils.loadImage(mList.get(position-1).getImage_url(),
                    contentHolder.mIvArticleImg, null, R.drawable.img_loading_failed);
        }else if (holder instanceof EmptyViewHolder){
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder)holder;
            // The last row always shows the load_data_empty string, even when articles are
            // present.
            emptyViewHolder.mTextView.setText(R.string.load_data_empty);
        }

    }

    @Override
    public int getItemCount() {
        int count=0;
        // With no topic or no articles the count is 0, so neither header nor footer appears. With
        // 3 articles the count is 5: the header at 0, the articles at 1 to 3 and the footer at 4.
        if (mData == null || mData.getFodderinfo() == null
                || mData.getFodderinfo().size() == 0){
            return 0;
        }else {
            mList = mData.getFodderinfo();
            count += mList.size()+2;
        }
        return  count;

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return HEADER;
        }
        // mList.size()+1 is the row after the last article; it matches the count only while mList
        // is the list that getItemCount last read.
        if (position == mList.size()+1){
            return FOOTER;
        }else {
            return CONTENT;
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder{
        private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
            @Override
            public void doClick(View v) {
                // Subtracting one turns the layout position into the article index, matching the
                // offset used in onBindViewHolder.
                mListener.onClickItem(v, ContentViewHolder.this.getLayoutPosition()-1);
            }
        };
        LinearLayout mItem;
        TextView mTvRecordType,mTvArticleTitle,mTvArticleCount;
        ImageView mIvArticleImg;
        View mDivider;
        public ContentViewHolder(View view){
            super(view);
            mItem = view.findViewById(R.id.item);
            mTvRecordType =  view.findViewById(R.id.tv_record_type);

            mIvArticleImg = view.findViewById(R.id.iv_article_img);
            mTvArticleTitle =  view.findViewById(R.id.tv_article_title);
            mTvArticleCount =  view.findViewById(R.id.tv_count);
            mDivider = view.findViewById(R.id.divider);
            // Only the inner item view takes taps, not the whole row.
            mItem.setOnClickListener(noDoubleClickListener);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder{
        ImageView mIvHeader;
        TextView mTvHeader;

        public HeaderViewHolder(View itemView){
            super(itemView);
            mIvHeader = itemView.findViewById(R.id.iv_header);
            mTvHeader = itemView.findViewById(R.id.tv_header);
        }
    }

    public interface ItemClickListener {
        void onClickItem(View view, int position);
    }
}
