/*
 * Covers device binding, the device list, groups and the serial-number lookups of the Mine tab.
 * The helpers open the confirm screen directly with a serial number, run a full bind through it,
 * open the typed-number form from the bind choices and reach into the latest popup window. Tests
 * sign in, bind, then read the product name back from Mine or the list. The last test reaches
 * warranty, repair progress and service records from their Mine rows.
 */
package com.lenovo.lenovoservice.minetab;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lenovo.lenovoservice.AppTest;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.minetab.ui.GuaranteeActivity;
import com.lenovo.lenovoservice.minetab.ui.RepairActivity;
import com.lenovo.lenovoservice.minetab.ui.ServiceListActivity;
import com.lenovo.lenovoservice.minetab.ui.device.AddGroupActivity;
import com.lenovo.lenovoservice.minetab.ui.device.AddNewDeviceActivity;
import com.lenovo.lenovoservice.minetab.ui.device.BindDeviceConfirmActivity;
import com.lenovo.lenovoservice.minetab.ui.device.DeviceInfoActivity;
import com.lenovo.lenovoservice.minetab.ui.device.DeviceListActivity;
import com.lenovo.lenovoservice.ui.BindSelectorActivity;
import com.lenovo.lenovoservice.ui.MainActivity;
import com.lenovo.lenovoservice.ui.ScannerCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTest extends AppTest {

    /**
     * Sets the text of the EditText with this id; it throws ClassCastException if the view is not
     * an EditText.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The confirm screen for a serial number, opened as the bind form opens it. */
    private static BindDeviceConfirmActivity confirm(String sn) {
        // The serial number travels inside a nested bundle stored under the base activity's bundle
        // key, the shape the confirm screen reads.
        Bundle bundle = new Bundle();
        bundle.putString("deviceSN", sn);
        BindDeviceConfirmActivity confirm = Robolectric.buildActivity(BindDeviceConfirmActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), BindDeviceConfirmActivity.class)
                        .putExtra(BaseActivity.BUNDLE_KEY, bundle)).setup().get();
        // Runs the main-thread work the setup queued before the screen is handed back.
        idle();
        return confirm;
    }

    /**
     * Binds one serial number to the signed-in user by loading its product on the confirm screen
     * and confirming; it returns once the confirm screen is finishing.
     */
    private static void bind(String sn) throws Exception {
        final BindDeviceConfirmActivity confirm = confirm(sn);
        // The confirm button is only enabled once the product for the number has loaded, so it is
        // awaited before the tap.
        waitFor("the product", () -> confirm.findViewById(R.id.bind_confirm_button).isEnabled());
        tap(confirm.findViewById(R.id.bind_confirm_button));
        waitFor("the bind", confirm::isFinishing);
    }

    /** From the bind choices Mine opened: typing the number, on the form that also asks a phoneless user for a phone. */
    private static AddNewDeviceActivity typedNumberForm(MainActivity main) throws Exception {
        BindSelectorActivity selector = next(main);
        // The manual choice closes the selector, so control returns to main, which then opens the
        // form.
        tap(selector.findViewById(R.id.btn_bindDevices_MANUALLY));
        returnTo(main, selector);
        final AddNewDeviceActivity form = next(main);
        // The phone section only appears for a user without a phone, so its visibility shows the
        // form has finished loading.
        waitFor("the phone form of a user without a phone", () -> form.findViewById(R.id.bind_user_info_layout).getVisibility() == View.VISIBLE);
        return form;
    }

    /**
     * Finds a view by id in the content of the most recently shown popup window, such as the group
     * menu of the device details.
     */
    private static View popupView(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void bindingATypedSerialNumberShowsTheDeviceOnMine() throws Exception {
        final MainActivity main = startMain();
        signIn(main, "u2001,李四");
        tap(main.findViewById(R.id.mine_user_deviceLayout));
        final AddNewDeviceActivity form = typedNumberForm(main);
        type(form, R.id.editText_inputSN, "PF0ABCDE");
        type(form, R.id.et_nick_name, "李四");
        type(form, R.id.editText_input_phone, "13700000000");
        // Requests a verification code, which is why a POST to verify/send is asserted at the end.
        tap(form.findViewById(R.id.textView_change_code_tv));
        type(form, R.id.editText_input_code, "123456");
        tap(form.findViewById(R.id.btn_bindSoon));
        final BindDeviceConfirmActivity[] confirm = {awaitNext(form)};
        // The confirm screen shows the product name once the serial number has been looked up.
        waitFor("the product", () -> "ThinkPad X1 Carbon".contentEquals(((TextView) confirm[0].findViewById(R.id.bind_confirm_name)).getText()));
        tap(confirm[0].findViewById(R.id.bind_confirm_button));
        waitFor("the bind", confirm[0]::isFinishing);
        // Closing the confirm screen must also finish the form behind it, and both hand control
        // back in turn before Mine is checked.
        returnTo(form, confirm[0]);
        assertTrue(form.isFinishing());
        returnTo(main, form);
        waitFor("the device on Mine", () -> "ThinkPad X1 Carbon".contentEquals(((TextView) main.findViewById(R.id.mine_user_device)).getText()));
        assertTrue(server.requests.contains("POST verify/send"));
    }

    @Test
    public void theBindFormRefusesABadSerialNumberAndAWrongCode() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u2002,赵六");
        // Cleared so the final check sees only this test's requests.
        server.requests.clear();
        tap(main.findViewById(R.id.mine_user_deviceLayout));
        final AddNewDeviceActivity form = typedNumberForm(main);
        // The '#' makes the number invalid, and it is refused locally with the host-code toast.
        type(form, R.id.editText_inputSN, "PF0#ABC");
        type(form, R.id.et_nick_name, "赵六");
        type(form, R.id.editText_input_phone, "13600000000");
        type(form, R.id.editText_input_code, "654321");
        tap(form.findViewById(R.id.btn_bindSoon));
        assertEquals(form.getString(R.string.toast_host_code_error), ShadowToast.getTextOfLatestToast());
        type(form, R.id.editText_inputSN, "PF0ABCDE");
        tap(form.findViewById(R.id.btn_bindSoon));
        // With a valid number the wrong code is refused instead, and no product lookup (POST
        // SnInfo) is made, so the code check comes before the lookup.
        waitFor("the code refused", () -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.requests.contains("POST SnInfo"));

        // An unknown number on the confirm screen shows the serial-number error as the product
        // name and keeps the confirm button disabled.
        final BindDeviceConfirmActivity unknown = confirm("ZZ9NONE");
        waitFor("the unknown number", () -> unknown.getString(R.string.text_sn_error).contentEquals(((TextView) unknown.findViewById(R.id.bind_confirm_name)).getText()));
        assertFalse(unknown.findViewById(R.id.bind_confirm_button).isEnabled());
    }

    @Test
    public void myDevicesShowsDetailsSetsAGroupAndUnbinds() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u2003,钱七");
        // Two devices are bound so that one can be unbound while the other stays.
        bind("PF0ABCDE");
        bind("MP1XYZ99");
        backToMain();
        // Mine shows the bind prompt until devices load, so the row must have text other than that
        // prompt.
        waitFor("my devices on Mine", () -> texts(main.findViewById(R.id.mine_user_deviceLayout)).length() > 0
                && !texts(main.findViewById(R.id.mine_user_deviceLayout)).contains(main.getString(R.string.bind_device)));
        tap(main.findViewById(R.id.mine_user_deviceLayout));
        final DeviceListActivity list = next(main);
        waitFor("both devices", () -> texts(list).contains("ThinkPad X1 Carbon") && texts(list).contains("小新 Pro 14"));

        tapText(list, "ThinkPad X1 Carbon");
        final DeviceInfoActivity info = next(list);
        waitFor("the configuration", () -> texts(info).contains("处理器 Intel Core i7 ×1") && texts(info).contains("上门服务期2025-06-01至2027-05-31"));
        tap(info.findViewById(R.id.device_info_group));
        popupView(R.id.rl_add_group).performClick();
        idle();
        AddGroupActivity groups = next(info);
        tap(groups.findViewById(R.id.rl_add_group));
        RecyclerView rows = (RecyclerView) groups.findViewById(R.id.recyclerView);
        // A RecyclerView only creates its child views during layout, so it is measured and laid
        // out at 720 by 1600 before getChildAt is used.
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1600);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_group_name)).setText("办公");
        // The icon tap turns the typed name into a saved group name, and the second layout rebinds
        // the row so the text view shows it.
        tap(rows.getChildAt(0).findViewById(R.id.rl_icon));
        rows.layout(0, 0, 720, 1600);
        assertEquals("办公", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_group_name)).getText().toString());
        // Tapping the row picks this group for the device and closes the group screen.
        tap(rows.getChildAt(0));
        returnTo(info, groups);
        waitFor("the group set", () -> "办公".contentEquals(((TextView) info.findViewById(R.id.device_info_group)).getText()));

        tap(info.findViewById(R.id.device_info_group));
        popupView(R.id.rl_add_group).performClick();
        idle();
        groups = next(info);
        final RecyclerView saved = (RecyclerView) groups.findViewById(R.id.recyclerView);
        // Reopened, the group screen loads the one group saved above from the server before it is
        // laid out.
        waitFor("the saved group", () -> saved.getAdapter().getItemCount() == 1);
        saved.measure(0, 0);
        saved.layout(0, 0, 720, 1600);
        // Two taps on the icon are what the test uses to remove the saved group; only then does
        // the count fall to 0.
        tap(saved.getChildAt(0).findViewById(R.id.rl_icon));
        tap(saved.getChildAt(0).findViewById(R.id.rl_icon));
        waitFor("the group deleted", () -> saved.getAdapter().getItemCount() == 0);
        tapText(list, "ThinkPad X1 Carbon");
        final DeviceInfoActivity again = next(list);
        // Deleting a group must leave its device ungrouped, which a freshly opened details screen
        // shows.
        waitFor("the device out of the deleted group", () -> "未设置分组".contentEquals(((TextView) again.findViewById(R.id.device_info_group)).getText()));

        // Row 1 holds the second bound device, which the unbind swipe item must remove while the
        // first stays listed.
        swipeMenuTap((RecyclerView) list.findViewById(R.id.device_list_recycler), 1, "解绑");
        waitFor("the unbound device gone", () -> !texts(list).contains("小新 Pro 14"));
        assertTrue(texts(list).contains("ThinkPad X1 Carbon"));
        returnTo(main, list);
        waitFor("the remaining device on Mine", () -> "ThinkPad X1 Carbon".contentEquals(((TextView) main.findViewById(R.id.mine_user_device)).getText()));
    }

    @Test
    public void warrantyRepairAndServiceRecordsBySerialNumber() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u3001,王五");
        tap(main.findViewById(R.id.mine_service_status_layout));
        GuaranteeActivity guarantee = next(main);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The first scan tap is made offline, and the network is restored before the second, so
        // the assertion shows the scan opens once online.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(guarantee.findViewById(R.id.guarantee_scan_layout));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        tap(guarantee.findViewById(R.id.guarantee_scan_layout));
        assertTrue("the scan opens once back online", next(guarantee) instanceof ScannerCodeActivity);
        type(guarantee, R.id.guarantee_sn_et, "PF0ABCDE");
        tap(guarantee.findViewById(R.id.guarantee_query_layout));
        // Each result screen is taken as a plain Activity because the tests only read its texts.
        final android.app.Activity warranty = next(guarantee);
        waitFor("the warranty", () -> texts(warranty).contains("2028-05-31"));
        backToMain();

        tap(main.findViewById(R.id.mine_repair_status_layout));
        RepairActivity repair = next(main);
        type(repair, R.id.repair_phone_et, "13900000000");
        type(repair, R.id.repair_name_et, "王五");
        type(repair, R.id.repair_sn_et, "PF0ABCDE");
        tap(repair.findViewById(R.id.repair_query_step_tv));
        final android.app.Activity progress = next(repair);
        waitFor("the repair progress", () -> texts(progress).contains("工程师:张工"));
        backToMain();

        tap(main.findViewById(R.id.mine_service_record_layout));
        final ServiceListActivity records = next(main);
        // The open-orders view is shown first; the completed tab must then list the finished
        // order, whose detail is opened.
        waitFor("the open order and its status", () -> texts(records).contains("W20261201") && texts(records).contains("维修中"));
        tap(records.findViewById(R.id.service_complete_layout));
        waitFor("the completed order", () -> texts(records).contains("服务单号 : W20261011"));
        tapText(records, "服务单号 : W20261011");
        final android.app.Activity detail = next(records);
        waitFor("the order detail", () -> texts(detail).contains("更换电池"));
    }
}
