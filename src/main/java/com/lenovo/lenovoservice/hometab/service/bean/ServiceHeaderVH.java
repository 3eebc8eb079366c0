/*
 * Caches the views of the service list's header row so an adapter can bind a banner, three
 * RelativeLayout panels and the near-station name and distance without searching the layout again.
 */
package com.lenovo.lenovoservice.hometab.service.bean;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.hometab.service.view.RecyclerBanner;

public class ServiceHeaderVH extends RecyclerView.ViewHolder {
    public ImageView mBannerIV;
    public TextView nearStationName;
    public TextView nearStationDistance;
    public RelativeLayout mRealStationsNearby;
    public RelativeLayout mRealPreSendRepair;
    public RelativeLayout mRealLecture;
    public RelativeLayout nearStation;
    public RecyclerBanner recyclerBanner;

    /**
     * Each lookup returns null if its id is absent from itemView's layout, so the inflated header
     * layout must contain all eight ids.
     */
    public ServiceHeaderVH(View itemView) {
        super(itemView);
        mRealStationsNearby = itemView.findViewById(R.id.rel_stationsNearby);
        mRealPreSendRepair = itemView.findViewById(R.id.rel_preSendRepair);
        mRealLecture = itemView.findViewById(R.id.rel_Lecture);
        mBannerIV = itemView.findViewById(R.id.service_station_intro_iv);
        recyclerBanner = itemView.findViewById(R.id.recyclerBanner);
        nearStation = itemView.findViewById(R.id.near_station);
        nearStationName = itemView.findViewById(R.id.near_station_name);
        nearStationDistance = itemView.findViewById(R.id.near_station_distance);
    }
}
