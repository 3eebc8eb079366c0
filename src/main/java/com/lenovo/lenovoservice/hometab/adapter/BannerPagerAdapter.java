/*
 * Feeds a ViewPager with one banner page per ad, built up front rather than on demand. addView
 * inflates one page for each ad into mView at the same index, and runs whenever a non-empty list
 * arrives, so mADs and mView stay the same length. instantiateItem takes the cached page for a
 * position, loads its image, attaches it and sets a tap handler; destroyItem detaches that same
 * view. A tap opens an in-app web page, choosing RepairH5Activity or H5Activity by the ad's fodder
 * type.
 */
package com.lenovo.lenovoservice.hometab.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.util.Util;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.hometab.bean.ADBean;
import com.lenovo.lenovoservice.ui.H5Activity;
import com.lenovo.lenovoservice.ui.RepairH5Activity;
import com.lenovo.lenovoservice.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private List<ADBean> mADs;
    /**
     * Pages are kept here by ad index and reused across instantiateItem and destroyItem, so each
     * page is inflated once per data set.
     */
    private List<View> mView;
    private Context context;

    public BannerPagerAdapter(Context context, List<ADBean> mADs) {
        this.context = context;
        mView = new ArrayList<>();
        // With an empty list mADs stays null and no pages are built, so getCount reports 0 until
        // setDataList supplies data.
        if (mADs.size() != 0) {
            this.mADs = mADs;
            addView();
        }
    }

    /**
     * 添加滑动布局
     */
    private void addView() {
        // Clearing first makes a second call replace the pages instead of appending, keeping one
        // page per ad.
        mView.clear();
        LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        int index = mADs.size();
        for (int i = 0; i < index; ++i) {
            // Inflated with no parent; instantiateItem attaches it to the pager container later.
            ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.item_pager_adapter, null);
            mView.add(itemView);
        }

        // Makes the ViewPager re-read getCount after the ads have been replaced.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mADs == null || mADs.size() == 0 ? 0 : mADs.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return arg0 == arg1;
    }

    /**
     * 移除项目
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in mView for the next instantiateItem at this position.
        container.removeView(mView.get(position));
    }

    /**
     * 实例化项目
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the position into the ad range, for example 3 ads and position 4 give page 1; while
        // positions stay below getCount, len equals position.
        int len = position % mADs.size();
        ViewGroup itemView = (ViewGroup) mView.get(len);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.item_banner_iv);
        if (mADs.size() > 1) {
            // Glide is asked to load only on the main thread; off it, the page keeps whatever
            // image it already had.
            if (Util.isOnMainThread()) {
                GlideUtils.loadImage(mADs.get(len).getImage_url(),
                        imageView, null, R.drawable.img_loading);
            }
        } else {
            if (Util.isOnMainThread()) {
                GlideUtils.loadImage(mADs.get(position).getImage_url(),
                        imageView, null, R.drawable.img_loading);
            }
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Inserted at index 0 of the container, not appended.
        container.addView(itemView, 0);
        if (mADs.size() == 0) {
            return itemView;
        }

        // The handler reads the ad at the captured position when tapped, so it uses whatever list
        // mADs holds at that moment.
        imageView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void doClick(View view) {
                String fodder_content = null;
                if (mADs != null && mADs.size() > position) {
                    fodder_content = mADs.get(position).getFodder_content();
                }
                // Both fodder content and fodder type must be non-empty, otherwise the tap does
                // nothing.
                if (!TextUtils.isEmpty(fodder_content) && !TextUtils.isEmpty(mADs.get(position).getFodder_type())) {
                    // Type "1" treats the content as a URL opened in RepairH5Activity with an
                    // empty title; any other type opens H5Activity with the content as title, a
                    // fixed article address and the ad id.
                    if ("1".equals(mADs.get(position).getFodder_type())) {
                        openH5Activity("", mADs.get(position).getFodder_content());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("h5_title", mADs.get(position).getFodder_content());
                        bundle.putString("h5_url", "http://app.example/service-plus/dev/android/v2/article_detail.html?article_id=");
                        bundle.putString("h5_id", mADs.get(position).getAd_id());
                        openActivity(context, H5Activity.class, bundle);
                    }
                }
            }
        });
        return itemView;
    }

    /**
     * Null or empty input is ignored, keeping the previous ads and pages.
     */
    public void setDataList(ArrayList<ADBean> mADBean) {
        if (mADBean == null || mADBean.size() == 0) {
            return;
        } else {
            this.mADs = mADBean;
        }
        addView();
    }

    public void openH5Activity(String title_id, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("h5_title", title_id);
        bundle.putString("h5_url", url);
        openActivity(context, RepairH5Activity.class, bundle);
    }

    /**
     * The bundle is passed as a single extra named "bundle", so the target activity must read it
     * under that key.
     */
    public void openActivity(Context context, Class clazz, Bundle bundle) {
        Intent i = new Intent(context, clazz);
        if (bundle != null) {
            i.putExtra("bundle", bundle);
        }
        context.startActivity(i);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
    }

    /**
     * Number of built pages, which equals the ad count once data has been set.
     */
    public int getImagesNum() {
        return mView.size();
    }
}
