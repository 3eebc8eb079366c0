/*
 * Constant key strings; changing one makes values saved under the old key unreadable.
 */
package com.lenovo.getui.userstatus;

public class SharePrefrenceKeys {
    public static final String SHARE_KEY_USERID_ISSEND = "send_uid";
    public static final String SHARE_KEY_USERID = "uid";
}
