/*
 * Holds the views of a header row, looked up once from the item layout: a ViewPager with its
 * indicator container, three section layouts and a banner image.
 */
package com.lenovo.lenovoservice.hometab.viewholder;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lenovo.lenovoservice.R;

public class ServiceHeaderVH extends RecyclerView.ViewHolder {

    public ViewPager mViewPager;
    public LinearLayout mFrameIndicator;
    public RelativeLayout mRealStationsNearby, mRealPreSendRepair, mRealLectures;
    public ImageView mBannerIV;

    /**
     * The fields are public so an adapter can bind them directly; each lookup is cast, so the
     * layout must have these ids with these view types.
     */
    public ServiceHeaderVH(View itemView) {
        super(itemView);
        mViewPager = (ViewPager) itemView.findViewById(R.id.viewpager_homeFragment);
        mFrameIndicator = (LinearLayout) itemView.findViewById(R.id.frame_pagerPointer);
        mRealStationsNearby = ((RelativeLayout) itemView.findViewById(R.id.rel_stationsNearby));
        mRealPreSendRepair = ((RelativeLayout) itemView.findViewById(R.id.rel_preSendRepair));
        mRealLectures = ((RelativeLayout) itemView.findViewById(R.id.rel_Lecture));
        mBannerIV = (ImageView) itemView.findViewById(R.id.service_station_intro_iv);
    }
}
