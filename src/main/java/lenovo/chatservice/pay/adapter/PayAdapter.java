/*
 * Backs the payment-method list with the parallel arrays of titles, descriptions and drawable ids,
 * and keeps one flag for whether the row's checkbox is checked. getCount is fixed at 1, so only
 * index 0 is ever shown, whatever the array lengths. isWXPay starts true and is overwritten by the
 * checkbox listener; PayActivity reads it through getIsWXPay before ordering.
 */
package lenovo.chatservice.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import lenovo.chatservice.R;

public class PayAdapter extends BaseAdapter {

    private String[] types;
    private String[] details;
    private Context context;
    private int[] bitmap;
    public  HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    private boolean isWXPay = true;

    class ViewHolder{
        TextView pay_type;
        TextView pay_detail;
        ImageView pay_img;
        CheckBox cb_state;
    }

    public PayAdapter(Context context, String[] types, String[] details, int[] bitmap) {
        this.types = types;
        this.details = details;
        this.context  = context;
        this.bitmap = bitmap;
    }

    @Override
    public int getCount() {
        // Fixed at one row, so getView only ever asks for position 0 and each array needs at least
        // one entry.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id, boxed as an Integer.
        return bitmap[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String type = types[position];
        String detail = details[position];
        int image=bitmap[position];

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;
        // The holder is cached in the view's tag, and the checkbox listener is attached only when
        // a view is first inflated; recycled views keep the listener they already have.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.pay_item,null,false);
            holder=new ViewHolder();

            holder.pay_type= (TextView) convertView.findViewById(R.id.pay_type);
            holder.pay_detail= (TextView) convertView.findViewById(R.id.pay_detail);
            holder.pay_img = (ImageView) convertView.findViewById(R.id.pay_img);
            holder.cb_state = (CheckBox) convertView.findViewById(R.id.isCheckBoxed);
            holder.cb_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is shared by all rows, not stored per position. getView never calls
                    // setChecked, so the box's starting state comes from the pay_item layout.
                    isWXPay = isChecked;
                }
            });

            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        holder.pay_type.setText(type);
        holder.pay_detail.setText(detail);
        holder.pay_img.setImageResource(image);

        return convertView;
    }

    public boolean getIsWXPay(){

        return isWXPay;
    }


}
