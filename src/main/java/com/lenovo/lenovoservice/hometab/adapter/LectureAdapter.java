/*
 * Lists the lectures in a Lecture's activity_list and adds a status row after them. getItemCount
 * is never below one, so the status row shows even before data arrives, and getItemViewType gives
 * TYPE_EMPTY to the last position and to every position when the list is empty. setData replaces
 * the lecture and refreshes; the two-argument form also records noMoreData, which forces the
 * empty-state text. Row taps go from ServiceLecture to the OnItemClickListener it captured when
 * created.
 */
package com.lenovo.lenovoservice.hometab.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.customviews.ViewHolder.EmptyViewHolder;
import com.lenovo.lenovoservice.hometab.lecture.bean.Lecture;
import com.lenovo.lenovoservice.utils.GlideUtils;

import java.util.List;

import lenovo.chatservice.listener.OnItemClickListener;
import lenovo.chatservice.utils.LogUtil;

/**
 * 历次讲座
 */
public class LectureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    final private int TYPE_NORMAL = 0;
    final private int TYPE_EMPTY = 1;
    private Lecture lecture;
    /**
     * Changed only by the two-argument setData; the one-argument form keeps the previous value.
     */
    private boolean noMoreData = false;

    public LectureAdapter(Context mContext, Lecture lecture) {
        this.mContext = mContext;
        this.lecture = lecture;
    }

    public void setData(Lecture lecture) {
        this.lecture = lecture;
        notifyDataSetChanged();
    }

    public void setData(Lecture lecture, boolean noMoreData) {
        this.lecture = lecture;
        this.noMoreData = noMoreData;
        LogUtil.e("noMoreData:" + noMoreData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Normal rows need a non-empty list and a position that is not last; for example 2
        // lectures give count 3, rows 0 and 1 normal and row 2 the status row.
        return lecture != null && lecture.getData() != null && lecture.getData().getActivity_list() != null
                && lecture.getData().getActivity_list().size() != 0
                && (position != getItemCount() - 1) ? TYPE_NORMAL : TYPE_EMPTY;
    }

    /**
     * Captured by each holder when created, so it must be set before rows are laid out.
     */
    private OnItemClickListener onItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new EmptyViewHolder(view);
        } else {
            View root = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_lecture, parent, false);
            holder = new ServiceLecture(root, onItemClickListener);
        }
        return holder;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ServiceLecture) {
            List<Lecture.DataBean.ActivityListBean> activity_list = lecture.getData().getActivity_list();
            // A position outside the list is skipped, leaving the holder's views as they were.
            if (activity_list != null && activity_list.size() > position) {
                Lecture.DataBean.ActivityListBean activityListBean = activity_list.get(position);
                ServiceLecture lectureHolder = (ServiceLecture) holder;
                lectureHolder.title_tv.setText(activityListBean.getTitle());
                // The description is parsed as HTML, so its markup shows as styled text.
                lectureHolder.msg_tv.setText(Html.fromHtml(activityListBean.getActive_desc()));
                GlideUtils.loadImage(activityListBean.getBanner_url(), lectureHolder.lecture_iv, null, R.drawable.img_loading);
            }
        } else if (holder instanceof EmptyViewHolder) {
            // Missing data or noMoreData give the empty text; otherwise the list size always
            // equals getItemCount minus one, so the loading text is shown.
            if (lecture == null || lecture.getData() == null || lecture.getData().getActivity_list() == null || noMoreData) {
                ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.load_data_empty));
            } else if (lecture.getData().getActivity_list().size() == getItemCount() - 1) {
                ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.loading));
            } else {
                ((EmptyViewHolder) holder).mTextView.setText(mContext.getResources().getString(R.string.load_data_empty));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the lecture count, or 1 when there is no list, so the status row always
        // has a slot.
        return lecture != null && lecture.getData() != null && lecture.getData().getActivity_list() != null ?
                lecture.getData().getActivity_list().size() + 1 : 1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private class ServiceLecture extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView look_info_tv, title_tv, msg_tv;
        ImageView lecture_iv;

        OnItemClickListener onItemClickListener;

        public ServiceLecture(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.onItemClickListener = onItemClickListener;
            look_info_tv = itemView.findViewById(R.id.look_info_tv);
            title_tv = itemView.findViewById(R.id.title_tv);
            msg_tv = itemView.findViewById(R.id.msg_tv);
            lecture_iv = itemView.findViewById(R.id.lecture_iv);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Passes the row's position as currently laid out.
                onItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
