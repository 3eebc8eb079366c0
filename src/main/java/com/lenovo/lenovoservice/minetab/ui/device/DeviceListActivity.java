/*
 * Lists the user's bound devices in a swipe-menu RecyclerView, loaded page by page and filtered by
 * the group in mGroup when one is set. loadDevices, the adapter and onItemClick share mDevices,
 * mPage and mTotal. A first load resets to page 1 and replaces the list; a later load appends the
 * next page and rolls mPage back on failure. Device rows get a two-item swipe menu, and each
 * successful action reloads from page 1. Returning from any started screen marks the result OK and
 * reloads both devices and groups, since the code does not check which screen returned.
 */
package com.lenovo.lenovoservice.minetab.ui.device;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.minetab.adaptrer.MenuViewTypeAdapter;
import com.lenovo.lenovoservice.minetab.adaptrer.OnItemClickListener;
import com.lenovo.lenovoservice.minetab.bean.DeviceInfo;
import com.lenovo.lenovoservice.minetab.bean.GroupBean;
import com.lenovo.lenovoservice.minetab.ui.device.utils.PopWindowUtil;
import com.lenovo.lenovoservice.rest.BindDeviceInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.view.TemplateTitle;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * My devices, page by page and optionally of one group. A row's swipe menu sets or clears it as
 * the main device and unbinds it; a tap opens its detail; the last row loads more or adds a device by its typed serial number.
 * Any change reports RESULT_OK so that Mine refreshes.
 */
public class DeviceListActivity extends BaseActivity implements OnItemClickListener, OnSwipeMenuItemClickListener {
    /**
     * Used for every screen started here, including AddGroupActivity and AddNewDeviceActivity;
     * onActivityResult does not check it.
     */
    public static final int REQUEST_DEVICE_INFO = 1;
    /**
     * The last value of each MD5 signature sent from this screen.
     */
    private static final String SIGN_KEY = "YOUR_MD5_SIGN_KEY";
    private TemplateTitle mTitle;
    private SwipeMenuRecyclerView mRecyclerView;
    private MenuViewTypeAdapter mAdapter;
    /**
     * The rows shown; the adapter is built with this list and gets it again after each load.
     */
    private final List<DeviceInfo.MachineListBean> mDevices = new ArrayList<DeviceInfo.MachineListBean>();
    /**
     * The device count the server reports across all pages; compared with mDevices.size to decide
     * whether more pages exist.
     */
    private int mTotal;
    /**
     * The 1-based number of the last requested page.
     */
    private int mPage = 1;
    /**
     * The group filter; null lists all devices and selects the request overload without a group.
     */
    private String mGroup;
    private PopWindowUtil mPopWindow;
    private final ArrayList<GroupBean.ListBean> mGroups = new ArrayList<GroupBean.ListBean>();

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_device_list;
    }

    @Override
    public void bindViews() {
        mTitle = (TemplateTitle) findViewById(R.id.device_list_title);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.device_list_recycler);
    }

    @Override
    public void initData() {
        mTitle.setTitleText("我的设备");
        mTitle.setMoreTextContext("分组");
        mTitle.setMoreTextVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // Only device rows get menus; any other view type gets none.
                if (viewType != MenuViewTypeAdapter.VIEW_TYPE_IS_MAIN && viewType != MenuViewTypeAdapter.VIEW_TYPE_NOT_MAIN) {
                    return;
                }
                // Each item is the wiget_60_gap dimension in pixels plus 60 more pixels wide.
                int width = getResources().getDimensionPixelSize(R.dimen.wiget_60_gap) + 60;
                // The first item's text depends on whether the row's view type marks it as the
                // main device.
                swipeRightMenu.addMenuItem(new SwipeMenuItem(DeviceListActivity.this).setBackgroundDrawable(R.drawable.shape_bg_radius_blue)
                        .setText(viewType == MenuViewTypeAdapter.VIEW_TYPE_IS_MAIN ? "取消主设备" : "设为主设备")
                        .setTextColor(Color.WHITE).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
                swipeRightMenu.addMenuItem(new SwipeMenuItem(DeviceListActivity.this).setBackgroundDrawable(R.drawable.shape_bg_radius_red)
                        .setText("解绑").setTextColor(getResources().getColor(R.color.red_e53935_text)).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
        mRecyclerView.setSwipeMenuItemClickListener(this);
        mAdapter = new MenuViewTypeAdapter(this, mDevices, 0);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mPopWindow = new PopWindowUtil(this, false);
        // Devices and groups load in parallel; neither waits for the other.
        loadDevices(true);
        loadGroups();
    }

    @Override
    public void setClickListener() {
        mTitle.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.showPopWindow(DeviceListActivity.this, v, mGroups);
            }
        });
        mPopWindow.setOnItemClickListener(new PopWindowUtil.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // An out-of-range position clears the filter, which lists all devices.
                mGroup = position < 0 || position >= mGroups.size() ? null : mGroups.get(position).getName();
                mPopWindow.popupWindow.dismiss();
                // Any new filter restarts at page 1.
                loadDevices(true);
            }
        });
        mPopWindow.setOnClickListener(new PopWindowUtil.OnClickListener() {
            @Override
            public void OnClick(View v) {
                mPopWindow.popupWindow.dismiss();
                if (v.getId() == R.id.all) {
                    mGroup = null;
                    loadDevices(true);
                } else {
                    openActivityForResult(DeviceListActivity.this, REQUEST_DEVICE_INFO, AddGroupActivity.class, null);
                }
            }
        });
    }

    private String uid() {
        return SharePreferenceUtils.getInstance(this).getString("uid");
    }

    private BindDeviceInterface service() {
        return ServiceGenerator.createService(BindDeviceInterface.class);
    }

    /**
     * When first is true, mPage resets to 1 and mDevices is replaced; otherwise the caller has
     * already advanced mPage and the result is appended.
     */
    private void loadDevices(final boolean first) {
        if (first) {
            mPage = 1;
        }
        String uid = uid();
        String page = String.valueOf(mPage);
        // There are two overloads: without a group the hash covers uid, page and SIGN_KEY; with
        // one it covers uid, page, group and SIGN_KEY.
        Call<Result<DeviceInfo>> call = mGroup == null
                ? service().getDeviceListAddCount(uid, page, MD5Util.getInstance().getMD5String(uid, page, SIGN_KEY))
                : service().getDeviceListAddCount(uid, page, mGroup, MD5Util.getInstance().getMD5String(uid, page, mGroup, SIGN_KEY));
        call.enqueue(new Callback<Result<DeviceInfo>>() {
            @Override
            public void onResponse(Call<Result<DeviceInfo>> call, Response<Result<DeviceInfo>> response) {
                if (response.body() == null || response.body().getStatus() != 200 || response.body().getObject() == null) {
                    // Undoes the page advance so the next tap asks for the same page again: mPage
                    // 2 fails back to 1, and the next tap asks for 2 once more.
                    if (!first) {
                        mPage--;
                    }
                    DebugUtils.getInstance().dToast(DeviceListActivity.this, R.string.data_error);
                    return;
                }
                DeviceInfo info = response.body().getObject();
                if (first) {
                    mDevices.clear();
                }
                if (info.getMachine_list() != null) {
                    mDevices.addAll(info.getMachine_list());
                }
                // The total is taken from every answer, so it follows server changes between
                // pages.
                mTotal = info.getTotal();
                // The adapter gets the list, the total and the filter on each load.
                mAdapter.setDataList(mDevices, mTotal, mGroup);
            }

            @Override
            public void onFailure(Call<Result<DeviceInfo>> call, Throwable t) {
                if (!first) {
                    mPage--;
                }
                DebugUtils.getInstance().dToast(DeviceListActivity.this, R.string.data_error);
            }
        });
    }

    private void loadGroups() {
        String uid = uid();
        service().getDeviceGroup(uid, MD5Util.getInstance().getMD5String(uid, SIGN_KEY)).enqueue(new Callback<Result<GroupBean>>() {
            @Override
            public void onResponse(Call<Result<GroupBean>> call, Response<Result<GroupBean>> response) {
                // Cleared as soon as any answer arrives, so a reload never duplicates groups and
                // an empty answer leaves none; a network failure keeps the old list.
                mGroups.clear();
                if (response.body() != null && response.body().getObject() != null && response.body().getObject().getList() != null) {
                    mGroups.addAll(response.body().getObject().getList());
                }
            }

            @Override
            public void onFailure(Call<Result<GroupBean>> call, Throwable t) {
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Negative positions are ignored.
        if (position < 0) {
            return;
        }
        // Positions inside the list open that device. The first position past the list loads the
        // next page while mDevices.size is below mTotal, and otherwise opens the add-device
        // screen. Example: with 20 of 25 loaded, a tap at 20 asks for page 2; with 25 of 25
        // loaded, it opens AddNewDeviceActivity.
        if (position < mDevices.size()) {
            Bundle bundle = new Bundle();
            bundle.putString("sn", mDevices.get(position).getSn());
            openActivityForResult(this, REQUEST_DEVICE_INFO, DeviceInfoActivity.class, bundle);
        } else if (mDevices.size() < mTotal) {
            mPage++;
            loadDevices(false);
        } else {
            openActivityForResult(this, REQUEST_DEVICE_INFO, AddNewDeviceActivity.class, null);
        }
    }

    @Override
    public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
        // Closes the menu before the request is sent.
        closeable.smoothCloseMenu();
        // adapterPosition is used directly as an index into mDevices.
        DeviceInfo.MachineListBean device = mDevices.get(adapterPosition);
        String uid = uid();
        // All three actions share one signature over serial, uid and SIGN_KEY.
        String sign = MD5Util.getInstance().getMD5String(device.getSn(), uid, SIGN_KEY);
        Call<Result> call;
        // Item 0 picks between the clear-main and set-main calls by the row's is_main value; any
        // other item unbinds.
        if (menuPosition == 0) {
            call = device.getIs_main() == 0 ? service().deleteMainDevice(uid, device.getSn(), sign) : service().setMainDevice(device.getSn(), uid, sign);
        } else {
            call = service().deleteDevice(device.getSn(), uid, sign);
        }
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.body() != null && response.body().getStatus() == 200) {
                    // Success marks the result OK for the opener and reloads from page 1 with the
                    // current filter.
                    setResult(Activity.RESULT_OK);
                    loadDevices(true);
                } else {
                    // A non-200 answer shows the server's message; no body at all shows a generic
                    // failure text.
                    DebugUtils.getInstance().dToast(DeviceListActivity.this, response.body() == null ? "操作失败" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                DebugUtils.getInstance().dToast(DeviceListActivity.this, R.string.data_error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on every return, whatever the request or result code.
        setResult(Activity.RESULT_OK);
        loadDevices(true);
        loadGroups();
    }
}
