/*
 * Turns connectivity broadcasts into a boolean callback. The Context passed in must implement
 * NetChangeLinstener. The first broadcast after registration is skipped, and each later
 * CONNECTIVITY_ACTION reports DeviceUtils.isNetAvalible to the listener.
 */
package com.lenovo.lenovoservice.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lenovo.lenovoservice.utils.DeviceUtils;

public class NetStateReceiver extends BroadcastReceiver {

    private ConnectivityManager mConnectivityManager;
    private NetworkInfo netInfo;
    /**
     * Starts false; the first onReceive only sets it to true.
     */
    private boolean status;
    private NetChangeLinstener linstener;
    private Context context;

    public NetStateReceiver(Context context) {
        // The cast throws ClassCastException when the context does not implement
        // NetChangeLinstener. setNetChangerLinstener can replace the listener afterwards.
        linstener = (NetChangeLinstener) context;
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 注册后收到的第一条广播被忽略
        if (status) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    linstener.onNetChanged(DeviceUtils.isNetAvalible(context));
            }
        } else {
            status = true;
        }
    }

    public void setNetChangerLinstener(NetChangeLinstener linstener) {
        this.linstener = linstener;
    }

    public interface NetChangeLinstener {
        void onNetChanged(boolean state);
    }
}
