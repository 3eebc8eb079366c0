/*
 * Shows a list of devices, each row with an icon loaded by Glide and a device name, and reports
 * row taps to a listener. The list is held by reference and read again on every bind. Rows are
 * built from list_switch_device, and a tap passes the clicked view and its layout position to the
 * listener set through setOnItemClickListener.
 */
package lenovo.chatservice.apparatus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import lenovo.chatservice.R;
import lenovo.chatservice.bean.ResponseDevice;
import lenovo.chatservice.listener.OnItemClickListener;

/**
 * 换设备适配器
 */
public class SwitchDeviceAdapter extends RecyclerView.Adapter<SwitchDeviceAdapter.ViewHolder> {
    private List<ResponseDevice.DeviceData.DeviceListBean> deviceList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public SwitchDeviceAdapter(List<ResponseDevice.DeviceData.DeviceListBean> deviceList, Context context) {
        this.deviceList = deviceList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView does the attaching.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_switch_device, parent, false), onItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The default device drawable shows while the icon loads and stays if the load fails.
        Glide.with(context).load(deviceList.get(position).getIco()).asBitmap()
                .centerCrop().error(R.drawable.devicedefault).placeholder(R.drawable.devicedefault).into(holder.iv_device_pic);
        holder.tv_device_name.setText(deviceList.get(position).getDeviceName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return deviceList != null ? deviceList.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_device_pic;
        private TextView tv_device_name;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            itemView.setOnClickListener(this);
            iv_device_pic = (ImageView) itemView.findViewById(R.id.iv_device_pic);
            tv_device_name = (TextView) itemView.findViewById(R.id.tv_device_name);

        }

        @Override
        public void onClick(View v) {
            // The adapter's current listener is read at click time, so a listener set after rows
            // were built still receives taps; with none set, taps are ignored.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
