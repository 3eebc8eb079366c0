/*
 * Feeds a RecyclerView with service-record rows. Each ServiceRecord.ListBean is bound into one
 * inflated row showing an order code, a status, a service type, a time and a device name. The list
 * from the constructor or from setDataList is held by reference and read by position in
 * handleGroupList, and getItemCount treats a null list as empty. Row clicks go from the
 * InServiceVH holder to the OnClickListener it captured when it was created, so
 * setOnItemClickListener must be called before the RecyclerView builds its holders.
 */
package com.lenovo.lenovoservice.minetab.adaptrer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.minetab.bean.ServiceRecord;

import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.utils.LogUtil;

public class ServiceFinishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnClickListener mOnClickListener;
    /**
     * The constructor replaces this initial empty list with its argument, so the value may be null
     * until setDataList receives a non-null list.
     */
    private List<ServiceRecord.ListBean> mResult = new ArrayList<>();


    public ServiceFinishAdapter(List<ServiceRecord.ListBean> list) {
        this.mResult = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_unfinish_record, parent, false);
        // The holder copies mOnClickListener at this moment, so a later setOnItemClickListener
        // call reaches only holders created after it.
        InServiceVH inServiceVH = new InServiceVH(itemView, mOnClickListener);

        return inServiceVH;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because getItemViewType keeps the default single view type, so every
        // holder comes from onCreateViewHolder.
        InServiceVH deviceListVH = (InServiceVH) holder;
        handleGroupList(deviceListVH, position);

    }

    private void handleGroupList(final InServiceVH groupListVH, final int position) {
        // The getOrder, getEvaluation, getService and getMachine chains each dereference a nested
        // object of the record, so the record must carry all four for binding to complete without
        // a NullPointerException.
        groupListVH.orderId.setText("服务单号 : " + mResult.get(position).getOrder().getCode());

        //评价状态为"0"时显示服务状态,否则清空
        String status = mResult.get(position).getEvaluation().getStatus_code();
        if ("0".equals(status)) {
            LogUtil.e("服务状态：" + mResult.get(position).getStatus());
            groupListVH.orderStatus.setText(mResult.get(position).getStatus());
        } else {
            // Clearing the text matters because holders are recycled; without it, a row could keep
            // the status shown for an earlier record.
            groupListVH.orderStatus.setText("");
        }
        //服务类型
        groupListVH.serviceType.setText("服务类型 : " + mResult.get(position).getService().getType());
        //服务时间
        groupListVH.serviceTime.setText("服务时间 : " + mResult.get(position).getService_time());
        //相关设备
        groupListVH.deviceName.setText("相关设备 : " + mResult.get(position).getMachine().getName());


    }

    @Override
    public int getItemCount() {
        return mResult == null ? 0 : mResult.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }


    public class InServiceVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView orderId;
        private TextView orderStatus;
        private TextView serviceType;
        private TextView serviceTime;
        private TextView deviceName;

        private OnClickListener listener;

        public InServiceVH(View itemView, OnClickListener listener) {
            super(itemView);
            orderId = (TextView) itemView.findViewById(R.id.tv_service_order);
            orderStatus = (TextView) itemView.findViewById(R.id.tv_order_status);
            serviceType = (TextView) itemView.findViewById(R.id.tv_service_type);
            serviceTime = (TextView) itemView.findViewById(R.id.tv_service_time);
            deviceName = (TextView) itemView.findViewById(R.id.tv_device_name);

            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Passes the clicked view and the holder's position; nothing happens when no listener
            // was captured at creation.
            if (listener != null)
                listener.OnClick(v, getPosition());
        }
    }

    public interface OnClickListener {
        void OnClick(View view, int position);
    }


    public void setDataList(List<ServiceRecord.ListBean> result) {
        if (result != null) {
            this.mResult = result;
        }
        // Notifies even when result is null, so the list redraws from the data it already holds.
        notifyDataSetChanged();

    }

    /**
     * Sets an item listener.
     *
     * @param listener the clicked event.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }
}
