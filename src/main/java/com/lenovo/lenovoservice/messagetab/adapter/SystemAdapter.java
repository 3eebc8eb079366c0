package com.lenovo.lenovoservice.messagetab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.customviews.ViewHolder.EmptyViewHolder;
import com.lenovo.lenovoservice.messagetab.bean.SystemBean;
import com.lenovo.lenovoservice.messagetab.bean.SystemResult;
import com.lenovo.lenovoservice.messagetab.bean.UnLoginSystemBean;
import com.lenovo.lenovoservice.utils.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SystemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_ITEM = 0;//普通Item View
    private final int TYPE_EMPTY = 1;

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private SystemVH itemVH;
    private ItemClickListener mItemClickListener;
    private SystemResult mResult;
    private UnLoginSystemBean mUnResult;
    private int mType;

    private static final int login = 2;
    private static final int unLogin = 3;

    public SystemAdapter(Context context){
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the logged-in data and switches the mode, even when result or its data is null,
     * unlike setDataList.
     */
    public void setSystemResult(SystemResult result,int type){
        mResult = result;
        mType = type;
        notifyDataSetChanged();
    }

    public void setUnLoginSystemBean(UnLoginSystemBean result,int type){
        mUnResult = result;
        mType = type;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == TYPE_EMPTY){
            View view = mLayoutInflater.inflate(R.layout.item_empty,parent,false);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; they replace whatever
            // params the inflate call produced.
            RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(-1,-2);
            view.setLayoutParams(param);
            holder = new EmptyViewHolder(view);
        }else {
            View view = mLayoutInflater.inflate(R.layout.item_msg_system,parent,false);
            RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(-1,-2);
            view.setLayoutParams(param);
            // The listener is captured when the holder is created, so set it before the list first
            // lays out or existing holders keep the old one.
            holder = new SystemVH(view,mItemClickListener);
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof SystemVH){
            // The holder being bound; a tap sets it to the tapped row for setRedPointInvisible.
            itemVH = (SystemVH)holder;
            if(mType == login){
                SystemBean bean = mResult.getData().get(position);
                // String concatenation turns a null title into the text "null".
                itemVH.mManagerNameTV.setText(""+bean.getTitle());


                // Read is a string here: only "0" shows the unread dot; any other value, including
                // null, hides it.
                if("0".equals(bean.getRead())){
                    itemVH.mCount.setVisibility(View.VISIBLE);
                }else{
                    itemVH.mCount.setVisibility(View.GONE);
                }

                if("usercomment".equals(bean.getType())){
                    // Only user comments show their description; every other type clears the field
                    // so a recycled holder keeps no earlier text.
                    itemVH.mStatusContentTV.setTextColor(mContext.getResources().getColor(R.color.gray_4a4b55_text));
                    itemVH.mStatusContentTV.setText(bean.getDescription());

                    if(bean.getImg() == null){
                        GlideUtils.loadImage("", itemVH.mHeaderIV, null, R.drawable.system_comment_icon);
                    }else {
                        GlideUtils.loadImage(bean.getImg(), itemVH.mHeaderIV, null, R.drawable.system_comment_icon);
                    }

                }else {
                    if(bean.getImg() == null){
                        GlideUtils.loadImage("", itemVH.mHeaderIV, null, R.mipmap.app_icon);
                    }else {
                        GlideUtils.loadImage(bean.getImg(), itemVH.mHeaderIV, null, R.mipmap.app_icon);
                    }

                    //往期咨询
                    if("app_message".equals(bean.getType())){
                        itemVH.mStatusContentTV.setText("");

                        //推荐线索
                    }else if("app_fodder".equals(bean.getType())){
                        itemVH.mStatusContentTV.setText("");


                        //支持
                    }else if("app_comment".equals(bean.getType())){
                        itemVH.mStatusContentTV.setText("");

                        //活动
                    }else if("app_active".equals(bean.getType())){
                        itemVH.mStatusContentTV.setText("");
                    }
                    else if ("app_activityorder".equals(bean.getType())) {
                        // This type also replaces the title set above with fixed text.
                        itemVH.mManagerNameTV.setText("您申请的活动已通过审核");
                        itemVH.mStatusContentTV.setText("");
                    }

                    //赠品
                    else if("app_image".equals(bean.getType())){
                        itemVH.mStatusContentTV.setText("");

                    }else{
                        itemVH.mStatusContentTV.setText("");
                    }
                }

                itemVH.mCreateTimeTV.setText(""+bean.getCreated_at());
            }else if(mType == unLogin){

                UnLoginSystemBean.DataBean.DatalistBean unBean = mUnResult.getData().getDatalist().get(position);
                itemVH.mManagerNameTV.setText(unBean.getFodder_name());
                // Read is an int here; only 0 shows the unread dot.
                if(unBean.getIsread() == 0){
                    itemVH.mCount.setVisibility(View.VISIBLE);
                }else{
                    itemVH.mCount.setVisibility(View.GONE);
                }
                if(unBean.getCdnimage_url() == null){
                    GlideUtils.loadImage("", itemVH.mHeaderIV, null, R.mipmap.app_icon);
                }else {
                    GlideUtils.loadImage(unBean.getCdnimage_url(), itemVH.mHeaderIV, null, R.mipmap.app_icon);
                }

                //往期咨询
                if("app_message".equals(unBean.getType())){
                    itemVH.mStatusContentTV.setText("");

                    //推荐线索
                }else if("app_fodder".equals(unBean.getType())){
                    itemVH.mStatusContentTV.setText("");

                    //活动
                }else if("app_active".equals(unBean.getType())){
                    itemVH.mStatusContentTV.setText("");
                }

                //赠品
                else if("app_image".equals(unBean.getType())){
                    itemVH.mStatusContentTV.setText("");

                }else{
                    itemVH.mStatusContentTV.setText("");
                }


                itemVH.mCreateTimeTV.setText(""+unBean.getCreated_at());
            }

        }else if(holder instanceof EmptyViewHolder){

            // This placeholder text reads only the logged-in result, whatever the mode.
            if(mResult == null || mResult.getData() == null){
                ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.load_data_empty));
            }else {
                // With an empty list getItemCount is 1, so this compares total with 0: a total of
                // 0 means nothing exists and shows the empty text, otherwise it shows loading.
                if(mResult.getTotal() == getItemCount() - 1){
                    ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.load_data_empty));
                }else {
                    ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.loading));
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // Null result or null list gives 0 rows; an empty list gives 1 row, the empty placeholder;
        // any mType other than login uses the logged-out data.
        return mType == login ? (mResult == null || mResult.getData() == null ? 0 : mResult.getData().size() > 0 ? mResult.getData().size() : 1) :
                (mUnResult == null || mUnResult.getData().getDatalist() == null ? 0 : mUnResult.getData().getDatalist().size() > 0 ? mUnResult.getData().getDatalist().size() : 1);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Starts at 0, equal to TYPE_ITEM, so a null entry still gets the normal item layout.
        int type = 0;

        if(mType == login){
            if(mResult.getData().size() == 0) type = TYPE_EMPTY;
            else if(mResult.getData().get(position) != null){
                // The base adapter returns 0 here, which equals TYPE_ITEM.
                type = super.getItemViewType(position);
            }
        }else {
            if(mUnResult.getData().getDatalist().size() == 0) type = TYPE_EMPTY;
            else if(mUnResult.getData().getDatalist().get(position) != null){
                type = super.getItemViewType(position);
            }
        }

        return type;
    }

    /**
     * Null or empty input is ignored and the previous data stays; mType is not changed.
     */
    public void setDataList(SystemResult list){
        if(list != null && list.getData() != null && list.getData().size() != 0){
            mResult = list;
            notifyDataSetChanged();
        }
    }

    public void setUnDataList(UnLoginSystemBean list){
        if(list != null && list.getData() != null && list.getData().getDatalist() != null
                && list.getData().getDatalist().size() != 0){
            mUnResult = list;
            notifyDataSetChanged();
        }
    }
    /**
     * viewHolder处理类
     */
    private class SystemVH extends RecyclerView.ViewHolder implements View.OnClickListener{
        private CircleImageView mHeaderIV;
        private TextView mManagerNameTV,mStatusContentTV,mCreateTimeTV;
        private TextView mCount;


        ItemClickListener mListener;



        public SystemVH(View itemView,ItemClickListener listener) {
            super(itemView);

            mHeaderIV = (CircleImageView)itemView.findViewById(R.id.item_sys_header);
            mManagerNameTV = (TextView)itemView.findViewById(R.id.item_sys_manager_name);
            mStatusContentTV = (TextView) itemView.findViewById(R.id.item_sys_manager_status);
            mCreateTimeTV = (TextView)itemView.findViewById(R.id.item_sys_manager_time);
            mCount = (TextView)itemView.findViewById(R.id.item_per_count);

            mListener = listener;
            itemView.setOnClickListener(this);

        }



        @Override
        public void onClick(View v) {
            itemVH = this;
            if (mListener !=null) {
                // mType is passed so the listener can tell which list was tapped.
                mListener.onItemClick(v, getPosition(),mType);
            }
        }
    }

    /**
     * Hides the dot on the tapped row; position is not read.
     */
    public void setRedPointInvisible(int position){
        itemVH.mCount.setVisibility(View.GONE);
    }


    /**
     * item点击事件的接口
     */
    public interface ItemClickListener{
        public void onItemClick(View view, int postion, int type);

    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.mItemClickListener = listener;

    }


}
