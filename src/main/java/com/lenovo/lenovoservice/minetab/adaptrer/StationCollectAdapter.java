/*
 * Shows saved stations in a swipe-menu RecyclerView. SwipeMenuAdapter calls onCreateContentView to
 * inflate each row and onCompatCreateViewHolder to wrap it in an ItemViewHolder. onBindViewHolder
 * then fills name, address and service time from StationCollectResult's station list by position.
 * The row count comes from that same list and is 0 when the result or its list is null.
 * setDataList replaces the result only when the new one has stations, so an empty reply leaves the
 * old rows on screen. Clicks flow from the holder to the ItemClickListener captured when the
 * holder was built.
 */
package com.lenovo.lenovoservice.minetab.adaptrer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.minetab.bean.StationCollectBean;
import com.lenovo.lenovoservice.minetab.bean.StationCollectResult;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

public class StationCollectAdapter extends SwipeMenuAdapter<StationCollectAdapter.ItemViewHolder> {
    private ItemClickListener mItemClickListener;
    private LayoutInflater mInflater;
    private Context mContext;
    private StationCollectResult mResult;
    private final int TYPE_ITEM = 0;
    private final int TYPE_EMPTY = 1;

    public StationCollectAdapter(Context context, StationCollectResult result) {
        this.mContext = context;
        this.mResult = result;
        // The inflater is built once from the context and reused for every row.
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {

        return mResult == null || mResult.getStation_list() == null ? 0 : mResult.getStation_list().size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
       // Runs only for positions below getItemCount, so the station list is known to be non-null
       // here.
       final StationCollectBean stationCollectBean=mResult.getStation_list().get(position);
       holder.stationName.setText(stationCollectBean.getStation_name());
       holder.stationAdd.setText(stationCollectBean.getAddress());
       holder.businessHour.setText(stationCollectBean.getService_time());
       // The distance view is hidden on every bind, whatever the row held before, so recycled rows
       // never show it.
       holder.distanceDesc.setVisibility(View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    public void setDataList(StationCollectResult list) {
        if (list != null && list.getStation_list() != null && list.getStation_list().size()!=0) {
            mResult = list;
            notifyDataSetChanged();
        }
    }


    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_station_list, parent, false);
        // Replaces the inflated parameters with RecyclerView ones at full width and content
        // height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public ItemViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // The listener is copied into the holder now, so setOnItemClickListener must come before
        // rows are created to take effect on them.
        return new ItemViewHolder(viewType, realContentView, mItemClickListener);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Sets an item listener.
     *
     * @param listener the clicked event.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTextView;
        ItemClickListener mListener;

        public TextView stationName;
        public TextView stationAdd;
        public TextView businessHour;
        public TextView distanceDesc;



        public ItemViewHolder(int viewType, View itemView, ItemClickListener listener) {
            super(itemView);
            stationName=(TextView)itemView.findViewById(R.id.textView_stationName);
            stationAdd=(TextView)itemView.findViewById(R.id.textView_stationAdd);
            businessHour=(TextView)itemView.findViewById(R.id.textView_businessHour);
            distanceDesc=(TextView)itemView.findViewById(R.id.textView_distance);
            this.mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onItemClick(view, getPosition());
            }

        }
    }
}
