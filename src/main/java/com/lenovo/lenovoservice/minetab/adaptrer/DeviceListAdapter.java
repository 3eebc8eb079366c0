/*
 * Lists the user's devices in a swipe-menu RecyclerView, one row per MachineListBean, all built
 * from the same device layout. Each bind fills the holder with the bean's name, warranty text and
 * image. It then hands the holder the adapter's current click listener, so a listener set later
 * still reaches rows as they are rebound. Clicks report only the adapter position. setDataList
 * swaps the list and redraws.
 */
package com.lenovo.lenovoservice.minetab.adaptrer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.util.Util;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.minetab.bean.DeviceInfo.MachineListBean;
import com.lenovo.lenovoservice.utils.GlideUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class DeviceListAdapter extends SwipeMenuAdapter<DeviceListAdapter.DefaultViewHolder> {

    private List<MachineListBean> mResult;
    private int ITEM_ADD = 1;
    private int ITEM_LIST = 0;
    public static final int VIEW_TYPE_MENU_SINGLE = 1;
    public static final int VIEW_TYPE_MENU_MULTI = 2;
    private OnItemClickListener deviceItemListener;

    public DeviceListAdapter(List<MachineListBean> result) {
        mResult = result;
    }

    /**
     * RecyclerView pools holders by view type, so no holder is shared between positions, and each
     * position gets a newly created holder.
     */
    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, which keeps onBindViewHolder from reading it.
        return mResult == null ? 0 : mResult.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_info, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
            holder.setData(mResult.get(position));
            // The listener is set on every bind so that rebound holders pick up the current one; a
            // null listener makes clicks do nothing.
            holder.setOnItemClickListener(deviceItemListener);

    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvGroupName;
        TextView tvGroupNumber;
        TextView tvLeftRepairTime;
        ImageView ivDeviceIcon;
        View line;
        OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            tvGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
            tvGroupNumber = (TextView) itemView.findViewById(R.id.tv_device_number);
            tvLeftRepairTime = (TextView) itemView.findViewById(R.id.tv_device_left_repair_time);
            line = itemView.findViewById(R.id.line);
            ivDeviceIcon = (ImageView) itemView.findViewById(R.id.detail_device_img_iv);
            itemView.setOnClickListener(this);
        }

        public void setData(MachineListBean data) {
            tvGroupName.setText(data.getMaterial_name());
            // A positive warranty shows the days left, so 30 gives "保修还有30天". Zero or less shows
            // the expired-warranty text.
            tvLeftRepairTime.setText(data.getWarranty() > 0 ? "保修还有" + data.getWarranty() + "天" : "已过保修期");
            // The Glide image load starts only on the main thread; otherwise the icon is left as
            // it was.
            if (Util.isOnMainThread()) {
                GlideUtils.loadImage(data.getWeb_tree_pic(), ivDeviceIcon, null, R.drawable.icon_computer_loading);
            }
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition gives the row's position in the adapter data at the time of
                // the click.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    public void setDataList(List<MachineListBean> result) {
        // A null list keeps the current one, but the view is still refreshed.
        if (result != null) {
            mResult = result;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        deviceItemListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }



}
