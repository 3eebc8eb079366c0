/*
 * Holds direct references to the avatar, nickname, time, rating bar and text views of one comment
 * row, looked up once when the holder is built so EngineerCommentAdapter can fill them on each
 * bind without repeated lookups.
 */
package com.lenovo.lenovoservice.engineer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.view.CustomRatingbar;

import lenovo.chatservice.view.CircleImageView;

class MyViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView mPhotoView;
    public TextView mTvName;
    public TextView mTvTime;
    public CustomRatingbar mTvRating;
    public TextView mTvCommentText;


    public MyViewHolder(View itemView) {
        super(itemView);
        mPhotoView = itemView.findViewById(R.id.engineer_portrait);
        mTvName = itemView.findViewById(R.id.nickname);
        mTvTime = itemView.findViewById(R.id.comment_time);
        mTvRating = itemView.findViewById(R.id.ratingbar_comment);
        mTvCommentText = itemView.findViewById(R.id.comment_text);
    }
}
