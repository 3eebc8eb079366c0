/*
 * Shows adverts as full-size image pages in a ViewPager that the frame creates and adds to itself.
 * Each call to setDatas installs a new adapter that reads the current list through the outer
 * field, so the pages come from the latest list. A tap looks up its advert by position and calls
 * the listener if one is set at that moment.
 */
package com.lenovo.lenovoservice.hometab.service.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.hometab.bean.ADBean;
import com.lenovo.lenovoservice.utils.GlideUtils;

import java.util.ArrayList;

/**
 * The service tab's advertising banner: one page per advert; a tap hands the advert to the
 * listener.
 */
public class RecyclerBanner extends FrameLayout {
    private final ViewPager pager;
    /**
     * Starts empty and is never null, because setDatas swaps a null argument for an empty list;
     * getCount can always read its size.
     */
    private ArrayList<ADBean> datas = new ArrayList<ADBean>();
    private OnPagerClickListener listener;

    public RecyclerBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPagerClickListener(OnPagerClickListener listener) {
        this.listener = listener;
    }

    public void setDatas(ArrayList<ADBean> datas) {
        // Null becomes an empty list, which gives a banner with no pages instead of a failure in
        // getCount.
        this.datas = datas == null ? new ArrayList<ADBean>() : datas;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return RecyclerBanner.this.datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, so a view matches only itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadImage(RecyclerBanner.this.datas.get(position).getImage_url(), image, null, R.drawable.img_loading);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so one set after the data still
                        // receives taps; with none set, taps are ignored.
                        if (listener != null) {
                            listener.onClick(RecyclerBanner.this.datas.get(position), position);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view instantiateItem added, so the container drops the pages the
                // pager releases.
                container.removeView((View) object);
            }
        });
    }

    public interface OnPagerClickListener {
        void onClick(ADBean entity, int position);
    }
}
