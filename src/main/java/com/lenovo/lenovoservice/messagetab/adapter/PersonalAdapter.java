package com.lenovo.lenovoservice.messagetab.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.customviews.ViewHolder.EmptyViewHolder;
import com.lenovo.lenovoservice.messagetab.bean.PersonalBean;
import com.lenovo.lenovoservice.utils.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import lenovo.chatservice.tim.event.MessageEvent;

/**
 * Lists personal chat sessions and adds one footer row after them. The footer shows either the
 * loading text or the empty-data text.
 */
public class PersonalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_ITEM = 0;
    private final int TYPE_EMPTY = 1; //空view
    /**
     * TYPE_NORMAL is an alias of TYPE_ITEM, so both mean view type 0.
     */
    private final int TYPE_NORMAL = TYPE_ITEM;
    private List<PersonalBean> sessionList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private boolean noMoreData; // 记录是否全都加载完
    private PersonalVH itemVH;
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


    public PersonalAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the given list reference and redraws everything. When noMoreData is true, the footer
     * shows the empty-data text instead of loading.
     */
    public void setData(List<PersonalBean> sessionBeens,boolean noMoreData) {
        this.noMoreData = noMoreData; //如果添加全部 true
        this.sessionList = sessionBeens;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        if (viewType == TYPE_EMPTY) {
            v = mLayoutInflater.inflate(R.layout.item_empty, parent, false);
            v.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new EmptyViewHolder(v);
        } else {
            v = mLayoutInflater.inflate(R.layout.item_msg_personal, parent, false);
            v.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new PersonalVH(v, mItemClickListener);
        }
        return holder;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof PersonalVH) { //如果是item对象
            PersonalBean personalBeen = sessionList.get(position);
            itemVH = ((PersonalVH) holder);
            // When a row's engineer is null, nothing is bound, so the recycled holder keeps its
            // earlier content.
            if (personalBeen.getEngineer() != null) {
                String status;
                // An online engineer shows 2 as online, 1 as consulting, 0 as queued and any other
                // value as online. An offline engineer shows 1 and 0 the same way and anything
                // else as offline. Only the offline case shows mMainLayout.
                if ("online".equals(personalBeen.getEngineer().getStatus())) {
                    if (personalBeen.getSessionStatus() == 2) {
                        status = "[在线]    ";
                    } else if(personalBeen.getSessionStatus() == 1){
                        status = "[咨询中]    ";
                    }else if (personalBeen.getSessionStatus() == 0){
                        status = "[排队中]    ";
                    }else{
                        status = "[在线]    ";
                    }
                    itemVH.mMainLayout.setVisibility(View.GONE);
                } else if (personalBeen.getSessionStatus() == 1) {
                    status = "[咨询中]    ";
                    itemVH.mMainLayout.setVisibility(View.GONE);
                } else if (personalBeen.getSessionStatus() == 0) {
                    status = "[排队中]    ";
                    itemVH.mMainLayout.setVisibility(View.GONE);
                } else {
                    status = "[离线]    ";
                    itemVH.mMainLayout.setVisibility(View.VISIBLE);
                }
                itemVH.mStatusContentTV.setText(status + personalBeen.getLastMsg());
                itemVH.mManagerNameTV.setText("" + personalBeen.getEngineer().getName());
                //有最后消息时间则显示，否则显示会话创建时间
                if(!TextUtils.isEmpty(personalBeen.getLastTime())){
                    itemVH.mCreateTimeTV.setText(""
                            + personalBeen.getLastTime());

                }else{
                    itemVH.mCreateTimeTV.setText(""
                            + personalBeen.getSessionCreateTime());
                }
                itemVH.mCountTV.setVisibility(View.GONE);
                // The unread count is read by engineer user code and stored in the bean so
                // getMsgCountByPosition can return it later.
                long msgCount = MessageEvent.getInstance().getUnreadMessageNum(personalBeen.getEngineer().getUserCode());
                if (msgCount==0){
                    itemVH.mCountTV.setVisibility(View.GONE);
                    personalBeen.setTotalNum(msgCount);
                }else {
                    personalBeen.setTotalNum(msgCount);
                    //只有大于0时才显示未读消息
                    itemVH.mCountTV.setVisibility(View.VISIBLE);
                    // Badge text: above 99 shows "99+" at size 8, two digits use size 8, and a
                    // single digit uses size 10.
                    if (msgCount>99){
                        itemVH.mCountTV.setTextSize(8);
                        itemVH.mCountTV.setText("99+");
                    }else if (msgCount>=10){
                        itemVH.mCountTV.setTextSize(8);
                        itemVH.mCountTV.setText(""+msgCount);
                    }else{
                        itemVH.mCountTV.setTextSize(10);
                        itemVH.mCountTV.setText(""+msgCount);
                    }
                }
                // A null photo is passed as an empty string. Both branches use the same loading
                // placeholder.
                if (personalBeen.getEngineer().getPhoto() == null) {
                    GlideUtils.loadImage("",
                            itemVH.mHeaderIV,
                            null, R.drawable.icon_head_loading);
                }else{
                    GlideUtils.loadImage(personalBeen.getEngineer().getPhoto(),
                            itemVH.mHeaderIV,
                            null, R.drawable.icon_head_loading);
                }
            }
        } else if (holder instanceof EmptyViewHolder) { //如果是空view
            // The footer shows the empty-data text when there is no list or everything is loaded,
            // and the loading text otherwise.
            if (sessionList == null || noMoreData) {
                ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.load_data_empty));
            } else if (sessionList.size() == getItemCount() - 1) { //上拉加载时显示加载中
                ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.loading));
            }else {
                ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.load_data_empty));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Sessions plus one footer, so 5 sessions give 6 rows. A null or empty list gives 0 rows
        // and no footer.
        return sessionList != null && sessionList.size()>0 ? sessionList.size() + 1 : 0;
    }

    @Override
    public long getItemId(int position) {

        return super.getItemId(position);
    }

    //相当于在该类中又添加了一个类型（融合了两个类型的item）
    @Override
    public int getItemViewType(int position) {
        //最后一个item设置为footerView
        return sessionList == null || sessionList.size()==0 || position == getItemCount() - 1 ? TYPE_EMPTY : TYPE_NORMAL;
    }

    /**
     * Returns the stored unread count only for a session with status 1, and 0 otherwise. It also
     * hides the badge on itemVH, the holder bound most recently.
     */
    public long getMsgCountByPosition(int postion) {
        long i = 0;
        if (sessionList.get(postion).getSessionStatus() == 1){
            itemVH.mCountTV.setVisibility(View.GONE);
            i = sessionList.get(postion).getTotalNum();
        }
        return i;
    }

    private class PersonalVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout mMainLayout; // 用来处理离线时的
        private CircleImageView mHeaderIV; //头像
        private TextView mCountTV; //未读消息数量
        private TextView mManagerNameTV; //工程师名字
        private TextView mStatusContentTV; //状态
        private TextView mCreateTimeTV; //创建时间
        ItemClickListener mListener;

        public PersonalVH(View rootView, ItemClickListener listener) {
            super(rootView);
            mMainLayout = (RelativeLayout)rootView.findViewById(R.id.item_per_main_layout);
            mHeaderIV = (CircleImageView) rootView.findViewById(R.id.item_per_header);
            mCountTV = (TextView) rootView.findViewById(R.id.item_per_count);
            mManagerNameTV = (TextView) rootView.findViewById(R.id.item_per_manager_name);
            mStatusContentTV = (TextView) rootView.findViewById(R.id.item_per_manager_status);
            mCreateTimeTV = (TextView) rootView.findViewById(R.id.item_per_manager_time);
            this.mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener was captured when this holder was created. Without one, clicks do
            // nothing.
            if (mListener != null) {
                mListener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * Only holders created after this call receive the listener.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
