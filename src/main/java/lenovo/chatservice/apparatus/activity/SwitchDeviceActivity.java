/*
 * Shows a pull-to-refresh list of devices and sends the user on to the next screen for the row
 * they tap. The activity is the View half of SwitchDeviceContract: it creates and attaches a
 * SwitchDevicePresenter, asks it for device data and session details, and the presenter calls back
 * into showDeviceList, the dialog methods and the navigation methods. One deviceList backs the
 * adapter and is indexed by row position for taps and navigation, so it must stay in step with
 * what is on screen. The presenter is detached in onDestroy.
 */
package lenovo.chatservice.apparatus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lenovo.umengstatistics.UAPPUtils;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.R;
import lenovo.chatservice.apparatus.adapter.SwitchDeviceAdapter;
import lenovo.chatservice.avtransition.ui.AVTransitionActivity;
import lenovo.chatservice.base.BaseActivity;
import lenovo.chatservice.base.baseadapter.DividerItemDecoration;
import lenovo.chatservice.bean.ResponseDevice;
import lenovo.chatservice.clickengineer.activity.ClickEngineerActivity;
import lenovo.chatservice.listener.OnItemClickListener;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.queue.QueueActivity;
import lenovo.chatservice.utils.CrashUtil;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.NetUtils;
import lenovo.chatservice.view.CustomChooseDialog;

/**
 * 选择设备界面
 */
public class SwitchDeviceActivity extends BaseActivity implements SwitchDeviceContract.View,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * The adapter receives deviceList in initViews.
     */
    private SwitchDeviceAdapter switchDeviceAdapter;
    private SwipeRefreshLayout id_swipe_ly;
    private RecyclerView rc_view;

    /**
     * Filled in place by showDeviceList, not replaced, so the adapter built over this instance
     * sees each update after notifyDataSetChanged.
     */
    private List<ResponseDevice.DeviceData.DeviceListBean> deviceList = new ArrayList<>();

    private Context context = this;
    private CustomChooseDialog mDialog;

    private SwitchDevicePresenter switchDevicePresenter;
    /**
     * Uses id_swipe_ly, which is assigned in initViews, so it needs initViews to have run first.
     */
    @Override
    protected void setClickListener() {
        id_swipe_ly.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The "where" extra is only logged; nothing else reads it.
        String where = getIntent().getStringExtra("where");
        LogUtil.e("where:" + where);
        switchDevicePresenter = new SwitchDevicePresenter(this);
        switchDevicePresenter.attachView(this);
        // Turns the spinner on before the first fetch; showDeviceList, showNet or
        // showExceptionDialog turn it off.
        id_swipe_ly.setRefreshing(true);
        switchDevicePresenter.getDeviceData();
        switchDevicePresenter.setCity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_device;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        rc_view = (RecyclerView) findViewById(R.id.rc_view);
        rc_view.setLayoutManager(new LinearLayoutManager(this));
        // The divider decoration takes the constant 1 as its second argument.
        rc_view.addItemDecoration(new DividerItemDecoration(this, 1));

        id_swipe_ly = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        id_swipe_ly.setColorSchemeColors(getResources().getColor(R.color.chatqueue));
        switchDeviceAdapter = new SwitchDeviceAdapter(deviceList, this);
        rc_view.setAdapter(switchDeviceAdapter);
        switchDeviceAdapter.setOnItemClickListener(deviceItemClick);
    }

    @Override
    public void showDeviceList(List<ResponseDevice.DeviceData.DeviceListBean> list) {
        LogUtil.e("v层收到数据");
        // A null or empty list clears the old rows and stops the spinner.
        if (rc_view != null && list != null && list.size() > 0) {
            // For a list of 3 devices, the old rows are removed and deviceList ends with exactly
            // those 3, keeping row positions aligned with the new data.
            deviceList.clear();
            deviceList.addAll(list);
            LogUtil.e("设备数量:" + deviceList.size());
            switchDeviceAdapter.notifyDataSetChanged();
            // The spinner is stopped only when it is running.
            if (id_swipe_ly.isRefreshing()) {
                id_swipe_ly.setRefreshing(false);
            }
        } else {
            LogUtil.e("数据为空");
            if (rc_view != null) {
                deviceList.clear();
                switchDeviceAdapter.notifyDataSetChanged();
                id_swipe_ly.setRefreshing(false);
            }
        }
    }

    @Override
    public void showDeviceDialog(CustomChooseDialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissDeviceDialog(CustomChooseDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void startActivity(int position) {
        LogUtil.e("传递设备类型：" + deviceList.get(position).getDeviceCode());
        Intent intent = new Intent(SwitchDeviceActivity.this, ClickEngineerActivity.class);
        intent.putExtra("deviceCode", deviceList.get(position).getDeviceCode());
        intent.putExtra("service_line", deviceList.get(position).getDeviceName());
        startActivity(intent);
    }

    @Override
    public void enterAVTransitionActivity(String sessionCode) {
        LogUtil.e("进入视频过渡界面");
        Intent intent = new Intent(SwitchDeviceActivity.this, AVTransitionActivity.class);
        intent.putExtra("sessionCode", sessionCode);
        startActivity(intent);
    }

    @Override
    public void toQueueActivity(String name, String photo, String roomID, String videoUserCode, String videoSessionCode) {
        LogUtil.e("进入排队界面");
        Intent intent = new Intent(context, QueueActivity.class);
        intent.putExtra("sessionCode", videoSessionCode);
        intent.putExtra("videoUserCode",videoUserCode);
        intent.putExtra("name", name);
        intent.putExtra("photo", photo);
        intent.putExtra("roomID", roomID);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // With no network the presenter is not called and showNet ends the refresh instead.
        if (NetUtils.isNetworkAvailable(this)) {
            switchDevicePresenter.getDeviceData();
        } else {
            showNet();
        }
    }

    @Override
    protected void onRestart() {
        // Reloads the list, with the spinner showing, whenever the user comes back to this screen.
        super.onRestart();
        id_swipe_ly.setRefreshing(true);
        switchDevicePresenter.getDeviceData();
    }


    public OnItemClickListener deviceItemClick = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            UAPPUtils.ClickEvent(SwitchDeviceActivity.this, "Chat_SelectProductLine");
            // Passes the tapped row's bean along with its position so the presenter has both the
            // device and the index it can later hand back to startActivity.
            switchDevicePresenter.getSessionInformation(UserM.getInstance().getLenovoId(), position, deviceList.get(position));
        }
    };

    /**
     * 没有网络
     */
    private void showNet() {
        id_swipe_ly.setRefreshing(false);
        // A fresh UnknownHostException routes the no-network case through the same CrashUtil error
        // handling used for failed requests.
        CrashUtil.getInstance().analyzeException(SwitchDeviceActivity.this, new UnknownHostException());
    }

    @Override
    public void showExceptionDialog(Throwable e) {
        // The base handling runs first, then the spinner is stopped so a failed load does not
        // leave it running.
        super.showExceptionDialog(e);
        id_swipe_ly.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter stop calling back into a destroyed activity.
        switchDevicePresenter.detachView();
    }
}
