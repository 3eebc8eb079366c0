package com.lenovo.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.ArrayList;

import lenovo.chatservice.utils.ChatApplication;
import lenovo.chatservice.utils.LogUtil;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Singleton that builds and posts push notifications. Title and content are shared instance state,
 * so a caller sets them through the chained setters and then calls a show method.
 */
public class NotificationUtils {
    /**
     * The H5 and article-comment intents carry their extras inside one nested Bundle under this
     * key. Receivers read that bundle first.
     */
    public static final String BUNDLE_KEY = "bundle";
    private static NotificationUtils notificationUtils = null;
    /**
     * Each show method assigns this before building its PendingIntent, because the get*Intent
     * methods resolve the class name against it.
     */
    private Context context;
    /**
     * Title and content persist between calls. A show method called without setting them again
     * reuses the previous notification's text.
     */
    private String content;
    private String ticker;
    private String title;
    private String where;
    private ArrayList<Integer> idList = new ArrayList<>();

    private NotificationUtils() {

    }

    /**
     * Setters return this so calls can be chained before a show method.
     */
    public NotificationUtils setContent(String content) {
        this.content = content;
        return this;
    }

    public NotificationUtils setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationUtils setWhere(String where) {
        this.where = where;
        return this;
    }

    public NotificationUtils setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    /**
     * Lazy creation is guarded by synchronized, so concurrent first calls still yield one shared
     * instance.
     */
    public static synchronized NotificationUtils getInstance() {
        if (notificationUtils == null) {
            notificationUtils = new NotificationUtils();
        }
        return notificationUtils;
    }

    /**
     * 活动详情页
     *
     * @param activity_id
     * @param activitytitle
     * @return
     */
    public PendingIntent getactivityorderIntent(int flags, String className, String activity_id, String activitytitle, String geTuiid, String action, String code, String source, String from, int id) {
        Log.e("tag", "活动geTuiid=" + geTuiid);
        Intent intent = new Intent();
        intent.setClassName(context, className);
        Bundle bundle = new Bundle();
        bundle.putString(UIinterfaceCode.H5_TITLE, activitytitle);
        // ACTIVITY_URL ends with "activity_id=", so the id is appended directly. For "42" the URL
        // ends in "activity_id=42".
        bundle.putString(UIinterfaceCode.H5_URL, UIinterfaceCode.ACTIVITY_URL + activity_id);
        bundle.putString("geTuiid", geTuiid);
        bundle.putString("action", action);
        bundle.putString("code", code);
        bundle.putString("source", source);
        bundle.putString("from", from);
        intent.putExtra(BUNDLE_KEY, bundle);
        // The request code id keeps PendingIntents apart. Intents differing only in extras count
        // as equal, so with FLAG_UPDATE_CURRENT a reused id overwrites the extras of an earlier
        // notification's intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * 文章详情页
     *
     * @param msg_id
     * @param articleTitle
     * @return
     */
    public PendingIntent getmsgIntent(int flags, String className, String msg_id, String articleTitle, String geTuiid, String action, String code, String source, String from, int id, String fodder_desc, String image_url, String updated_at, String view_num, String fodder_type, String tagName, int logoutmessageid) {

        Intent intent = new Intent();
        intent.setClassName(context, className);
        Bundle bundle = new Bundle();
        bundle.putString(UIinterfaceCode.H5_TITLE, articleTitle);
        // Unlike the activity and message pages, the article id is not appended to this URL. It
        // travels separately under H5_ID.
        bundle.putString(UIinterfaceCode.H5_URL, UIinterfaceCode.ARTICLE_URL);
        bundle.putString(UIinterfaceCode.H5_ID, msg_id);
        bundle.putString("geTuiid", geTuiid);
        bundle.putString("action", action);
        bundle.putString("code", code);
        bundle.putString("source", source);
        bundle.putString("from", from);
        bundle.putString("fodder_desc", fodder_desc);
        bundle.putString("image_url", image_url);
        bundle.putString("updated_at", updated_at);
        bundle.putString("view_num", view_num);
        bundle.putString("tagName", tagName);
        bundle.putInt("logoutmessageid", logoutmessageid);
        // Integer.parseInt throws NumberFormatException on a null or non-numeric fodder_type, so
        // the caller's show method fails before anything is posted.
        bundle.putInt(UIinterfaceCode.H5_FODDER_TYPE, Integer.parseInt(fodder_type));
        intent.putExtra(BUNDLE_KEY, bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;

    }

    /**
     * 消息详情页
     *
     * @param msg_id
     * @param picstitle
     * @param fodder_type
     * @param logoutmessageid
     * @return
     */
    public PendingIntent getpicsIntent(int flags, String className, String msg_id, String picstitle, String geTuiid, String action, String code, String source, String from, int id, String fodder_type, int logoutmessageid) {

        Intent intent = new Intent();
        intent.setClassName(context, className);
        Bundle bundle = new Bundle();
        bundle.putString(UIinterfaceCode.H5_TITLE, picstitle);
        // H5_MESSAGE_URL ends with "msg_id=", so the message id is appended directly to form the
        // page URL.
        bundle.putString(UIinterfaceCode.H5_URL, UIinterfaceCode.H5_MESSAGE_URL + msg_id);
        bundle.putString("geTuiid", geTuiid);
        bundle.putString("action", action);
        bundle.putString("code", code);
        bundle.putString("source", source);
        bundle.putString("from", from);
        bundle.putInt("logoutmessageid", logoutmessageid);
        bundle.putInt(UIinterfaceCode.H5_FODDER_TYPE, Integer.parseInt(fodder_type));
        intent.putExtra(BUNDLE_KEY, bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;

    }

    /**
     * 图片详情页
     *
     * @param msg_id
     * @param articleTitle
     * @return
     */
    public PendingIntent getimgIntent(int flags, String className, String msg_id, String articleTitle, String geTuiid, String action, String code, String source, String from, int id, String fodder_desc, String image_url, String updated_at, String view_num, String fodder_type, String tagName, int logoutmessageid) {

        Intent intent = new Intent();
        intent.setClassName(context, className);
        Bundle bundle = new Bundle();
        bundle.putString(UIinterfaceCode.H5_TITLE, articleTitle);
        // The picture id is not appended here. It is passed under H5_ID, the same way as the
        // article page.
        bundle.putString(UIinterfaceCode.H5_URL, UIinterfaceCode.H5_PICTURE_URL);
        bundle.putString(UIinterfaceCode.H5_ID, msg_id);
        bundle.putString("geTuiid", geTuiid);
        bundle.putString("action", action);
        bundle.putString("code", code);
        bundle.putString("source", source);
        bundle.putString("from", from);
        bundle.putString("fodder_desc", fodder_desc);
        bundle.putString("image_url", image_url);
        bundle.putString("updated_at", updated_at);
        bundle.putString("view_num", view_num);
        bundle.putString("tagName", tagName);
        bundle.putInt("logoutmessageid", logoutmessageid);
        bundle.putInt(UIinterfaceCode.H5_FODDER_TYPE, Integer.parseInt(fodder_type));
        intent.putExtra(BUNDLE_KEY, bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;

    }

    /**
     * 文章评论
     *
     * @param className
     * @param article_id
     * @param comment_id
     * @param id
     * @return
     */
    public PendingIntent getarticleIntent(int flags, String className, String article_id, String comment_id, String geTuiid, String from, int id) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        Bundle bundle = new Bundle();
        // article_id goes under the key INTENTKEY_FOR_COMMENT_ID, and comment_id under
        // INTENTKEY_FOR_COMMENT_LIMIT. The receiving screen must read them by these keys.
        bundle.putString(UIinterfaceCode.INTENTKEY_FOR_COMMENT_ID, article_id);
        bundle.putString(UIinterfaceCode.INTENTKEY_FOR_COMMENT_LIMIT, comment_id);
        bundle.putString("geTuiid", geTuiid);
        bundle.putString("from", from);
        intent.putExtra(BUNDLE_KEY, bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * 工程师回复,已点评
     *
     * @return
     */
    public PendingIntent getengineercommentedIntent(int flags, String className, String sessionCode, String engineerId, String engineerName, String engineerAvatar, String lenovoid, int id, int ucenterid, String action, String commentsource) {
        // Engineer intents put their extras directly on the Intent, not in the BUNDLE_KEY bundle,
        // so the comment screens read top-level extras.
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.putExtra("engineerId", engineerId);
        intent.putExtra("sessionCode", sessionCode);
        intent.putExtra("engineerName", engineerName);
        intent.putExtra("engineerAvatar", engineerAvatar);
        intent.putExtra("uid", lenovoid);
        intent.putExtra("ucenterid", ucenterid);
        intent.putExtra("action", action);
        intent.putExtra("commentsource", commentsource);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * 工程师回复,未点评
     *
     * @param className     点评页面的类
     * @param sessionCode   点评的sessionCode
     * @param engineerId    工程师ID
     * @return
     */
    public PendingIntent getUnengineercommentedIntent(int flags, String className, String sessionCode, String engineerId, String engineerName, String engineerAvatar, String lenovoid, int id, int ucenterid, String action, String commentsource) {
        // Same extras as the commented variant. Only the target class passed in by the caller
        // differs.
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.putExtra("engineerId", engineerId);
        intent.putExtra("sessionCode", sessionCode);
        intent.putExtra("engineerName", engineerName);
        intent.putExtra("engineerAvatar", engineerAvatar);
        intent.putExtra("uid", lenovoid);
        intent.putExtra("ucenterid", ucenterid);
        intent.putExtra("action", action);
        intent.putExtra("commentsource", commentsource);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }


    /**
     * 活动通知
     *
     * @param context
     */
    public void showactivityorderNotify(Context context, String activity_id, String activitytitle, String geTuiid, String action, String code, String source, String from, int unread) {
        // The millisecond clock is truncated to int and can be negative. 1,700,000,000,000 keeps
        // its low 32 bits and becomes -807,049,216. The value serves both as notification id and
        // as PendingIntent request code.
        int id = (int) System.currentTimeMillis();
        // Must run before getactivityorderIntent, which builds its Intent from this field.
        this.context = context;

        // Resources for the large icon come from the application-wide context, while the
        // NotificationManager comes from the context passed in.
        Context getuicontext = ChatApplication.getInstance().getContext();

        Bitmap largeIcon = BitmapFactory.decodeResource(getuicontext.getResources(), R.mipmap.app_icon);
        Log.e("tag", "activity_id=" + activity_id);
        Log.e("tag", "activitytitle=" + activitytitle);
        Log.e("tag", "geTuiid=" + geTuiid);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.small_newicon)
                .setColor(Color.parseColor("#ffffff"))
                .setContentIntent(getactivityorderIntent(Notification.FLAG_AUTO_CANCEL, "com.lenovo.lenovoservice.ui.RepairH5Activity", activity_id, activitytitle, geTuiid, action, code, source, from, id))
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        Notification notify = mBuilder.build();

        // The badge path runs only when the manufacturer string matches, ignoring case. Other
        // devices skip straight to notify.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))

        {
            LogUtil.e("推送消息,小米手机显示气泡");
            if (unread > 0) {
                // The badge count is capped at 99. For example, 150 unread shows 99, and zero or
                // negative shows 0.
                if (unread > 99) {
                    // Every badge branch first removes all of this app's posted notifications, so
                    // on these devices only the new one stays visible.
                    mNotificationManager.cancelAll();
                    ShortcutBadger.applyNotification(getuicontext, notify, 99);//小米角标
                } else {
                    mNotificationManager.cancelAll();
                    ShortcutBadger.applyNotification(getuicontext, notify, unread);//小米角标
                }
            } else {
                mNotificationManager.cancelAll();
                ShortcutBadger.applyNotification(getuicontext, notify, 0);//小米角标
            }
        }

        // Posting with an id already in use replaces that notification instead of adding another.
        mNotificationManager.notify(id, notify);

    }

    /**
     * 文章通知
     *
     * @param context
     */
    public void showmsgNotify(Context context, String msg_id, String articleTitle, String geTuiid, String action, String code, String source, String from, String fodder_desc, String image_url, String updated_at, String view_num, String fodder_type, String tagName, int unread, int logoutmessageid) {
        // The id is in whole seconds, which fits in an int (1,700,000,000 < 2,147,483,647). Two
        // pushes within the same second share an id: the second replaces the first and updates its
        // PendingIntent extras.
        int id = (int) (System.currentTimeMillis() / 1000);
        this.context = context;

        Context getuicontext = ChatApplication.getInstance().getContext();

        Bitmap largeIcon = BitmapFactory.decodeResource(getuicontext.getResources(), R.mipmap.app_icon);
        Log.e("tag", "msg_id=" + msg_id);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.small_newicon)
                .setColor(Color.parseColor("#ffffff"))
                .setContentIntent(getmsgIntent(Notification.FLAG_AUTO_CANCEL, "com.lenovo.lenovoservice.ui.H5Activity", msg_id, articleTitle, geTuiid, action, code, source, from, id, fodder_desc, image_url, updated_at, view_num, fodder_type, tagName, logoutmessageid))
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        Notification notify = mBuilder.build();

        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))
        {
            // Same badge handling as showactivityorderNotify: clear all, then cap the count at 99.
            LogUtil.e("推送消息,小米手机显示气泡");
            if (unread > 0) {
                if (unread > 99) {
                    mNotificationManager.cancelAll();
                    ShortcutBadger.applyNotification(getuicontext, notify, 99);//小米角标
                } else {
                    mNotificationManager.cancelAll();
                    ShortcutBadger.applyNotification(getuicontext, notify, unread);//小米角标
                }
            } else {
                mNotificationManager.cancelAll();
                ShortcutBadger.applyNotification(getuicontext, notify, 0);//小米角标
            }
        }
        mNotificationManager.notify(id, notify);
    }

    /**
     * 消息通知
     *
     * @param context
     */
    public void showpicsNotify(Context context, String msg_id, String picstitle, String geTuiid, String action, String code, String source, String from, String fodder_type, int unread, int logoutmessageid) {
        // Seconds-based id, so same-second pushes collide as in showmsgNotify.
        int id = (int) (System.currentTimeMillis() / 1000);
        this.context = context;

        Context getuicontext = ChatApplication.getInstance().getContext();

        Bitmap largeIcon = BitmapFactory.decodeResource(getuicontext.getResources(), R.mipmap.app_icon);
        Log.e("tag", "msg_id=" + msg_id);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.small_newicon)
                .setColor(Color.parseColor("#ffffff"))
                .setContentIntent(getpicsIntent(Notification.FLAG_AUTO_CANCEL, "com.lenovo.lenovoservice.ui.RepairH5Activity", msg_id, picstitle, geTuiid, action, code, source, from, id, fodder_type, logoutmessageid))
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        Notification notify = mBuilder.build();

        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))

        {
            LogUtil.e("推送消息,小米手机显示气泡");
            if (unread > 0) {
                if (unread > 99) {
                    mNotificationManager.cancelAll();
                    ShortcutBadger.applyNotification(getuicontext, notify, 99);//小米角标
                } else {
                    mNotificationManager.cancelAll();
                    ShortcutBadger.applyNotification(getuicontext, notify, unread);//小米角标
                }
            } else {
                mNotificationManager.cancelAll();
                ShortcutBadger.applyNotification(getuicontext, notify, 0);//小米角标
            }
        }


        mNotificationManager.notify(id, notify);
    }

    /**
     * 图片通知
     *
     * @param context
     */
    public void showimgNotify(Context context, String msg_id, String articleTitle, String geTuiid, String action, String code, String source, String from, String fodder_desc, String image_url, String updated_at, String view_num, String fodder_type, String tagName, int unread, int logoutmessageid) {
        // Seconds-based id, so same-second pushes collide as in showmsgNotify.
        int id = (int) (System.currentTimeMillis() / 1000);
        this.context = context;

        Context getuicontext = ChatApplication.getInstance().getContext();

        Bitmap largeIcon = BitmapFactory.decodeResource(getuicontext.getResources(), R.mipmap.app_icon);
        Log.e("tag", "msg_id=" + msg_id);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.small_newicon)
                .setColor(Color.parseColor("#ffffff"))
                .setContentIntent(getimgIntent(Notification.FLAG_AUTO_CANCEL, "com.lenovo.lenovoservice.ui.H5Activity", msg_id, articleTitle, geTuiid, action, code, source, from, id, fodder_desc, image_url, updated_at, view_num, fodder_type, tagName, logoutmessageid))
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        Notification notify = mBuilder.build();

        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))

        {
            LogUtil.e("推送消息,小米手机显示气泡");
            if (unread > 0) {
                if (unread > 99) {
                    mNotificationManager.cancelAll();
                    ShortcutBadger.applyNotification(getuicontext, notify, 99);//小米角标
                } else {
                    mNotificationManager.cancelAll();
                    ShortcutBadger.applyNotification(getuicontext, notify, unread);//小米角标
                }
            } else {
                mNotificationManager.cancelAll();
                ShortcutBadger.applyNotification(getuicontext, notify, 0);//小米角标
            }
        }


        mNotificationManager.notify(id, notify);
    }

    /**
     * 文章评论通知
     *
     * @param context
     */
    public void showarticlecommentNotify(Context context, String article_id, String comment_id, String geTuiid, String from, int unread) {

        // Seconds-based id, so same-second pushes collide as in showmsgNotify.
        int id = (int) (System.currentTimeMillis() / 1000);
        this.context = context;

        Context getuicontext = ChatApplication.getInstance().getContext();

        Bitmap largeIcon = BitmapFactory.decodeResource(getuicontext.getResources(), R.mipmap.app_icon);
        Log.e("tag", "article_id=" + article_id);
        Log.e("tag", "comment_id=" + comment_id);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.small_newicon)
                .setColor(Color.parseColor("#ffffff"))
                .setContentIntent(getarticleIntent(PendingIntent.FLAG_UPDATE_CURRENT, "com.lenovo.lenovoservice.hometab.ui.CommentActivity", article_id, comment_id, geTuiid, from, id))
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        Notification notify = mBuilder.build();

        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))

        {
            LogUtil.e("推送消息,小米手机显示气泡");
            if (unread > 0) {
                if (unread > 99) {
                    mNotificationManager.cancelAll();
                    ShortcutBadger.applyNotification(getuicontext, notify, 99);//小米角标
                } else {
                    mNotificationManager.cancelAll();
                    ShortcutBadger.applyNotification(getuicontext, notify, unread);//小米角标
                }
            } else {
                mNotificationManager.cancelAll();
                ShortcutBadger.applyNotification(getuicontext, notify, 0);//小米角标
            }
        }

        mNotificationManager.notify(id, notify);
    }

    /**
     * 工程师点评通知
     *
     * @param context
     */
    public void showengineercommentNotify(Context context, String engineerId, String sessionCode, String engineerName, String engineerAvatar, String lenovoid, boolean status, int ucenterid, String action, String commentsource, int unread) {

        // Millisecond clock truncated to int, as in showactivityorderNotify.
        int id = (int) System.currentTimeMillis();
        this.context = context;

        Context getuicontext = ChatApplication.getInstance().getContext();

        Bitmap largeIcon = BitmapFactory.decodeResource(getuicontext.getResources(), R.mipmap.app_icon);
        Log.e("tag", "sessionCode=" + sessionCode);
        Log.e("tag", "engineerId=" + engineerId);
        Log.e("tag", "engineerName=" + engineerName);
        Log.e("tag", "engineerAvatar=" + engineerAvatar);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        // status picks the target screen. True opens the comment detail page, false opens the page
        // for leaving a comment.
        if (status) {
            LogUtil.e("已点评---点评详情页" + status);
            mBuilder.setContentTitle(title)
                    .setContentText(content)
                    .setLargeIcon(largeIcon)
                    .setSmallIcon(R.drawable.small_newicon)
                    .setColor(Color.parseColor("#ffffff"))
                    .setContentIntent(getengineercommentedIntent(Notification.FLAG_AUTO_CANCEL, "lenovo.chatservice.commentdetail.CommentDetailActivity", sessionCode, engineerId, engineerName, engineerAvatar, lenovoid, id, ucenterid, action, commentsource))
                    .setOngoing(false)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true);
        } else {
            LogUtil.e("未点评---点去点评页" + status);
            mBuilder.setContentTitle(title)
                    .setContentText(content)
                    .setLargeIcon(largeIcon)
                    .setSmallIcon(R.drawable.small_newicon)
                    .setColor(Color.parseColor("#ffffff"))
                    .setContentIntent(getUnengineercommentedIntent(Notification.FLAG_AUTO_CANCEL, "lenovo.chatservice.comment.CommentActivity", sessionCode, engineerId, engineerName, engineerAvatar, lenovoid, id, ucenterid, action, commentsource))
                    .setOngoing(false)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true);
        }

        Notification notify = mBuilder.build();

        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))

        {
            LogUtil.e("推送消息,小米手机显示气泡");
            if (unread > 0) {
                if (unread > 99) {
                    mNotificationManager.cancelAll();
                    ShortcutBadger.applyNotification(getuicontext, notify, 99);//小米角标
                } else {
                    mNotificationManager.cancelAll();
                    ShortcutBadger.applyNotification(getuicontext, notify, unread);//小米角标
                }
            } else {
                mNotificationManager.cancelAll();
                ShortcutBadger.applyNotification(getuicontext, notify, 0);//小米角标
            }
        }


        mNotificationManager.notify(id, notify);
    }
}
