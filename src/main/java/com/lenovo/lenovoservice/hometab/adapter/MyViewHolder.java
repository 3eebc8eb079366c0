/*
 * Caches the five text views and one image view of a device row, found once by id so binding code
 * can set them without repeated lookups.
 */
package com.lenovo.lenovoservice.hometab.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;

/**
 * Package-private with public fields, so only code in this package creates it and writes to these
 * views directly.
 */
class MyViewHolder extends RecyclerView.ViewHolder {
    public TextView mTvLaptopName;
    public TextView mTvsnName;
    public TextView mTvWarrnyDate;
    public TextView mTvOnsiteDate;
    /*剩余保修天数*/
    public TextView mResidueWarranty;
    /*设备图片*/
    public ImageView mIvMachine;

    public MyViewHolder(View itemView) {
        super(itemView);
        mResidueWarranty=itemView.findViewById(R.id.tv_residue_warranty);
        mTvLaptopName = itemView.findViewById(R.id.tv_laptop_name);
        mTvsnName = itemView.findViewById(R.id.tv_sn_name);
        mTvWarrnyDate = itemView.findViewById(R.id.tv_warrny_date);
        mTvOnsiteDate = itemView.findViewById(R.id.tv_onsite_date);
        mIvMachine=itemView.findViewById(R.id.iv_machine);
    }
}
