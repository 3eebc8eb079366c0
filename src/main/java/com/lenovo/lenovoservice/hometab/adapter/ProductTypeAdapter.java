/*
 * Backs a list of product categories that works either as a parent column of plain text rows or as
 * a child grid of text-plus-image rows, chosen by isParent. The caller supplies the visible names
 * and images, and getView highlights the row whose position equals the stored selection. Four
 * static name tables, indexed by the group number held in type, drive getItemData and
 * getPositions. getPositions maps a name to its group and index, and getItemData maps them back.
 * refreshData swaps in new names, images and group, and setSelected moves the highlight. Neither
 * one redraws the list.
 */
package com.lenovo.lenovoservice.hometab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;

public class ProductTypeAdapter extends BaseAdapter {
    private String[] datas;
    private int[] pics;
    private Context context;
    private boolean isParent;
    public static final int CLEAR_CHOICE = -1;
    /**
     * Holds -1 when no row is highlighted, the same value as CLEAR_CHOICE.
     */
    private int selection = -1; // 选中位置
    private int type;
    /**
     * These tables are what getItemData and getPositions read, not datas. The table order matches
     * the group numbers 0 to 3.
     */
    private static String[] lenovo_type = new String[]{"笔记本", "台式"};
    private static String[] think_type = new String[]{"ThinkPad", "NewThinkCentre", "服务器","ThinkStation","ThinkVision"};
    private static String[] smart_type = new String[]{"1"};
    private static String[] other_type = new String[]{"选件","打印机、多功能一体机", "投影机", "光墨打印机", "Tablet"};
    /**
     * Each TYPE_ value, from 0 to 3, equals the matching case in getItemData and the group index
     * that getPositions returns.
     */
    public static int TYPE_LENOVO = 0;
    public static int TYPE_THINK = TYPE_LENOVO + 1;
    public static int TYPE_SMART = TYPE_LENOVO + 2;
    public static int TYPE_OTHER = TYPE_LENOVO + 3;
    /**
     * The lenovoPics array is only read for child rows. For parent rows it may be anything.
     */
    public ProductTypeAdapter(Context context, String[] datas, int[] lenovoPics, boolean isParent, int type) {
        this.context = context;
        this.datas = datas;
        this.pics = lenovoPics;
        this.isParent = isParent;
        this.type = type;
    }

    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public Object getItem(int position) {
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Dropping the recycled view makes every call inflate a fresh row. The tag branch below is
        // then never taken, and each row's colours are set from scratch for the current selection.
        if (convertView != null){convertView = null;}
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            if (isParent) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_productselect_parent, null);
                holder.tvType = (TextView) convertView.findViewById(R.id.text_productParent);
                holder.tvType.setBackgroundColor(context.getResources().getColor(R.color.white));
                // Parent rows mark the selection with a background colour, while child rows below
                // mark it with a text colour instead.
                if (position == selection) {
                    holder.tvType.setBackgroundColor(context.getResources().getColor(R.color.main_bg_color));
                }
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_productselect_child, null);
                holder.tvType = (TextView) convertView.findViewById(R.id.text_productParent);
                holder.ivType = (ImageView) convertView.findViewById(R.id.iv_product_pic);
                holder.tvType.setTextColor(context.getResources().getColor(R.color.black_333_text));
                holder.tvType.setBackgroundColor(context.getResources().getColor(R.color.white_normal));
                if (position == selection) {
                    holder.tvType.setTextColor(context.getResources().getColor(R.color.red_bg_normal));
                }
            }
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        holder.tvType.setText(datas[position]);
        // The images may be fewer than the names. Rows at or past pics.length keep whatever
        // background the layout gives them.
        if(!isParent)
            if (position < pics.length)
                holder.ivType.setBackgroundResource(pics[position]);
        return convertView;
    }

    public class ViewHolder {
        public TextView tvType;
        public ImageView ivType;
    }

    /**
     * Looks the name up in the static table for the current type, not in datas. For example, type
     * 1 and pos 0 return "ThinkPad". A type outside 0 to 3 returns "", and a pos past the table
     * length throws ArrayIndexOutOfBoundsException.
     */
    public String getItemData(int pos){
        switch (type){
            case 0:return lenovo_type[pos];
            case 1:return think_type[pos];
            case 2:return smart_type[pos];
            case 3:return other_type[pos];
        }
        return "";
    }

    /**
     * Copies the names into a new array but keeps the caller's image array as is. Nothing is
     * notified here, so the list shows the change only after notifyDataSetChanged. A null
     * lenovoDatas throws.
     */
    public void refreshData(String[] lenovoDatas, int[] lenovoPics , int type) {
        this.datas = null;
        this.datas = new String[lenovoDatas.length];
        this.pics = lenovoPics;
        for (int i = 0; i < lenovoDatas.length; i++) {
            this.datas[i] = lenovoDatas[i];
        }
        this.type = type;
    }

    /**
     * Takes effect on the next getView pass. Pass CLEAR_CHOICE to remove the highlight.
     */
    public void setSelected(int position) {
        selection = position;
    }

    public int getSelect() {
        return selection;
    }

    /**
     * Returns {group, index} for the first exact match, searching the tables in group order. For
     * example, "ThinkPad" gives {1, 0}. An unknown or null name gives {-1, -1}, because
     * equals(null) is false.
     */
    public static int[] getPositions(String typeName) {
        int[] posValues = {-1, -1};
        for (int i = 0; i < lenovo_type.length; i++) {
            String type = lenovo_type[i];
            if (type.equals(typeName)) {
                posValues[0] = 0;
                posValues[1] = i;
                return posValues;
            }
        }
        for (int i = 0; i < think_type.length; i++) {
            String type = think_type[i];
            if (type.equals(typeName)) {
                posValues[0] = 1;
                posValues[1] = i;
                return posValues;
            }
        }
        for (int i = 0; i < smart_type.length; i++) {
            String type = smart_type[i];
            if (type.equals(typeName)) {
                posValues[0] = 2;
                posValues[1] = i;
                return posValues;
            }
        }
        for (int i = 0; i < other_type.length; i++) {
            String type = other_type[i];
            if (type.equals(typeName)) {
                posValues[0] = 3;
                posValues[1] = i;
                return posValues;
            }
        }
        return posValues;
    }
}
