/*
 * Binds engineers of the video-consultation list to item_videoengineer_list rows, sizing each row
 * by its place in the list and colouring it by the engineer's status text. Each bind first sets
 * the click_item frame's width, height and margins from dimension resources, then fills name,
 * avatar, background image and status from the bean at that position.
 */
package lenovo.chatservice.clickengineer.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import lenovo.chatservice.R;
import lenovo.chatservice.base.baseadapter.RecyclerBaseAdapter;
import lenovo.chatservice.base.baseadapter.ViewHolder;
import lenovo.chatservice.bean.EngineerVideoEntity;
import lenovo.chatservice.view.CircleImageView;

/**
 * 点选选择工程师页视频adapter
 */

public class EngineerVideoAdapter extends RecyclerBaseAdapter<EngineerVideoEntity.DataBean.EngineerListBean> {
    public EngineerVideoAdapter(Context context, List<EngineerVideoEntity.DataBean.EngineerListBean> list) {
        super(context, list);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_videoengineer_list;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Every branch replaces the layout params, because a recycled row that was once first or
        // last would otherwise keep that width and those margins.
        FrameLayout click_item = (FrameLayout) viewHolder.get(R.id.click_item);
        //首尾两项使用单独的宽度和边距
        if(position==0){
            // getDimension returns pixels as a float and the cast drops the fraction, so 202.5
            // becomes 202.
            FrameLayout.LayoutParams params=new FrameLayout.LayoutParams((int)context.getResources().getDimension(R.dimen.click_engineer_video_item_1_width_135dp),
                    (int)context.getResources().getDimension(R.dimen.click_engineer_video_item_height));
            params.setMargins((int)context.getResources().getDimension(R.dimen.gap_10_dp),0,0,0);
            click_item.setLayoutParams(params);
        }else if(position==list.size()-1){
            FrameLayout.LayoutParams params=new FrameLayout.LayoutParams((int)context.getResources().getDimension(R.dimen.click_engineer_video_item_2_width_135dp),
                    (int)context.getResources().getDimension(R.dimen.click_engineer_video_item_height));
            params.setMargins((int)context.getResources().getDimension(R.dimen.gap_5_dp),0,
                    (int)context.getResources().getDimension(R.dimen.gap_10_dp),0);
            click_item.setLayoutParams(params);
        }else{
            FrameLayout.LayoutParams params=new FrameLayout.LayoutParams((int)context.getResources().getDimension(R.dimen.click_engineer_video_item_width),
                    (int)context.getResources().getDimension(R.dimen.click_engineer_video_item_height));
            params.setMargins((int)context.getResources().getDimension(R.dimen.gap_5_dp),0,0,0);
            click_item.setLayoutParams(params);
        }

        EngineerVideoEntity.DataBean.EngineerListBean engineerListBean = list.get(position);
        //昵称
        TextView engineer_name_tv = viewHolder.getTextView(R.id.engineer_name_tv);
        engineer_name_tv.setText(engineerListBean.getNickName());
        //头像
        CircleImageView engineer_portrait = (CircleImageView) viewHolder.get(R.id.engineer_portrait_iv);
        Glide.with(context)
                .load(engineerListBean.getHeaderimgurl())
                .asBitmap()
                .placeholder(R.drawable.engineer_default_icon)
                .into(engineer_portrait);
        //背景图
        ImageView engineer_video_bg = (ImageView) viewHolder.get(R.id.engineer_video_bg);
        // Unlike the avatar, the background has no placeholder and is not forced to a bitmap.
        Glide.with(context)
                .load(engineerListBean.getBgimgurl())
                .into(engineer_video_bg);
        //状态
        TextView engineer_status_tv = viewHolder.getTextView(R.id.engineer_status_tv);
        // The status text is shown as it arrives; the same value then picks the icon and the
        // colour of both the name and the status.
        engineer_status_tv.setText(engineerListBean.getOnlineStatus());

        // Only three exact texts, the online, queue and full labels, get their own icon and
        // colour; the literal calls equals, so a null status also reaches the last branch.
        if ("在线".equals(engineerListBean.getOnlineStatus())) {
            viewHolder.getImageView(R.id.engineer_isonline).setImageResource(R.drawable.engineervideo_online);
            engineer_name_tv.setTextColor(context.getResources().getColor(R.color.videoonline));
            engineer_status_tv.setTextColor(context.getResources().getColor(R.color.videoonline));
        } else if ("排队".equals(engineerListBean.getOnlineStatus())) {
            viewHolder.getImageView(R.id.engineer_isonline).setImageResource(R.drawable.engineer_video_queue);
            engineer_name_tv.setTextColor(context.getResources().getColor(R.color.videoqueue));
            engineer_status_tv.setTextColor(context.getResources().getColor(R.color.videoqueue));
        } else if ("满员".equals(engineerListBean.getOnlineStatus())) {
            viewHolder.getImageView(R.id.engineer_isonline).setImageResource(R.drawable.engineer_video_full);
            engineer_name_tv.setTextColor(context.getResources().getColor(R.color.videofull));
            engineer_status_tv.setTextColor(context.getResources().getColor(R.color.videofull));
        } else {
            // Any other status gets the row's plain look from item_videoengineer_list: no icon.
            viewHolder.getImageView(R.id.engineer_isonline).setImageDrawable(null);
            engineer_name_tv.setTextColor(context.getResources().getColor(R.color.black_333_text));
            engineer_status_tv.setTextColor(context.getResources().getColor(R.color.black_333_text));
        }
    }
}
