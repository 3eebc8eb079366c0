/*
 * Lets the user pick one of their bound devices and returns it to the caller. initViews puts a
 * plain list on screen. initData reads the stored uid and requests page 1 of that user's devices,
 * signed with an MD5 of the uid, the page and the sign key. On the main thread it stores the
 * machines and lists each one. Tapping a row returns RESULT_OK with that device's material name
 * and serial number.
 */
package lenovo.chatservice.userdevice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.base.BaseActivity;
import lenovo.chatservice.http.RetrofitService;
import lenovo.chatservice.http.RetrofitUtil;
import lenovo.chatservice.userdevice.bean.UserDevice;
import lenovo.chatservice.utils.ToastUtil;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Picks one of the user's devices to send to the engineer: returns RESULT_OK with its
 * "material_name" and "sn".
 */
public class UserDeviceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String SIGN_KEY = "YOUR_MD5_SIGN_KEY";
    private ListView mList;
    /**
     * Kept in the same order as the list rows, because onItemClick finds a device by its row
     * position.
     */
    private final List<UserDevice.DataBean.MachineListBean> mDevices = new ArrayList<UserDevice.DataBean.MachineListBean>();

    @Override
    public void initViews(Bundle savedInstanceState) {
        mList = new ListView(this);
        setContentView(mList);
        mList.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        String uid = SharePreferenceUtils.getInstance(this).getString("uid");
        // The page number appears twice, as the number 1 and as the text "1" in the signature, so
        // the two must change together.
        RetrofitUtil.createService(RetrofitService.class, "https://chatapp.example/serviceApp/v2/")
                .getUserDeviceList(uid, 1, MD5Util.getInstance().getMD5String(uid, "1", SIGN_KEY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserDevice>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showExceptionDialog(e);
                    }

                    @Override
                    public void onNext(UserDevice device) {
                        // A missing data block or machine list shows a toast and leaves the list
                        // empty; the status code is not checked.
                        if (device.getData() == null || device.getData().getMachine_list() == null) {
                            ToastUtil.getInstance().setText("暂无设备").show();
                            return;
                        }
                        // Rows are built from mDevices itself, so row i and device i are always
                        // the same machine.
                        mDevices.addAll(device.getData().getMachine_list());
                        List<String> rows = new ArrayList<String>();
                        for (UserDevice.DataBean.MachineListBean machine : mDevices) {
                            // Each row has two lines, e.g. a machine named M with serial S shows M
                            // above S.
                            rows.add(machine.getMaterial_name() + "\n" + machine.getSn());
                        }
                        // The adapter is created after the rows are complete, so the list never
                        // shows part of the answer.
                        mList.setAdapter(new ArrayAdapter<String>(UserDeviceListActivity.this, android.R.layout.simple_list_item_1, rows));
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent result = new Intent();
        result.putExtra("material_name", mDevices.get(position).getMaterial_name());
        result.putExtra("sn", mDevices.get(position).getSn());
        setResult(RESULT_OK, result);
        finish();
    }
}
