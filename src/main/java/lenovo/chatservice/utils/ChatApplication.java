package lenovo.chatservice.utils;

import android.content.Context;

/**
 * Holds the process context for the chat module; the application sets it when the process starts.
 */
public class ChatApplication {
    private static final ChatApplication INSTANCE = new ChatApplication();
    private Context context;

    public static ChatApplication getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
