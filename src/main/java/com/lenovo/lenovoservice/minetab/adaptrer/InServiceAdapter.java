/*
 * Shows service records in a RecyclerView, one row per ServiceRecord.ListBean with the order code,
 * status text, device image, serial number and device name. The adapter keeps the caller's list,
 * which setDataList replaces. Row clicks go to an optional listener along with the clicked
 * position.
 */
package com.lenovo.lenovoservice.minetab.adaptrer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.minetab.bean.ServiceRecord;
import com.lenovo.lenovoservice.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.utils.LogUtil;

public class InServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private OnClickListener mOnClickListener;
    /**
     * Replaced by the constructor argument, so a null passed there gives an empty list until
     * setDataList supplies one.
     */
    private List<ServiceRecord.ListBean> mResult = new ArrayList<ServiceRecord.ListBean>();

    public InServiceAdapter(List<ServiceRecord.ListBean> result) {
        this.mResult = result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_finish_record, parent,false);
        InServiceVH vh = new InServiceVH(v, mOnClickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InServiceVH deviceListVH = (InServiceVH) holder;
        handleGroupList(deviceListVH, position);
    }

    /**
     * Each record must carry non-null order, evaluation and machine objects, since their getters
     * are called without checks while binding.
     */
    private void handleGroupList(final InServiceVH groupListVH, final int position) {
        groupListVH.orderId.setText("服务单号 : "+mResult.get(position).getOrder().getCode());
        LogUtil.e("orderStatus:"+mResult.get(position).getStatus()+" status:"+
                mResult.get(position).getEvaluation().getStatus_code());
        groupListVH.orderStatus.setText(mResult.get(position).getStatus());
        GlideUtils.loadImage(mResult.get(position).getMachine().getImg_url(),groupListVH.
                serviceImg,null,R.drawable.icon_bind_loading);
        groupListVH.serviceSn.setText(mResult.get(position).getMachine().getSn());
        groupListVH.deviceName.setText(mResult.get(position).getMachine().getName());
    }

    @Override
    public int getItemCount() {
        return mResult == null ? 0 : mResult.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * A null list keeps the current one, but the rows are still refreshed.
     */
    public void setDataList(List<ServiceRecord.ListBean> result){
        if(result != null){
            this.mResult=result;
        }
        notifyDataSetChanged();
    }

    public interface OnClickListener {
        void OnClick(View v, int position);
    }

    /**
     * Each holder keeps the listener it was created with, so set it before rows are created for it
     * to reach every row.
     */
    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.mOnClickListener = onItemClickListener;
    }

    /**
     * Holds one row's views and reports clicks on the whole row with its current position.
     */
    public class InServiceVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnClickListener listener;
        private TextView orderId,orderStatus,serviceSn,deviceName;
        private ImageView serviceImg;

        public InServiceVH(View v, InServiceAdapter.OnClickListener listener) {
            super(v);
            orderId = (TextView) v.findViewById(R.id.tv_service_order);
            orderStatus = (TextView) v.findViewById(R.id.tv_order_status);
            serviceImg = (ImageView) v.findViewById(R.id.iv_service_img);
            serviceSn = (TextView) v.findViewById(R.id.tv_device_sn);
            deviceName = (TextView) v.findViewById(R.id.tv_device_name);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Row clicks do nothing until a listener is set.
            if(listener!=null){
                listener.OnClick(v,getPosition());
            }
        }
    }
}
