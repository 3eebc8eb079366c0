/*
 * Holder for one device row in a RecyclerView. It exposes the row's text, divider and icon views
 * for binding, and reports taps anywhere on the row to the listener given at construction.
 */
package com.lenovo.lenovoservice.minetab.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;

/**
 * 详情设备viewHolder
 */
public class DeviceItemVH extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView tvGroupName;
    public TextView tvGroupNumber;
    public TextView tvLeftRepairTime;
    public View line;
    public ImageView ivDeviceIcon;
    private DeviceItemClickListener mItemClickListener;

    public DeviceItemVH(View itemView, DeviceItemClickListener listener) {
        super(itemView);
        tvGroupName = itemView.findViewById(R.id.tv_group_name);
        tvGroupNumber = itemView.findViewById(R.id.tv_device_number);
        tvLeftRepairTime = (TextView) itemView.findViewById(R.id.tv_device_left_repair_time);
        line = itemView.findViewById(R.id.line);
        ivDeviceIcon = itemView.findViewById(R.id.detail_device_img_iv);
        this.mItemClickListener = listener;
        // The whole row is the click target, not any single child view.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // With a null listener, taps do nothing. Otherwise the listener receives the row view and
        // the holder's current position.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, getPosition());    // 注意这里使用getPosition()方法，而不是mPosition
        }

    }

    public interface DeviceItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
