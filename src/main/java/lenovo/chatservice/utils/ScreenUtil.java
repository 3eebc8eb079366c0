/*
 * Returns the display width and height in pixels, read from the stored application context, or
 * from ChatApplication's context when setContext was never called.
 */
package lenovo.chatservice.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, read from the context last given.
 */
public class ScreenUtil {
    private static final ScreenUtil INSTANCE = new ScreenUtil();
    private Context context;

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // Stores the application context, not the one passed, so no activity is held.
        this.context = context.getApplicationContext();
    }

    private DisplayMetrics metrics() {
        Context c = context != null ? context : ChatApplication.getInstance().getContext();
        return c.getResources().getDisplayMetrics();
    }

    public int getWidth() {
        return metrics().widthPixels;
    }

    public int getHeight() {
        return metrics().heightPixels;
    }
}
