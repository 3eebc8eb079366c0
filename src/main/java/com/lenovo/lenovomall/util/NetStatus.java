/*
 * Maps the active network to one constant: NO_NETWORK with no manager, no active network or no
 * connection, WIFI for Wi-Fi, MOBILE otherwise.
 */
package com.lenovo.lenovomall.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on.
 */
public class NetStatus {
    public static final int NO_NETWORK = -1;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    /** NO_NETWORK, WIFI or MOBILE. */
    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NO_NETWORK;
        }
        // Any connected type other than Wi-Fi counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
