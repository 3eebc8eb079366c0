/*
 * Follows one signed-in reader through an article. The reader opens it from the article tab and
 * likes it, collects it, comments on it and replies to a comment. The reader then finds it among
 * the collections on the main screen. Each step waits for the page to show the server's answer
 * before the next step starts.
 */
package com.lenovo.lenovoservice.articletab;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lenovoservice.AppTest;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.minetab.ui.CollectionActivity;
import com.lenovo.lenovoservice.hometab.ui.CommentActivity;
import com.lenovo.lenovoservice.ui.H5Activity;
import com.lenovo.lenovoservice.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ArticleTest extends AppTest {

    @Test
    public void aSignedInReaderLikesCollectsAndCommentsOnAnArticle() throws Exception {
        final MainActivity main = startMain();
        signIn(main, "u1001,张三");
        openTab(main, 0);
        waitFor("articles", () -> texts(main).contains("触控板失灵怎么办"));
        tapText(main, "触控板失灵怎么办");
        // The article opens in H5Activity, whose web view must have loaded the detail page for
        // article 102 with type 2.
        final H5Activity page = next(main);
        assertEquals("http://h5.service.example/service-plus/dev/android/v2/article_detail.html?article_id=102&type=2",
                shadowOf((WebView) page.findViewById(R.id.h5_webview)).getLastLoadedUrl());

        tap(page.findViewById(R.id.h5_like));
        // The button's text switches to the liked form with the count the server returns.
        waitFor("the like", () -> texts(page).contains("已赞 4"));
        tap(page.findViewById(R.id.h5_collect));
        waitFor("the collect", () -> texts(page).contains("已收藏"));

        tap(page.findViewById(R.id.h5_comment));
        final CommentActivity comments = next(page);
        ((EditText) comments.findViewById(R.id.comment_content_et)).setText("很有用");
        tap(comments.findViewById(R.id.rl_comment_send));
        waitFor("the posted comment", () -> texts(comments).contains("很有用"));
        // Tapping an existing comment makes the next message a reply to its author.
        tapText(comments, "按了没反应怎么办?");
        View root = comments.findViewById(R.id.comment_main_layout); // the keyboard opens and the window shrinks
        // Only the bottom edge is halved, so the reply is sent while the layout is in its shrunken
        // state.
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom() / 2);
        ((EditText) comments.findViewById(R.id.comment_content_et)).setText("重启试试");
        tap(comments.findViewById(R.id.rl_comment_send));
        // Matching a whole line ensures the reply is shown as "回复", the author, a colon and the
        // text, with nothing else on that line.
        waitFor("the reply as sent", () -> java.util.Arrays.asList(texts(comments).split("\n")).contains("回复 赵四: 重启试试"));
        tapText(comments, "返回");
        returnTo(page, comments);
        // On return, the article page's counter must reflect the comments posted from
        // CommentActivity.
        assertEquals("评论 3", ((TextView) page.findViewById(R.id.h5_comment)).getText().toString());

        backToMain();
        // The collection row on the main screen lists the article collected above, showing the
        // collect reached the server for this account.
        tap(main.findViewById(R.id.mine_article_collection_layout));
        final CollectionActivity collections = next(main);
        waitFor("the collected article", () -> texts(collections).contains("触控板失灵怎么办"));
    }
}
