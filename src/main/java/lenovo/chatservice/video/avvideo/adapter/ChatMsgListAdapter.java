/*
 * Feeds a list of ChatEntity items into a ListView as "sender: content" rows, reusing row views
 * through a ViewHolder kept in each view's tag. The list passed to the constructor is kept by
 * reference, so the caller's list and this adapter share it. Every notifyDataSetChanged first
 * trims that shared list to its newest 50 entries by dropping from the front. startAnimation fades
 * the ListView out over 8 seconds and then hides it, and clearAnimation stops the fade.
 */
package lenovo.chatservice.video.avvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import lenovo.chatservice.R;
import lenovo.chatservice.video.avvideo.bean.ChatEntity;

public class ChatMsgListAdapter extends BaseAdapter {
	private ArrayList<ChatEntity> mArrayListChatEntity;
	/**
	 * With 53 entries, clearFinishItem removes index 0 three times, leaving the latest 50.
	 */
	private static final int MAXITEMCOUNT = 50;
	private Context mContext;// 上下文场景
	private AlphaAnimation alphaAnimation;
	/**
	 * Target of the fade animation; it is also the view set to GONE when the fade ends.
	 */
	private ListView mListView;
	class ViewHolder {
		TextView tvContent;
		TextView tvSender;
	}

	public ChatMsgListAdapter(Context context, ListView imMsgListview, ArrayList<ChatEntity> mArrayListChatEntity) {// 构造函数
		mContext = context;
		mListView = imMsgListview;
		this.mArrayListChatEntity = mArrayListChatEntity;
	}

	@Override
	public int getCount() {
		// The count is read from the shared list, so additions the caller makes show after the
		// next notifyDataSetChanged.
		return mArrayListChatEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayListChatEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chatmsg, null);
			viewHolder.tvSender = (TextView) convertView.findViewById(R.id.tv_sender);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChatEntity chatEntity = mArrayListChatEntity.get(position);
		viewHolder.tvContent.setText(chatEntity.getContext());
		viewHolder.tvSender.setText(chatEntity.getSenderName()+": ");
		return convertView;
	}

	/*
	 * 透明度渐渐消失区域开始
	 */
	public void startAnimation() {
		// The animation is built once and reused on later calls, so its listener is attached only
		// once.
		if (alphaAnimation == null) {
			alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setDuration(8000);// 设置动画显示时间
			// Fill-after keeps the ListView at zero alpha once the fade has run.
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// After the fade the ListView is removed from layout, not only made
					// transparent.
					mListView.setVisibility(View.GONE);
				}
			});
		}
		mListView.startAnimation(alphaAnimation);
	}

	/**
	 * 清理动画
	 */
	public void clearAnimation() {
		if (mListView != null) {
			mListView.clearAnimation();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Trimming happens before super so the ListView refreshes against the trimmed count.
		clearFinishItem();
		super.notifyDataSetChanged();
	}

	private void clearFinishItem() {
		// Entries are removed from the front, so the oldest go first.
		while (mArrayListChatEntity.size() > MAXITEMCOUNT) {
			mArrayListChatEntity.remove(0);
		}
	}

}
