/* Stand-in for the Lenovo ID SDK (a sign-in service, not served by any registry): signs in the account of the lenovo.account setting ("userId,name"). */
package com.lenovo.lsf.lenovoid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class LenovoIDApi {
    private static final String ERROR = "USS-0100";
    private static String userId;
    private static String userName;
    private static OnLogoutFinishListener logoutListener;

    public static LOGIN_STATUS getStatus(Context context) {
        return userId == null ? LOGIN_STATUS.OFFLINE : LOGIN_STATUS.ONLINE;
    }

    public static String getUserName(Context context) {
        return userName;
    }

    /** Signs in the configured account and hands its token to the listener; unset, it fails. */
    public static void getStData(Context context, String rid, OnAuthenListener listener, boolean showUi, Bundle options) {
        String st = signIn();
        if (st == null) {
            listener.onFinished(false, ERROR);
        } else {
            listener.onFinished(true, st);
        }
    }

    public static String getStData(Context context, String rid) {
        return token();
    }

    public static String getStData(Context context, String rid, boolean refresh) {
        return token();
    }

    public static AccountInfo getUserId(Context context, String st, String rid) {
        return accountInfo(st);
    }

    public static AccountInfo getAccountInfo(Context context, String st, String rid) {
        return accountInfo(st);
    }

    public static void getUkiInfo(Activity activity, OnUkiInfoListener listener, String rid) {
        listener.onResult(userId == null ? new UkiInfo(ERROR, null) : new UkiInfo(null, userName));
    }

    public static void showBindPage(Context context) {
    }

    /** The account page: signing out there ends the session and tells the logout listener. */
    public static void showAccountPage(Context context, String rid) {
        logout(context);
    }

    public static void logout(Context context) {
        if (userId == null) {
            return;
        }
        userId = null;
        userName = null;
        if (logoutListener != null) {
            logoutListener.onLogoutFinish();
        }
    }

    public static void setLogoutFinishListener(OnLogoutFinishListener listener) {
        logoutListener = listener;
    }

    private static String signIn() {
        String account = System.getProperty("lenovo.account");
        if (account == null || account.trim().isEmpty()) {
            return null;
        }
        String[] parts = account.split(",", 2);
        userId = parts[0].trim();
        userName = parts.length > 1 ? parts[1].trim() : userId;
        return token();
    }

    private static String token() {
        return userId == null ? null : "st-" + userId;
    }

    private static AccountInfo accountInfo(String st) {
        if (userId != null && token().equals(st)) {
            return new AccountInfo(userId, null);
        }
        return new AccountInfo(null, ERROR);
    }
}
