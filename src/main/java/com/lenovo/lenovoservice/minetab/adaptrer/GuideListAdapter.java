/*
 * Lists tag groups from a GuideListRes, each row showing the parent name above a grid of its child
 * tags. Every bind builds a new GuideGridAdapter over that group's child list. A tap on a cell
 * flips the child bean's select flag and restyles the tapped cell directly. Because the flag lives
 * in the shared beans, selections survive scrolling and rebinding, and the caller can read them
 * back from the same GuideListRes.
 */
package com.lenovo.lenovoservice.minetab.adaptrer;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.minetab.bean.GuideListRes;
import com.lenovo.lenovoservice.minetab.bean.GuideListResult;

public class GuideListAdapter extends BaseAdapter{
    private Context mContext;
    private GuideListRes mList;
    private LayoutInflater mInflater;
    private ViewHolder mVH;

    public GuideListAdapter(GuideListRes list, Context context, Handler handler) {
        this.mContext=context;
        this.mList=list;
        mInflater = mInflater;
        mInflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Zero rows when either the response or its tag list is null.
        return mList==null||mList.getTag_list()==null?0:mList.getTag_list().size();
    }

    @Override
    public Object getItem(int i) {
        return mList.getTag_list().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setDataList(GuideListRes result){
        // A null result is ignored with no refresh, leaving the current rows in place.
        if(result!=null){
            this.mList=result;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            mVH=new ViewHolder();
            convertView=mInflater.inflate(R.layout.item_guideadapter,null);
            mVH.mParentTag = (TextView) convertView.findViewById(R.id.guide_adapter_parent_tag);
            mVH.mChildTag = (GridView) convertView.findViewById(R.id.guide_adapter_child_tag);
            convertView.setTag(mVH);
        }else {
            mVH= (ViewHolder) convertView.getTag();
        }
        final GuideListResult result = mList.getTag_list().get(position);
        mVH.mParentTag.setText(result.getParent_name());

        // A fresh grid adapter on each bind is how a recycled row switches to another group's
        // children.
        final GuideGridAdapter gridAdapter = new GuideGridAdapter(mContext, result.getChild_tags());
        mVH.mChildTag.setAdapter(gridAdapter);
        mVH.mChildTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final TextView childTag = (TextView) view.findViewById(R.id.guide_gridadapter_tag);
                // Restyles only the tapped cell, with the same colours GuideGridAdapter uses, so
                // the grid needs no redraw; e.g. tapping a gray tag sets select to true and turns
                // it red.
                if(result.getChild_tags().get(i).isSelect()){
                    result.getChild_tags().get(i).setSelect(false);
                    childTag.setTextColor(mContext.getResources().getColor(R.color.gray_666_text));
                    childTag.setBackgroundResource(R.drawable.shape_bg_radius_gray);
                }else {
                    result.getChild_tags().get(i).setSelect(true);
                    childTag.setTextColor(mContext.getResources().getColor(R.color.red_e53935_text));
                    childTag.setBackgroundResource(R.drawable.shape_bg_radius_red);
                }
            }
        });

        return convertView;
    }

    class ViewHolder{
        TextView mParentTag;
        GridView mChildTag;
    }
}
