package lenovo.chatservice.utils;

import android.widget.Toast;

/**
 * One toast for the whole app: setText replaces its text and shows it.
 */
public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();
    private Toast toast;

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public Toast setText(String text) {
        if (toast == null) {
            toast = Toast.makeText(ChatApplication.getInstance().getContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
        return toast;
    }
}
