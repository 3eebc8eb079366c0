/*
 * Binds each engineer of the text-consultation list to an item_chatengineer_list row: the nickname
 * with a prefix, an avatar loaded by Glide, and one of four status looks. The list and context
 * reach RecyclerBaseAdapter through the constructor, and onCreateViewLayoutID names the row layout
 * for every view type.
 */
package lenovo.chatservice.clickengineer.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import lenovo.chatservice.R;
import lenovo.chatservice.base.baseadapter.RecyclerBaseAdapter;
import lenovo.chatservice.base.baseadapter.ViewHolder;
import lenovo.chatservice.bean.EngineerChatEntity;
import lenovo.chatservice.view.CircleImageView;

/**
 * 点选选择工程师页适配器
 */

public class EngineerChatAdapter extends RecyclerBaseAdapter<EngineerChatEntity.DataBean.EngineerListBean> {

    public EngineerChatAdapter(Context context, List<EngineerChatEntity.DataBean.EngineerListBean> list) {
        super(context, list);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_chatengineer_list;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        EngineerChatEntity.DataBean.EngineerListBean engineerListBean = list.get(position);
        //昵称
        viewHolder.getTextView(R.id.nickname).setText("工程师: "+engineerListBean.getNickName());
        //头像
        CircleImageView engineer_portrait = (CircleImageView) viewHolder.get(R.id.engineer_portrait);
        // The default icon is shown while the avatar loads, and the image is decoded as a bitmap
        // for the circular view.
        Glide.with(context)
                .load(engineerListBean.getHeaderimgurl())
                .asBitmap()
                .placeholder(R.drawable.engineer_default_icon)
                .into(engineer_portrait);
        /**
         * 状态：
         * 1.正在咨询中/绿色
         * 2.您之前有几人在等待/橙色
         * 3.队列有几人在等待/橙色
         * 4.无需等待/绿色
         */
        TextView isqueue = viewHolder.getTextView(R.id.isqueue);
        // isSession is checked before isIsQueue, so a row with isSession 2 shows the user's own
        // place from getQueuePosition even when isIsQueue is true; the queue length from
        // getQueueNumbers shows only when isSession is neither 1 nor 2.
        int isSession = engineerListBean.getIsSession();
       // Each branch sets the icon, the text and the colour together, because rows are recycled
       // and a branch that skipped one would keep the previous engineer's value.
       if (isSession==1){
           viewHolder.getImageView(R.id.engineer_isonline).setImageResource(R.drawable.engineer_chat_online);
           isqueue.setText("正在咨询中");
           isqueue.setTextColor(context.getResources().getColor(R.color.chatonline));
       }else if (isSession==2){
            viewHolder.getImageView(R.id.engineer_isonline).setImageResource(R.drawable.engineer_chat_queue);
            isqueue.setText("您之前有"+engineerListBean.getQueuePosition()+"人在等待");
            isqueue.setTextColor(context.getResources().getColor(R.color.chatqueue));
       }else if (engineerListBean.isIsQueue()){
           viewHolder.getImageView(R.id.engineer_isonline).setImageResource(R.drawable.engineer_chat_queue);
           isqueue.setText("此队列有"+engineerListBean.getQueueNumbers()+"人在等待");
           isqueue.setTextColor(context.getResources().getColor(R.color.chatqueue));
       }else{
           viewHolder.getImageView(R.id.engineer_isonline).setImageResource(R.drawable.engineer_chat_online);
            isqueue.setText("无需等待");
            isqueue.setTextColor(context.getResources().getColor(R.color.chatonline));
       }
    }
}
