/*
 * Holder for the single add-device button in a RecyclerView. Taps on the button pass the tapped
 * view to the listener given at construction, and are ignored when that listener is null.
 */
package com.lenovo.lenovoservice.minetab.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;

/**
 * 添加设备按钮
 */
public class AddDeviceVH extends RecyclerView.ViewHolder implements View.OnClickListener{
    public TextView addDeviceBtn;
    private AddDeviceClickListener listener;

    public AddDeviceVH(View itemView, AddDeviceClickListener listener) {
        super(itemView);
        this.listener = listener;
        addDeviceBtn  = itemView.findViewById(R.id.btn_add_device);
        addDeviceBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            listener.onBtnClick(v);
        }
    }

    public interface AddDeviceClickListener{
        void onBtnClick(View v);
    }
}
