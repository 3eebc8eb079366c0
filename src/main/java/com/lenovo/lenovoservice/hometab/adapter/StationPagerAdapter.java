/*
 * Feeds a ViewPager with one page per StationBean, each using the station row layout to show name,
 * address, service hours and distance. instantiateItem builds a page, adds it to the container and
 * returns the view itself as the page key. That is why isViewFromObject compares by identity and
 * destroyItem removes that same view. A tap on a page reports its position to the
 * onLayoutClickLinstenr given at construction, and updateDatas refills the held list and rebuilds
 * every page.
 */
package com.lenovo.lenovoservice.hometab.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.getui.database.StationBean;
import com.lenovo.lenovoservice.R;

import java.util.ArrayList;

/**
 * 服务站分页适配器
 */

public class StationPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<StationBean> mStations;
    private LayoutInflater inflater;
    private onLayoutClickLinstenr linstenr;

    public StationPagerAdapter(Context context, ArrayList<StationBean> mStations,
                               onLayoutClickLinstenr linstenr) {
        this.context = context;
        this.mStations = mStations;
        this.inflater = LayoutInflater.from(context);
        this.linstenr = linstenr;
    }

    @Override
    public int getCount() {
        return mStations.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ViewHolder holder = new ViewHolder();
        StationBean station = mStations.get(position);
        View view = inflater.inflate(R.layout.item_station_list, null, false);
        holder.stationName = (TextView) view.findViewById(R.id.textView_stationName);
        holder.stationAdd = (TextView) view.findViewById(R.id.textView_stationAdd);
        holder.businessHour = (TextView) view.findViewById(R.id.textView_businessHour);
        holder.distanceDesc = (TextView) view.findViewById(R.id.textView_distance);

        holder.stationName.setText(station.getName());
        holder.stationAdd.setText(station.getAddress());
        holder.businessHour.setText(station.getService_time());
        holder.distanceDesc.setText(station.getDistance() + "km");

        // The position is captured when the page is built. Every page is rebuilt after a data
        // change, so the captured position stays in step with mStations.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                linstenr.onItemClick(position);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-instantiate every page on
        // notifyDataSetChanged, so updateDatas also reaches the pages already on screen.
        return POSITION_NONE;
    }

    public class ViewHolder {
        public TextView stationName;
        public TextView stationAdd;
        public TextView businessHour;
        public TextView distanceDesc;

    }

    public interface onLayoutClickLinstenr {
        void onItemClick(int index);
    }

    /**
     * Changes the list passed to the constructor in place, so the caller's list is updated as
     * well.
     */
    public void updateDatas(ArrayList<StationBean> mStations){
        this.mStations.clear();
        this.mStations.addAll(mStations);
        notifyDataSetChanged();
    }
}
