/*
 * Subclasses the circleimageview library's view under this package, passing the XML constructor
 * through so layouts can inflate it.
 */
package lenovo.chatservice.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round image (an avatar).
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
