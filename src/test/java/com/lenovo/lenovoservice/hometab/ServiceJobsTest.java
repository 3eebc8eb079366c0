/*
 * Robolectric tests for jobs started from the service tab and the Mine tab. They cover the lecture
 * list, scanned codes, warranty cards, the nearest station, booking pages whose address carries
 * the user and location, and the dialog shown when location fails. Location comes from the
 * `lenovo.location` system property. Tests that clear it set it back to `LOCATION` in `finally`,
 * so later tests in the same run still get a location. Opened pages are checked through the intent
 * extras they were started with, or through the activities Robolectric records as started.
 */
package com.lenovo.lenovoservice.hometab;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.lenovo.lenovoservice.AppTest;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.hometab.ui.CardVoucherActivity;
import com.lenovo.lenovoservice.hometab.ui.LectureListActivity;
import com.lenovo.lenovoservice.hometab.ui.StationDetailActivity;
import com.lenovo.lenovoservice.hometab.service.ui.ServiceFragment;
import com.lenovo.lenovoservice.minetab.ui.SettingsActivity;
import com.lenovo.lenovoservice.minetab.ui.device.AddNewDeviceActivity;
import com.lenovo.lenovoservice.ui.MainActivity;
import com.lenovo.lenovoservice.ui.RepairH5Activity;
import com.lenovo.lenovoservice.ui.ScannerCodeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceJobsTest extends AppTest {

    /** The service tab's scanner reads this code, and the main screen gets what it read. */
    private static void scan(MainActivity main, String code) {
        tapText(main, "扫一扫");
        ScannerCodeActivity scanner = next(main);
        scanner.onScanQRCodeSuccess(code);
        scanner.finish();
        returnTo(main, scanner);
    }

    @Test
    public void aSignedInUserSeesEveryLecture() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u1001,张三");
        tap(main.findViewById(R.id.rel_Lecture));
        final LectureListActivity lectures = next(main);
        waitFor("the lectures", () -> texts(lectures).contains("数据备份公开课"));
        assertTrue(texts(lectures).contains("笔记本清洁保养讲座"));
        tapText(lectures, "返回");
        assertTrue(lectures.isFinishing());
    }

    @Test
    public void scanningAnOrderCodeOpensTheOrdersPage() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u1001,张三");
        openTab(main, 1);
        browserFor("https://chatapp.example/service-plus/dev/android/v2/honour_order.html?order=W20261201");
        scan(main, "http://weixin.qq.com/q/W20261201");
        // A lambda can't assign a local variable, so a one-element array carries the found intent
        // out. Each poll takes the next recorded start and keeps only a VIEW intent, skipping any
        // other activity started on the way.
        final Intent[] page = new Intent[1];
        waitFor("the order page", () -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) {
                page[0] = started;
            }
            return page[0] != null;
        });
        // The browser is asked to open the order page for the order number carried in the scanned
        // code.
        assertEquals("https://chatapp.example/service-plus/dev/android/v2/honour_order.html?order=W20261201", page[0].getDataString());
    }

    @Test
    public void aScannedSerialNumberGoesToBindingAndAnyOtherCodeIsRefused() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u1001,张三");
        openTab(main, 1);
        // A code that is not a serial number only gives the "主机编号错误" toast. A serial-like code
        // opens AddNewDeviceActivity with the number already in its input field.
        scan(main, "满减券#2026!");
        assertEquals("主机编号错误", ShadowToast.getTextOfLatestToast());
        scan(main, "PF0XYZ12");
        AddNewDeviceActivity binding = next(main);
        assertEquals("PF0XYZ12", ((EditText) binding.findViewById(R.id.editText_inputSN)).getText().toString());
    }

    @Test
    public void myCardsShowTheWarrantyOfMyDevices() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u3001,王五");
        // For this account, the card list reached from Mine shows a warranty card named after the
        // account's device.
        tap(main.findViewById(R.id.mine_recent_coupons_layout));
        final CardVoucherActivity cards = next(main);
        waitFor("the warranty card", () -> texts(cards).contains("ThinkPad X1 Carbon"));
    }

    @Test
    public void theServiceTabOpensTheNearestStationTheBookingAndALecture() throws Exception {
        final MainActivity main = startMain();
        signIn(main, "u1001,张三");
        openTab(main, 1);
        waitFor("the nearest station", () -> texts(main).contains("联想服务站(中关村店)"));
        tap(main.findViewById(R.id.service_station_intro_iv));
        final StationDetailActivity station = next(main);
        // The same 0.2km must appear on both the detail screen and the service tab, so the two
        // show one distance for the station.
        waitFor("the station's detail at the distance the tab shows", () -> texts(station).contains("010-12345678") && texts(station).contains("0.2km") && texts(main).contains("0.2km"));
        tap(main.findViewById(R.id.rel_preSendRepair));
        RepairH5Activity booking = next(main);
        // The booking address must carry the user id and the latitude.
        assertTrue(booking.getIntent().getBundleExtra("bundle").getString("h5_url").contains("uid=u1001&lat=39.9858"));
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.listView_serviceFragment);
        waitFor("the lectures", () -> rows.getAdapter().getItemCount() > 1);
        // Laying out the list at 720 by 3200 px creates its row views, so `findViewByPosition(1)`
        // can return the row to tap.
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 3200);
        tap(rows.getLayoutManager().findViewByPosition(1));
        RepairH5Activity lecture = next(main);
        // Position 1 must open the detail page of activity 501.
        assertTrue(lecture.getIntent().getBundleExtra("bundle").getString("h5_url").endsWith("activity_detail.html?activity_id=501"));
    }

    @Test
    public void bookingARepairOpensTheBookingPageWithTheLocation() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u1001,张三");
        tap(main.findViewById(R.id.mine_repair_layout));
        RepairH5Activity booking = next(main);
        String page = booking.getIntent().getBundleExtra("bundle").getString("h5_url");
        // Passing `page` as the message prints the address actually built if the suffix doesn't
        // match.
        assertTrue(page, page.endsWith("honour_order.html?uid=u1001&lat=39.9858&lng=116.3075&city=北京"));
    }

    @Test
    public void aFailedLocationOffersTheSettingsAndItsCancelClosesIt() throws Exception {
        // With the property cleared, location fails at start and the dialog offering the settings
        // appears.
        System.clearProperty("lenovo.location");
        try {
            final MainActivity main = startMain();
            final String openSettings = main.getString(R.string.text_open_settings);
            waitFor("the location dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(openSettings));
            tapText(ShadowDialog.getLatestDialog(), openSettings);
            // Its settings button starts the system's location-source settings screen and closes
            // the dialog.
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            openTab(main, 1);
            waitFor("the dialog again on the service tab", () -> ShadowDialog.getLatestDialog().isShowing());
            tapText(ShadowDialog.getLatestDialog(), "取消");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            System.setProperty("lenovo.location", LOCATION);
            // Switching to tab 0 and back to tab 1 after restoring the property makes the service
            // tab try again, and the station appears.
            openTab(main, 0);
            openTab(main, 1);
            waitFor("the nearest station", () -> texts(main).contains("联想服务站(中关村店)"));
        } finally {
            System.setProperty("lenovo.location", LOCATION);
        }
    }

    @Test
    public void withoutALocationNoBookingPageOpens() throws Exception {
        System.clearProperty("lenovo.location");
        // Clearing the static address as well ensures no earlier test's location remains for the
        // booking row to use.
        ServiceFragment.locationUrl = "";
        try {
            MainActivity main = startMain();
            signIn(main, "u1001,张三");
            tap(main.findViewById(R.id.mine_repair_layout));
            // The booking row then only shows a toast. The settings row that follows still opens
            // its screen, so Mine's other rows keep working without a location.
            assertEquals("没有获取到定位信息", ShadowToast.getTextOfLatestToast());
            tap(main.findViewById(R.id.mine_setting_layout));
            assertTrue(next(main) instanceof SettingsActivity);
        } finally {
            System.setProperty("lenovo.location", LOCATION);
        }
    }
}
