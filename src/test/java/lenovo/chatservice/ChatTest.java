/*
 * Tests the chat service flows: text, picture, photo and video messages, drafts and emoji,
 * queueing and busy or offline engineers, service hours, blacklisting, notifications, video calls
 * and dial-backs. A before-each step sets the local clock to noon and detaches observers left on
 * the shared message event. Engineers and the service desk are simulated by delivering IM text
 * through the IM manager, and desk commands are JSON with an action and a data object. Video and
 * queue screens poll the server, so those tests advance the main looper clock.
 */
package lenovo.chatservice;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import java.util.Calendar;
import java.util.TimeZone;
import android.view.View;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;

import com.lenovo.lenovoservice.AppTest;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.engineer.ui.EngineerInfoActivity;
import com.lenovo.lenovoservice.engineer.ui.RecommendEngineerActivity;
import com.lenovo.lenovoservice.ui.MainActivity;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import lenovo.chatservice.apparatus.activity.SwitchDeviceActivity;
import lenovo.chatservice.callback.DialBackActivity;
import lenovo.chatservice.chat.ui.TextChatActivity;
import lenovo.chatservice.clickengineer.activity.ClickEngineerActivity;
import lenovo.chatservice.live.bean.CurLiveInfo;
import lenovo.chatservice.ui.CameraActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTest {

    /** The phone's clock shows this hour of the day (engineers answer from 9:00 to 18:00). */
    private static void localHour(int hour) {
        // Reads the current UTC hour so the default time zone can be chosen with this hour as the
        // local hour.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Worked example: hour 12 at UTC 3 gives (9 + 36) % 24 - 12 = 9, so GMT+9; hour 20 at UTC
        // 22 gives Java's remainder -2, (-2 + 36) % 24 - 12 = -2, so GMT-2; adding 36 keeps the
        // remainder non-negative and the offset stays between -12 and +11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", ((hour - utc) % 24 + 36) % 24 - 12)));
    }

    /** Office hours, and no chat left open by an earlier test (each test stands for a fresh app process). */
    @Before
    public void officeHoursWithNoChatOpen() {
        localHour(12);
        // The message event is fetched through a static getInstance, so observers registered by an
        // earlier test's chat screens are cleared here to keep them from reacting to this test's
        // messages.
        lenovo.chatservice.tim.event.MessageEvent.getInstance().deleteObservers();
    }

    /** Mine's "在线咨询", then a tap on the product line at this row (notebook, desktop). */
    private static SwitchDeviceActivity productLine(MainActivity main, int line) throws Exception {
        tap(main.findViewById(R.id.mine_chat_layout));
        final SwitchDeviceActivity lines = next(main);
        final RecyclerView list = (RecyclerView) lines.findViewById(R.id.rc_view);
        // Two product lines are expected, and the list is then laid out at 720 by 1600 because a
        // RecyclerView has no child views until layout.
        waitFor("the product lines", () -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1600);
        tap(list.getChildAt(line));
        return lines;
    }

    /** The engineers of the product line at this row. */
    private static ClickEngineerActivity engineersOf(MainActivity main, int line) throws Exception {
        // The engineer screen opened by the product-line tap is awaited from the product-line
        // screen.
        return awaitNext(productLine(main, line));
    }

    /** The open session with this engineer, from the Messages tab's list. */
    private static TextChatActivity fromMyMessages(final MainActivity main, String engineer) throws Exception {
        openTab(main, 2);
        // The session row shows the consulting tag once the messages list has loaded, and only
        // then is the engineer's name tapped.
        waitFor("the session in my messages", () -> texts(main).contains("[咨询中]"));
        tapText(main, engineer);
        return awaitNext(main);
    }

    @Test
    public void aTypedMessageAndAPictureAreSentToTheChosenEngineer() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u3001,王五");
        final ClickEngineerActivity engineers = engineersOf(main, 0);
        waitFor("the engineers", () -> texts(engineers).contains("去排队"));
        tap(engineers.findViewById(R.id.engineer_bt));
        final TextChatActivity chat = awaitNext(engineers);
        ((EditText) chat.findViewById(R.id.input)).setText("键盘失灵怎么办");
        tap(chat.findViewById(R.id.btn_send));
        waitFor("the sent message", () -> texts(chat).contains("键盘失灵怎么办"));
        // Item count after the text, so the picture can be detected as exactly one more item.
        final int shown = ((RecyclerView) chat.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
        tap(chat.findViewById(R.id.btn_add));
        tap(chat.findViewById(R.id.btn_image));
        java.io.File picture = new java.io.File(chat.getCacheDir(), "keyboard.png");
        // An 8 by 8 PNG is written to the cache and returned as the picker's result, standing for
        // the picture the user picks.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(picture));
        // Delivers RESULT_OK for the intent the image button started, with the file's URI as the
        // data.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        idle();
        lenovo.chatservice.preview.PreviewPicActivity preview = next(chat);
        tapText(preview, "发送");
        returnTo(chat, preview);
        waitFor("the sent picture", () -> ((RecyclerView) chat.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == shown + 1);
        engineerSays("E100", "请重启后再试");
        waitFor("the engineer's reply", () -> texts(chat).contains("请重启后再试"));
        // The end command carries the session code the chat was opened with, which is read from
        // its intent.
        command("stop", "\"sessionCode\":\"" + chat.getIntent().getStringExtra("sessionCode") + "\"");
        waitFor("the end card", () -> texts(chat).contains("请为本次服务评价"));
        tapText(chat, "请为本次服务评价");
        assertTrue(next(chat) instanceof lenovo.chatservice.comment.CommentActivity);
        backToMain();
        final TextChatActivity again = fromMyMessages(main, "张工");
        final RecyclerView kept = (RecyclerView) again.findViewById(R.id.recyclerView);
        // Reopened from the messages list, the chat must rebuild all three items with the text
        // before the reply.
        waitFor("the conversation kept in order", () -> kept.getAdapter().getItemCount() == 3
                && texts(again).indexOf("键盘失灵怎么办") >= 0 && texts(again).indexOf("键盘失灵怎么办") < texts(again).indexOf("请重启后再试"));
        // Position 1 is the picture between the text and the reply; layout makes its view exist
        // for findViewByPosition.
        kept.layout(0, 0, 720, 1600);
        final android.view.ViewGroup bubble = (android.view.ViewGroup) kept.getLayoutManager().findViewByPosition(1).findViewById(R.id.userMessage);
        waitFor("the sent picture from the chat log", () -> bubble.getChildCount() > 0 && bubble.getChildAt(0) instanceof android.widget.ImageView);
        assertFalse(texts(bubble).contains("图片加载失败"));
        tap(bubble);
        lenovo.chatservice.preview.ImageViewActivity viewer = next(again);
        String address = viewer.getIntent().getStringExtra("filename");
        // The viewer is expected to load the picture from the server's picture address and not
        // from the local file.
        assertTrue(address, address.startsWith(server.url() + "/im/picture/"));
    }

    /** The emoji panel's first page. */
    private static android.widget.GridView emojiPage(TextChatActivity chat) {
        // Takes the ViewPager's first child as the first emoji grid; it is only there after the
        // emoji panel has been opened.
        return (android.widget.GridView) ((android.support.v4.view.ViewPager) chat.findViewById(R.id.emojis_pager)).getChildAt(0);
    }

    @Test
    public void theInputKeepsADraftTypesEmojiOffersNoSendWhenEmptyAndSendsMyDevice() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u3004,赵四");
        TextChatActivity left = fromMyMessages(main, "李工");
        ((EditText) left.findViewById(R.id.input)).setText("还没说完");
        tap(left.findViewById(R.id.btnEmoticon));
        // Emoji 5 is appended to the draft; pausing the chat is what stores the draft before
        // leaving.
        emojiPage(left).getAdapter().getView(5, null, emojiPage(left)).performClick();
        new android.app.Instrumentation().callActivityOnPause(left);
        backToMain();
        tapText(main, "李工");
        final TextChatActivity chat = awaitNext(main);
        EditText input = (EditText) chat.findViewById(R.id.input);
        // The emoji is kept as the text "5" with one image span over it, after the restored draft.
        assertEquals("还没说完5", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), android.text.style.ImageSpan.class).length);
        input.setText("");
        tap(chat.findViewById(R.id.btnEmoticon));
        android.widget.GridView page = emojiPage(chat);
        // The test expects 45 cells on the first page, the last of which, at index 44, deletes.
        assertEquals(45, page.getAdapter().getCount());
        page.getAdapter().getView(3, null, page).performClick();
        assertEquals("3", input.getText().toString());
        android.text.style.ImageSpan face = input.getText().getSpans(0, 1, android.text.style.ImageSpan.class)[0];
        // The face image must not be taller than one line of the input.
        assertTrue(face.getDrawable().getBounds().height() <= input.getLineHeight());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_send).getVisibility());
        // Deleting the only character empties the input, and the send button is expected to hide.
        page.getAdapter().getView(44, null, page).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.btn_send).getVisibility());
        input.setText("谢谢");
        page.getAdapter().getView(3, null, page).performClick();
        tap(chat.findViewById(R.id.btn_send));
        // The sent message shows the text followed by the face number and a line break.
        waitFor("the text with its face", () -> texts(chat).contains("谢谢3\n"));

        tap(chat.findViewById(R.id.btn_add));
        tap(chat.findViewById(R.id.btn_file));
        final lenovo.chatservice.userdevice.ui.UserDeviceListActivity devices = next(chat);
        waitFor("my devices", () -> texts(devices).contains("MP1XYZ99"));
        ((android.widget.ListView) ((android.view.ViewGroup) devices.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        returnTo(chat, devices);
        waitFor("my device sent", () -> texts(chat).contains("主机编号:MP1XYZ99"));
    }

    @Test
    public void aPhotoFromTheCameraAndAPickedVideoAreSentAndOpenInTheirViewers() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u3004,赵四");
        final TextChatActivity chat = fromMyMessages(main, "李工");
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.recyclerView);
        final int shown = messages.getAdapter().getItemCount();
        // Registering a resolver for the capture action lets the photo button's camera intent
        // resolve in the test package manager.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ((EditText) chat.findViewById(R.id.input)).setText("");
        tap(chat.findViewById(R.id.btn_add));
        tap(chat.findViewById(R.id.btn_photo));
        CameraActivity shooting = next(chat);
        // The camera result carries an 8 by 8 bitmap under the "data" extra.
        shadowOf(shooting).receiveResult(shadowOf(shooting).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)));
        returnTo(chat, shooting);
        waitFor("the sent photo", () -> messages.getAdapter().getItemCount() == shown + 1);
        messages.measure(0, 0);
        messages.layout(0, 0, 720, 1600);
        tap(messages.getLayoutManager().findViewByPosition(shown).findViewById(R.id.userMessage));
        lenovo.chatservice.preview.ImageViewActivity viewer = next(chat);
        tapText(viewer, "保存");
        assertEquals("保存成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        tap(chat.findViewById(R.id.btn_image));
        java.io.File clip = new java.io.File(chat.getCacheDir(), "clip.mp4");
        // A kilobyte of zero bytes with an .mp4 name stands for the picked video, returned through
        // the same image picker.
        java.nio.file.Files.write(clip.toPath(), new byte[1024]);
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(clip)));
        waitFor("the sent video", () -> messages.getAdapter().getItemCount() == shown + 2);
        messages.layout(0, 0, 720, 1600);
        // The video is at position shown + 1, right after the photo, and opens the video player.
        tap(messages.getLayoutManager().findViewByPosition(shown + 1).findViewById(R.id.userMessage));
        assertTrue(next(chat) instanceof lenovo.chatservice.ui.VideoActivity);
    }

    @Test
    public void anEngineerWithAFullQueueLeadsToAnotherOne() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u3007,吴九");
        final ClickEngineerActivity engineers = engineersOf(main, 0);
        waitFor("the engineers", () -> texts(engineers).contains("孙工"));
        // The busy engineer's row shows five users already waiting, the case that leads to the
        // busy notice.
        assertTrue(texts(engineers).contains("工程师: 孙工\n此队列有5人在等待"));
        tapText(engineers, "工程师: 孙工");
        waitFor("the busy notice", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("抱歉，您所选的工程师目前繁忙，我们将安排另外一名工程师为您服务，请稍后~"));
        tapText(ShadowDialog.getLatestDialog(), "确定");
        TextChatActivity chat = awaitNext(engineers);
        waitFor("another engineer", () -> texts(chat).contains("张工"));
    }

    @Test
    public void anEngineerWhoWentOfflineIsToldAndAnotherCanBeChosen() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u3012,冯十二");
        final ClickEngineerActivity engineers = engineersOf(main, 0);
        waitFor("the engineers", () -> texts(engineers).contains("工程师: 王工"));
        tapText(engineers, "工程师: 王工");
        // Choosing an engineer who is offline gives this toast and keeps the engineer list open
        // for another choice.
        waitFor("the notice", () -> "抱歉，您咨询的工程师已下线！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        tapText(engineers, "工程师: 张工");
        assertTrue(awaitNext(engineers) instanceof TextChatActivity);
    }

    @Test
    public void anOpenConsultationIsResumedInsteadOfANewOne() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u3004,赵四");
        // Cleared so the check at the end sees whether a new session was created after this point.
        server.requests.clear();
        SwitchDeviceActivity lines = productLine(main, 0);
        waitFor("the open consultation", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("查看咨询"));
        tapText(ShadowDialog.getLatestDialog(), "查看咨询");
        final TextChatActivity chat = awaitNext(lines);
        waitFor("the engineer of the open consultation and today's message", () -> texts(chat).contains("李工") && texts(chat).contains("电脑无法开机"));
        // Only the message of the open consultation is expected; the one from another session must
        // not show.
        assertFalse(texts(chat).contains("屏幕闪烁"));
        assertFalse(server.requests.contains("POST session/create"));
    }

    /** A notebook engineer's profile, opened with its consult button as Mine's collections open it. */
    private static EngineerInfoActivity profileOf(MainActivity main, String engineer, String name) {
        // Builds the profile screen directly with the engineer's code and name, the notebook
        // service line and the chat button flag.
        EngineerInfoActivity profile = Robolectric.buildActivity(EngineerInfoActivity.class, new Intent(main, EngineerInfoActivity.class)
                .putExtra("engineer_code", engineer).putExtra("engineer_name", name).putExtra("service_line", "notebook").putExtra("chatButton", true)).setup().get();
        idle();
        return profile;
    }

    /** Signed in as this account, a tap on 张工's consult button; the server's requests are counted from the tap. */
    private static void consultFromProfile(String account) throws Exception {
        MainActivity main = startMain();
        signIn(main, account);
        EngineerInfoActivity profile = profileOf(main, "E100", "张工");
        // Cleared right before the tap, so tests count only the requests the consult button
        // causes.
        server.requests.clear();
        tap(profile.findViewById(R.id.engineer_info_chat));
    }

    @Test
    public void anOfflineEngineerLeadsToTheRecommendedOnes() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u3002,陈一");
        EngineerInfoActivity offline = profileOf(main, "E300", "王工");
        tap(offline.findViewById(R.id.engineer_info_chat));
        final RecommendEngineerActivity others = awaitNext(offline);
        waitFor("the recommended engineers", () -> texts(others).contains("工程师： 张工") && texts(others).contains("工程师： 李工"));
        assertFalse(texts(others).contains("王工"));
        // The list must hold three engineers: the two online ones and the queued one, with no
        // offline engineer.
        assertEquals("the online 张工 and 李工 and the queued 孙工, no offline one", 3,
                ((RecyclerView) others.findViewById(R.id.recommend_list)).getAdapter().getItemCount());
        tapText(others, "工程师： 李工");
        TextChatActivity chat = awaitNext(others);
        assertTrue(texts(chat).contains("李工"));
    }

    @Test
    public void aBlacklistedUserIsToldWhyAndGetsNoSession() throws Exception {
        consultFromProfile("u3006,孙七");
        waitFor("the reason", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请文明咨询"));
        assertFalse(server.requests.contains("POST session/create"));
    }

    @Test
    public void outsideServiceHoursNoSessionIsAskedFor() throws Exception {
        // Set before the consultation starts, so the service-hours check sees 20:00, outside 9:00
        // to 18:00.
        localHour(20);
        consultFromProfile("u3003,林二");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("工程师已下班,请在9:00-18:00时间段内咨询"));
        // No blacklist request is made, so the service-hours check stops the flow before it.
        assertFalse(server.requests.contains("POST client/isblack"));
    }

    @Test
    public void anEngineersMessageOutsideTheChatIsNotified() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u3004,赵四");
        // The engineer writes while no chat screen is open, which should raise a notification
        // instead.
        engineerSays("E200", "请重启后再试");
        final NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notice", () -> !shadowOf(notices).getAllNotifications().isEmpty());
        // The notification's pending intent is read back to find which screen it opens.
        Intent chat = shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertTrue(chat.getComponent().getClassName().startsWith("lenovo.chatservice.chat.ui."));
    }

    /** On Wi-Fi and signed in, a tap on the video engineer at this row of the desktop line (赵工 is busy, 周工 free). */
    private static ClickEngineerActivity tapVideoEngineer(String account, int row) throws Exception {
        MainActivity main = startMain();
        // Video consultation is tried here on a connected Wi-Fi network.
        shadowOf((android.net.ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        signIn(main, account);
        final ClickEngineerActivity engineers = engineersOf(main, 1);
        final RecyclerView video = (RecyclerView) engineers.findViewById(R.id.rv_video_engineer);
        waitFor("the video engineers", () -> video.getAdapter().getItemCount() == 2);
        video.measure(0, 0);
        // Laid out at 720 by 400 so both video engineer rows exist as child views before one is
        // tapped.
        video.layout(0, 0, 720, 400);
        tap(video.getChildAt(row));
        return engineers;
    }

    /** The screen this one opens once the session status it polls for has changed. */
    private static String polledNext(final android.app.Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("the session's new status", () -> {
            // Each check advances the main looper by one second of simulated time, which lets the
            // screen's status poll run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Intent started = shadowOf(from).getNextStartedActivity();
            // Started intents without a component are skipped; the first explicit one is kept in
            // the array the lambda can write to.
            if (started != null && started.getComponent() != null) {
                next[0] = started;
            }
            return next[0] != null;
        });
        return next[0].getComponent().getClassName();
    }

    @Test
    public void aVideoConsultationWaitsInTheQueueUntilTheBusyEngineerIsFreeOrIsLeft() throws Exception {
        ClickEngineerActivity engineers = tapVideoEngineer("u3005,钱六", 0);
        lenovo.chatservice.queue.QueueActivity queue = awaitNext(engineers);
        assertTrue(texts(queue).contains("排队ing"));
        waitFor("two polls", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // At least two status polls while the engineer is busy show the queue keeps waiting
            // without being closed.
            return java.util.Collections.frequency(server.requests, "POST session/status") >= 2;
        });
        assertFalse(queue.isFinishing());
        // Leaving the queue asks for confirmation; once confirmed the screen finishes and a status
        // update is sent to the server.
        queue.onBackPressed();
        tapText(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(queue.isFinishing());
        waitFor("the queue left", () -> server.requests.contains("POST session/status_update"));

        tap(((RecyclerView) engineers.findViewById(R.id.rv_video_engineer)).getChildAt(0));
        lenovo.chatservice.queue.QueueActivity again = awaitNext(engineers);
        // Ending this session on the test server changes the status the queue polls for, which
        // opens the video chat.
        server.endSession("S902");
        assertTrue(polledNext(again).endsWith("chat.ui.AVChatActivity"));
    }

    @Test
    public void aFreeVideoEngineerIsConnectedThroughTheTransition() throws Exception {
        ClickEngineerActivity engineers = tapVideoEngineer("u3008,郑十", 1);
        lenovo.chatservice.avtransition.ui.AVTransitionActivity connecting = awaitNext(engineers);
        assertTrue(polledNext(connecting).endsWith("chat.ui.AVChatActivity"));
    }

    @Test
    public void aConnectionLeftWhileItsStatusIsAskedOpensNothing() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u3013,陈十三");
        lenovo.chatservice.avtransition.ui.AVTransitionActivity connecting = Robolectric.buildActivity(lenovo.chatservice.avtransition.ui.AVTransitionActivity.class,
                new Intent(main, lenovo.chatservice.avtransition.ui.AVTransitionActivity.class).putExtra("sessionCode", "S921")).setup().get();
        server.requests.clear();
        // Runs one main-thread task at a time until the first status request reaches the server,
        // so the screen is closed while that request is still being answered.
        while (!server.requests.contains("POST session/status")) {
            shadowOf(android.os.Looper.getMainLooper()).runToNextTask();
            Thread.sleep(100);
        }
        connecting.finish();
        // Four seconds of looper time is enough for the answer and any following polls to be
        // handled after the close.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        for (Intent started = shadowOf(connecting).getNextStartedActivity(); started != null; started = shadowOf(connecting).getNextStartedActivity()) {
            // Only intents without a component may have been started, so no new screen opened
            // after the close.
            assertEquals("no screen opened", null, started.getComponent());
        }
    }

    @Test
    public void aSessionStillConnectingIsAskedForAgainEveryTwoSeconds() throws Exception {
        consultFromProfile("u3014,褚十四");
        waitFor("the session asked", () -> server.requests.contains("POST session/user_session"));
        // About one second of real time with queued work run, but without advancing the looper's
        // clock, so no second request is due.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(1, java.util.Collections.frequency(server.requests, "POST session/user_session"));
        // Two seconds of looper time must bring exactly one more session request.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        waitFor("the session asked again", () -> java.util.Collections.frequency(server.requests, "POST session/user_session") == 2);
    }

    /** The service desk's command reaches the phone over IM. */
    private static void command(String action, String data) {
        // Worked example: action "stop" with data "\"sessionCode\":\"S1\"" becomes
        // {"action":"stop","data":{"sessionCode":"S1"}} and is sent from "admin".
        engineerSays("admin", "{\"action\":\"" + action + "\",\"data\":{" + data + "}}");
    }

    /** The engineer (or the service desk, "admin") sends these words over IM. */
    private static void engineerSays(String engineer, String words) {
        // One text element is put in a new message and delivered as a one-to-one conversation from
        // this sender's id.
        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText(words);
        message.addElement(text);
        TIMManager.getInstance().deliver(TIMConversationType.C2C, engineer, message);
    }

    private static DialBackActivity dialBack(MainActivity main) {
        // Granting notification policy access lets the incoming call screen play its ringing in
        // the test.
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        // Every sound gets media info of 1000 ms length, which the test media player needs before
        // it can prepare a source.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(sound -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // The callback command names session S902, the engineer, an empty photo and room 9004, and
        // opens the dial-back screen on top of main.
        command("callback", "\"sessionCode\":\"S902\",\"engineerID\":\"E400\",\"engineerName\":\"赵工\",\"engineerPhoto\":\"\",\"roomID\":\"9004\"");
        DialBackActivity call = next(main);
        assertTrue(texts(call).contains("赵工"));
        return call;
    }

    @Test
    public void anAcceptedDialBackOpensTheVideoWindowUntilTheEngineerHangsUp() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u3010,周八");
        DialBackActivity call = dialBack(main);
        tap(call.findViewById(R.id.iv_callback_accept));
        assertTrue(call.isFinishing());
        // Accepting starts a service, which only runs when started services are run; the last
        // window added to the window manager is taken as the floating video.
        runStartedServices();
        idle();
        java.util.List<android.view.View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) shadowOf(
                (android.view.WindowManager) main.getSystemService(Context.WINDOW_SERVICE))).getViews();
        android.view.View video = windows.get(windows.size() - 1);
        assertTrue(CurLiveInfo.getInstance().isInRoom() && video.isAttachedToWindow());
        tap(video.findViewById(R.id.rl_video_view_layout));
        // Until the engineer's camera is on, a tap on the video shows no hang-up control.
        assertFalse(texts(video).contains("挂断"));
        com.tencent.ilivesdk.core.ILiveRoomManager.getInstance().setMemberCamera("E400", true);
        idle();
        tap(video.findViewById(R.id.rl_video_view_layout));
        assertTrue(texts(video).contains("赵工") && texts(video).contains("挂断"));
        // A stop for another session must leave the window in place; only the call's own session
        // S902 removes it and leaves the room.
        command("stopAV", "\"sessionCode\":\"S901\"");
        idle();
        assertTrue(video.isAttachedToWindow());
        command("stopAV", "\"sessionCode\":\"S902\"");
        idle();
        assertFalse(video.isAttachedToWindow());
        assertFalse(CurLiveInfo.getInstance().isInRoom());
    }

    @Test
    public void aRefusedDialBackIsToldToTheServer() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u3010,周八");
        DialBackActivity call = dialBack(main);
        // Refusing closes the screen and is reported with POST client/refuse_callback.
        tap(call.findViewById(R.id.iv_callback_cancel));
        waitFor("the screen closed", call::isFinishing);
        assertTrue(server.requests.contains("POST client/refuse_callback"));
    }
}
