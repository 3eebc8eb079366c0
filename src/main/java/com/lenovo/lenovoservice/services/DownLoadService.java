/*
 * A started Service that reads an "update_url" extra, downloads that APK on a new background
 * thread, shows progress in an ongoing notification, and hands the finished file to the package
 * installer. The worker thread publishes the expected length and the bytes written through
 * volatile fields. It reports results to a Handler on the main thread through messages.
 * REFRESH_DOWNLOAD messages repost themselves every second to update notification id 0 until the
 * download reaches 100% or fails. INSTALL_APK may first chmod the file and then installs it.
 * FILE_NOT_FOUND shows an error toast. The failure and install paths call stopSelf, and onDestroy
 * cancels the notification and any pending messages.
 */
package com.lenovo.lenovoservice.services;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 从服务器下载新版本APK并安装
 */
public class DownLoadService extends Service {

    public static final Message MSG = new Message();
    public static final Message MSG1 = new Message();
    public static final Message MSG2 = new Message();

    /**
     * These values equal the literal case labels in mHandler's switch, so changing one of them
     * means changing the matching label too.
     */
    public final int FILE_NOT_FOUND = 0xff01;
    public final int INSTALL_APK = 0xf002;
    public final int REFRESH_DOWNLOAD = 0xf003;
    public final String APK_NAME = "lenovoservice.apk";
    /**
     * Static so other code can read it. It is true while the refresh loop runs and is reset on
     * completion, failure, install, or a bad start intent.
     */
    public static boolean doUpdate = false;

    /**
     * Set on FILE_NOT_FOUND. The next REFRESH_DOWNLOAD tick checks it to stop the loop and remove
     * the notification.
     */
    private boolean fileNotFound = false;


    private TextView percentTV;
    private ProgressBar percentPB;

    private Notification.Builder builder;
    private NotificationManager mNotificationManager = null;
    /**
     * 0 until the worker writes its first chunk, then 1, so the refresh loop is started only once.
     * Within this instance it is only ever set to 1.
     */
    private int status = 0;
    /**
     * Volatile because the worker thread writes these two fields and the main-thread handler reads
     * them.
     */
    private volatile int fileLength;
    private volatile int currentTotal;
    /**
     * The last percentage shown. The refresh loop keeps going while it is below 100.
     */
    private int result;

    public DownLoadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR);
        notificationInit();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void notificationInit() {
        // Posts notification id 0 with a 0–100 bar at result (0 at creation). The same id is
        // updated and cancelled everywhere else. setOngoing keeps the user from swiping it away.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new Notification.Builder(this);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.app_icon);
        builder.setSmallIcon(R.drawable.small_newicon).setLargeIcon(largeIcon)
                .setContentTitle("正在下载新版本").setContentText("ContentText")
                .setOngoing(true);
        builder.setProgress(100, result, false);
        mNotificationManager.notify(0, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Throwing here means the service can only be used through startService, and any bind
        // attempt fails.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * Created on the thread that constructs the service, which is the main thread. This lets it
     * update the notification, show toasts and start activities for messages sent from the worker.
     */
    private Handler mHandler = new Handler() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0xff01:
                    fileNotFound = true;
                    doUpdate = false;
                    DebugUtils.getInstance().dToast(DownLoadService.this, R.string.down_file_url_error);
                    DownLoadService.this.stopSelf();
                    break;
                case 0xf002:
                    // The worker stores the file path under "url". arg1 is 1 when the internal
                    // files directory was used and 2 when external storage was used.
                    String apkPath = msg.getData().getString("url");
                    File file = new File(apkPath);
                    // Files in the internal files directory are private to the app, so chmod 644
                    // gives other users read access for the installer. External files skip this
                    // step.
                    if (msg.arg1 == 1) {
                        try {
                            String command = "chmod 644 " + apkPath;
                            Runtime runtime = Runtime.getRuntime();
                            Process process = runtime.exec(command);
                            try {
                                // Waiting for the process ensures the mode has been applied before
                                // the exists check and the install. Its three streams are closed
                                // to release their descriptors.
                                process.waitFor();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                process.getInputStream().close();
                                process.getErrorStream().close();
                                process.getOutputStream().close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (file.exists()) {

                        installApk(file);
                    } else {
                        DebugUtils.getInstance().dToast(DownLoadService.this, R.string.file_exception);
                    }
                    DownLoadService.this.stopSelf();
                    break;


                case 0xf003:

                    /*循环方式添加监听服务来监听发送的消息
                    * */
                    if (fileNotFound) {
                        doUpdate = false;
                        mNotificationManager.cancel(0);
                        this.removeMessages(0xf003);
                        break;
                    }
                    //这是更新进度条信息。
                    if (result < 100) {
                        doUpdate = true;
                        // The long cast keeps currentTotal*100 from overflowing int on files over
                        // about 21 MB. Example: currentTotal 500,000 and fileLength 2,000,000 give
                        // 25. An unknown length (-1) gives 0.
                        result = fileLength > 0 ? (int) ((long) currentTotal * 100 / fileLength) : 0;
                        builder.setContentText("下载进度:" + result + "%");
                        // The bar uses raw byte counts as its max and progress, while the text
                        // shows the percentage.
                        builder.setProgress(fileLength, currentTotal, false);
                        mNotificationManager.notify(0, builder.build());
                        // Posting this Runnable schedules the next tick one second later. The tick
                        // that first computes 100 still schedules one more refresh, and that
                        // refresh takes the else branch and cancels the notification.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = REFRESH_DOWNLOAD;
                                mHandler.sendMessage(msg);
                                mHandler.removeCallbacks(this);
                            }
                        };
                        mHandler.postDelayed(runnable, 1000);
                    } else {
                        doUpdate = false;
                        mNotificationManager.cancel(0);
                        this.removeMessages(0xf003);
                    }

                    break;
                default:
                    break;
            }
        }


    };

    /**
     * 功能：中断在线更新<br>
     * 执行：取消下载通知并移除Handler中的消息
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNotificationManager != null) {
            mNotificationManager.cancel(0);
        }
        if (mHandler != null) {
            // Passing null removes every pending message and Runnable, so no refresh tick runs
            // after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Each call with a non-null URL starts its own download thread.
     */
    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {

        //这是service的方法，通过intent带过来的参数进行下载，我将url传到service，进行下载。
        String urls = null;
        try {
            // A null intent, as on a sticky restart, throws here. The catch then cancels the
            // notification and stops the service.
            urls = intent.getStringExtra("update_url");
        } catch (Exception e1) {
            doUpdate = false;
            mNotificationManager.cancel(0);
            stopSelf();
        }
        // A final copy is needed so the anonymous Runnable can capture it.
        final String url = urls;

        if (null != url) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The message is obtained up front so that the arg1 set during the storage
                    // choice travels with the INSTALL_APK message.
                    Message message = mHandler.obtainMessage();
                    Uri uri = null;
                    HttpURLConnection conn = null;
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        //获取APK名字
                        String apkName = url.substring(url.lastIndexOf("/") + 1);
                        URL downUrl = new URL(url);
                        conn = (HttpURLConnection) downUrl.openConnection();
                        conn.setDoInput(true);
                        conn.setConnectTimeout(5000);
                        conn.connect();
                        // Written before the first chunk is read. -1 means the length is unknown,
                        // and the progress then shows 0%.
                        fileLength = conn.getContentLength();
                        is = conn.getInputStream();
                        is.available();

                        //获取SD卡根目录
                        File apkFile = FileUtils.getRootFile(DownLoadService.this);
                        // When FileUtils.getRootFile returns null, the download falls back to the
                        // internal files directory.
                        if (apkFile == null) {
                            //如果SD卡不可用
                            message.arg1 = 1;
                            //获取手机内部存储空间
                            apkFile = getFilesDir();
                        } else {
                            message.arg1 = 2;
                        }
                        File apkFileName = new File(apkFile, apkName.trim());
                        // Any file left by an earlier download is deleted, so the new copy starts
                        // empty.
                        if (apkFileName.exists()) {
                            apkFileName.delete(); //删除已存在的APK压缩文件
                        }
                        apkFileName.createNewFile(); //创建新APK压缩文件
                        //获取APK的URI
                        uri = Uri.fromFile(apkFileName);
                        //创建输出流
                        fos = new FileOutputStream(apkFileName);
                        // Reset before the loop so the progress shown is for this download only.
                        currentTotal = 0;
                        byte[] buffer = new byte[1024];
                        //读取APK文件信息

                        int count = 0;
                        while ((count = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                            currentTotal = currentTotal + count;

                            // Only the first chunk sends REFRESH_DOWNLOAD. After that the
                            // handler's one-second loop sustains itself.
                            if (status == 0) {
                                Message msg = new Message();
                                msg.what = REFRESH_DOWNLOAD;
                                mHandler.sendMessage(msg);
                                status = 1;
                            }
                        }
                        //将缓冲数据流里的数据全部写出
                        fos.flush();
                        //关闭HttpURLConnection连接
                        conn.disconnect();
                        //关闭输出流
                        fos.close();
                        //关闭输入流
                        is.close();

                        Bundle data = new Bundle();
                        data.putString("url", apkFileName.getPath());
                        message.setData(data);
                        message.what = INSTALL_APK;
                        mHandler.sendMessage(message);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Connect failures, timeouts and write errors all report FILE_NOT_FOUND,
                        // which stops the service and ends the refresh loop.
                        mHandler.sendEmptyMessage(FILE_NOT_FOUND);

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
            }).start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //安装APK
    public void installApk(File file) {
        doUpdate = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);//系统自带应用程序，根据APP的不同
        if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK); //Flag临时权限
            Uri apkUri =
                    FileProvider.getUriForFile(this, "com.lenovo.lenovoservice.fileprovider", file);  //Uri临时访问的权限
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive"); //设置Uri和类型
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //在新的task当中
        }

        startActivity(intent);  //调用系统方法打开
    }
}
