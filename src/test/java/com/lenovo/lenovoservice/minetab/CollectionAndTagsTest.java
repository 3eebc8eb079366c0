/*
 * Checks two Mine features against the test server: collected engineers and the interest-tag
 * guide. The collection test switches from the empty article list to the engineer list, opens a
 * collected engineer's profile and removes it through the swipe menu. The tag test walks the
 * identity screen and then the tag list, where it checks with native graphics that one group's
 * tags fit on one line, whole and unscrolled, before a tag is picked and saved.
 */
package com.lenovo.lenovoservice.minetab;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.lenovoservice.AppTest;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.engineer.ui.EngineerInfoActivity;
import com.lenovo.lenovoservice.minetab.ui.CollectionActivity;
import com.lenovo.lenovoservice.minetab.ui.GuideListActivity;
import com.lenovo.lenovoservice.minetab.ui.ParentTagActivity;
import com.lenovo.lenovoservice.ui.MainActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CollectionAndTagsTest extends AppTest {

    @Test
    public void myCollectedEngineerOpensTheProfileAndCanBeRemoved() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u3001,王五");
        tap(main.findViewById(R.id.mine_article_collection_layout));
        final CollectionActivity collections = next(main);
        // The signed-in account has no collected articles, so the empty text must show before the
        // engineer list is switched to.
        waitFor("the empty article collection", () -> texts(collections).contains("收藏记录为空"));
        tap(collections.findViewById(R.id.collect_engineer));
        waitFor("the collected engineer", () -> texts(collections).contains("工程师： 张工"));
        tapText(collections, "工程师： 张工");
        final EngineerInfoActivity profile = next(collections);
        waitFor("the engineer's record", () -> texts(profile).contains("服务1280人  好评率98%"));

        // The collection screen is still alive under the profile, so its swipe menu is used
        // directly; row 0 is the collected engineer and the label is the menu item's two-line
        // text.
        swipeMenuTap((SwipeMenuRecyclerView) collections.findViewById(R.id.collection_engineer_recycler), 0, "取消\n收藏");
        waitFor("the engineer removed", () -> !texts(collections).contains("工程师： 张工"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void choosingInterestTagsSavesThemAndNoChoiceIsRefused() throws Exception {
        MainActivity main = startMain();
        tap(main.findViewById(R.id.mine_focus_tags_layout));
        ParentTagActivity identity = next(main);
        tap(identity.findViewById(R.id.guide_next_step_layout));
        // Going on with no identity chosen must be refused with the choose-types toast and no new
        // screen.
        assertEquals(identity.getString(R.string.text_choose_types), ShadowToast.getTextOfLatestToast());
        tap(identity.findViewById(R.id.guide_business_iv));
        tap(identity.findViewById(R.id.guide_next_step_layout));
        final GuideListActivity tags = next(identity);
        final ListView groups = (ListView) tags.findViewById(R.id.guideList_listview);
        waitFor("the business tags", () -> groups.getAdapter().getCount() == 1);
        GridView shown = (GridView) groups.getChildAt(0).findViewById(R.id.guide_adapter_child_tag);
        // Holds when the three tops are equal: tops 0, 0, 0 give 0 == 0, while a third tag wrapped
        // to a row at 60 gives 60 against 0.
        assertEquals("three tags on one line, none scrolled inside the row", 3 * shown.getChildAt(0).getTop(),
                shown.getChildAt(0).getTop() + shown.getChildAt(1).getTop() + shown.getChildAt(2).getTop());
        assertFalse(shown.canScrollVertically(1));
        for (int i = 0; i < shown.getChildCount(); i++) {
            TextView tag = (TextView) shown.getChildAt(i).findViewById(R.id.guide_gridadapter_tag);
            // An ellipsis count of 0 on the first line means the tag's text is not cut off.
            assertEquals(tag.getText() + " shown whole", 0, tag.getLayout().getEllipsisCount(0));
        }
        // A fresh row view is built from the adapter, so the click goes to a grid whose adapter
        // can make item views.
        GridView grid = (GridView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.guide_adapter_child_tag);
        // Clicks the third tag (position 2) of the business group as the selection to save.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        tap(tags.findViewById(R.id.guidelist_next_step_layout));
        waitFor("the tags saved", tags::isFinishing);
        assertTrue(server.requests.contains("POST tag/savetaglist"));
        // After saving, the tag screen is expected to start the main screen.
        assertEquals(MainActivity.class.getName(), org.robolectric.Shadows.shadowOf(tags).getNextStartedActivity().getComponent().getClassName());
    }
}
