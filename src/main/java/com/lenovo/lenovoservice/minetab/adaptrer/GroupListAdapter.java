/*
 * Shows a user's device group names in a RecyclerView and lets the user add or delete groups on
 * the server. The list in mResult is both what is displayed and what gets edited, and the add
 * flag, set through setDataList, marks its last entry as a pending new group shown as an editable
 * field. Binding picks each row's layout from addGroup, add and the row's position. Clicking the
 * icon area either starts or confirms a delete, or submits the pending name. Server results change
 * mResult and call notifyDataSetChanged, so every row is rebound from the new state.
 */
package com.lenovo.lenovoservice.minetab.adaptrer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.rest.BindDeviceInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final Context context;
    private final String uid;
    private AddGroupVH deviceItemVH;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor argument and by setDataList, which store the caller's list
     * itself, so later changes to that list show up after the next notify.
     */
    private List<String> mResult = new ArrayList<String>();
    private AddGroupVH holder;
    /**
     * add is true while the last entry is an unsaved new group; addGroup, fixed at construction,
     * turns editing on or off for every row.
     */
    private boolean add,addGroup;
    /**
     * Position of the pending row, recorded when that row is bound in add mode; icon clicks
     * compare against it to tell a save from a delete.
     */
    private int pos;
    private ImageView delete;
    private TextView name, textDelete;
    private ImageView save;
    private EditText groupName;
    private OnClickListener mOnClickListener;
    private int DELETE_TYPE=1;

    public GroupListAdapter(Context context, List<String> result, boolean canAdd) {
        this.context=context;
        this.mResult=result;
        this.addGroup=canAdd;
        // The user id is read once here and sent with every add and delete request, so a different
        // signed-in user needs a new adapter.
        uid = SharePreferenceUtils.getInstance(context).getString("uid");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_group, parent,false);
        AddGroupVH vh = new AddGroupVH(v, mOnClickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddGroupVH deviceListVH = (AddGroupVH) holder;
        handleGroupList(deviceListVH, position);
    }

    /**
     * Sets one row's look and its icon click. Read-only lists hide the icon area and edit field.
     * In add mode the last row becomes the input row with a save icon and focus. Every other row
     * gets the normal layout with a name and a delete icon.
     */
    private void handleGroupList(final AddGroupVH groupListVH, final int position) {
        groupListVH.name.setText(mResult.get(position));
        if(!addGroup){
            groupListVH.rlIcon.setVisibility(View.GONE);
            groupListVH.groupName.setVisibility(View.GONE);
        }else {
            if(add){
                if(position==mResult.size()-1){
                    pos=position;
                    groupListVH.save.setVisibility(View.VISIBLE);
                    groupListVH.delete.setVisibility(View.INVISIBLE);
                    groupListVH.textDelete.setVisibility(View.INVISIBLE);
                    groupListVH.name.setVisibility(View.GONE);
                    groupListVH.groupName.setVisibility(View.VISIBLE);
                    setRequestFocuse(groupListVH.groupName);
                }else {
                    setEditableContent(groupListVH);
                }
            }else {
                setEditableContent(groupListVH);
            }
        }
        // On a normal row the first tap swaps the delete icon for a confirm label and the second
        // tap sends the delete; on the pending row the tap validates the typed name and sends the
        // add.
        groupListVH.rlIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(add){
                    if(position!=pos){
                        String deleteName = groupListVH.name.getText().toString();
                        // The delete icon's visibility is the only record of whether this row is
                        // waiting for confirmation; a rebind through setEditableContent puts it
                        // back to the first-tap state.
                        if(groupListVH.delete.getVisibility()==View.VISIBLE){
                            groupListVH.save.setVisibility(View.INVISIBLE);
                            groupListVH.textDelete.setVisibility(View.VISIBLE);
                            groupListVH.delete.setVisibility(View.INVISIBLE);
                        }else {
                            deleteGroup(deleteName, position, groupListVH.groupName);
                        }
                    }else {
                        // Empty names and names that StringUtils.isConSpe flags are rejected
                        // locally with a toast, before any request is made.
                        String addName = groupListVH.groupName.getText().toString();
                        if(TextUtils.isEmpty(addName)){
                            DebugUtils.getInstance().dToast(context,"名称不能为空");
                        }else {
                            if(StringUtils.isConSpe(addName)){
                                DebugUtils.getInstance().dToast(context,"名称不能包含特殊字符");
                            }else {
                                addGroup(addName, position, groupListVH);
                            }
                        }
                    }
                }else {
                    String deleteName = groupListVH.name.getText().toString();
                    if(groupListVH.delete.getVisibility()==View.VISIBLE){
                        groupListVH.save.setVisibility(View.INVISIBLE);
                        groupListVH.textDelete.setVisibility(View.VISIBLE);
                        groupListVH.delete.setVisibility(View.INVISIBLE);
                    }else {
                        deleteGroup(deleteName, position, groupListVH.groupName);
                    }
                }
            }
        });
    }

    /**
     * Sends the delete request signed with an MD5 of the uid, the group name and a fixed salt
     * string; the list changes only after the server answers with status 200.
     */
    private void deleteGroup(final String deleteName, final int position, final EditText name) {
        BindDeviceInterface bdInterface = ServiceGenerator.createService(BindDeviceInterface.class);
        Call<Result> call = bdInterface.deleteGroup(uid, deleteName, MD5Util.getInstance().getMD5String(uid, deleteName, "YOUR_API_SALT"));
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // A missing body leaves the list untouched and shows no message.
                if(response!=null&&response.body()!=null){
                    Result result = response.body();
                    if(result.getStatus()==200){
                        // Deleting another row while a new group is pending also drops the pending
                        // last entry and leaves add mode; e.g. with [A, B, new] and pos 2,
                        // deleting A leaves [B].
                        if(add&&position!=pos){
                            // remove(Object) drops the first entry equal to the name, so with
                            // duplicate names the first match goes, not necessarily the tapped
                            // row.
                            mResult.remove(deleteName);
                            mResult.remove(mResult.size()-1);
                            add=false;
                        }else {
                            mResult.remove(deleteName);
                        }
                        // Clears the edit field of the tapped row before all rows are rebound.
                        name.setText("");
                        notifyDataSetChanged();
                    }else {
                        DebugUtils.getInstance().dToast(context,"删除失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                DebugUtils.getInstance().dToast(context,"删除失败");
            }
        });
    }

    /**
     * Sends the add request, signed the same way as deleteGroup. On status 200 it turns the input
     * row back into a normal row that shows the saved name.
     */
    private void addGroup(final String addName, final int position, final AddGroupVH groupListVH) {
        BindDeviceInterface bdInterface = ServiceGenerator.createService(BindDeviceInterface.class);
        Call<Result> call = bdInterface.addGroup(uid, addName, MD5Util.getInstance().getMD5String(uid, addName, "YOUR_API_SALT"));
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if(response!=null&&response.body()!=null){
                    Result result = response.body();
                    if(result.getStatus()==200){
                        groupListVH.delete.setVisibility(View.VISIBLE);
                        groupListVH.save.setVisibility(View.INVISIBLE);
                        groupListVH.textDelete.setVisibility(View.INVISIBLE);
                        groupListVH.groupName.setVisibility(View.GONE);
                        groupListVH.name.setVisibility(View.VISIBLE);
                        groupListVH.name.setText(addName);
                        // position is the pending last entry, so removing it and appending the
                        // name replaces the placeholder in place; e.g. [A, X] with name Home
                        // becomes [A, Home].
                        mResult.remove(position);
                        mResult.add(addName);
                        groupListVH.groupName.setText("");
                        notifyDataSetChanged();
                        add=false;
                    }else if(result.getStatus()==500){
                        DebugUtils.getInstance().dToast(context,result.getMsg());
                    }else if(result.getStatus()==422){
                        DebugUtils.getInstance().dToast(context,"名称不能包含特殊字符");
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                DebugUtils.getInstance().dToast(context,"添加失败");
            }
        });
    }

    /**
     * Restores the normal row layout: name text and delete icon shown; save icon, confirm label
     * and edit field hidden.
     */
    private void setEditableContent(AddGroupVH groupListVH) {
        groupListVH.delete.setVisibility(View.VISIBLE);
        groupListVH.save.setVisibility(View.INVISIBLE);
        groupListVH.textDelete.setVisibility(View.INVISIBLE);
        groupListVH.groupName.setVisibility(View.GONE);
        groupListVH.name.setVisibility(View.VISIBLE);
    }

    private void setLostFocuse(EditText groupName){
        groupName.setEnabled(false);
        groupName.setCursorVisible(false);
        groupName.setCursorVisible(false);
        groupName.setFocusable(false);
        groupName.setFocusableInTouchMode(false);
        groupName.clearFocus();
    }

    /**
     * Makes the edit field editable and focused so the user can type the new name straight away.
     */
    private void setRequestFocuse(EditText groupName){
        groupName.setEnabled(true);
        groupName.setCursorVisible(true);
        groupName.setFocusable(true);
        groupName.setFocusableInTouchMode(true);
        groupName.requestFocus();
    }

    /**
     * Ids equal positions, so they shift whenever rows are removed or inserted.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mResult == null ? 0 : mResult.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * A null list keeps both the old list and the old add flag, but the view is still refreshed;
     * with add true, the last item of result is shown as the input row.
     */
    public void setDataList(boolean add,List<String> result){
        if(result != null){
            this.add=add;
            this.mResult=result;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes the caller makes to it affect
     * the display after the next notify.
     */
    public List<String> getGroups(){
        return mResult;
    }

    public interface OnClickListener {
        void OnClick(View v, int position);
    }

    /**
     * The listener is handed to each view holder when it is created, so it must be set before rows
     * are created; holders made earlier keep the old value.
     */
    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.mOnClickListener = onItemClickListener;
    }

    /**
     * Holds one row's views and forwards clicks on the whole row, with its current position, to
     * the adapter's listener.
     */
    public class AddGroupVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        public EditText groupName;
        public TextView name;
        public ImageView delete;
        public RelativeLayout rlIcon;
        public ImageView save;
        public RelativeLayout rlGroupName;
        public TextView textDelete;
        private OnClickListener listener;

        public AddGroupVH(View itemView, OnClickListener listener){
            super(itemView);
            groupName = (EditText) itemView.findViewById(R.id.et_group_name);
            name = (TextView) itemView.findViewById(R.id.tv_group_name);
            delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            save = (ImageView) itemView.findViewById(R.id.iv_save);
            textDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            rlIcon = (RelativeLayout) itemView.findViewById(R.id.rl_icon);
            rlGroupName = (RelativeLayout) itemView.findViewById(R.id.rl_group_name);
            this.listener=listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, row clicks are ignored; the icon area has its own click handler
            // set in handleGroupList.
            if(listener!=null){
                listener.OnClick(v,getPosition());
            }
        }
    }

    /**
     * Local-only row action with no request sent. In add mode it commits the typed name in
     * place of the pending entry; otherwise it runs the same two-tap delete.
     */
    public void notifyItem(AddGroupVH groupListVH, int position){
        // The commit overwrites the last entry whatever position is passed; position is used only
        // by the delete branch.
        if(add){
            String addName = groupListVH.groupName.getText().toString();
            groupListVH.delete.setVisibility(View.VISIBLE);
            groupListVH.save.setVisibility(View.INVISIBLE);
            groupListVH.textDelete.setVisibility(View.INVISIBLE);
            groupListVH.groupName.setVisibility(View.GONE);
            groupListVH.name.setVisibility(View.VISIBLE);
            groupListVH.name.setText(addName);
            mResult.set(mResult.size()-1, addName);
            add=false;
        }else {
            if(groupListVH.delete.getVisibility()==View.VISIBLE){
                groupListVH.textDelete.setVisibility(View.VISIBLE);
                groupListVH.save.setVisibility(View.INVISIBLE);
                groupListVH.delete.setVisibility(View.INVISIBLE);
            }else {
                mResult.remove(position);
            }
        }
        notifyDataSetChanged();
    }
}
