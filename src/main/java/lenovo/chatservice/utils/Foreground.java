/*
 * Counts the app's activities that are started and not yet stopped. It calls one listener when
 * that count rises from zero or falls back to zero. init must register the shared instance with
 * the Application before the count means anything. get() returns that same instance for
 * isForeground and setForegroundListener.
 */
package lenovo.chatservice.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells its listener when the app comes to the foreground or leaves it.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    private static final Foreground INSTANCE = new Foreground();
    /**
     * Number of activities that are started and not yet stopped; above zero means the app is in
     * the foreground.
     */
    private int started;
    private ForegroundListener listener;

    public static Foreground get() {
        return INSTANCE;
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    public boolean isForeground() {
        return started > 0;
    }

    public void setForegroundListener(ForegroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old value, so only the step from 0 to 1 notifies; a second
        // activity starting while one is visible moves the count from 1 to 2 silently.
        if (started++ == 0 && listener != null) {
            listener.isForeground(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement compares the new value, so only the step from 1 to 0 reports that the app
        // left the foreground.
        if (--started == 0 && listener != null) {
            listener.isForeground(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface ForegroundListener {
        void isForeground(boolean isFront);
    }
}
