/*
 * Drives the Mine tab's account screens end to end through the shared test base. Each test starts
 * the main screen, often signs in with an "id,name" account string, then taps through to settings
 * or the profile and checks the visible result, the stored uid and the IM login user. The version
 * tests change the version the shared test server publishes. The offline tests swap the active
 * network shadow, and they restore it before the final checks.
 */
package com.lenovo.lenovoservice.minetab;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.AppTest;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.minetab.ui.HintDialog;
import com.lenovo.lenovoservice.minetab.ui.SettingsActivity;
import com.lenovo.lenovoservice.minetab.ui.UserInfoActivity;
import com.lenovo.lenovoservice.ui.MainActivity;

import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * Index 3 is the Mine tab, the same index the main screen tests open to find the not-signed-in
     * text.
     */
    static void openMine(MainActivity activity) {
        openTab(activity, 3);
    }

    @Test
    public void signingInShowsTheUserOnMine() throws Exception {
        final MainActivity activity = startMain();
        // The account string is "id,name", and only the part before the comma is expected as the
        // IM login user below.
        signIn(activity, "u1001,张三");
        assertEquals(View.GONE, activity.findViewById(R.id.not_logged_in_mine_user_layout).getVisibility());
        assertEquals("u1001", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void signingInWithoutAnAccountIsRefused() {
        MainActivity main = startMain();
        openMine(main);
        // Without a prior sign-in, this tap must leave both the stored uid empty and the
        // not-signed-in layout shown.
        tap(main.findViewById(R.id.not_logged_in_mine_user_layout));
        assertEquals("", SharePreferenceUtils.getInstance(main).getString("uid"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.not_logged_in_mine_user_layout).getVisibility());
    }

    @Test
    public void signingOutInSettingsClearsTheUser() throws Exception {
        final MainActivity main = startMain();
        signIn(main, "u1003,周九");
        tap(main.findViewById(R.id.mine_setting_layout));
        SettingsActivity settings = next(main);
        // This one tap is expected to sign out and also to close the settings screen, which the
        // next assertion checks.
        tap(settings.findViewById(R.id.settings_account));
        assertTrue(settings.isFinishing());
        // Main reacts only after the settings screen hands control back, so the signed-out state
        // is polled for rather than asserted at once.
        returnTo(main, settings);
        waitFor("Mine signed out", () -> main.findViewById(R.id.not_logged_in_mine_user_layout).getVisibility() == View.VISIBLE);
        assertEquals("", SharePreferenceUtils.getInstance(main).getString("uid"));
        assertNull(TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void settingsClearTheCache() throws Exception {
        MainActivity main = startMain();
        // The file is created directly in the app's cache directory, so the clean-up has real
        // content to remove and its existence proves the result.
        File cached = new File(main.getCacheDir(), "image.cache");
        assertTrue(cached.createNewFile());
        tap(main.findViewById(R.id.mine_setting_layout));
        SettingsActivity settings = next(main);
        tap(settings.findViewById(R.id.settings_clean_cache));
        // Cleaning waits for a confirm in the hint dialog, so the file still exists until this
        // tap.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_confirm));
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingMyProfileNeedsTheRightCode() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u1004,吴十");
        tap(main.findViewById(R.id.mine_user_layout));
        final UserInfoActivity profile = next(main);
        ((EditText) profile.findViewById(R.id.user_info_name)).setText("吴十");
        ((EditText) profile.findViewById(R.id.user_info_phone)).setText("13500000000");
        tap(profile.findViewById(R.id.verification_code_layout));
        ((EditText) profile.findViewById(R.id.user_info_code)).setText("000000");
        tap(profile.findViewById(R.id.btn_save));
        waitFor("the wrong code refused", () -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(profile.isFinishing());
        ((EditText) profile.findViewById(R.id.user_info_code)).setText(lenovo.server.ReplacementServer.SMS_CODE);
        tap(profile.findViewById(R.id.btn_save));
        waitFor("the profile saved", profile::isFinishing);
        // Reopening from Mine reloads the profile, so the phone shown proves it was stored and not
        // just left in the edit field.
        final UserInfoActivity again = reopen(main);
        waitFor("the saved phone", () -> "13500000000".contentEquals(((TextView) again.findViewById(R.id.user_info_phone)).getText()));
    }

    /**
     * Returns to the main screen first, so the Mine profile row can be tapped again and a fresh
     * profile screen opened from it.
     */
    private static UserInfoActivity reopen(MainActivity main) {
        backToMain();
        tap(main.findViewById(R.id.mine_user_layout));
        return next(main);
    }

    @Test
    public void aNewerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        // Published before the main screen starts, so the version check it makes at startup
        // already sees version 2.
        server.publishVersion(2);
        MainActivity main = startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HintDialog);
        assertEquals("2", ((TextView) dialog.findViewById(R.id.new_version_codenum)).getText().toString());
        // Reports a connected Wi-Fi network, the state set up before confirming the download.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        tap(dialog.findViewById(R.id.dialog_hint_confirm));
        // The download is started as a service, and started services only run when the test runs
        // them explicitly.
        runStartedServices();
        final Intent[] install = new Intent[1];
        // Started activities are drained one per check; any that is not a VIEW intent is skipped,
        // and the first VIEW intent is kept in the array because a lambda cannot assign a local
        // variable.
        waitFor("the install offer", () -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) {
                install[0] = started;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.lenovo.lenovoservice.fileprovider", install[0].getData().getAuthority());
        // Puts the published version back to 1 so tests that run later against the same server are
        // not offered an update.
        server.publishVersion(1);
    }

    @Test
    public void anUpToDateAppOffersNoUpdate() throws Exception {
        startMain();
        // The update dialog could only appear after the version response, so the test first waits
        // for that request to reach the server.
        waitFor("the version check", () -> server.requests.contains("GET version.xml"));
        // Gives the response time to arrive before the queued main-thread work is run and the
        // absence of the dialog is checked.
        Thread.sleep(500);
        idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof HintDialog);
    }

    @Test
    public void offlineTapsShowTheNetworkDialogAndTheReturnRefreshes() throws Exception {
        MainActivity main = startMain();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored later; null as the active network is what makes
        // the app treat the phone as offline.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openMine(main);
        tap(main.findViewById(R.id.mine_repair_status_layout));
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Cleared so that only requests made after the connectivity broadcast count as the reload.
        server.requests.clear();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the network alone is not seen by the app; this broadcast is what it reacts to.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the tabs reloaded", () -> !server.requests.isEmpty());
    }

    @Test
    public void mineAnswersAfterAnOfflineTap() {
        MainActivity main = startMain();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openMine(main);
        tap(main.findViewById(R.id.mine_focus_tags_layout));
        // The dialog raised by the offline tap is dismissed with its cancel text; the settings tap
        // that follows must still open the settings screen.
        tapText(ShadowDialog.getLatestDialog(), main.getString(R.string.cancel));
        tap(main.findViewById(R.id.mine_setting_layout));
        assertTrue(next(main) instanceof com.lenovo.lenovoservice.minetab.ui.SettingsActivity);
    }
}
