/*
 * Holder for one editable group row in a RecyclerView. It exposes the name field, the delete and
 * save icons, the delete label and the icon container as public fields for the adapter to bind.
 */
package com.lenovo.lenovoservice.minetab.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.minetab.adaptrer.OnItemClickListener;

/**
 * 分组添加页面
 */
public class AddGroupVH extends RecyclerView.ViewHolder{
    public ImageView delete;
    public TextView textDelete;
    public TextView groupName;
    public ImageView save;
    public RelativeLayout rlIcon;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Only looks up views and attaches no click handlers, so the binding code decides which of
     * these views respond.
     */
    public AddGroupVH(View itemView) {
        super(itemView);
        groupName = itemView.findViewById(R.id.et_group_name);
        delete = itemView.findViewById(R.id.iv_delete);
        save = itemView.findViewById(R.id.iv_save);
        textDelete = itemView.findViewById(R.id.tv_delete);
        rlIcon = itemView.findViewById(R.id.rl_icon);
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
