/*
 * Shows a selectable list of guide tags fetched from the server and uploads the tags the user
 * picks. initData builds the adapter, then either calls getTagList at once or first asks for
 * READ_PHONE_STATE; the permission result and onFragmentInteraction also lead to getTagList. The
 * reply switches between the load-success and load-failure layouts. Tapping the next-step view
 * posts isSelected to MyHandler, which copies the selected child tags from mList into mQueryList,
 * turns that into JSON with Gson and hands it to saveTagList. On a 200 reply the screen either
 * returns RESULT_OK or opens MainActivity.
 */
package com.lenovo.lenovoservice.minetab.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.minetab.adaptrer.GuideListAdapter;
import com.lenovo.lenovoservice.minetab.bean.GuideListBean;
import com.lenovo.lenovoservice.minetab.bean.GuideListRes;
import com.lenovo.lenovoservice.minetab.bean.GuideListResult;
import com.lenovo.lenovoservice.rest.ADInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.ui.MainActivity;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;
import com.lenovo.umengstatistics.UAPPUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.NetUtils;
import lenovo.chatservice.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuideListActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener {
    /**
     * Message codes for MyHandler: isSelected builds and uploads the selection, and dialogShow
     * shows the network-failure dialog.
     */
    private static final int forResponse = 0x01;
    private static final int isSelected = 0x00;
    private static final int dialogShow = 0x02;
    /**
     * Reset and set by MyHandler on each isSelected message; because it is static, every instance
     * of this activity shares it.
     */
    private static boolean hasChild = false;
    private LinearLayout mLoadSucLayout;
    private ListView mListView;
    private RelativeLayout mNextStepLayout,mLoadFailLayout;
    private GuideListAdapter mAdapter;
    /**
     * mList holds the tag tree the list shows and is read for selection flags; mQueryList is
     * rebuilt from it on each next-step tap and is what gets uploaded.
     */
    private GuideListRes mList, mQueryList;
    private TextView mLoadFailIntentTV;
    /**
     * 1 when the Lenovo account is logged in, with uid read from preferences; 2 otherwise, with
     * uid set to the device IMEI. Both network methods recompute these values and sign them.
     */
    private int uid_type = 0;
    private String uid = "";
    /**
     * Read from "guide_transmit" in the intent's "bundle" extra and sent, signed, as the parent
     * tag; stays null when there is no bundle.
     */
    private String parent_tag;
    /**
     * When true, a successful save ends with RESULT_OK and finish instead of opening MainActivity.
     */
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_guidelist;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        mLoadSucLayout = (LinearLayout) findViewById(R.id.guideList_suc);
        mListView = (ListView) findViewById(R.id.guideList_listview);
        mNextStepLayout = (RelativeLayout)findViewById(R.id.guidelist_next_step_layout);
        mLoadFailLayout = (RelativeLayout)findViewById(R.id.load_fail_layout);
        TextView mLoadFailContentTV = (TextView)findViewById(R.id.load_fail_content);
        mLoadFailIntentTV = (TextView)findViewById(R.id.load_fail_intent);

        // The failure layout's action text stays visible; tapping it opens MainActivity rather
        // than retrying the request.
        mLoadFailIntentTV.setVisibility(View.VISIBLE);
        mLoadFailContentTV.setText(getResources().getString(R.string.text_detail_not_get_label_info));
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            this.parent_tag = bundle.getString("guide_transmit");
            // The flag is assigned only when it is true, so isChange otherwise keeps its false
            // default.
            if (bundle.getBoolean("guide_change", false))
                this.isChange = bundle.getBoolean("guide_change", false);
        }
        mList = new GuideListRes();
        mQueryList = new GuideListRes();
        // The adapter receives myHandler; field initialisers run at construction, so myHandler
        // already exists when initData runs.
        mAdapter = new GuideListAdapter(mList, this, myHandler);
        mListView.setAdapter(mAdapter);

        // 获取权限
        try {
            // With READ_PHONE_STATE already granted the request goes out at once; otherwise it
            // waits for onRequestPermissionsResult with code 108. Any exception is only logged and
            // leaves the list empty.
            Boolean flg = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_GRANTED;
            if (!flg){
                LogUtil.e("去获取权限");
                ActivityCompat.requestPermissions(mContext,new String[]{Manifest.permission.READ_PHONE_STATE},108);
            }else{
                getTagList();
            }

        }catch (Exception e){
            LogUtil.e("异常："+e.getMessage());
        }

    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        mNextStepLayout.setOnClickListener(noDoubleClickListener);
        mLoadFailIntentTV.setOnClickListener(noDoubleClickListener);
    }

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void doClick(View v) {
            switch (v.getId()) {
                case R.id.guidelist_next_step_layout:
                    UAPPUtils.ClickEvent(mContext,"guide_stat_click");
                    // Selection is not built inline; it runs later as an isSelected message on
                    // myHandler.
                    myHandler.sendEmptyMessage(isSelected);
                    break;
                case R.id.load_fail_intent:
                    openActivity(mContext,MainActivity.class,null);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 请求标签列表数据
     */
    private void getTagList() {
        // If the user is logged in but the stored uid is empty, getUserID is called with this
        // activity and no request is sent now. Guests are identified by IMEI with uid_type 2.
        if (LenovoSDKUtils.getUserStatus(mContext)) {
            uid_type = 1;
            uid = SharePreferenceUtils.getInstance(mContext).getString("uid");
            if (TextUtils.isEmpty(uid)) {
                LenovoSDKUtils.getUserID(this,this);
                return;
            }
        } else {
            uid_type = 2;
            uid = DeviceUtils.getIMEI(mContext);
        }
        LogUtil.e("parent_tag:" + parent_tag);
        LogUtil.e("uid:" + uid);
        LogUtil.e("uid_type:" + uid_type);
        ADInterface adInterface = ServiceGenerator.createService(ADInterface.class);
        // The sign is the MD5 of parent_tag, uid, uid_type and a fixed key, in the same order as
        // the request arguments.
        Call<Result<GuideListRes>> call = adInterface.getTagList(parent_tag,
                uid, uid_type, MD5Util.getInstance().getMD5String(parent_tag, uid, uid_type + "", "YOUR_SIGN_KEY"));
        call.enqueue(new Callback<Result<GuideListRes>>() {
            @Override
            public void onResponse(Call<Result<GuideListRes>> call, Response<Result<GuideListRes>> response) {
                // A missing body, a non-200 status, a null payload or an empty tag list each show
                // the failure layout.
                if (response == null || response.body() == null) {
                    mLoadSucLayout.setVisibility(View.GONE);
                    mLoadFailLayout.setVisibility(View.VISIBLE);
                    return;
                }
                Result<GuideListRes> result = response.body();
                if (result.getStatus() == 200) {
                    GuideListRes listBean = result.getObject();
                    if (listBean == null) {
                        mLoadSucLayout.setVisibility(View.GONE);
                        mLoadFailLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    mList = listBean;

                    // Only an empty list counts as no data; a null tag_list still goes to
                    // setDataList and the success layout.
                    if (mList.getTag_list() != null && mList.getTag_list().size() == 0) {
                        mLoadSucLayout.setVisibility(View.GONE);
                        mLoadFailLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    // mList now points at the response object, which MyHandler later reads for
                    // selection flags.
                    mAdapter.setDataList(mList);
                    mLoadSucLayout.setVisibility(View.VISIBLE);
                    mLoadFailLayout.setVisibility(View.GONE);
                } else {
                    mLoadSucLayout.setVisibility(View.GONE);
                    mLoadFailLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Result<GuideListRes>> call, Throwable t) {
                LogUtil.e("异常：" + t.getMessage());
                mLoadSucLayout.setVisibility(View.GONE);
                mLoadFailLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Uploads the JSON that MyHandler built. With no network it posts dialogShow to the handler.
     * Identity is recomputed as in getTagList, but here an empty stored uid is still sent.
     */
    private void saveTagList(String TagList) {
        if (NetUtils.isNetworkAvailable(mContext)) {
            if (LenovoSDKUtils.getUserStatus(mContext)) {
                uid_type = 1;
                uid = SharePreferenceUtils.getInstance(mContext).getString("uid");
            } else {
                uid_type = 2;
                uid = DeviceUtils.getIMEI(mContext);
            }
            LogUtil.e("标签：" + TagList);

            ADInterface adInterface = ServiceGenerator.createService(ADInterface.class);
            // The sign here is uid, TagList, uid_type and the key, following this call's own
            // argument order.
            Call<Result> call = adInterface.saveTagList(uid, TagList, uid_type, MD5Util.getInstance().getMD5String(uid, TagList,
                    uid_type + "", "YOUR_SIGN_KEY"));
            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    if (response == null || response.body() == null) {
                        showNetFailDialog();
                        return;
                    }
                    Result result = response.body();
                    if (result.getStatus() == 200) {
                        // When opened to change tags, the caller gets RESULT_OK. Otherwise the
                        // main screen opens. A failed or non-200 save leaves this screen open and
                        // shows the network-failure dialog.
                        if (isChange) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            openActivity(mContext, MainActivity.class, null);
                            finish();
                        }
                    } else {
                        showNetFailDialog();
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    LogUtil.e("异常：" + t.getMessage());
                    showNetFailDialog();
                }
            });
        } else {
            // Goes through the handler, so the dialog appears as a later message rather than
            // during the click.
            myHandler.sendEmptyMessage(dialogShow);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending isSelected and dialogShow messages so none of them runs against a
        // destroyed screen.
        myHandler.removeCallbacksAndMessages(null);
    }

    private final MyHandler myHandler = new MyHandler(this);

    /**
     * Holds the activity through a WeakReference so queued messages do not keep it alive; every
     * message returns early if the activity has been collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<GuideListActivity> mActivity = null;

        private MyHandler(GuideListActivity activity) {
            mActivity = new WeakReference<GuideListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() == null) {
                return;
            }
            switch (msg.what) {
                case isSelected:
                    //退出时判断用户有没有选择标签，如果没有选择标签时
                    //不进行数据的保存，如果选择标签时，在退出时才进行
                    //标签的上传
                    List<GuideListResult> listResults = new ArrayList<>();
                    // The query list gets a fresh list each time, so repeated taps do not pile up
                    // earlier selections.
                    mActivity.get().getQueryList().setTag_list(listResults);
                    if (mActivity.get().getList() != null && mActivity.get().getList().getTag_list() != null) {
                        // Example: parent P1 with children A (selected) and B, and parent P2 with
                        // child C unselected, gives [P1:[A], P2:[]]. Every parent is copied even
                        // when none of its children is selected, and each parent's getChild_tags
                        // must be non-null.
                        for (int i = 0; i < mActivity.get().getList().getTag_list().size(); i++) {
                            GuideListResult result = new GuideListResult();
                            result.setParent_id(mActivity.get().getList().getTag_list().get(i).getParent_id());
                            result.setParent_name(mActivity.get().getList().getTag_list().get(i).getParent_name());
                            List<GuideListBean> bean = new ArrayList<>();
                            result.setChild_tags(bean);
                            for (int j = 0; j < mActivity.get().getList().getTag_list().get(i).getChild_tags().size(); j++) {
                                if (mActivity.get().getList().getTag_list().get(i).getChild_tags().get(j).isSelect()) {
                                    bean.add(mActivity.get().getList().getTag_list().get(i).getChild_tags().get(j));
                                }
                            }
                            mActivity.get().getQueryList().getTag_list().add(result);
                        }
                    }

                    //判断用户是否选择了标签
                    hasChild = false;
                    // hasChild turns true at the first parent that has any selected child; in the
                    // example P1 does this and the JSON is sent.
                    for (int i = 0; i < mActivity.get().getQueryList().getTag_list().size(); i++) {
                        if (mActivity.get().getQueryList().getTag_list().get(i).getChild_tags().size() != 0) {
                            hasChild = true;
                            break;
                        }
                    }

                    // With nothing selected, only a toast is shown (and not while the activity is
                    // finishing), and nothing is uploaded.
                    if (!hasChild) {
                        if (!mActivity.get().isFinishing()){
                            ToastUtil.getInstance().setText("请选择您喜欢的类型");
                        }

                        return;
                    }
                    Gson gson = new Gson();
                    String tag_list = gson.toJson(mActivity.get().getQueryList());

                    mActivity.get().saveTagList(tag_list);
                    // This toast appears right after saveTagList returns, before any server reply.
                    ToastUtil.getInstance().setText("正在获取文章数据，请耐心等待");
                    break;
                case dialogShow:
                    mActivity.get().showNetFailDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFragmentInteraction(int action) {
        switch (action){
            // This action code reruns getTagList, which checks the login state and the stored uid
            // again.
            case 16711688:
                getTagList();
                break;
        }
    }

    @Override
    public void onFragmentUrlaction(int action, String url) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 108, the one initData uses, is handled.
        switch (requestCode){
            case 108:
                // 无论是否获得读取手机状态权限，都继续请求标签列表
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.e("获取到权限");
                    getTagList();
                } else {
                    LogUtil.e("没有获取到权限");
                    getTagList();
                }
                break;
        }

    }

    /**
     * Accessors that MyHandler calls through its weak reference to read and rebuild the two tag
     * lists.
     */
    public GuideListRes getList() {
        return mList;
    }

    public GuideListRes getQueryList() {
        return mQueryList;
    }
}
