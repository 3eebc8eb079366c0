/*
 * Shows a RecyclerView of warranty cards with one footer row after them. Each card comes from one
 * MachineListBean and shows image, name, remaining warranty days, warranty and on-site date ranges
 * and serial number. The footer text is chosen by comparing the total passed to the constructor
 * with the number of machines held: equal selects the no-more-data text, anything else the loading
 * text. addData replaces the held list and rebinds every row.
 */
package com.lenovo.lenovoservice.hometab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.customviews.ViewHolder.EmptyViewHolder;
import com.lenovo.lenovoservice.hometab.bean.WarrntyCardResult;

import java.util.List;

import lenovo.chatservice.utils.LogUtil;

public class WarrantyCardAdapter extends RecyclerView.Adapter {
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    private Context mContext;
    private List<WarrntyCardResult.MachineListBean> mMachineList;
    private LayoutInflater mInflater;
    /**
     * The overall machine count, fixed at construction. It is compared with the list size to pick
     * the footer text.
     */
    private final int mTotal; // 保存一个item总数

    public WarrantyCardAdapter(Context context, List<WarrntyCardResult.MachineListBean> machineList, int total) {
        this.mContext = context;
        mMachineList = machineList;
        mTotal = total;
    }

    /**
     * @param position 判断底布局显示
     * @return 返回item类型
     */
    @Override
    public int getItemViewType(int position) {
        // The last adapter position is always the footer, because getItemCount adds one to the
        // list size.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder normalHolder;
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_warranty_card, parent, false);
            normalHolder = new MyViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_empty, parent, false);
            // The footer row is given full width and its content's height.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            normalHolder = new EmptyViewHolder(view);

        }
        return normalHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            WarrntyCardResult.MachineListBean machineListBean = mMachineList.get(position);
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // warranty is a count of days, so 30 renders as 保修还有30天.
            viewHolder.mResidueWarranty.setText("保修还有" + machineListBean.getWarranty() + "天");
            Glide.with(mContext).load(machineListBean.getWeb_tree_pic())
                    .placeholder(R.drawable.devicedefault).into(viewHolder.mIvMachine);
            viewHolder.mIvMachine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("index:" + position);
                }
            });

            viewHolder.mTvLaptopName.setText(machineListBean.getMaterial_name());
            // Without a warranty start date the line is blanked, while a missing on-site start
            // date below shows 无 instead.
            if (!TextUtils.isEmpty(machineListBean.getWarrantyStartDate()))
                viewHolder.mTvWarrnyDate.setText("保修时间:" + machineListBean.getWarrantyStartDate() + " 至 " +
                        machineListBean.getWarrantyEndDate());
            else
                viewHolder.mTvWarrnyDate.setText("");
            if (TextUtils.isEmpty(machineListBean.getOnSiteStartDate())) {
                viewHolder.mTvOnsiteDate.setText("上门时间: 无");
            } else {
                viewHolder.mTvOnsiteDate.setText("上门时间:" + machineListBean.getOnSiteStartDate() + " 至 " +
                        machineListBean.getOnSiteEndDate());
            }
            viewHolder.mTvsnName.setText("主机编号:" + machineListBean.getSn());
        } else if (holder instanceof EmptyViewHolder) {
            // With total 5 and five machines held, getItemCount is 6, so 5 == 5 selects the empty
            // text. With three machines held it compares 5 against 3, so the loading text is
            // shown.
            if (mTotal == getItemCount() - 1) {
                ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.load_data_empty));
            } else {
                ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.loading));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so no footer is shown either; otherwise the count
        // is the list size plus one footer.
        return mMachineList != null && mMachineList.size() > 0 ? mMachineList.size() + 1 : 0;
    }

    public void addData(List<WarrntyCardResult.MachineListBean> list) {
        // The new list replaces the old one instead of being appended, so it must hold every
        // machine to be shown, not just a new page.
        this.mMachineList = list;
        notifyDataSetChanged();
    }
}
