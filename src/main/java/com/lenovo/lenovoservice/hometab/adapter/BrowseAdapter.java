/*
 * Shows browse records in a RecyclerView with one footer row after them whose text callers
 * control. getItemCount adds a footer slot only when the list is non-empty, getItemViewType marks
 * the last position as the footer, and onBindViewHolder fills article rows from the BrowseBean at
 * the same position. Taps on a row's content go through the holder's listener to the
 * OnItemClickListener set with setOnItemClickListener. The list is kept by reference, so callers
 * that change it must notify the adapter.
 */
package com.lenovo.lenovoservice.hometab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lenovo.getui.database.BrowseBean;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;

import java.util.List;

public class BrowseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private List<BrowseBean> list;
    private Context mContext;
    /**
     * Shown only when the footer row is bound; after setFooterText the footer row must be
     * refreshed to show the new text.
     */
    private String mFooterText = "加载更多";

    public BrowseAdapter(Context context, List<BrowseBean> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Read at tap time, so a listener set after holders exist still takes effect.
     */
    private OnItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_browse_record, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer_browse_record, parent, false));
        }
        // getItemViewType only returns the two types above.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer; with 3 records the count is 4 and position 3 is the
        // footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            Glide.with(mContext).load(list.get(position).getImage_url())
                    .error(R.drawable.img_loading_failed)
                    .placeholder(R.drawable.img_loading)
                    .into(((ItemViewHolder) holder).article_pic);
            ((ItemViewHolder) holder).article_read_count.setText(list.get(position).getView_num());
            ((ItemViewHolder) holder).article_type.setText("");
            // article_type was reset to empty above because holders are reused. tag_name is
            // pipe-separated and at most two tags are shown, for example "A|B" gives "A | B" and
            // "A|B|C" gives "A | B...".
            if (list.get(position).getTag_name() != null) {
                if (!list.get(position).getTag_name().trim().isEmpty()) {
                    String[] splits = list.get(position).getTag_name().trim().split("\\|");
                    String tags = "";
                    if (splits.length == 0) {
                        tags = "";
                    } else if (splits.length == 1) {
                        tags = splits[0];
                    } else if (splits.length == 2) {
                        tags = splits[0] + " | " + splits[1];
                    } else {
                        tags = splits[0] + " | " + splits[1] + "...";
                    }
                    ((ItemViewHolder) holder).article_type.setText(tags);
                }
            }

            ((ItemViewHolder) holder).article_title.setText(list.get(position).getFodder_name());
            ((ItemViewHolder) holder).article_time.setText(list.get(position).getPublish_time());
            ((ItemViewHolder) holder).article_content.setText(list.get(position).getFodder_desc());
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).tv_footer.setText(mFooterText);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows at all, not even the footer.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size() + 1;
        }
    }

    /**
     * Holder for one article row; its views are looked up once by id.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_content;
        private ImageView article_pic;
        private TextView article_type;
        private TextView article_title;
        private TextView article_time;
        private TextView article_content;
        private TextView article_read_count;

        public ItemViewHolder(View itemView) {
            super(itemView);
            item_content = (LinearLayout) itemView.findViewById(R.id.item_content);
            article_pic = (ImageView) itemView.findViewById(R.id.article_pic);
            article_type = (TextView) itemView.findViewById(R.id.article_type);
            article_time = (TextView) itemView.findViewById(R.id.article_time);
            article_read_count = (TextView) itemView.findViewById(R.id.article_read_count);
            article_title = (TextView) itemView.findViewById(R.id.article_title);
            // Bolds the title by painting it heavier, with no bold typeface needed.
            article_title.getPaint().setFakeBoldText(true);
            article_content = (TextView) itemView.findViewById(R.id.article_content);


            // Only the content container takes taps; the footer row has no click handler.
            item_content.setOnClickListener(mNoDoubleClickListener);
        }

        /**
         * As an inner class it reads the adapter's listener field, and passes the row's position
         * as currently laid out.
         */
        NoDoubleClickListener mNoDoubleClickListener = new NoDoubleClickListener() {
            @Override
            public void doClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, getLayoutPosition());
                }
            }
        };
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_footer;

        public FooterViewHolder(View view) {
            super(view);
            tv_footer = view.findViewById(R.id.tv_footer);
        }
    }

    /**
     * item点击监听
     */
    public interface OnItemClickListener {
        /**
         * The position counts article rows from zero; footer taps never reach here.
         */
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.listener = mListener;
    }

    /**
     * 设置footer文字
     */
    public void setFooterText(String text) {
        // Only stores the text; the footer changes on its next bind.
        this.mFooterText = text;
    }

    /**
     * 获取footer文字
     */
    public String getFooterText() {
        return mFooterText;
    }
}
