/*
 * Fetches the update description from APP_CHECK_UPDATE with OkHttp, parses its XML into an
 * AppUpdateBean, and hands the result to the registered listener on the main thread. A network
 * failure, a non-2xx reply or a parse error all deliver null, so the listener has to handle null.
 * The listener is read only when the main-thread task runs, so clearing it with
 * unOnAppUpgradeListener before then drops the result.
 */
package com.lenovo.lenovoservice.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.lenovo.getui.device.ServerSettingInterceptor;
import com.lenovo.lenovoservice.constants.URLConstants;
import com.lenovo.lenovoservice.minetab.bean.AppUpdateBean;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The update check: reads the release description (version.xml: version, size, note lines,
 * dlurl) and hands it to the listener on the main thread, or null when it can't be read.
 */
public class AppInfoUtils {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAppUpgradeListener listener;

    /**
     * Returns 0 if this app's package info can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void setOnAppUpgradeListener(OnAppUpgradeListener listener) {
        this.listener = listener;
    }

    public void unOnAppUpgradeListener() {
        listener = null;
    }

    public void showUpdateDialog() {
        // A new client is built for each check, with ServerSettingInterceptor applied to its
        // request.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ServerSettingInterceptor()).build();
        client.newCall(new Request.Builder().url(URLConstants.APP_CHECK_UPDATE).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AppUpdateBean bean = null;
                try {
                    // A non-2xx reply leaves bean null.
                    if (response.isSuccessful()) {
                        bean = parse(response.body().string());
                    }
                } catch (Exception e) {
                    bean = null;
                } finally {
                    // Closing in finally releases the response whether or not reading succeeded.
                    response.close();
                }
                deliver(bean);
            }
        });
    }

    private void deliver(final AppUpdateBean bean) {
        // OkHttp calls back on a background thread; posting to the main looper lets the listener
        // update views.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnDownloadUrlGet(bean);
                }
            }
        });
    }

    static AppUpdateBean parse(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        AppUpdateBean bean = new AppUpdateBean();
        // Walks every event and acts only on start tags; nextText reads the element's text and
        // moves past it, and unknown tags are skipped. Each note tag appends a line in document
        // order, while a repeated version, size or dlurl overwrites the earlier value.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("version".equals(name)) {
                // E.g. "<version> 12 </version>" sets version 12; text such as "1.2" throws
                // NumberFormatException, which ends the parse.
                bean.setVersion(Integer.parseInt(parser.nextText().trim()));
            } else if ("size".equals(name)) {
                bean.setSize(parser.nextText().trim());
            } else if ("note".equals(name)) {
                bean.getNotes().add(parser.nextText().trim());
            } else if ("dlurl".equals(name)) {
                bean.setDlurl(parser.nextText().trim());
            }
        }
        return bean;
    }

    public interface OnAppUpgradeListener {
        void OnDownloadUrlGet(AppUpdateBean appUpdateBean);
    }
}
