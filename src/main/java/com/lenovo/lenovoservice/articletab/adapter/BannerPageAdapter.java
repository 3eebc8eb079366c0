/*
 * Supplies one ImageView per banner page to a ViewPager, and makes two or more banners loop by
 * reporting a huge page count and mapping each page to the page number modulo the list size. Every
 * page stores its real list index as a tag. One shared click listener reads that tag and reports
 * the banner index to the registered listener.
 */
package com.lenovo.lenovoservice.articletab.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.articletab.bean.BannerImgData;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;

import java.util.List;

public class BannerPageAdapter extends PagerAdapter {

    private List<BannerImgData.InfosBean> bannerList;
    private Context mContext;
    private ArticleListAdapter.OnItemClickListener onItemClickListener;

    public BannerPageAdapter(List<BannerImgData.InfosBean> bannerList, Context context) {
        this.bannerList = bannerList;
        mContext = context;
    }

    public void setOnItemClickListener( ArticleListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // An empty list gives no pages and one banner gives a single static page. Two or more
        // banners give Integer.MAX_VALUE pages, so swiping seems endless.
        return bannerList.size() == 0 ? 0 : (bannerList.size() > 1 ? Integer.MAX_VALUE : 1);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    NoDoubleClickListener mNoDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void doClick(View v) {
            ImageView imageView = (ImageView) v;
            int position = (Integer) imageView.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.bannerClick(v, position);
            }
        }
    };


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With 3 banners, page 7 loads banner 7 % 3 = 1. Glide shows the loading drawable until
        // the image arrives and the failure drawable on error.
        Glide.with(mContext).load(bannerList.get(position % bannerList.size()).getCdnimage_url())
                .error(R.drawable.img_loading_failed)
                .placeholder(R.drawable.img_loading)
                .into(imageView);
        // The tag holds the wrapped index, which the click listener casts back to Integer.
        imageView.setTag(position % bannerList.size());
        imageView.setOnClickListener(mNoDoubleClickListener);
        container.addView(imageView);
        return imageView;
    }
}
