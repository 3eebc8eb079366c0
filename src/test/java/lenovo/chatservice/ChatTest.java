package lenovo.chatservice;

import android.widget.EditText;
import android.support.v7.widget.RecyclerView;

import com.lenovo.lenovoservice.AppTest;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.ui.MainActivity;

import org.junit.Test;

import lenovo.chatservice.apparatus.activity.SwitchDeviceActivity;
import lenovo.chatservice.chat.ui.TextChatActivity;
import lenovo.chatservice.clickengineer.activity.ClickEngineerActivity;

import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTest {

    @Test
    public void aTypedMessageIsSentToTheChosenEngineer() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u3001,王五");
        tap(main.findViewById(R.id.mine_chat_layout));
        final SwitchDeviceActivity lines = next(main);
        waitFor("the product lines", () -> ((RecyclerView) lines.findViewById(R.id.rc_view)).getAdapter().getItemCount() > 0);
        RecyclerView list = (RecyclerView) lines.findViewById(R.id.rc_view);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1600);
        tap(list.getChildAt(0));
        idle();
        final ClickEngineerActivity engineers = next(lines);
        waitFor("the engineers", () -> texts(engineers).contains("去排队"));
        tap(engineers.findViewById(R.id.engineer_bt));
        final TextChatActivity chat = awaitNext(engineers);
        ((EditText) chat.findViewById(R.id.input)).setText("键盘失灵怎么办");
        tap(chat.findViewById(R.id.btn_send));
        waitFor("the sent message", () -> texts(chat).contains("键盘失灵怎么办"));
        chat.finish();
        backToMain();
        ((android.view.ViewGroup) main.findViewById(R.id.bottom_navigation_bar)).getChildAt(2).performClick();
        waitFor("the session in my messages", () -> texts(main).contains("[咨询中]"));
        tapText(main, "张工");
        final TextChatActivity again = awaitNext(main);
        waitFor("the message kept", () -> texts(again).contains("键盘失灵怎么办"));
    }
}
