/*
 * An IntentService that takes each delivered intent carrying a DOWN_URL string extra and, on its
 * worker thread, downloads the file at that URL into the app's internal files directory under the
 * URL's last path segment. It then opens the system package installer on that file. onHandleIntent
 * never reads the intent action, so only the extra decides whether work happens. Download and
 * install run in one worker call. Any I/O error is printed and skips the install.
 */
package com.lenovo.lenovoservice.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lenovo.lenovoservice.utils.DebugUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class AppUpdateService extends IntentService {
    private static final String ACTION_FOO = "com.lenovo.lenovoservice.services.action.FOO";
    private static final String ACTION_BAZ = "com.lenovo.lenovoservice.services.action.BAZ";

    private static final String EXTRA_PARAM1 = "com.lenovo.lenovoservice.services.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.lenovo.lenovoservice.services.extra.PARAM2";
    /**
     * Key of the string extra that onHandleIntent reads. It is public so callers can build their
     * own intent with it.
     */
    public static final String DOWN_URL = "down_url";

    public AppUpdateService() {
        // The name passed to super becomes the name of the worker thread that runs onHandleIntent.
        super("AppUpdateService");
    }

    public static void startActionFoo(Context context, String param1, String param2) {
        Intent intent = new Intent(context, AppUpdateService.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    public static void startActionBaz(Context context, String param1, String param2) {
        Intent intent = new Intent(context, AppUpdateService.class);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can deliver a null intent when the system restarts the service, so this
        // guard keeps that case from throwing.
        if (intent != null) {
            String url = intent.getStringExtra(DOWN_URL);
            // Intents without this extra are ignored, including those built by the two starter
            // helpers above.
            if(url!=null) {
                downloadAPK(url);
            }
        }
    }

    private void handleActionFoo(String param1, String param2) {
        // TODO: Handle action Foo
    }

    private void handleActionBaz(String param1, String param2) {
        // TODO: Handle action Baz
    }

    /**
     * Opens an HTTP connection with a 5 second connect timeout and copies the response body into
     * the files directory. On success it installs the file. The finally block closes everything
     * again on every path, and a second close on a stream that is already closed has no further
     * effect.
     */
    private void downloadAPK(String url){
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL downUrl = new URL(url);
            conn = (HttpURLConnection) downUrl.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(5000);
            conn.connect();
            // getContentLength returns -1 when the server sends no length. Here it only feeds the
            // progress expression.
            int total = conn.getContentLength();
            is = conn.getInputStream();
            String filename = url.substring(url.lastIndexOf("/") + 1); //截取下载的APK名字

            //创建本地APK文件
            File file = new File(getFilesDir(), filename);
            // openFileOutput writes to the same path under getFilesDir() as file, and it truncates
            // any existing content. This is why installApk(file) sees the newly written bytes.
            if (!file.exists()) {
                file.createNewFile();
            }

            //写IO流创建APK
            fos = openFileOutput(filename, Context.MODE_WORLD_READABLE);
            int current = 0;
            int count;
            byte[] buffer = new byte[64];
            while ((count = is.read(buffer)) != -1) {
                // current counts the bytes written so far. With total 1024, after 512 bytes the
                // progress expression gives 50.
                current += count;
                fos.write(buffer, 0, count);
                //当前APK下载的进度
                int progress = (int) (((float) current / total) * 100);
            }
            // The data is flushed and the streams closed before installApk, so the installer reads
            // a complete file.
            fos.flush();
            fos.close();
            is.close();

            //下载完成，进行APK的安装
            installApk(file);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }


    }

    private void notityProgress(int progress) {
        DebugUtils.getInstance().dToast(getApplicationContext(),progress+"");
    }


    /**
     * 安装新版本应用
     *
     * @param file APK文件
     */
    public void installApk(File file) {
        // The installer is only launched when the file exists. NEW_TASK is needed because the
        // activity is started from a Service context rather than an Activity.
        if (file.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(
                    Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            startActivity(i);
        }
    }
}
