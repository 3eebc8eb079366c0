/*
 * Feeds a RecyclerView with one mixed list: an optional banner carousel row at position 0 when the
 * banner list is non-empty, then one row per special topic, then one row per article, then a
 * footer row whose text the caller can change. getItemViewType and getItemCount derive each row's
 * kind from the three list sizes, and onBindViewHolder and the click listeners subtract the same
 * offsets to turn a row position back into a list index. The banner row drives a ViewPager whose
 * auto-advance runs through the caller's Handler: page scrolls requeue message 101, and a
 * setCurrentItem call on this adapter is forwarded to the banner holder through the
 * OnPageAutoScollListener that holder registers. Dot indicators in imgs are rebuilt on each banner
 * bind and highlighted by selectDot.
 */
package com.lenovo.lenovoservice.articletab.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.articletab.bean.ArticleListBean;
import com.lenovo.lenovoservice.articletab.bean.BannerImgData;
import com.lenovo.lenovoservice.articletab.bean.SpecialListBean;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.utils.DisplayUtils;
import lenovo.chatservice.utils.LogUtil;

public class ArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Row counts that getItemCount adds to the list sizes for the banner row and the footer row.
     */
    private static final int BANNERCOUNT = 1;
    private static final int FOOTERCOUNT = 1;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any code other than
     * BANNER, SPECIAL and FOOTER as an article row.
     */
    private static final int BANNER = 0;
    private static final int SPECIAL = 1;
    private static final int FOOTER = 4;
    private static final int OTHER = 3;
    private List<ArticleListBean.DataBean> articleList;
    private List<SpecialListBean.DataBean> specialList;
    private List<BannerImgData.InfosBean> bannerList;
    /**
     * Dot indicator views for the banner carousel, one per banner entry; filled by initViewPager
     * and read by selectDot.
     */
    private List<ImageView> imgs = new ArrayList();
    private Context mContext;
    private LayoutInflater layoutInflater;
    private BannerPageAdapter bannerAdapter;
    /**
     * Caller-supplied handler that receives message 101, delayed 5000 ms, from setViewPager and
     * from each banner page scroll.
     */
    private Handler mHandler;
    private OnItemClickListener onItemClickListener;
    /**
     * Footer label applied whenever the footer row is bound; setFootStr replaces it.
     */
    private  String footStr = "加载更多";
    private OnPageAutoScollListener onPageAutoScollListener;

    /**
     * Positions passed to specialClick and otherClick are indices into specialList and
     * articleList, not adapter positions.
     */
    public interface OnItemClickListener {
        void bannerClick(View v, int postion);
        void specialClick(int postion);
        void otherClick(View v, int postion);
    }

    public ArticleListAdapter(Context context, List<ArticleListBean.DataBean> articleList, List<SpecialListBean.DataBean> specialList, List<BannerImgData.InfosBean> bannerList, Handler mHandler) {
        mContext = context;
        this.articleList = articleList;
        this.specialList = specialList;
        this.bannerList = bannerList;
        this.mHandler = mHandler;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // Worked example with 3 banners, 2 specials and 4 articles: getItemCount is 8, position 0
        // is BANNER, 1 and 2 are SPECIAL (position <= 2), 3 to 6 are OTHER and 7 is FOOTER.
        // Without banners the special test becomes position < size, so positions 0 and 1 are
        // SPECIAL.
        if (position == 0 && bannerList.size() != 0)
            return BANNER;
        if (specialList.size() != 0 && (bannerList.size() > 0 ? (position <= specialList.size()) : (position < specialList.size())))
            return SPECIAL;
        if (position == getItemCount() - 1)
            return FOOTER;
        return OTHER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder ;
        if (viewType == BANNER) {
            View view = layoutInflater.inflate(R.layout.item_article_banner, parent, false);
            viewHolder = new BannerViewHolder(view);
            return viewHolder;
        } else if (viewType == SPECIAL) {
            View view = layoutInflater.inflate(R.layout.item_article_special, parent, false);
            viewHolder = new SpecialViewHolder(view);
            return viewHolder;
        } else if (viewType == FOOTER) {
            View view = layoutInflater.inflate(R.layout.item_footer_article, parent, false);
            viewHolder = new FooterViewHolder(view);
            return viewHolder;
        } else {
            View view = layoutInflater.inflate(R.layout.item_article_other, parent, false);
            viewHolder = new OtherViewHolder(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int s_position, a_position;
        if (holder instanceof BannerViewHolder) {
            final BannerViewHolder mBannerViewHolder = (BannerViewHolder) holder;
            // Dots are rebuilt before the pager adapter is attached, so selectDot below highlights
            // the current page among the freshly created dot views.
            initViewPager(mBannerViewHolder.frame_icon);
            setViewPager(mBannerViewHolder.banner_view_pager);
            selectDot(mBannerViewHolder.banner_view_pager.getCurrentItem());

        } else if (holder instanceof SpecialViewHolder) {
            // The banner row takes position 0, so specials start at position 1 when banners exist.
            if (bannerList.size() != 0) {
                s_position = position - 1;
            } else {
                s_position = position;
            }
            SpecialViewHolder mSpecialViewHolder = (SpecialViewHolder) holder;
            mSpecialViewHolder.tv_special_title.setText("专题");
            Glide.with(mContext).load(specialList.get(s_position).getCdnimage_url()).asBitmap().centerCrop().error(R.drawable.img_loading_failed).placeholder(R.drawable.img_loading).into(mSpecialViewHolder.iv_special_img);
            mSpecialViewHolder.tv_special_content.setText(specialList.get(s_position).getTopic_desc());
        } else if (holder instanceof FooterViewHolder) {

            final   FooterViewHolder mFooterViewHolder = (FooterViewHolder) holder;
            mFooterViewHolder.tv_footer.setText(footStr);

        } else {
            LogUtil.e("position" + position);
            if (bannerList.size() != 0) {
                // Articles follow the banner row and every special row; with a banner and 2
                // specials, position 3 maps to article 0.
                a_position = position - 1 - specialList.size();
            } else {
                a_position = position - specialList.size();
            }
            OtherViewHolder mOtherViewHolder = (OtherViewHolder) holder;

            // Tag names are split on " | " and at most the first four parts are shown (i from 0 to
            // 3), each followed by a separator view except the last one shown; "A | B | C" yields
            // A, separator, B, separator, C, while any fifth and later part is dropped.
            if (articleList.get(a_position).getIs_recommend() == 0) {
                String[] splits = articleList.get(a_position).getTag_name().trim().split(" \\| ");
                // The holder is recycled and its tag views are reused, so they are detached first;
                // adding a view that already has a parent throws IllegalStateException.
                mOtherViewHolder.tv_other_title.removeAllViews();
                for (int i = 0; i < splits.length; i++) {
                    if (i <= 3) {
                        if (i != 3 && i != splits.length - 1) {
                            mOtherViewHolder.textViews[i].setText(splits[i]);
                            mOtherViewHolder.tv_other_title.addView(mOtherViewHolder.textViews[i]);
                            mOtherViewHolder.tv_other_title.addView(mOtherViewHolder.textBgs[i]);
                        } else {
                            mOtherViewHolder.textViews[i].setText(splits[i]);
                            mOtherViewHolder.tv_other_title.addView(mOtherViewHolder.textViews[i]);
                        }
                        LogUtil.e(splits[i]);
                    }
                }
            } else {
                // Recommended articles show only a fixed label in the first tag view instead of
                // their tags.
                mOtherViewHolder.tv_other_title.removeAllViews();
                mOtherViewHolder.textViews[0].setText("为您推荐");
                mOtherViewHolder.tv_other_title.addView(mOtherViewHolder.textViews[0]);
            }
            Glide.with(mContext).load(articleList.get(a_position).getImage_url()).asBitmap().centerCrop().error(R.drawable.img_loading_failed).placeholder(R.drawable.img_loading).into(mOtherViewHolder.iv_other_img);
            // The content_length resource picks the cut-off: when it reads "43", names longer than
            // 43 characters are cut to 43 plus "...", otherwise the limit is 65; a 50-character
            // name becomes 43 characters and "..." under the first setting and stays whole under
            // the second.
            String str = mContext.getResources().getString(R.string.content_length);
            if("43".equals(str)) {
                if (articleList.get(a_position).getFodder_name().length() > 43) {
                    String fodder_name = articleList.get(a_position).getFodder_name().substring(0, 43);
                    mOtherViewHolder.tv_other_content.setText(fodder_name + "...");
                } else {
                    mOtherViewHolder.tv_other_content.setText(articleList.get(a_position).getFodder_name());
                }
            }else{
                if (articleList.get(a_position).getFodder_name().length() > 65) {
                    String fodder_name = articleList.get(a_position).getFodder_name().substring(0, 65);
                    mOtherViewHolder.tv_other_content.setText(fodder_name + "...");
                } else {
                    mOtherViewHolder.tv_other_content.setText(articleList.get(a_position).getFodder_name());
                }
            }
            mOtherViewHolder.tv_read_count.setText(String.valueOf(articleList.get(a_position).getView_num()));

        }
    }

    @Override
    public int getItemCount() {
        // Zero rows when all three lists are empty, so no footer appears then; otherwise the
        // footer is always counted and the banner row only when bannerList is non-empty, e.g. 3
        // banners, 2 specials and 4 articles give 8.
        int count;
        if (bannerList.size() == 0 && articleList.size()== 0 && specialList.size() == 0){
            count = 0;
        }else{
            if (bannerList.size() != 0) {
                count = specialList.size() + FOOTERCOUNT + articleList.size() + BANNERCOUNT;
            } else {
                count = specialList.size() + articleList.size() + FOOTERCOUNT;
            }
        }
        return count;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_footer;

        public FooterViewHolder(View view) {
            super(view);
            tv_footer = (TextView) view.findViewById(R.id.tv_footer);
        }
    }


    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private final ViewPager banner_view_pager;
        private final LinearLayout frame_icon;
        private final TextView tv_banner_name;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner_view_pager = (ViewPager) itemView.findViewById(R.id.banner_view_pager);
            frame_icon = (LinearLayout) itemView.findViewById(R.id.frame_icon);
            tv_banner_name = (TextView) itemView.findViewById(R.id.tv_banner_name);
            banner_view_pager.setCurrentItem(0);
            // This holder is only created for the BANNER type, which getItemViewType returns only
            // when bannerList is non-empty, so element 0 exists here.
            tv_banner_name.setText(bannerList.get(0).getTitle());
            // Registers on the adapter-wide field, so the most recently created banner holder is
            // the one that receives auto-scroll calls forwarded by the adapter's setCurrentItem.
            setOnPageAutoScollListener(new OnPageAutoScollListener() {
                @Override
                public void autoScoll() {
                    setCurrentItem();
                }
            });
            banner_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Any scroll, manual or automatic, drops every pending callback and message on
                    // the handler and queues message 101 again, so the 5 s delay restarts after
                    // each scroll.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessageDelayed(101, 5000);
                }

                @Override
                public void onPageSelected(int position) {
                    // Modulo maps the pager position into the list range.
                    tv_banner_name.setText(bannerList.get(position % bannerList.size()).getTitle());
                    selectDot(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        /**
         * Advances the pager by one page; does nothing until setViewPager has created the banner
         * adapter, or while that adapter reports no pages.
         */
        public void setCurrentItem() {
            if (bannerAdapter != null && bannerAdapter.getCount()!=0){
                int p = banner_view_pager.getCurrentItem();
                banner_view_pager.setCurrentItem(++p);
            }
        }
    }

    public class SpecialViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_special_title;
        private final ImageView iv_special_img;
        private final TextView tv_special_content;
        private View specialView;

        public SpecialViewHolder(View itemView) {
            super(itemView);
            specialView = itemView;
            tv_special_title = (TextView) itemView.findViewById(R.id.tv_special_title);
            iv_special_img = (ImageView) itemView.findViewById(R.id.iv_special_img);
            tv_special_content = (TextView) itemView.findViewById(R.id.tv_special_content);
            // The listener field is already set here because Java runs instance field initialisers
            // right after super(), before the rest of the constructor body.
            specialView.setOnClickListener(mNoDoubleClickListener);
        }

        NoDoubleClickListener mNoDoubleClickListener = new NoDoubleClickListener() {
            @Override
            public void doClick(View v) {
                if (onItemClickListener != null) {
                    // Subtracts the banner row to report the index in specialList, using the
                    // layout position at click time.
                    onItemClickListener.specialClick(bannerList.size() > 0 ? (getLayoutPosition() - 1) : (getLayoutPosition()));
                }
            }
        };
    }

    public class OtherViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout tv_other_title;
        private final ImageView iv_other_img;
        private final TextView tv_other_content;
        private final TextView tv_read_count;
        /**
         * Five tag labels and four separators are built once per holder and reused on each bind;
         * onBindViewHolder uses at most four labels and three separators.
         */
        private final TextView[] textViews = new TextView[5];
        private final TextView[] textBgs = new TextView[4];
        private final LinearLayout.LayoutParams layoutParams;

        public OtherViewHolder(View itemView) {
            super(itemView);
            tv_other_title = (LinearLayout) itemView.findViewById(R.id.tv_other_title);
            iv_other_img = (ImageView) itemView.findViewById(R.id.iv_other_img);
            tv_other_content = (TextView) itemView.findViewById(R.id.tv_other_content);
            tv_read_count = (TextView) itemView.findViewById(R.id.tv_other_read_count);
            // Separators are 1 dp wide and as tall as the parting_line_height resource in dp,
            // which must parse as an integer or Integer.valueOf throws NumberFormatException; all
            // four separators share this one LayoutParams object, and setMargins takes pixels, not
            // dp.
            layoutParams = new LinearLayout.LayoutParams(
                    DisplayUtils.dipTopx(mContext, 1),
                    DisplayUtils.dipTopx(mContext, Integer.valueOf(mContext.getResources().getString(R.string.parting_line_height))));
            layoutParams.setMargins(15, 0, 15, 0);
            for (int i = 0; i < textViews.length; i++) {
                TextView textView = new TextView(mContext);
                textView.setTextColor(mContext.getResources().getColor(R.color.red_e53935_text));
                String str = mContext.getResources().getString(R.string.content_size_14);
                // setTextSize(float) reads the value as sp; the content_size_14 resource must
                // parse as an integer.
                textView.setTextSize(Integer.valueOf(str));
                textViews[i] = textView;
            }
            for (int i = 0; i < textBgs.length; i++) {
                TextView textView = new TextView(mContext);
                textView.setLayoutParams(layoutParams);
                textView.setBackgroundResource(R.color.red_e53935_text);
                textBgs[i] = textView;
            }
            itemView.setOnClickListener(mNoDoubleClickListener);
        }

        NoDoubleClickListener mNoDoubleClickListener = new NoDoubleClickListener() {
            @Override
            public void doClick(View v) {
                if (onItemClickListener != null) {
                    // Removes the banner row and all special rows from the layout position to
                    // report the index in articleList.
                    onItemClickListener.otherClick(v, bannerList.size() > 0 ? (getLayoutPosition() - 1 - specialList.size()) : (getLayoutPosition() - specialList.size()));
                }

            }
        };
    }

    public void setViewPager(@Nullable ViewPager pager) {
        // The banner adapter is created once, and later binds refresh it and attach it to a new
        // pager. The click listener
        // reaches it only if set before this first call. The first message 101 is queued 5 s out
        // here.
        if (bannerAdapter == null && pager != null) {
            bannerAdapter = new BannerPageAdapter(bannerList, mContext);
            pager.setAdapter(bannerAdapter);
            if (onItemClickListener != null) {
                bannerAdapter.setOnItemClickListener(onItemClickListener);
            }
            mHandler.sendEmptyMessageDelayed(101, 5000);
        } else if (bannerAdapter != null) {
            if (pager != null && pager.getAdapter() != bannerAdapter) {
                pager.setAdapter(bannerAdapter);
            }
            bannerAdapter.notifyDataSetChanged();
        }
    }

    /** Selects the dot of the given pager position; with a single banner imgs is empty. */
    private void selectDot(int position) {
        // imgs.size() is only used as a divisor inside the loop, which never runs when imgs is
        // empty; with 3 dots, pager position 7 highlights dot 1.
        for (int i = 0; i < imgs.size(); i++) {
            if (i ==  position % imgs.size()) {
                imgs.get(i).setImageResource(R.drawable.article_banner_selector);
            } else {
                imgs.get(i).setImageResource(R.drawable.article_banner_default);
            }
        }
    }

    private void initViewPager(LinearLayout frame_icon) {
        // Only a carousel with more than one banner gets dots; the container and imgs are cleared
        // first so repeated binds do not stack duplicate dots, dot 0 starts selected, dot size
        // comes from the carousel_figure_icon_size resource in dp, and the margins are 10 px.
        if (bannerList.size()>1){
            frame_icon.removeAllViews();
            String str = mContext.getResources().getString(R.string.carousel_figure_icon_size);
            imgs.clear();
            for (int i = 0; i < bannerList.size(); i++) {
                ImageView image;
                if (i == 0) {
                    image = new ImageView(mContext);
                    image.setImageResource(R.drawable.article_banner_selector);
                } else {
                    image = new ImageView(mContext);
                    image.setImageResource(R.drawable.article_banner_default);
                }
                LinearLayout.LayoutParams linearParams =
                        new LinearLayout.LayoutParams(DisplayUtils.dipTopx(mContext, Integer.valueOf(str)),
                                DisplayUtils.dipTopx(mContext, Integer.valueOf(str)));
                linearParams.setMargins(10, 0, 10, 0);
                image.setLayoutParams(linearParams);
                frame_icon.addView(image);
                imgs.add(image);
            }
        }
    }

    public void setFootStr(String footStr) {
        // The new text shows only when the footer row is next bound, for example after a notify
        // call.
        this.footStr = footStr;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Forwards to the listener a banner holder registers; before any banner holder has been
     * created this does nothing.
     */
    public void setCurrentItem() {
       if (onPageAutoScollListener != null){
           onPageAutoScollListener.autoScoll();
       }
    }

    /**
     * Implemented inside BannerViewHolder to advance its pager by one page.
     */
    public interface OnPageAutoScollListener{
        void autoScoll();
    }

    public void setOnPageAutoScollListener(OnPageAutoScollListener onPageAutoScollListener) {
        this.onPageAutoScollListener = onPageAutoScollListener;
    }
}
