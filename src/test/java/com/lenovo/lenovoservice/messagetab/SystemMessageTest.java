/*
 * Robolectric tests for the Messages tab. System notices are opened by a signed-in user and by a
 * signed-out device, and each must mark the notice read with its own request. Consultations ask
 * for their next page on an upward swipe, and a consultation without an engineer opens its chat.
 * `server.requests` holds one "METHOD path" string per request. Tests clear it just before the
 * action, so only requests that the action caused are checked.
 */
package com.lenovo.lenovoservice.messagetab;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lenovo.lenovoservice.AppTest;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.ui.MainActivity;
import com.lenovo.lenovoservice.ui.RepairH5Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SystemMessageTest extends AppTest {

    private static void openSystemNotices(MainActivity main) {
        openTab(main, 2);
        tap(main.findViewById(R.id.message_tab_system));
    }

    /** Taps the first notice of the system list. */
    private static void tapFirstNotice(MainActivity main) {
        // A RecyclerView has no child views until laid out, so measuring and laying it out at 720
        // by 1600 px gives the first row to tap.
        RecyclerView list = (RecyclerView) main.findViewById(R.id.message_system_list);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1600);
        tap(list.getChildAt(0));
    }

    @Test
    public void aSignedInUserReadsASystemNotice() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u1001,张三");
        openSystemNotices(main);
        waitFor("the notices", () -> ((RecyclerView) main.findViewById(R.id.message_system_list)).getAdapter().getItemCount() == 2);
        server.requests.clear();
        tapFirstNotice(main);
        RepairH5Activity page = next(main);
        assertTrue(page.getIntent().getBundleExtra("bundle").getString("h5_url").endsWith("501"));
        waitFor("the notice marked read", () -> server.requests.contains("POST messageuser/savecode"));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.message_system_list);
        // After reading, the first notice's unread mark is gone while the second notice, still
        // unread, keeps its own.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_per_count).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.item_per_count).getVisibility());
    }

    @Test
    public void aSignedOutDeviceReadsTheNoticesForAll() throws Exception {
        MainActivity main = startMain();
        openSystemNotices(main);
        waitFor("the notices", () -> ((RecyclerView) main.findViewById(R.id.message_system_list)).getAdapter().getItemCount() == 2);
        server.requests.clear();
        tapFirstNotice(main);
        RepairH5Activity page = next(main);
        assertTrue(page.getIntent().getBundleExtra("bundle").getString("h5_url").endsWith("501"));
        // Signed out, a different endpoint records the read than when signed in.
        waitFor("the notice marked read", () -> server.requests.contains("POST message/readmessage"));
    }

    /** The Messages tab's consultations of this account, once it shows this many rows and the footer. */
    private static RecyclerView consultations(MainActivity main, String account, int rows) throws Exception {
        signIn(main, account);
        openTab(main, 2);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.personal_recycler);
        // Both counts must be one more than `rows`, because the footer is an item too. Equal child
        // count means every row and the footer are laid out.
        waitFor("the consultations and the footer", () -> list.getAdapter().getItemCount() == rows + 1 && list.getChildCount() == rows + 1);
        return list;
    }

    @Test
    public void aSwipeUpOnTheConsultationsAsksTheNextPageAndRepeatsNone() throws Exception {
        final RecyclerView list = consultations(startMain(), "u3004,赵四", 2);
        server.requests.clear();
        long now = android.os.SystemClock.uptimeMillis();
        // A drag at x 100 from y 300 to y 200, 100 px upward over 100 ms. All three events share
        // the same down time, so they form one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        waitFor("the next page asked", () -> server.requests.contains("POST session/historyforclient"));
        idle();
        // Once the next page is answered, the count stays at 3: two consultations and the footer,
        // with no row added twice.
        assertEquals("the two consultations, each once, and the footer", 3, list.getAdapter().getItemCount());
    }

    @Test
    public void aConsultationWithNoEngineerYetOpensItsChat() throws Exception {
        final MainActivity main = startMain();
        final RecyclerView list = consultations(main, "u3015,卫十五", 1);
        tap(list.getChildAt(0));
        // The consultation's session code reaches the chat screen as the "sessionCode" extra.
        lenovo.chatservice.chat.ui.TextChatActivity chat = awaitNext(main);
        assertEquals("S923", chat.getIntent().getStringExtra("sessionCode"));
    }
}
