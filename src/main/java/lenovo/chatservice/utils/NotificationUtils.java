/*
 * Posts and cancels one ongoing notification under a fixed id, so showing it again replaces it
 * instead of adding a second. The lazily created instance keeps the application context, and the
 * notification's pending intent reopens AVChatActivity.
 */
package lenovo.chatservice.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import lenovo.chatservice.R;
import lenovo.chatservice.chat.ui.AVChatActivity;

/**
 * The ongoing notice of a video consultation in progress; tapping it returns to the video chat.
 */
public class NotificationUtils {
    private static final int NOTIFY_ID = 0x5A1;
    private static NotificationUtils instance;
    private final Context context;

    /**
     * Keeping the application context avoids holding whichever activity first asked for the
     * instance.
     */
    private NotificationUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot each create an instance; later calls ignore their context
     * argument.
     */
    public static synchronized NotificationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationUtils(context);
        }
        return instance;
    }

    public void showNotify() {
        Intent intent = new Intent(context, AVChatActivity.class);
        // NEW_TASK is needed to start an activity from a context that is not an activity;
        // SINGLE_TOP reuses the activity when it is already on top instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pending = PendingIntent.getActivity(context, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle("视频咨询")
                .setContentText("视频咨询进行中，点击返回")
                .setOngoing(true)
                .setContentIntent(pending);
        // Ongoing notices cannot be swiped away, so only cancelNotification, with the same id,
        // removes this one.
        manager().notify(NOTIFY_ID, builder.build());
    }

    public void cancelNotification() {
        manager().cancel(NOTIFY_ID);
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
