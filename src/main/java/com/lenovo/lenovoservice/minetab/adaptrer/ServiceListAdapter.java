/*
 * Adapts a list of ServiceBean records to a ListView-style widget, with one row per record showing
 * device name, type and time. getView reuses recycled rows through a ViewHolder stored as the
 * row's tag, and writes "--" for any field that is null or empty. setDataList swaps the list only
 * when the new one has items, so it cannot be used to clear the display.
 */
package com.lenovo.lenovoservice.minetab.adaptrer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.minetab.bean.ServiceBean;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ServiceBean> mList;
    /**
     * Reassigned on every getView call to the holder of the row being bound; it carries no state
     * between calls.
     */
    private ViewHolder mVH;

    public ServiceListAdapter(Context context, List<ServiceBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
       // Returns 0 for a null list, so getView is never asked for a row from it.
       return mList==null || mList.size()==0? 0 :mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    public void setDataList(List<ServiceBean> list) {
        if (list != null && list.size() != 0) {
            mList = list;
            notifyDataSetChanged();
        }
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            mVH = new ViewHolder();
            // Because the parent is null, the layout root's own layout parameters are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_serviceadapter, null);
            mVH.deviceNameTV=(TextView) view.findViewById(R.id.item_service_device_name);
            mVH.deviceTypeTV=(TextView)view.findViewById(R.id.item_service_device_type);
            mVH.deviceTimeTV=(TextView) view.findViewById(R.id.item_service_device_time);

            view.setTag(mVH);
        }else{
            mVH = (ViewHolder) view.getTag();
        }

        ServiceBean bean=mList.get(i);

        if(TextUtils.isEmpty(bean.getMachine_type())){
            mVH.deviceTypeTV.setText("--");
        }else {
            mVH.deviceTypeTV.setText(bean.getMachine_type());
        }

        if(TextUtils.isEmpty(bean.getMachine_name())){
            mVH.deviceNameTV.setText("--");
        }else {
            mVH.deviceNameTV.setText(bean.getMachine_name());
        }

        if(TextUtils.isEmpty(bean.getRepair_time())){
            mVH.deviceTimeTV.setText("--");
        }else {
            mVH.deviceTimeTV.setText(bean.getRepair_time());
        }

        return view;
    }

    private class ViewHolder {

        TextView deviceNameTV;

        TextView deviceTypeTV;

        TextView deviceTimeTV;

    }
}
