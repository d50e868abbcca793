/*
 * Tests the second main tab, held by the fragment tagged "riceBall", and its "话题" page on a tall
 * 400x1600dp screen so more list rows lay out. openTopics logs in when given a phone, builds
 * MainActivity into main, opens the tab and its second navigation entry, and returns the child
 * fragment tagged "topic_tag". textView finds a shown view by exact trimmed text, and row climbs
 * from it to the child of a RecyclerView. The tests check both the views and the backend store,
 * and read intents through lastStarted.
 */
package com.lansara.weitaomi.ui.mi;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rice-ball tab, its topic home and the group lists with subscribe. */
@RunWith(AppTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h1600dp")
public class RiceBallFragmentTest {
    /**
     * Set by openTopics and by the first test, so the later lookups of the "riceBall" fragment and
     * of visible texts refer to the activity under test.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    /** Logs in, opens the main screen on the rice-ball tab, then its "话题" page. */
    private Fragment openTopics(String phone, String password) {
        // A null phone skips login; the search test uses this to run logged out.
        if (phone != null) AppHarness.login(phone, password);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.settle(1000);
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        AppHarness.settle(1000);
        // The tab's fragment is looked up by its tag "riceBall". Child 1 of its navigationBars is
        // the "话题" entry, child 0 the posts page.
        Fragment riceBall = main.getSupportFragmentManager().findFragmentByTag("riceBall");
        ((ViewGroup) riceBall.getView().findViewById(R.id.navigationBars)).getChildAt(1).performClick();
        AppHarness.settle(1500);
        return riceBall.getChildFragmentManager().findFragmentByTag("topic_tag");
    }

    static TextView textView(View root, String text) {
        // Trimmed text must equal the string exactly and the view must be shown. The first such
        // view in depth-first order wins, and null is returned if there is none.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The list row (child of a RecyclerView) that shows the text. */
    static View row(View root, String text) {
        // This returns null when the text is not shown. Otherwise it returns the text's ancestor
        // that sits directly in a RecyclerView, so views looked up by id come from that one row.
        View v = textView(root, text);
        while (v != null && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void tabShowsPostsThenTopicHomeWithSubscribedGroups() {
        AppHarness.login("13800000001", "abc123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.settle(1000);
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        AppHarness.settle(1500);
        List<String> posts = AppHarness.visibleTexts(main);
        // These four labels belong to the posts page, which the tab opens on by default.
        assertTrue(posts.toString(), posts.containsAll(java.util.Arrays.asList("帖子", "话题", "搜索", "发布")));

        Fragment riceBall = main.getSupportFragmentManager().findFragmentByTag("riceBall");
        ((ViewGroup) riceBall.getView().findViewById(R.id.navigationBars)).getChildAt(1).performClick();
        AppHarness.settle(1500);
        List<String> texts = AppHarness.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("生活", "美食", "数码")));
        // "旧版块" is in the store but must not be listed as a category.
        assertFalse(texts.toString(), texts.contains("旧版块"));
        // the subscribed list: 吃货联盟 and 搞机研究所, not the recommended 周末去哪儿
        assertTrue(texts.toString(), texts.contains("吃货联盟") && texts.contains("搞机研究所"));
        assertFalse(texts.toString(), texts.contains("周末去哪儿"));

        // a category chip opens that category's groups
        AppHarness.lastStarted();
        // Tapping the "数码" chip starts RiceBallCategoryActivity with KEY_ID 3 as a long;
        // getLongExtra falls back to 0 if the id is missing.
        row(riceBall.getView(), "数码").performClick();
        android.content.Intent started = AppHarness.lastStarted();
        assertEquals(com.lansara.weitaomi.ui.mi.activity.RiceBallCategoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3L, started.getLongExtra(com.lansara.weitaomi.ui.mi.activity.RiceBallCategoryActivity.KEY_ID, 0));
    }

    @Test
    public void subscribesToARecommendedGroup() {
        Fragment topic = openTopics("13800000001", "abc123");
        ((View) textView(topic.getView(), "推荐").getParent()).performClick();
        // This waits for the "推荐" list to load after the tap on its tab.
        AppHarness.settle(1500);
        assertNotNull(textView(topic.getView(), "周末去哪儿"));   // recommended, not a group the member posted in
        View row = row(topic.getView(), "萌宠日记");
        assertNotNull(AppHarness.visibleTexts(main).toString(), row);
        TextView attention = row.findViewById(R.id.attention);
        // Before the tap the button reads "订阅". The row is found again afterwards, since the list
        // may rebind its rows after the update.
        assertEquals("订阅", attention.getText().toString());
        attention.performClick();
        AppHarness.settle(1000);

        assertEquals("已订阅", ((TextView) row(topic.getView(), "萌宠日记").findViewById(R.id.attention)).getText().toString());
        boolean stored = false;
        // A null filter returns every row, and the pair member 10001 and group 204 must be among
        // them.
        for (JsonObject s : BackendServer.store().rows("memberTopicGroups", null)) {
            stored |= Store.str(s, "memberId").equals("10001") && Store.str(s, "groupId").equals("204");
        }
        assertTrue(stored);
    }

    @Test
    public void searchFromTheTabFindsPostsThenGroups() {
        // The search page is opened logged out, so search does not need a session.
        openTopics(null, null);
        Fragment riceBall = main.getSupportFragmentManager().findFragmentByTag("riceBall");
        ((ViewGroup) riceBall.getView().findViewById(R.id.navigationBars)).getChildAt(0).performClick();
        AppHarness.settle(300);
        // The search button starts OutSearchActivity with "index" 1 for a post search; the test
        // builds that activity from the same intent.
        riceBall.getView().findViewById(R.id.RlSearch).performClick();
        android.content.Intent started = AppHarness.lastStarted();
        assertEquals(1, started.getIntExtra("index", -1));
        com.lansara.weitaomi.ui.mi.activity.OutSearchActivity search =
                Robolectric.buildActivity(com.lansara.weitaomi.ui.mi.activity.OutSearchActivity.class, started).setup().get();
        ((TextView) search.findViewById(R.id.et_search)).setText("猫");
        search.findViewById(R.id.btnSearch).performClick();
        AppHarness.settle(1000);
        List<String> texts = AppHarness.visibleTexts(search);
        // Post results are numbered, so the match is the full text "1.我家猫又胖了".
        assertTrue(texts.toString(), texts.contains("1.我家猫又胖了"));

        // rice_ball switches the search to groups, so the same box then matches group names only,
        // and "萌宠日记" must not appear.
        search.findViewById(R.id.rice_ball).performClick();
        AppHarness.settle(300);
        ((TextView) search.findViewById(R.id.et_search)).setText("吃货");
        search.findViewById(R.id.btnSearch).performClick();
        AppHarness.settle(1000);
        texts = AppHarness.visibleTexts(search);
        assertTrue(texts.toString(), texts.contains("吃货联盟"));
        assertFalse(texts.toString(), texts.contains("萌宠日记"));
    }

    @Test
    public void publishIsRefusedToAMemberBannedFromPosting() {
        // This member is banned from posting.
        openTopics("13800000002", "abc456");
        AppHarness.lastStarted();
        Fragment riceBall = main.getSupportFragmentManager().findFragmentByTag("riceBall");
        // The publish button shows the already_banned_to_post toast and starts nothing, which the
        // null lastStarted below confirms.
        riceBall.getView().findViewById(R.id.rlIssued).performClick();
        assertEquals(main.getString(R.string.already_banned_to_post), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        org.junit.Assert.assertNull(AppHarness.lastStarted());
    }
}
