/*
 * Robolectric tests for the article tab's other screens. They cover keyword search and its saved
 * history, and following and unfollowing labels along with the main screen's tab strip that
 * reflects them. They also check that long label text is laid out uncut, cover the browse-history
 * store and its list, and cover a topic's article list. Each test first starts the main activity,
 * then drives screens by taps or builds an activity directly with Robolectric. Before asserting,
 * it waits on texts that arrive from the test server. Label changes made in ChoiceLabelActivity
 * reach MainActivity's tabs only after `returnTo` brings the main screen back.
 */
package com.lenovo.lenovoservice.articletab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.getui.database.BrowseBean;
import com.lenovo.getui.utils.DBUtils;
import com.lenovo.lenovoservice.AppTest;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.articletab.ui.ArticleSearchActivity;
import com.lenovo.lenovoservice.articletab.ui.ChoiceLabelActivity;
import com.lenovo.lenovoservice.articletab.ui.TopicArticleActivity;
import com.lenovo.lenovoservice.hometab.ui.BrowseRecordsActivity;
import com.lenovo.lenovoservice.ui.MainActivity;
import com.lenovo.lenovoservice.view.RecyclerTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ArticleSearchAndLabelsTest extends AppTest {

    /**
     * Runs at a phone-sized 360 by 640 dp screen. The keyword's results must include the last
     * matching title and leave out a title without the keyword. Tapping a result starts an article
     * page with id 115. A second search activity then shows the keyword in its history.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void searchingOnAPhoneShowsEveryMatchAndRemembersTheWords() throws Exception {
        startMain();
        final ArticleSearchActivity search = Robolectric.buildActivity(ArticleSearchActivity.class).setup().get();
        // Runs the search through the activity's own method under its given name instead of typing
        // into the field.
        search.changArticleSearchResultFragment("驱动");
        waitFor("the last of twelve matches", () -> texts(search).contains("BIOS 与驱动升级顺序"));
        assertFalse(texts(search).contains("开机黑屏排查"));
        tapText(search, "BIOS 与驱动升级顺序");
        // The started article gets its id inside a bundle extra named "bundle", under the key
        // "h5_id".
        assertEquals("115", next(search).getIntent().getBundleExtra("bundle").getString("h5_id"));

        // A fresh instance can only list the word if the first search stored it beyond that
        // activity's own fields.
        final ArticleSearchActivity again = Robolectric.buildActivity(ArticleSearchActivity.class).setup().get();
        waitFor("the search history", () -> texts(again).contains("驱动"));
    }

    @Test
    public void followingAndUnfollowingLabelsChangesTheTabs() throws Exception {
        final MainActivity main = startMain();
        // The strip's first child holds one view per tab, so `texts(tabs)` reads the tab titles,
        // each followed by a newline.
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.article_tab_recycler_layout)).getChildAt(0);
        waitFor("the label tabs", () -> texts(tabs).equals("全部\n使用技巧\n驱动下载\n"));
        // Selects the second tab before opening the label chooser, so the chooser is reached while
        // a tab other than the first is current.
        tap(tabs.getChildAt(1));
        tap(main.findViewById(R.id.add_label));
        final ChoiceLabelActivity labels = next(main);
        waitFor("the other labels", () -> texts(labels).contains("故障排查"));
        // In edit mode a tap on an unfollowed label follows it, so the followed list grows from
        // three to four.
        tapText(labels, "编辑");
        tapText(labels, "故障排查");
        final RecyclerView followed = (RecyclerView) labels.findViewById(R.id.choice_label_selected);
        waitFor("the label followed while editing", () -> followed.getAdapter().getItemCount() == 4);
        // A RecyclerView creates child views only on layout, so measuring and laying it out at 720
        // by 400 px is needed before `texts` or `getChildAt` can see rows.
        followed.measure(0, 0);
        followed.layout(0, 0, 720, 400);
        assertEquals("全部\n使用技巧\n驱动下载\n故障排查\n", texts(followed));
        // Index 2 is the third followed label, so the tabs afterwards keep the first two and end
        // with the newly followed one.
        tap(followed.getChildAt(2));
        waitFor("the label unfollowed", () -> followed.getAdapter().getItemCount() == 3);
        labels.onBackPressed();
        returnTo(main, labels);
        waitFor("the tabs changed", () -> texts(tabs).equals("全部\n使用技巧\n故障排查\n"));
    }

    /** No label in this list is cut: each one's first line ends where its text does. */
    private static void assertWhole(RecyclerView labels) {
        for (int i = 0; i < labels.getChildCount(); i++) {
            TextView label = (TextView) labels.getChildAt(i).findViewById(R.id.tv_label);
            if (label.getVisibility() == View.VISIBLE) {
                assertEquals(label.getText() + " shown whole", label.getText().length(), label.getLayout().getLineEnd(0));
            }
        }
    }

    /**
     * Native graphics mode gives the text layouts real measurements, which `assertWhole` relies
     * on. Three followed labels make six tabs in all. Tapping the long label outside edit mode
     * chooses it, and the strip must scroll to that tab while its page reports having nothing to
     * show.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longLabelsShowWholeAndAChosenLabelsTabComesIntoViewOverItsEmptyPage() throws Exception {
        final MainActivity main = startMain();
        signIn(main, "u5001,钱一");
        openTab(main, 0);
        tap(main.findViewById(R.id.add_label));
        final ChoiceLabelActivity labels = next(main);
        final RecyclerView others = (RecyclerView) labels.findViewById(R.id.choice_label_unselected);
        final RecyclerView followed = (RecyclerView) labels.findViewById(R.id.choice_label_selected);
        waitFor("the other labels", () -> texts(others).contains("系统恢复出厂设置"));
        assertWhole(others);
        for (final String label : new String[]{"新品资讯", "显示器色彩校准", "系统恢复出厂设置"}) {
            tapText(labels, label);
            waitFor(label + " followed", () -> texts(followed).contains(label));
        }
        tapText(labels, "编辑");
        // Edit mode adds a delete icon view to the followed rows; the second row having one shows
        // the rows were rebuilt for editing.
        waitFor("the labels to unfollow", () -> followed.getChildAt(1).findViewById(R.id.iv_show_delete) != null);
        assertWhole(followed);
        tapText(labels, "完成");
        tapText(labels, "系统恢复出厂设置");
        returnTo(main, labels);
        final RecyclerTabLayout strip = (RecyclerTabLayout) main.findViewById(R.id.article_tab_recycler_layout);
        final ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        // The chosen tab is the sixth, at index 5. It is fully in view only if the strip scrolled
        // right (scrollX > 0) and the tab's right edge lies at or before scrollX plus the strip
        // width.
        waitFor("the chosen label's tab in view", () -> tabs.getChildCount() == 6 && strip.getScrollX() > 0
                && tabs.getChildAt(5).getRight() <= strip.getScrollX() + strip.getWidth());
        // Newlines on both sides make the message match a whole line of the page's texts, not part
        // of a longer text.
        waitFor("its empty page saying so", () -> texts(main).contains("\n" + main.getString(R.string.text_article_fail_info) + "\n"));
    }

    /**
     * Adding article 101 again with view count 321 must leave one row for it, listed first and
     * carrying the newer count. After 105 more distinct articles, the store holds only 101 rows.
     */
    @Test
    public void browseHistoryListsTheLatestOpenedFirstAndKeepsOneRowAnArticle() throws Exception {
        startMain();
        DBUtils.addOneBrowse("d1", "101", "笔记本电池保养指南", "", "2026-11-02", "320", "2", "使用技巧");
        DBUtils.addOneBrowse("d2", "102", "触控板失灵怎么办", "", "2026-11-05", "210", "2", "使用技巧");
        DBUtils.addOneBrowse("d1", "101", "笔记本电池保养指南", "", "2026-11-02", "321", "2", "使用技巧");
        List<BrowseBean> rows = DBUtils.queryAllBrowse(0, 10);
        assertEquals(2, rows.size());
        assertEquals("101", rows.get(0).getFodder_id());
        assertEquals("321", rows.get(0).getView_num());

        // Ids 200 to 304 are all new, so 107 distinct articles were added in total, yet the query
        // returns 101.
        for (int i = 0; i < 105; i++) {
            DBUtils.addOneBrowse("", String.valueOf(200 + i), "文章" + i, "", "", "", "2", "");
        }
        assertEquals(101, DBUtils.queryAllBrowse(0, 200).size());

        final BrowseRecordsActivity records = Robolectric.buildActivity(BrowseRecordsActivity.class).setup().get();
        // The last one added, number 104, must be shown, as the list puts the latest first.
        waitFor("the latest article first", () -> texts(records).contains("文章104"));
        tapText(records, "返回");
        assertTrue(records.isFinishing());
    }

    @Test
    public void aTopicListsItsArticles() throws Exception {
        startMain();
        android.content.Intent intent = new android.content.Intent();
        intent.putExtra("topic_id", "11");
        intent.putExtra("topic_name", "电池专题");
        // The topic screen needs its id and name as intent extras, because it is not reached
        // through a tap here.
        final TopicArticleActivity topic = Robolectric.buildActivity(TopicArticleActivity.class, intent).setup().get();
        waitFor("the topic's articles", () -> texts(topic).contains("触控板失灵怎么办"));
        assertTrue(texts(topic).contains("笔记本电池保养指南"));
    }
}
