/*
 * Renders a repair order's process list as a vertical timeline in a RecyclerView. getItemViewType
 * picks the confirm layout for a row only when the result's type is 1 and the step has the
 * engineer-assignment status; every other row uses the common layout. onBindViewHolder matches
 * each step's status_name against string resources to choose the title, the description and the
 * icon pair. It draws the first row's connector red with the highlighted icon, draws the rest
 * gray, and hides the connector on the last row. setDataLis swaps in a new result, and
 * getItemCount guards against a null result or process list.
 */
package com.lenovo.lenovoservice.minetab.adaptrer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.minetab.bean.RepairDetailBean;
import com.lenovo.lenovoservice.minetab.bean.RepairDetailResult;

/**
 * 维修详情适配器
 */
public class RepairDetailAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder treats any value other than
     * ITEM_CONFIRM as common.
     */
    private final int ITEM_COMMON = 0;
    private final int ITEM_CONFIRM = 1;

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * May be null after construction; getItemViewType and onBindViewHolder read it without a check
     * and rely on getItemCount returning 0 in that case, so neither is called.
     */
    private RepairDetailResult mResult;

    /**
     * The result may be null; rows appear once setDataLis supplies a result that has a process
     * list.
     */
    public RepairDetailAdapter( Context mContext,RepairDetailResult mResult) {
        this.mContext = mContext;
        this.mResult = mResult;
        // Cached once so that each onCreateViewHolder call reuses the inflater built from the
        // constructor's context.
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (viewType == ITEM_CONFIRM) {
            view = mLayoutInflater.inflate(R.layout.item_repair_confirm, parent, false);
            // Explicit RecyclerView params give each row full width and content height, whatever
            // the inflated layout's root declared.
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new ItemViewConfirm(view);
        } else {
            view = mLayoutInflater.inflate(R.layout.item_repair_common, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new ItemViewCommon(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than by view type, so the branch matches whichever
        // layout onCreateViewHolder built for this position.
        if(holder instanceof ItemViewCommon){
            // The bound position indexes the process list directly, one row per step.
            RepairDetailBean bean = mResult.getProcess().get(position);
            ItemViewCommon itemVH = (ItemViewCommon) holder;
            // Statuses are recognised by comparing status_name with string resources in the
            // current locale, so the text sent for a step must equal the resource exactly. A
            // status that matches no branch leaves the holder showing whatever it last bound.
            if (mContext.getResources().getString(R.string.text_detail_status_upload_suc).equals(bean.getStatus_name())) {
                // Only the first row is highlighted, with a red connector and the filled icon;
                // later rows get gray and the hollow icon variant.
                if (position == 0) {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.red_e53935_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_commit);
                } else {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.gray_7b7b7b_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_uncommit);
                }
                // The connector is hidden below the last step; with four steps, only position 3
                // loses it.
                if (position + 1 == mResult.getProcess().size()) {
                    itemVH.mTypeLineLayout.setVisibility(View.GONE);
                } else {
                    itemVH.mTypeLineLayout.setVisibility(View.VISIBLE);
                }
                itemVH.mStepTitleTV.setText(bean.getStatus_name());
                itemVH.mServiceTimeTV.setText(bean.getStatus_time());
                itemVH.mContentTV.setText(mContext.getResources().getString(R.string.text_detail_description_upload_suc));
            } else if (mContext.getResources().getString(R.string.text_detail_status_service_suc).equals(bean.getStatus_name())) {
                itemVH.mStepTitleTV.setText(mContext.getResources().getString(R.string.text_detail_tag_start_repair));
                itemVH.mServiceTimeTV.setText(bean.getStatus_time());
                itemVH.mContentTV.setText(mContext.getResources().getString(R.string.text_detail_description_service_suc));
                // Same first-row highlight and last-row connector rules as every other status
                // branch.
                if (position == 0) {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.red_e53935_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_commit);
                } else {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.gray_7b7b7b_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_uncommit);
                }
                if (position + 1 == mResult.getProcess().size()) {
                    itemVH.mTypeLineLayout.setVisibility(View.GONE);
                } else {
                    itemVH.mTypeLineLayout.setVisibility(View.VISIBLE);
                }
            }else if (mContext.getResources().getString(R.string.text_detail_status_start_repair).equals(bean.getStatus_name())) {
                itemVH.mStepTitleTV.setText(bean.getStatus_name());
                itemVH.mServiceTimeTV.setText(bean.getStatus_time());
                itemVH.mContentTV.setText(mContext.getResources().getString(R.string.text_detail_description_service_suc));
                if (position == 0) {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.red_e53935_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_confirm);
                } else {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.gray_7b7b7b_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_unconfirm);
                }
                if (position + 1 == mResult.getProcess().size()) {
                    itemVH.mTypeLineLayout.setVisibility(View.GONE);
                } else {
                    itemVH.mTypeLineLayout.setVisibility(View.VISIBLE);
                }
            }  else if (mContext.getResources().getString(R.string.text_detail_status_is_repairing).equals(bean.getStatus_name())) {
                // The engineer name comes from the following entry, so this status must not be the
                // last one (get would throw) and the next entry must carry an engineer.
                RepairDetailBean ser = mResult.getProcess().get(position + 1);

                // The title is the is_repairing resource itself, and the content appends that
                // resource's description to the engineer's name.
                itemVH.mStepTitleTV.setText(mContext.getResources().getString(R.string.text_detail_status_is_repairing));
                itemVH.mServiceTimeTV.setText(bean.getStatus_time());
                itemVH.mContentTV.setText(ser.getEngineer().getName() + mContext.getResources().getString(R.string.text_detail_description_is_repairing));
                if (position == 0) {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.red_e53935_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_repair);
                } else {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.gray_7b7b7b_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_unrepair);
                }
                if (position + 1 == mResult.getProcess().size()) {
                    itemVH.mTypeLineLayout.setVisibility(View.GONE);
                } else {
                    itemVH.mTypeLineLayout.setVisibility(View.VISIBLE);
                }
            } else if (mContext.getResources().getString(R.string.text_detail_status_wait_take).equals(bean.getStatus_name())) {
                itemVH.mStepTitleTV.setText(bean.getStatus_name());
                itemVH.mServiceTimeTV.setText(bean.getStatus_time());
                itemVH.mContentTV.setText(mContext.getResources().getString(R.string.text_detail_description_wait_take));
                if (position == 0) {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.red_e53935_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_repair);
                } else {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.gray_7b7b7b_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_unrepair);
                }
                if (position + 1 == mResult.getProcess().size()) {
                    itemVH.mTypeLineLayout.setVisibility(View.GONE);
                } else {
                    itemVH.mTypeLineLayout.setVisibility(View.VISIBLE);
                }
            } else if (mContext.getResources().getString(R.string.text_detail_status_service_finish).equals(bean.getStatus_name())) {
                itemVH.mStepTitleTV.setText(mContext.getResources().getString(R.string.text_detail_tag_service_finish));
                itemVH.mServiceTimeTV.setText(bean.getStatus_time());
                itemVH.mContentTV.setText(mContext.getResources().getString(R.string.text_detail_description_service_finish));
                if (position == 0) {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.red_e53935_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_finish);
                } else {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.gray_7b7b7b_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_unfinish);
                }
                if (position + 1 == mResult.getProcess().size()) {
                    itemVH.mTypeLineLayout.setVisibility(View.GONE);
                } else {
                    itemVH.mTypeLineLayout.setVisibility(View.VISIBLE);
                }
            } else if (mContext.getResources().getString(R.string.text_detail_status_service_close).equals(bean.getStatus_name())) {
                itemVH.mStepTitleTV.setText(mContext.getResources().getString(R.string.text_detail_status_service_close));
                itemVH.mServiceTimeTV.setText(bean.getStatus_time());
                itemVH.mContentTV.setText(mContext.getResources().getString(R.string.text_detail_description_service_finish));
                if (position == 0) {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.red_e53935_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_finish);
                } else {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.gray_7b7b7b_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_unfinish);
                }
                if (position + 1 == mResult.getProcess().size()) {
                    itemVH.mTypeLineLayout.setVisibility(View.GONE);
                } else {
                    itemVH.mTypeLineLayout.setVisibility(View.VISIBLE);
                }
            }  else if (mContext.getResources().getString(R.string.text_detail_status_wait_comment).equals(bean.getStatus_name())) {
                itemVH.mStepTitleTV.setText(bean.getStatus_name());
                itemVH.mServiceTimeTV.setText(bean.getStatus_time());
                itemVH.mContentTV.setText(mContext.getResources().getString(R.string.text_detail_description_wait_comment));
                if (position == 0) {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.red_e53935_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_comment);
                } else {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.gray_7b7b7b_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_uncomment);
                }
                if (position + 1 == mResult.getProcess().size()) {
                    itemVH.mTypeLineLayout.setVisibility(View.GONE);
                } else {
                    itemVH.mTypeLineLayout.setVisibility(View.VISIBLE);
                }
            }  else if (mContext.getResources().getString(R.string.text_detail_status_comment_complete).equals(bean.getStatus_name())) {
                itemVH.mStepTitleTV.setText(mContext.getResources().getString(R.string.text_detail_tag_comment_complete));
                itemVH.mServiceTimeTV.setText(bean.getStatus_time());
                itemVH.mContentTV.setText(mContext.getResources().getString(R.string.text_detail_description_comment_complete));
                if (position == 0) {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.red_e53935_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_comment);
                } else {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.gray_7b7b7b_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_uncomment);
                }
                if (position + 1 == mResult.getProcess().size()) {
                    itemVH.mTypeLineLayout.setVisibility(View.GONE);
                } else {
                    itemVH.mTypeLineLayout.setVisibility(View.VISIBLE);
                }
            }
        }else if (holder instanceof ItemViewConfirm){
            RepairDetailBean bean = mResult.getProcess().get(position);
            ItemViewConfirm itemVH = (ItemViewConfirm) holder;
            if (mContext.getResources().getString(R.string.text_detail_status_engineer_assigns).equals(bean.getStatus_name())) {
                itemVH.mStepTitleTV.setText(mContext.getResources().getString(R.string.text_detail_tag_engineer_assigns));
                itemVH.mServiceTimeTV.setText(bean.getStatus_time());
                // Content shows the engineer name after its label; the next line overwrites the
                // date view with the engineer code, so the status time set just above is not what
                // stays visible.
                itemVH.mContentTV.setText(mContext.getResources().getString(R.string.engineer_name) + bean.getEngineer().getName());
                itemVH.mServiceTimeTV.setText(mContext.getResources().getString(R.string.engineer_code) + bean.getEngineer().getCode());
                // The repairing-time view carries the engineer's phone, and the station view
                // carries the assignment description followed by the expected time.
                itemVH.mConfirmTime.setText(mContext.getResources().getString(R.string.engineer_phone) + bean.getEngineer().getPhone());
                itemVH.mStationSerTV.setText(mContext.getResources().getString(R.string.text_detail_description_engineer_assigns) + bean.getExpect_time());
                if (position == 0) {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.red_e53935_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_confirm);
                } else {
                    itemVH.mTypeLineLayout.setBackgroundResource(R.color.gray_7b7b7b_text);
                    itemVH.mStepIV.setImageResource(R.drawable.icon_repair_unconfirm);
                }
                // Same connector rule as the common rows: hidden when this step is the last.
                if (position + 1 == mResult.getProcess().size()) {
                    itemVH.mTypeLineLayout.setVisibility(View.GONE);
                } else {
                    itemVH.mTypeLineLayout.setVisibility(View.VISIBLE);
                }
            }
        }



    }

    @Override
    public int getItemCount() {
        // A null result or null process list gives no rows. An empty process list also reports
        // no rows, and five entries give five rows.
        return (mResult == null || mResult.getProcess() == null ? 0 : mResult.getProcess().size());
    }

    /**
     * Defers to the base adapter, which reports no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // only type 1 shows the engineer-assigned step as a confirm item
        if(mResult.getType() == 1){
            // A type-1 result whose step reads the engineer-assigned text gets ITEM_CONFIRM; the
            // same step in a type-2 result reaches the common return.
            if (mContext.getResources().getString(R.string.text_detail_status_engineer_assigns).equals(
                    mResult.getProcess().get(position).getStatus_name())) {
                return ITEM_CONFIRM;
            }
        }else{
            // Every path in this branch yields ITEM_COMMON; the size check only short-circuits the
            // lookup.
            if (mResult.getProcess().size() == 0 ||  !mContext.getResources().getString(R.string.text_detail_status_engineer_assigns).equals(mResult.getProcess().get(position).getStatus_name())) {
                return ITEM_COMMON;
            }
        }
        // Fallback for type-1 rows with any other status.
        return ITEM_COMMON;
    }

    /**
     * Replaces the result only when it and its process list are non-null; otherwise the previous
     * data stays and the list is still refreshed.
     */
    public void setDataLis(RepairDetailResult result) {
        if (result != null && result.getProcess() != null) {
            mResult = result;
            notifyDataSetChanged();
        }
        notifyDataSetChanged();

    }

    /**
     * Holder for the engineer-assignment layout, with two more text views than the common holder.
     */
    private class ItemViewConfirm extends RecyclerView.ViewHolder{

        /**
         * mConfirmTime and mStationSerTV are bound to the phone and to the description plus
         * expected time, not to times.
         */
        private TextView mStepTitleTV,mServiceTimeTV,mContentTV,mConfirmTime,mStationSerTV;
        private ImageView mStepIV;
        private RelativeLayout mTypeLineLayout;
        public ItemViewConfirm (View itemView) {
            super(itemView);
            mStepTitleTV = (TextView) itemView.findViewById(R.id.repair_detail_step_tv);
            mServiceTimeTV = (TextView) itemView.findViewById(R.id.repair_detail_date_tv);
            mContentTV = (TextView) itemView.findViewById(R.id.repair_detail_content_tv);
            mConfirmTime = (TextView) itemView.findViewById(R.id.repair_detail_repairing_time_tv);
            mStationSerTV = (TextView) itemView.findViewById(R.id.repair_detail_repair_station_tv);
            mStepIV = (ImageView) itemView.findViewById(R.id.repair_detail_step_iv);
            mTypeLineLayout = (RelativeLayout) itemView.findViewById(R.id.repair_detail_typeLine);
        }
    }

    /**
     * Holder for ordinary steps; it shares five view ids with ItemViewConfirm, so both layouts
     * must keep those ids.
     */
    private class ItemViewCommon extends RecyclerView.ViewHolder{

        private TextView mStepTitleTV,mServiceTimeTV,mContentTV;
        private ImageView mStepIV;
        private RelativeLayout mTypeLineLayout;
        public ItemViewCommon(View itemView) {
            super(itemView);
            mStepTitleTV = (TextView) itemView.findViewById(R.id.repair_detail_step_tv);
            mServiceTimeTV = (TextView) itemView.findViewById(R.id.repair_detail_date_tv);
            mContentTV = (TextView) itemView.findViewById(R.id.repair_detail_content_tv);
            mStepIV = (ImageView) itemView.findViewById(R.id.repair_detail_step_iv);
            mTypeLineLayout = (RelativeLayout) itemView.findViewById(R.id.repair_detail_typeLine);
        }
    }
}
