/*
 * Fills a grid with tag cells, each showing a GuideListBean's tag name, red when the bean is
 * selected and gray otherwise. Cells are recycled through a ViewHolder kept in each view's tag.
 * Selection is read from the beans on every bind, so a change to a bean's flag shows after the
 * next redraw.
 */
package com.lenovo.lenovoservice.minetab.adaptrer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.minetab.bean.GuideListBean;

import java.util.List;

public class GuideGridAdapter extends BaseAdapter{
    private Context mContext;
    private List<GuideListBean> mList;
    private LayoutInflater mInflater;
    private ViewHolder mVH;

    public GuideGridAdapter(Context context, List<GuideListBean> tagList){
        this.mContext=context;
        this.mList=tagList;
        mInflater = mInflater;
        mInflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero cells.
        return mList==null||mList.size()==0?0:mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if(convertView==null){
            mVH=new ViewHolder();
            // Inflating with a null parent means the layout_ attributes of the XML root are not
            // applied.
            convertView=mInflater.inflate(R.layout.item_guidechildadapter,null);
            mVH.mChildTag = (TextView) convertView.findViewById(R.id.guide_gridadapter_tag);

            convertView.setTag(mVH);
        }else {
            mVH= (ViewHolder) convertView.getTag();
        }

        GuideListBean bean = mList.get(position);
        // Colour and background are set in both branches because a recycled cell may still carry
        // the other state.
        if(bean.isSelect()){
            mVH.mChildTag.setTextColor(mContext.getResources().getColor(R.color.red_e53935_text));
            mVH.mChildTag.setBackgroundResource(R.drawable.shape_bg_radius_red);
        }else {
            mVH.mChildTag.setTextColor(mContext.getResources().getColor(R.color.gray_666_text));
            mVH.mChildTag.setBackgroundResource(R.drawable.shape_bg_radius_gray);
        }
        mVH.mChildTag.setText(bean.getTag_name());
        return convertView;
    }

    class ViewHolder{
        TextView mChildTag;
    }

}
