/*
 * Checks a runtime permission and, when it isn't granted, starts the system request with that
 * permission's code and returns false. The user's answer arrives later in the activity's
 * onRequestPermissionsResult with the same code. Callers act right away on true, and in that
 * callback otherwise.
 */
package com.lenovo.lenovoservice.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions: each method returns true when the permission is held, otherwise asks for
 * it and returns false.
 */
public class PermissionUtils {
    /**
     * Codes that tell apart which request a permission result belongs to, so each must differ from
     * the others.
     */
    public static final int REQUEST_CAMERA = 101;
    public static final int REQUEST_LOCATION = 102;
    public static final int REQUEST_PHONE_STATE = 103;
    public static final int REQUEST_GET_ACCOUNTS = 106;

    public static boolean requestCameraPermission(Activity activity) {
        return request(activity, Manifest.permission.CAMERA, REQUEST_CAMERA);
    }

    public static boolean requestLocationPermission(Activity activity) {
        return request(activity, Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_LOCATION);
    }

    public static boolean requestPhoneStatePermission(Activity activity) {
        return request(activity, Manifest.permission.READ_PHONE_STATE, REQUEST_PHONE_STATE);
    }

    public static boolean requestGetAccountsPermission(Activity activity) {
        return request(activity, Manifest.permission.GET_ACCOUNTS, REQUEST_GET_ACCOUNTS);
    }

    private static boolean request(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous: the system dialog appears after this method has already
        // returned false.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
