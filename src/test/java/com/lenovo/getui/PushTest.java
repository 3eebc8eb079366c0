package com.lenovo.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.igexin.sdk.GTIntentService;
import com.lenovo.lenovoservice.AppTest;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.hometab.ui.CommentActivity;
import com.lenovo.lenovoservice.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /** The page of the notification that opens this screen, opened as a tap on it would. */
    private static <T extends android.app.Activity> T openNotification(Class<T> screen) {
        for (Notification notification : notifications()) {
            Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
            if (screen.getName().equals(opened.getComponent().getClassName())) {
                T activity = Robolectric.buildActivity(screen, opened).setup().get();
                idle();
                return activity;
            }
        }
        throw new AssertionError("no notification opens " + screen.getSimpleName());
    }

    @Test
    public void aRatingRequestIsRatedTippedUnpaidAndShownAfterwards() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u3001,王五");
        push("{\"action\":\"engineer_comment\",\"title\":\"请评价张工\",\"engineer_code\":\"E100\",\"case_id\":\"S900\",\"engineer_name\":\"张工\",\"user_id\":\"u3001\"}");
        final lenovo.chatservice.comment.CommentActivity rating = openNotification(lenovo.chatservice.comment.CommentActivity.class);
        final RecyclerView labels = (RecyclerView) rating.findViewById(R.id.rv_comment_impression);
        waitFor("the impressions", () -> labels.getAdapter() != null && labels.getAdapter().getItemCount() > 0);
        labels.measure(0, 0);
        labels.layout(0, 0, 720, 1600);
        tap(rating.findViewById(R.id.tv_comment_commit));
        assertEquals("请选择印象", ShadowToast.getTextOfLatestToast());
        tap(labels.getChildAt(0));
        tap(((ViewGroup) rating.findViewById(R.id.ratingbar_comment)).getChildAt(3));
        ((android.widget.EditText) rating.findViewById(R.id.et_comment_content)).setText("很耐心");
        tap(rating.findViewById(R.id.tv_comment_commit));
        waitFor("the tip offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapText(ShadowDialog.getLatestDialog(), "打赏");
        lenovo.chatservice.exceptional.ExceptionalActivity tip = next(rating);
        tap(tip.findViewById(R.id.rl_layout_one));
        lenovo.chatservice.pay.activity.PayActivity pay = next(tip);
        android.widget.CheckBox wechat = (android.widget.CheckBox) pay.findViewById(R.id.isCheckBoxed);
        assertTrue(wechat.isChecked());
        tap(wechat);
        server.requests.clear();
        tap(pay.findViewById(R.id.pay_button));
        assertFalse(server.requests.contains("POST award/wxpay"));
        tap(wechat);
        tap(pay.findViewById(R.id.pay_button));
        waitFor("the unpaid answer", () -> "您的手机未安装微信，请安装微信后再进行支付。谢谢！".equals(ShadowToast.getTextOfLatestToast()));

        push("{\"action\":\"engineer_commented\",\"title\":\"您已评价张工\",\"engineer_code\":\"E100\",\"case_id\":\"S900\",\"engineer_name\":\"张工\",\"user_id\":\"u3001\"}");
        final lenovo.chatservice.commentdetail.CommentDetailActivity detail = openNotification(lenovo.chatservice.commentdetail.CommentDetailActivity.class);
        waitFor("my rating", () -> texts(detail).contains("评分：4 星") && texts(detail).contains("专业") && texts(detail).contains("很耐心"));

        backToMain();
        openTab(main, 2);
        tap(main.findViewById(R.id.message_tab_system));
        waitFor("the rating notice", () -> texts(main).contains("请评价张工"));
        tapText(main, "请评价张工");
        final lenovo.chatservice.commentdetail.CommentDetailActivity fromNotice = awaitNext(main);
        waitFor("my rating from the notice", () -> texts(fromNotice).contains("评分：4 星") && texts(fromNotice).contains("很耐心"));
    }
}
