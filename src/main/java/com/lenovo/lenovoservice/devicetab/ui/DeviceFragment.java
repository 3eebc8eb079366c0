/*
 * Shows the signed-in user's bound devices in a swipe-to-delete list, with a pull-to-refresh
 * scroll view as the alternate screen for when there is nothing to list, the user is signed out,
 * or the load fails. After the views are bound and the adapter is set, initData obtains the user
 * id if it is not stored yet and then calls inspectStatus, which checks the network and sign-in
 * state and starts getList. The getList callback decides which of the two screens is visible,
 * fills the adapter, and ends any running refresh. Taps on devices open the detail screen, and a
 * result from it reloads the list. Add-device taps and the adapter's delete messages go to the
 * host through mListener.
 */
package com.lenovo.lenovoservice.devicetab.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.DeleteItemListView;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.devicetab.adapter.DeviceListAdapter;
import com.lenovo.lenovoservice.devicetab.bean.ListBean;
import com.lenovo.lenovoservice.devicetab.bean.ListResult;
import com.lenovo.lenovoservice.devicetab.threads.GetLatestTypeThread;
import com.lenovo.lenovoservice.rest.BindDeviceInterface;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.ui.CommentDialogFragment;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceFragment extends BaseFragment
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Serial of the device whose delete button was tapped, taken from the adapter's handler
     * message just before the host is told about the delete; it is the only place this class
     * stores that serial.
     */
    public String item_delete_sn;
    /**
     * Item clicks in onItemClick are ignored while this is false; this class only reads it, and
     * being static it is shared by every instance.
     */
    public static boolean LISTVIEW_ON_TOUCH_EVENT = false;
    /**
     * Message code the adapter sends through handler when a row's delete action is chosen; the
     * message's obj carries the device serial.
     */
    private final int isDelete =1;
    private String TAG_NET_FAIL="net_fail_frag";
    private RelativeLayout haveDevicesLayout;// 已登录绑定设备 layout
    private RelativeLayout noneDevicesLayout;// 已登录未绑定设备时 layout
    private RelativeLayout addNewLayout; // 绑定新设备layout 的底部layout
    private RelativeLayout noneAddNewLayout; // 未绑定新设备layout的底部 layout
    private LinearLayout bindNewDeviceLayout; // 绑定新设备layout
    private DeleteItemListView bindDevicesList; // 已绑定设备列表
    private TextView bindCountTV; // 绑定设备数量

    private Context context;

    private DeviceListAdapter deviceListAdapter; //已绑定设备列表适配器

    private List<ListBean> listBeans;

    private GetLatestTypeThread latestTypeThread;

    private CommentDialogFragment netErrorFragment;// 网络错误提示框

    /**
     * True only while a pull-down refresh is loading, so inspectStatus keeps the scroll view
     * showing instead of switching to the list early; both getList callbacks reset it to false.
     */
    private boolean status=false;

    private PullToRefreshScrollView pullToRefreshScrollView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for the adapter, the preferences lookups and the sign-in checks.
        context=activity;
    }

    public static DeviceFragment newInstance(Bundle bundle) {
        DeviceFragment fragment = new DeviceFragment();
        // A null bundle leaves the arguments unset rather than setting an empty bundle.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置界面id
     *
     * @return id
     */
    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_devices;
    }

    /**
     * 寻找资源id
     *
     * @param view
     */
    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        pullToRefreshScrollView=(PullToRefreshScrollView)view.findViewById(R.id.scrollRefresh_deviceFragment);
        haveDevicesLayout = (RelativeLayout) view.findViewById(R.id.device_have_layout);

        bindDevicesList = (DeleteItemListView) view.findViewById(R.id.devices_list);
        bindCountTV = (TextView) view.findViewById(R.id.device_count);

        noneDevicesLayout = (RelativeLayout) view.findViewById(R.id.no_device_layout);
        bindNewDeviceLayout = (LinearLayout) view.findViewById(R.id.bind_new_devices_btn);

        // Inflated without a parent, so the footer's own root layout params are not applied; the
        // add button lives inside this footer and scrolls with the list.
        LinearLayout footerViewLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_devicefooter, null);
        // ListView on older Android releases only accepts a footer added before setAdapter, so
        // this must stay ahead of the adapter assignment in initData.
        bindDevicesList.addFooterView(footerViewLayout);
        addNewLayout=(RelativeLayout) footerViewLayout.findViewById(R.id.device_add_btn);

        noneAddNewLayout = (RelativeLayout) view.findViewById(R.id.bind_new_devices_rel);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();
        // 已绑定设备列表
        listBeans = new ArrayList<ListBean>();
        // The handler is passed in so the adapter can report row deletes back to this fragment.
        deviceListAdapter=new DeviceListAdapter(context,listBeans,handler);
        bindDevicesList.setAdapter(deviceListAdapter);

        netErrorFragment = CommentDialogFragment.getCommenDialogFragment(
                16711713, 16711714,getResources().getString(R.string.text_neterror_title),
                getResources().getString(R.string.text_neterror_content), true,
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.text_open_settings));
        netErrorFragment.setCancelable(true);

        // 更新设备内容的接口
        latestTypeThread = new GetLatestTypeThread(getActivity());

        // Nothing is loaded for a signed-out user. With no stored uid the id is fetched first and
        // the list is checked only when the callback reports the expected action code, because
        // getList sends the stored uid.
        if (LenovoSDKUtils.getUserStatus(context)){
            if (TextUtils.isEmpty(SharePreferenceUtils.getInstance(context).getString("uid"))){
                LenovoSDKUtils.getUserID(context, new OnFragmentInteractionListener() {
                    @Override
                    public void onFragmentInteraction(int action) {
                        switch (action){
                            case 15728641:
                                inspectStatus(context);
                                break;
                        }
                    }

                    @Override
                    public void onFragmentUrlaction(int action, String info) {

                    }
                });
            }else {
                inspectStatus(context);
            }
        }
    }

    /**
     * 点击事件
     */
    private NoDoubleClickListener noDoubleClickListener=new NoDoubleClickListener() {
        @Override
        public void doClick(View view) {
            // All three add buttons route the host to the same action; only the footer button
            // first collapses a row whose delete button is showing.
            switch (view.getId()){
                case R.id.bind_new_devices_rel: // 未绑定设备点击添加
                    mListener.onFragmentInteraction(16711696);
                    break;

                case R.id.bind_new_devices_btn: // 未绑定设备添加
                    mListener.onFragmentInteraction(16711696);
                    break;

                case R.id.device_add_btn: // 已绑定列表最底部添加按钮
                    if(bindDevicesList.isDeleteShown){
                        bindDevicesList.turnToNormal();
                    }
                    mListener.onFragmentInteraction(16711696);
                    break;
            }
        }
    };

    /**
     * handler接收点击事件
     */
    Handler handler = new Handler() {

        // Runs on the thread that created the handler, so the list can be reset and the host
        // notified directly.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case isDelete:
                    // The open delete row is collapsed before the host is told, so the list is
                    // back to normal when a confirmation appears.
                    bindDevicesList.turnToNormal();
                    item_delete_sn = (String)msg.obj;
                    mListener.onFragmentInteraction(16711729);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 查询登陆状态
     */
    public void inspectStatus(final Context mContext) {
        // Offline, it only stops a running refresh and leaves the layouts as they are; signed out,
        // it shows the scroll view and makes no request.
        if (DeviceUtils.isNetAvalible(getActivity())) {
            if (LenovoSDKUtils.getUserStatus(mContext)) {

                // During a pull-down refresh the scroll view stays visible so its indicator can
                // keep spinning; otherwise the list layout is shown while the request runs.
                if (status){
                    haveDevicesLayout.setVisibility(View.GONE);
                    pullToRefreshScrollView.setVisibility(View.VISIBLE);
                }else {
                    haveDevicesLayout.setVisibility(View.VISIBLE);
                    pullToRefreshScrollView.setVisibility(View.GONE);
                }
                getList();

            } else {
                if (pullToRefreshScrollView.isRefreshing()) { // 结束刷新
                    pullToRefreshScrollView.onRefreshComplete();
                }
                haveDevicesLayout.setVisibility(View.GONE);
                pullToRefreshScrollView.setVisibility(View.VISIBLE);
            }
        }else {
            if (pullToRefreshScrollView.isRefreshing()) { // 结束刷新
                pullToRefreshScrollView.onRefreshComplete();
            }

        }
    }


    /**
     * 获取绑定设备列表数据
     */
    private void getList(){
        LenovoIDInterface adInterface = ServiceGenerator.createService(LenovoIDInterface.class);
        Call<Result<ListResult>> call = adInterface.getDeviceList(SharePreferenceUtils.getInstance(context).getString("uid"));
        call.enqueue(new Callback<Result<ListResult>>() {
            @Override
            public void onResponse(Call<Result<ListResult>> call, Response<Result<ListResult>> response) {
                // Every path below ends any running refresh and sets the two main layouts to
                // opposite visibilities, so exactly one screen shows.
                status=false;
                if (response != null && response.body() != null) {
                    Result<ListResult> result = response.body();
                    if (result.getStatus() == 200) {
                        ListResult listResult=result.getObject();
                        // The count is compared as a string, so only the exact text "0" takes the
                        // empty branch; any other value, such as "3", shows the list and prints
                        // the count as sent.
                        if("0".equals(listResult.getCount())){
                            if (pullToRefreshScrollView.isRefreshing()) { // 结束刷新
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                            haveDevicesLayout.setVisibility(View.GONE);
                            pullToRefreshScrollView.setVisibility(View.VISIBLE);
                        } else {
                            if (pullToRefreshScrollView.isRefreshing()) { // 结束刷新
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                            haveDevicesLayout.setVisibility(View.VISIBLE);
                            pullToRefreshScrollView.setVisibility(View.GONE);
                            bindCountTV.setText(listResult.getCount());
                            // The field is replaced, not just the adapter's data, because
                            // onItemClick looks up serials by position in listBeans.
                            listBeans=listResult.getList();
                            deviceListAdapter.setDataList(listBeans);
                        }
                    }else {
                        if (pullToRefreshScrollView.isRefreshing()) { // 结束刷新
                            pullToRefreshScrollView.onRefreshComplete();
                        }
                        // Any status other than 200 is treated like an empty result: the scroll
                        // view is shown and the list keeps its old contents.
                        haveDevicesLayout.setVisibility(View.GONE);
                        pullToRefreshScrollView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (pullToRefreshScrollView.isRefreshing()) { // 结束刷新
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                    haveDevicesLayout.setVisibility(View.GONE);
                    pullToRefreshScrollView.setVisibility(View.VISIBLE);
                }

            }
            @Override
            public void onFailure(Call<Result<ListResult>> call, Throwable t) {
                // Network errors and exceptions also show the scroll view and stop the refresh,
                // without any error dialog.
                status=false;
                if (pullToRefreshScrollView.isRefreshing()) { // 结束刷新
                    pullToRefreshScrollView.onRefreshComplete();
                }
                haveDevicesLayout.setVisibility(View.GONE);
                pullToRefreshScrollView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 设置点击事件
     */
    @Override
    public void setClickListener() {
        super.setClickListener();

        bindDevicesList.setOnScrollListener(this);
        addNewLayout.setOnClickListener(noDoubleClickListener);
        bindNewDeviceLayout.setOnClickListener(noDoubleClickListener);
        bindDevicesList.setOnItemClickListener(this);
        noneAddNewLayout.setOnClickListener(noDoubleClickListener);
        pullToRefreshScrollView.setOnRefreshListener(this);
        // Only pull-down is enabled, so onPullUpToRefresh never needs a body.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

    }

    /**
     * 设置列表滑动事件
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState){
            case SCROLL_STATE_IDLE: //静止状态
                // getCount includes the footer, so with three devices the count is 4 and the
                // condition holds when position 3, the footer, is the last visible row.
                if(view.getLastVisiblePosition() == (view.getCount()-1)) //滚动到底部
                {
                    addNewLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * 设置listview点击事件
     * @param parent 点击的parent
     * @param view 点击的view
     * @param position 位置
     * @param id id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks pass only when the static touch flag allows them, and while a delete button is
        // open a tap just closes it instead of opening a device.
        if (LISTVIEW_ON_TOUCH_EVENT) {
            if(bindDevicesList.canClick()){
                try {
                    if (DeviceUtils.isNetAvalible(getActivity())) {
                        Intent intent=new Intent(getActivity(),DeviceDetailActivity.class);
                        Bundle bundle=new Bundle();
                        // A position past the end of listBeans, such as the footer at position 3
                        // with three devices, throws here and is caught below, so tapping the
                        // footer opens nothing.
                        bundle.putString("device_sn",listBeans.get(position).getSn());
                        intent.putExtras(bundle);
                        // Started through the activity with request code 1005; the matching branch
                        // in onActivityResult reloads the list when the detail screen returns
                        // RESULT_OK.
                        getActivity().startActivityForResult(intent,1005);
                    } else {
                        if (!getActivity().isFinishing()){
                            // Skipped while the activity is finishing, since showing a dialog then
                            // can fail.
                            netErrorFragment.show(getActivity().getSupportFragmentManager(), TAG_NET_FAIL);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    // 点击了列表底部的添加按钮
                }
            }
            else{
                bindDevicesList.turnToNormal();
            }
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Setting status before inspectStatus makes it keep the refreshing scroll view visible
        // until getList finishes.
        pullToRefreshScrollView.setRefreshing();
        status=true;
        inspectStatus(context);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        // Only an OK result from the detail screen reloads; a cancelled return leaves the list as
        // it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1005:
                    inspectStatus(getContext());
                    break;
            }
        }
    }

    /**
     * 解绑设备
     *
     * @param sn
     */
    private void unbindDevice(final String sn) {
        if (DeviceUtils.isNetAvalible(getActivity())) {
            BindDeviceInterface adInterface = ServiceGenerator.createService(BindDeviceInterface.class);
            Call<Result> call = adInterface.unbindDevice(SharePreferenceUtils.getInstance(getActivity()).getString("uid").trim(), sn.trim());
            DebugUtils.DLog("123123",SharePreferenceUtils.getInstance(getActivity()).getString("uid")+sn);
            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    if (response != null && response.body() != null) {
                        Result result = response.body();
                        if (result.getStatus() == 200) {
                            latestTypeThread.run();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {

                }

            });
        } else {
            showNetFailFragment();

        }
    }

    /**
     * Closes any row showing its delete button; the null check lets it be called before bindViews
     * has run.
     */
    public void isItemDeleteLayoutShow() {
        if(bindDevicesList!=null){
            if(bindDevicesList.isDeleteShown){
                bindDevicesList.turnToNormal();;
            }
        }
    }

    public void showNetFailFragment(){
        // The isAdded check stops a second copy of the dialog from being shown while one is
        // already up, and the finishing check avoids showing it on a closing activity.
        if(!netErrorFragment.isAdded()) {
            if (!getActivity().isFinishing()){
                netErrorFragment.show(getActivity().getSupportFragmentManager(), TAG_NET_FAIL);
            }
        }
    }
}
