/*
 * Adapts a list of device entries to a swipe-menu RecyclerView and appends one footer row after
 * the devices. getItemViewType maps each device's is_main flag to a view type, and
 * onCreateContentView inflates the device or footer layout for that type. onCompatCreateViewHolder
 * wraps the view in a DefaultViewHolder that looks up only that layout's child views.
 * onBindViewHolder fills device rows through the holder's setData and switches the footer between
 * its add and load-more views by comparing the loaded count with the server total. setDataList
 * swaps the list, total and group together and rebinds every row.
 */
package com.lenovo.lenovoservice.minetab.adaptrer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.minetab.bean.DeviceInfo;
import com.lenovo.lenovoservice.utils.GlideUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

/**
 * 侧滑菜单列表适配器
 */
public class MenuViewTypeAdapter extends SwipeMenuAdapter<MenuViewTypeAdapter.DefaultViewHolder> {


    private final Context mContext;
    /**
     * Device rows in display order; getItemCount and getItemViewType dereference it, so it must
     * not be null.
     */
    private List<DeviceInfo.MachineListBean> mViewTypeBeanList;
    public static final int VIEW_TYPE_IS_MAIN = 1;  //主设备
    public static final int VIEW_TYPE_NOT_MAIN = 0;  //副设备
    public static final int COMMON_ITEM = 2;   //设备列表的条目
    public static final int ADD_MORE = 3;    //添加更多
    /**
     * Group value from the last setDataList call; while it is empty, setData shows the new-icon on
     * the first device row.
     */
    private String mGroup;
    /**
     * Total device count reported with the data, compared against the loaded count to decide the
     * footer's state.
     */
    private int mTotal;

    public MenuViewTypeAdapter(Context context, List<DeviceInfo.MachineListBean> viewTypeBeanList, int total) {
        mContext = context;
        mViewTypeBeanList = viewTypeBeanList;
        mTotal = total;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Classifies a position; the footer check comes first because the last position has no list
     * entry behind it.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItemCount() == position + 1) {
            return ADD_MORE;
        } else if (mViewTypeBeanList.get(position).getIs_main() == 0) {
            return VIEW_TYPE_IS_MAIN;
        } else if (mViewTypeBeanList.get(position).getIs_main() == 1) {
            return VIEW_TYPE_NOT_MAIN;
        }
        return COMMON_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer: an empty list gives 1 row, and three devices give 4 rows
        // with the footer at position 3.
        return mViewTypeBeanList.size() == 0 ? 1 : mViewTypeBeanList.size() + 1;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View convertView;
        // Both device types share one layout; every other type, footer included, inflates the
        // footer layout.
        if (viewType == VIEW_TYPE_IS_MAIN || viewType == VIEW_TYPE_NOT_MAIN) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_info, parent, false);
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ll_add_device_footer, parent, false);
        }
        return convertView;
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        DefaultViewHolder viewHolder = new DefaultViewHolder(realContentView, viewType);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        // Device rows bind from the list entry at the same position, which is valid because the
        // footer always takes the final slot.
        if (getItemViewType(position) == VIEW_TYPE_IS_MAIN || getItemViewType(position) == VIEW_TYPE_NOT_MAIN) {
            holder.setData(mViewTypeBeanList.get(position));
        } else if (getItemViewType(position) == ADD_MORE && mTotal == getItemCount() - 1) { // 已全部加载
            holder.load_more.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
        } else if (getItemViewType(position) == ADD_MORE) {
            holder.load_more.setVisibility(View.VISIBLE);
            holder.add.setVisibility(View.GONE);
        }
        // Pushed on every bind so that recycled holders pick up a listener set after they were
        // created.
        holder.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * 完整设备列表
     *
     * @param result List<DeviceInfo.MachineListBean>
     */
    public void setDataList(List<DeviceInfo.MachineListBean> result, int total, String group) {
        // Stores the caller's list as the backing list and refreshes every row, so the footer
        // state and new-icon logic see the new total and group.
        mViewTypeBeanList = result;
        mTotal = total;
        this.mGroup = group;
        notifyDataSetChanged();
    }

    class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvGroupName;
        TextView tvGroupNumber;
        ImageView iconNew;
        TextView tvLeftRepairTime;
        View line;
        TextView load_more;
        TextView add;
        OnItemClickListener mOnItemClickListener;
        ImageView ivDeviceIcon;

        /**
         * Looks up only the views of the layout chosen for viewType; fields for the other layout
         * stay null, so setData must only run on device rows.
         */
        public DefaultViewHolder(View itemView, int viewType) {
            super(itemView);

            // get views
            if (viewType == VIEW_TYPE_IS_MAIN || viewType == VIEW_TYPE_NOT_MAIN) {
                tvGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
                tvGroupNumber = (TextView) itemView.findViewById(R.id.tv_device_number);
                iconNew = (ImageView) itemView.findViewById(R.id.icon_new);
                tvLeftRepairTime = (TextView) itemView.findViewById(R.id.tv_device_left_repair_time);
                line = itemView.findViewById(R.id.line);
                ivDeviceIcon = (ImageView) itemView.findViewById(R.id.detail_device_img_iv);
            } else if (viewType == ADD_MORE) {
                add = (TextView) itemView.findViewById(R.id.btn_add_device);
                load_more = (TextView) itemView.findViewById(R.id.load_more_empty);
            }

            // The whole row is clickable, footer included, and reports through onClick.
            itemView.setOnClickListener(this);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        /**
         * Fills a device row. Entries with is_main 0 show the new-icon only at position 0 and only
         * while no group is set; every other entry shows it.
         */
        public void setData(DeviceInfo.MachineListBean viewTypeBean) {
            if (viewTypeBean.getIs_main() == 0) {
                if (TextUtils.isEmpty(mGroup)) {
                    iconNew.setVisibility(getPosition() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    iconNew.setVisibility(View.GONE);
                }
            } else {
                iconNew.setVisibility(View.VISIBLE);
            }

            tvGroupName.setText(!TextUtils.isEmpty(viewTypeBean.getTag()) ? viewTypeBean.getTag() : "未设置分组");
            tvGroupNumber.setText(viewTypeBean.getMaterial_name());
            // A warranty of 30 reads 保修还有30天; zero or a negative value shows the expired text.
            tvLeftRepairTime.setText(viewTypeBean.getWarranty() > 0 ? "保修还有" + viewTypeBean.getWarranty() + "天" : "已过保修期");
            GlideUtils.loadImage(viewTypeBean.getWeb_tree_pic(), ivDeviceIcon, null, R.drawable.icon_bind_loading);
        }

        /**
         * Forwards the current adapter position, which RecyclerView may report as NO_POSITION
         * while a data change is pending.
         */
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
