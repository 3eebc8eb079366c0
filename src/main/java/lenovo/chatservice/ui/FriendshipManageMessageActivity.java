package lenovo.chatservice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import lenovo.chatservice.R;

/**
 * Friend requests of the IM account; a service account has none to handle.
 */
public class FriendshipManageMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setText(R.string.conversation_system_friend);
        setContentView(empty);
    }
}
