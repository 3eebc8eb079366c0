package lenovo.chatservice.utils;

import android.content.Context;

/**
 * Converts between dp and pixels.
 */
public class DisplayUtils {

    public static int dipTopx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A dimension resource in pixels. */
    public static int getDimention(int dimenId) {
        return ChatApplication.getInstance().getContext().getResources().getDimensionPixelSize(dimenId);
    }
}
