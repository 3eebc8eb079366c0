package com.lenovo.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.lenovo.lenovoservice.AppTest;
import com.lenovo.lenovoservice.hometab.ui.CommentActivity;
import com.lenovo.lenovoservice.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    /** The push service hands the app a transmitted message. */
    private static void push(String payload) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemoIntentService.class)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes(Charset.forName("UTF-8")));
        Robolectric.buildIntentService(DemoIntentService.class, intent).create().handleIntent();
        idle();
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushedReplyToMyCommentOpensTheArticlesComments() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u1001,张三");
        push("{\"action\":\"article_comment\",\"title\":\"工程师回复了您\",\"contents\":\"请更新驱动\",\"article_id\":\"101\",\"comment_id\":\"0\",\"messageid\":\"701\"}");
        assertEquals(1, notifications().size());
        Intent opened = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(CommentActivity.class, opened).setup();
        waitFor("the article's comments and the read mark", () -> server.requests.contains("GET article/getarticlecomment/101/10")
                && server.requests.contains("POST messageuser/savecode"));
    }

    @Test
    public void aPushWithAnUnknownActionShowsNothing() {
        startMain();
        push("{\"action\":\"lottery\",\"title\":\"抽奖\"}");
        push("not json");
        assertTrue(notifications().isEmpty());
    }
}
