/*
 * Loads the user's followed and other labels, follows or unfollows them through signed server
 * calls, and returns the outcome to the caller. initData picks the user id, builds three adapters
 * and starts loadLabels. The title's more text toggles editing, which swaps the followed list's
 * adapter for the delete adapter. mSelected and mUnselected are shared by the click handlers and
 * all the adapters; after loading, mSelected keeps a null placeholder at index 0 for "全部". Exits
 * through the title's back button, the back key or a tap on a followed label outside edit mode go
 * through finishWith, which reports changed and the chosen tag id.
 */
package com.lenovo.lenovoservice.articletab.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.articletab.adapter.DeleteLabelAdapter;
import com.lenovo.lenovoservice.articletab.adapter.LabelAdapter;
import com.lenovo.lenovoservice.articletab.bean.DeleteOrAddLabelBean;
import com.lenovo.lenovoservice.articletab.bean.UserLabelBean;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.rest.BindDeviceInterface;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;

import java.util.ArrayList;

import lenovo.chatservice.view.TemplateTitle;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The article labels: the followed ones ("全部" first) and the others. A tap on another label
 * follows it; in edit mode a tap on a followed one drops it; a tap on a followed one outside edit
 * mode returns to the article tab on that label. The result carries "flag" (labels changed) and
 * "position" (the label id to open).
 */
public class ChoiceLabelActivity extends BaseActivity implements LabelAdapter.OnItemClickListener, DeleteLabelAdapter.OnItemClickListener {
    /**
     * Appended after the request values in sign, so every signature depends on it.
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /**
     * Passed to the two LabelAdapter instances, one for each list.
     */
    private static final int TYPE_SELECTED = 1;
    private static final int TYPE_UNSELECTED = 2;
    private TemplateTitle mTitle;
    private RecyclerView mSelectedRV, mUnselectedRV;
    private LabelAdapter mSelectedAdapter, mUnselectedAdapter;
    /**
     * Shown in the followed list only in edit mode; it is given a copy of mSelected, renewed after
     * each change.
     */
    private DeleteLabelAdapter mDeleteAdapter;
    /**
     * Index 0 holds null for "全部" once loaded, so an adapter position is also the index into this
     * list.
     */
    private ArrayList<UserLabelBean.DataBean> mSelected = new ArrayList<UserLabelBean.DataBean>();
    private ArrayList<UserLabelBean.DataBean> mUnselected = new ArrayList<UserLabelBean.DataBean>();
    /**
     * Decides what a tap on a followed label does: drop it when true, open it when false.
     */
    private boolean editing;
    /**
     * Set once any follow or unfollow succeeds; returned as "flag".
     */
    private boolean changed;
    private String uid;
    private int idType;

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_choice_label;
    }

    @Override
    public void bindViews() {
        mTitle = (TemplateTitle) findViewById(R.id.choice_label_title);
        mSelectedRV = (RecyclerView) findViewById(R.id.choice_label_selected);
        mUnselectedRV = (RecyclerView) findViewById(R.id.choice_label_unselected);
    }

    @Override
    public void initData() {
        mTitle.setTitleText("标签");
        mTitle.setMoreTextContext("编辑");
        mTitle.setMoreTextVisibility(View.VISIBLE);
        // Signed-in users are sent as their stored uid with idType 1, others as the device IMEI
        // with idType 2.
        if (LenovoSDKUtils.getUserStatus(this)) {
            uid = SharePreferenceUtils.getInstance(this).getString("uid");
            idType = 1;
        } else {
            uid = DeviceUtils.getIMEI(this);
            idType = 2;
        }
        // Four labels per row in both lists.
        mSelectedRV.setLayoutManager(new GridLayoutManager(this, 4));
        mUnselectedRV.setLayoutManager(new GridLayoutManager(this, 4));
        // Both lists use LabelAdapter, told apart by the type constant, and this activity handles
        // the taps of all three adapters.
        mSelectedAdapter = new LabelAdapter(this, TYPE_SELECTED);
        mUnselectedAdapter = new LabelAdapter(this, TYPE_UNSELECTED);
        mDeleteAdapter = new DeleteLabelAdapter(this);
        mSelectedAdapter.setOnItemClickListener(this);
        mUnselectedAdapter.setOnItemClickListener(this);
        mDeleteAdapter.setOnItemClickListener(this);
        mSelectedRV.setAdapter(mSelectedAdapter);
        mUnselectedRV.setAdapter(mUnselectedAdapter);
        // Both lists stay empty until the answer arrives.
        loadLabels();
    }

    @Override
    public void setClickListener() {
        mTitle.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editing = !editing;
                mTitle.setMoreTextContext(editing ? "完成" : "编辑");
                // Entering edit mode gives the delete adapter a fresh copy of mSelected, so
                // follows made since the last edit show up; leaving it restores the plain adapter.
                if (editing) {
                    mDeleteAdapter.setLabelList(new ArrayList<UserLabelBean.DataBean>(mSelected));
                    mSelectedRV.setAdapter(mDeleteAdapter);
                } else {
                    mSelectedRV.setAdapter(mSelectedAdapter);
                }
            }
        });
        mTitle.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports no label to open, only whether labels changed.
                finishWith("");
            }
        });
    }

    /**
     * A new service is created for each request.
     */
    private BindDeviceInterface service() {
        return ServiceGenerator.createService(BindDeviceInterface.class);
    }

    /**
     * MD5 of the given values followed by SIGN_KEY; sign(uid, "1") hashes the array {uid, "1",
     * SIGN_KEY}. Callers pass uid, idType as text and, for label changes, the tag id, in that
     * order.
     */
    private String sign(String... values) {
        String[] all = new String[values.length + 1];
        System.arraycopy(values, 0, all, 0, values.length);
        all[values.length] = SIGN_KEY;
        return MD5Util.getInstance().getMD5String(all);
    }

    private void loadLabels() {
        // idType is signed as text, e.g. 2 becomes "2".
        service().getLaleList(uid, idType, sign(uid, idType + "")).enqueue(new Callback<UserLabelBean>() {
            @Override
            public void onResponse(Call<UserLabelBean> call, Response<UserLabelBean> response) {
                UserLabelBean labels = response.body();
                // A missing body or any status other than 200 shows a toast and leaves both lists
                // as they were.
                if (labels == null || labels.getStatus_code() != 200) {
                    DebugUtils.getInstance().dToast(ChoiceLabelActivity.this, R.string.text_detail_not_get_label_info);
                    return;
                }
                // A new list replaces the old one; the null first entry stands for "全部" and moves
                // the server's labels to index 1 onward.
                mSelected = new ArrayList<UserLabelBean.DataBean>();
                mSelected.add(null);
                if (labels.getSelected() != null) {
                    mSelected.addAll(labels.getSelected());
                }
                // Uses the answer's own list, or an empty one when it is missing, so later add and
                // remove calls have a list to work on.
                mUnselected = labels.getUnselected() == null ? new ArrayList<UserLabelBean.DataBean>() : labels.getUnselected();
                mSelectedAdapter.setData(mSelected);
                mUnselectedAdapter.setData(mUnselected);
            }

            @Override
            public void onFailure(Call<UserLabelBean> call, Throwable t) {
                DebugUtils.getInstance().dToast(ChoiceLabelActivity.this, R.string.data_error);
            }
        });
    }

    /** A followed label ("全部" is position 0): in edit mode unfollow it, else open it on the article tab. */
    @Override
    public void selectedItemClick(int position) {
        if (editing) {
            // Position 0 is "全部", which cannot be dropped.
            if (position == 0) {
                return;
            }
            // The label object is held so the callback removes this exact entry, even if positions
            // shift before the answer arrives.
            final UserLabelBean.DataBean label = mSelected.get(position);
            service().deleteLabel(uid, idType, label.getTag_id(), sign(uid, idType + "", label.getTag_id()))
                    .enqueue(new Callback<DeleteOrAddLabelBean>() {
                        @Override
                        public void onResponse(Call<DeleteOrAddLabelBean> call, Response<DeleteOrAddLabelBean> response) {
                            // Only a 200 status changes the lists; other answers are ignored
                            // without a message.
                            if (response.body() != null && response.body().getStatus_code() == 200) {
                                changed = true;
                                // Moves the label from the followed list to the end of the other
                                // list, then refreshes both views, giving the delete adapter a new
                                // copy.
                                mSelected.remove(label);
                                mUnselected.add(label);
                                mDeleteAdapter.setLabelList(new ArrayList<UserLabelBean.DataBean>(mSelected));
                                mUnselectedAdapter.setData(mUnselected);
                            }
                        }

                        @Override
                        public void onFailure(Call<DeleteOrAddLabelBean> call, Throwable t) {
                            DebugUtils.getInstance().dToast(ChoiceLabelActivity.this, R.string.data_error);
                        }
                    });
        } else {
            // Returns "0" for "全部", otherwise the label's tag id.
            finishWith(position == 0 ? "0" : mSelected.get(position).getTag_id());
        }
    }

    /** Another label: follow it. */
    @Override
    public void unSelectedItemClick(final int position) {
        // Taken before the call, so the answer moves this object even if the list changes
        // meanwhile.
        final UserLabelBean.DataBean label = mUnselected.get(position);
        // The request runs on an io thread and its answer is handled on the main thread, where the
        // lists and adapters are changed.
        service().addLabel(uid, idType, label.getTag_id(), sign(uid, idType + "", label.getTag_id()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeleteOrAddLabelBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugUtils.getInstance().dToast(ChoiceLabelActivity.this, R.string.data_error);
                    }

                    @Override
                    public void onNext(DeleteOrAddLabelBean result) {
                        // On 200 the label moves to the end of the followed list, and the delete
                        // adapter's copy is renewed so edit mode shows it too.
                        if (result.getStatus_code() == 200) {
                            changed = true;
                            mUnselected.remove(label);
                            mUnselectedAdapter.setData(mUnselected);
                            mSelected.add(label);
                            mSelectedAdapter.setData(mSelected);
                            mDeleteAdapter.setLabelList(new ArrayList<UserLabelBean.DataBean>(mSelected));
                        }
                    }
                });
    }

    /**
     * Returns RESULT_OK with "flag" and "position"; an empty or null tagId becomes "", meaning no
     * label to open.
     */
    private void finishWith(String tagId) {
        Intent data = new Intent();
        data.putExtra("flag", changed);
        data.putExtra("position", TextUtils.isEmpty(tagId) ? "" : tagId);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same route as the title's back button, so a result is set either
        // way.
        finishWith("");
    }
}
