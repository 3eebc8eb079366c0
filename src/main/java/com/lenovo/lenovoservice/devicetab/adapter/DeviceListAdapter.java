/*
 * Binds a list of ListBean devices to rows showing name, serial number, warranty end date and an
 * image loaded through Universal Image Loader with options built from img_device_null. Rows
 * recycle their views through a ViewHolder stored as the row's tag. Tapping a row's delete text
 * removes nothing here: it posts a message with what = 1 and that device's sn to the Handler given
 * at construction, and the unbinding is left to that handler. setDataList swaps in a new list and
 * refreshes the rows.
 */
package com.lenovo.lenovoservice.devicetab.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.devicetab.bean.ListBean;
import com.lenovo.lenovoservice.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *  设备列表适配器
 */
public class DeviceListAdapter extends BaseAdapter {
    /**
     * Holder of the row being bound; it is overwritten on every getView call, so it refers to the
     * right row only during that call.
     */
    private ViewHolder mVH;
    private List<ListBean> mList;
    private Context mContext;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private Handler mHandler;
    /**
     * Likewise reassigned to the current position's item in each getView.
     */
    private ListBean bean;
    private String LOGDELETE_TAG = "for_delete";
    /**
     * Message.what code by which the handler's receiver recognises a delete request.
     */
    private final int isDelete  = 1;

    /**
     * 返回列表项的句柄的类
     */
    class ViewHolder {
        /*
         * 一般来说布局里有什么控件，就必须在这里生命相应类型的句柄
         */
        private ImageView deviceImg;
        private TextView deviceName;
        private TextView deviceId;
        private TextView deviceDate;
        private TextView deviceDelete;
        private LinearLayout device_footerline;
        private RelativeLayout device_layout;
    }

    /**
     * 构造方法
     */
    public DeviceListAdapter(Context context, List<ListBean> list, Handler mHandler) {
        mContext = context;
        mList = list;
        imageLoader = ImageLoader.getInstance();
        this.mHandler = mHandler;
        options = ImageLoaderUtils.getOption(R.drawable.img_device_null);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown before data is set.
        if (mList == null || mList.size() == 0) {
            return 0;
        } else {
            return mList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    /**
     * A null argument is ignored and the old list is kept; otherwise the adapter holds the
     * caller's list object itself and redraws.
     */
    public void setDataList(List<ListBean> lists) {
        if (lists != null) {
            mList = lists;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            /*
             * 如果有更复杂的列表项布局，系统给出的布局信息convertView为空时
             * 我们可以使用自己写的，如果不为空则不必重复添加，节约资源
             */
            mVH = new ViewHolder();
            // Inflating with a null parent means the layout_* attributes on the item's root are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_deviceadapter, null);
            mVH.deviceImg = (ImageView) convertView.findViewById(R.id.item_device_img_iv);
            mVH.deviceName = (TextView) convertView.findViewById(R.id.item_device_name_tv);
            mVH.deviceId = (TextView) convertView.findViewById(R.id.item_device_showcard_tv);
            mVH.deviceDate = (TextView) convertView.findViewById(R.id.item_device_date_tv);
            mVH.deviceDelete = (TextView) convertView.findViewById(R.id.item_device_delete);
            mVH.device_footerline = (LinearLayout) convertView.findViewById(R.id.item_footerline);
            mVH.device_layout = (RelativeLayout) convertView.findViewById(R.id.item_device_layout);
            convertView.setTag(mVH);
            /*
             * 我们使用ViewHolder这个类像数据bean一样来存储列表项里的控件句柄，
             * 通过setTag放在convertView里，让系统来管理这些句柄，
             * tag可论任何类型，所以我们转成自定义类型，这样会很方便我们的使用
             */

        } else {
            // A recycled row already carries its holder, so the findViewById lookups are not
            // repeated.
            mVH = (ViewHolder) convertView.getTag();
        }
        bean = mList.get(position);
        mVH.deviceName.setText(bean.getProduct_name());
        mVH.deviceId.setText(bean.getSn());
        mVH.deviceDate.setText(bean.getWarrantEndDate());
        imageLoader.displayImage(bean.getProduct_img(), mVH.deviceImg, options);
        // Only the last row shows the footer line, and it must be reset to GONE because a recycled
        // view may come from a former last row; with 5 items, only position 4 shows it.
        if (position == mList.size()-1) {
            mVH.device_footerline.setVisibility(View.VISIBLE);
        } else {
            mVH.device_footerline.setVisibility(View.GONE);
        }

        // A fresh listener is set on each bind so the captured position matches the row's current
        // item after recycling.
        mVH.deviceDelete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void doClick(View v) {
                unbindDevice(position);
            }
        });
        return convertView;
    }

    private void unbindDevice(int position){
        // obtainMessage takes a pooled Message already targeted at mHandler; obj carries the
        // serial as a String, read from the list at click time.
        Message msg = mHandler.obtainMessage();
        msg.what = isDelete;
        msg.obj = mList.get(position).getSn();
        mHandler.sendMessage(msg);
    }
}
