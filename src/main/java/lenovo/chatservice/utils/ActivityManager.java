/*
 * Tracks open activities in the order they were added, through one shared instance. Every method
 * is synchronized, so only one thread changes or reads the list at a time. Removing by class and
 * clearAllActivity finish the activities as well as dropping them, while the other removal only
 * forgets the activity.
 */
package lenovo.chatservice.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities, newest last.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addToStack(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes and forgets every open activity of this class. */
    public synchronized void removeActivity(Class<? extends Activity> cls) {
        // Loops over a copy so entries can be removed from the list during the loop; only the
        // exact class matches, not its subclasses.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass() == cls) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /** The newest open activity, or null. */
    public synchronized Activity getLastActivity() {
        // The last one added counts as newest, e.g. after adding A then B this returns B.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every open activity. */
    public synchronized void clearAllActivity() {
        // Iterates a copy and then clears the list itself, so every finished activity is dropped
        // whether or not it removes itself.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
