/*
 * Forwards click events, page start and end marks, and session resume and pause to MobclickAgent
 * as static calls. Activity helpers mark the page and the session together, while the
 * FragmentActivity helpers mark only the session, so fragments inside them report their own pages.
 */
package com.lenovo.umengstatistics;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Hands the app's click, page and activity events to Umeng analytics.
 */
public class UAPPUtils {

    public static void ClickEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Each FragmentResume needs a matching FragmentPause with the same tag so the page is closed.
     */
    public static void FragmentResume(String tag) {
        MobclickAgent.onPageStart(tag);
    }

    public static void FragmentPause(String tag) {
        MobclickAgent.onPageEnd(tag);
    }

    /**
     * Starts the page before resuming the session; ActivityPause ends them in the same order.
     */
    public static void ActivityResume(Context context, String tag) {
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(context);
    }

    public static void ActivityPause(Context context, String tag) {
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(context);
    }

    public static void FragmentActivityResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void FragmentActivityPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }
}
