/*
 * Backs a station list in which each row shows a StationBean's name, address, service hours and
 * distance. When setHightLight has set a keyword, highLight paints every occurrence of it in the
 * name and address in a red text colour. The adapter keeps the list it was given and changes it in
 * place, so refreshAdapter, addData and clearAllData also change the caller's list. Each of those
 * methods, like setHightLight and setDefaultTextColor, ends with notifyDataSetChanged so the
 * visible rows are rebound.
 */
package com.lenovo.lenovoservice.hometab.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.getui.database.StationBean;
import com.lenovo.lenovoservice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务站适配器
 */

public class StationAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<StationBean> beans;
    /**
     * Null or empty means no highlighting. setHightLight sets it, setDefaultTextColor clears it,
     * and every getView reads it.
     */
    private String keyWord;

    public StationAdapter(Context context, List<StationBean> beans) {
        this.context = context;
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of failing here.
        return beans != null ? beans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a row is inflated and its four TextViews are cached in a ViewHolder
        // tag only once, and later calls reuse them through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_station_list, null);
            holder.stationName = (TextView) convertView.findViewById(R.id.textView_stationName);
            holder.stationAdd = (TextView) convertView.findViewById(R.id.textView_stationAdd);
            holder.businessHour = (TextView) convertView.findViewById(R.id.textView_businessHour);
            holder.distanceDesc = (TextView) convertView.findViewById(R.id.textView_distance);

            convertView.setTag(holder);
        } else {
            holder = (StationAdapter.ViewHolder) convertView.getTag();
        }
        StationBean station = beans.get(position);
        // Highlighting runs only for a non-empty keyword, so highLight never receives an empty key
        // from here. A null or empty name or address falls back to plain setText.
        if (keyWord != null && !TextUtils.isEmpty(keyWord)) {
            String name = station.getName();
            String addr = station.getAddress();
            if (name != null && !TextUtils.isEmpty(name) && name.length() > 0) {
                SpannableStringBuilder nameBuiler = highLight(name, keyWord);
                holder.stationName.setText(nameBuiler);
            } else {
                holder.stationName.setText(name);
            }
            if (addr != null && !TextUtils.isEmpty(addr) && addr.length() > 0) {
                SpannableStringBuilder contentBuilder = highLight(addr, keyWord);
                holder.stationAdd.setText(contentBuilder);
            } else {
                holder.stationAdd.setText(addr);
            }

        } else {
            holder.stationName.setText(station.getName());
            holder.stationAdd.setText(station.getAddress());
        }
        holder.businessHour.setText(station.getService_time());
        // A station without a distance shows blank text instead of a bare unit; otherwise the
        // value is followed by km.
        if (station.getDistance() == null) {
            holder.distanceDesc.setText("");
        } else {
            holder.distanceDesc.setText(station.getDistance() + "km");
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView stationName;
        public TextView stationAdd;
        public TextView businessHour;
        public TextView distanceDesc;

    }

    /**
     * 重新设置数据
     *
     * @param mStations
     */
    public void refreshAdapter(ArrayList<StationBean> mStations) {
        // Clears and refills the same list object instead of replacing the field, so the list
        // shared with the caller stays equal to what is shown.
        this.beans.clear();
        this.beans.addAll(mStations);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param mStations
     */
    public void addData(ArrayList<StationBean> mStations) {
        this.beans.addAll(mStations);
        notifyDataSetChanged();
    }

    public void setHightLight(String keyWord) {
        this.keyWord = keyWord;
        notifyDataSetChanged();
    }

    public void setDefaultTextColor() {
        keyWord = null;
        notifyDataSetChanged();
    }

    /**
     * Tests every start index where key still fits inside content and colours each exact match.
     * After a match the index jumps past it, so matches never overlap. For content "aaaa" and key
     * "aa" the spans cover 0–2 and 2–4. A key longer than the content skips the loop and returns
     * the text uncoloured.
     */
    public SpannableStringBuilder highLight(String content, String key) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int keySize = key.length();
        int contentSize = content.length();

        for (int index = 0; index <= contentSize - keySize; index++) {
            String contentSubstring = content.substring(index, index + keySize);
            if (contentSubstring.equals(key)) {
                ForegroundColorSpan span = new ForegroundColorSpan(
                        context.getResources().getColor(R.color.red_e0534b_text));
                builder.setSpan(span, index, index + keySize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Together with the loop's increment, this resumes the scan at index + keySize,
                // the first character after the match.
                index = index + keySize - 1;
            }
        }
        return builder;
    }

    public void clearAllData() {
        if (beans != null) {
            this.beans.clear();
            notifyDataSetChanged();
        }
    }
}
