/*
 * Shows a cache entry labelled with the current size of the app's cache directory, links to the
 * about and feedback web pages, and an account entry visible only to a signed-in user. Tapping the
 * cache entry opens a confirm dialog, which calls back clickAppUpdate or UnUpdateAPP with the
 * action codes handed to it. Only ACTION_CLEAN empties the cache and relabels the entry with the
 * size measured afterwards.
 */
package com.lenovo.lenovoservice.minetab.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.constants.URLConstants;
import com.lenovo.lenovoservice.ui.H5Activity;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;

import java.io.File;

import lenovo.chatservice.view.TemplateTitle;

/**
 * Settings: clear the cache, about, suggestions, and the Lenovo ID account (signing out there
 * closes this screen with RESULT_OK, see LenovoSDKUtils.setLogoutListnerFinish).
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener, HintDialog.UpdateAPPClickListener {
    /**
     * Passed to initCleanBufferDialog and compared in clickAppUpdate; any code other than
     * ACTION_CLEAN only closes the dialog.
     */
    private static final int ACTION_CLEAN = 1;
    private static final int ACTION_CANCEL = 2;
    private TemplateTitle mTitle;
    private TextView mCleanTV, mAboutTV, mSuggestionTV, mAccountTV;
    /**
     * Kept so both listener callbacks dismiss the same dialog that onClick showed.
     */
    private HintDialog mCleanDialog;

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_settings;
    }

    @Override
    public void bindViews() {
        mTitle = (TemplateTitle) findViewById(R.id.settings_title);
        mCleanTV = (TextView) findViewById(R.id.settings_clean_cache);
        mAboutTV = (TextView) findViewById(R.id.settings_about);
        mSuggestionTV = (TextView) findViewById(R.id.settings_suggestion);
        mAccountTV = (TextView) findViewById(R.id.settings_account);
    }

    @Override
    public void initData() {
        mTitle.setTitleText("设置");
        // The label shows the recursive byte total of getCacheDir, formatted by
        // FileUtil.getFileSize.
        mCleanTV.setText("清除缓存 " + lenovo.chatservice.utils.FileUtil.getFileSize(size(getCacheDir())));
        mAccountTV.setVisibility(LenovoSDKUtils.getUserStatus(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setClickListener() {
        mCleanTV.setOnClickListener(this);
        mAboutTV.setOnClickListener(this);
        mSuggestionTV.setOnClickListener(this);
        mAccountTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mCleanTV) {
            Bundle bundle = new Bundle();
            bundle.putString("clean_cache", "确定清除缓存吗？");
            mCleanDialog = HintDialog.showCleanBuffer(this, R.style.testDialog);
            mCleanDialog.initCleanBufferDialog(mCleanDialog, bundle, true, ACTION_CLEAN, ACTION_CANCEL);
            mCleanDialog.setUpdateAPPClickListener(this);
            showLoadingDialog(mCleanDialog);
        } else if (v == mAboutTV) {
            Bundle bundle = new Bundle();
            bundle.putString("h5_title", "关于");
            // The about page URL ends with the app's version name.
            bundle.putString("h5_url", URLConstants.SERVICE_URL + versionName());
            openActivity(this, H5Activity.class, bundle);
        } else if (v == mSuggestionTV) {
            Bundle bundle = new Bundle();
            bundle.putString("h5_title", "意见反馈");
            // The feedback page URL ends with the uid saved in shared preferences.
            bundle.putString("h5_url", URLConstants.SUGGESTION_URL + SharePreferenceUtils.getInstance(this).getString("uid"));
            openActivity(this, H5Activity.class, bundle);
        } else if (v == mAccountTV) {
            LenovoSDKUtils.showAccountPage(this);
        }
    }

    /**
     * Reads versionName from the package manager; any exception yields an empty string instead of
     * an error.
     */
    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sums file lengths recursively: a file gives its own length, and a directory gives the total
     * of its children. listFiles returns null for a path that is not a readable directory, which
     * counts as 0. Example: files of 100 and 250 bytes plus a subfolder holding 50 give 400.
     */
    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /**
     * Deletes depth first, so each subfolder is emptied before its own delete is tried; the
     * directory passed in is itself kept, and failed deletes are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
                child.delete();
            }
        }
    }

    @Override
    public void clickAppUpdate(int action) {
        if (action == ACTION_CLEAN) {
            delete(getCacheDir());
            // Measures again after deleting, so any file that could not be removed still shows in
            // the size.
            mCleanTV.setText("清除缓存 " + lenovo.chatservice.utils.FileUtil.getFileSize(size(getCacheDir())));
            DebugUtils.getInstance().dToast(this, "缓存已清除");
        }
        dismissLoadingDialog(mCleanDialog);
    }

    @Override
    public void UnUpdateAPP(int action) {
        // Cancelling closes the dialog without touching the cache.
        dismissLoadingDialog(mCleanDialog);
    }
}
