/*
 * Opens a news article the way a feed row does and checks its comments, posting, liking and
 * collecting against the backend's tables. open() starts the activity, plays the article page's
 * load-finished call through the "newsListener" bridge, and then waits for the comment list.
 * count() and the direct store reads check what the server recorded, under the store's lock. The
 * tests log in first, so the comment and like rows belong to member 10001.
 */
package com.lansara.weitaomi.ui.home;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.CenterCollectActivity;
import com.lansara.weitaomi.ui.home.activity.NewsInterfaceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A news article with its comments, opened as a feed row opens it. */
@RunWith(AppTestRunner.class)
public class NewsArticleTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    /**
     * The intent carries the article id and a request id, as a feed row's intent does. The comment
     * list is only loaded once onWebFinish has been invoked on the bridge.
     */
    static NewsInterfaceActivity open(String groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsInterfaceActivity.class)
                .putExtra(NewsInterfaceActivity.KEY_ITEM_ID, groupId)
                .putExtra(NewsInterfaceActivity.KEY_REQUEST_ID, "r1");
        NewsInterfaceActivity a = Robolectric.buildActivity(NewsInterfaceActivity.class, intent).setup().get();
        NewsFeedTest.pass(500);
        // the article page calls its bridge once it has loaded
        WebView web = a.findViewById(R.id.webView);
        assertNotNull(web);
        Object bridge = shadowOf(web).getJavascriptInterface("newsListener");
        try {
            bridge.getClass().getMethod("onWebFinish").invoke(bridge);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown as AssertionError, so the test fails with the cause
            // instead of needing a checked exception.
            throw new AssertionError(e);
        }
        NewsFeedTest.pass(2000);
        return a;
    }

    private static long count(String table, java.util.function.Predicate<JsonObject> p) {
        // The backend answers on other threads, so the store is read under the same lock the tests
        // hold while adding rows.
        synchronized (BackendServer.store()) {
            return BackendServer.store().rows(table, p).size();
        }
    }

    /** The shown comment row whose text is the given one (the list is scrolled to it). */
    static View rowWithContent(android.support.v7.widget.RecyclerView list, String text) {
        // Each position is scrolled into view and given 50 ms, because only attached rows can be
        // checked. A row matches when its content view's text equals the given text exactly.
        // Unlike GoodsTest.rowWith, a miss throws instead of returning null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            NewsFeedTest.pass(50);
            for (int c = 0; c < list.getChildCount(); c++) {
                View content = list.getChildAt(c).findViewById(R.id.content);
                if (content instanceof TextView && text.equals(((TextView) content).getText().toString())) return list.getChildAt(c);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void readCommentLikeAndCollect() {
        AppHarness.login("13800000001", "abc123");
        NewsInterfaceActivity a = open("n1002");
        android.support.v7.widget.RecyclerView list = a.findViewById(R.id.recyclerView);
        List<String> texts = NewsFeedTest.allTexts(a, list);
        assertTrue(texts.toString(), texts.contains("文章详情"));
        assertTrue(texts.toString(), texts.contains("价格呢？"));
        assertTrue(texts.toString(), texts.contains("续航是真的强"));
        // "2" is the count of the article's seeded comments, before a comment is posted.
        assertEquals("2", ((TextView) a.findViewById(R.id.messageNumber)).getText().toString());

        // post a first-level comment through the comment dialog
        a.findViewById(R.id.input).performClick();
        NewsFeedTest.pass(300);
        DialogFragment dialog = null;
        // The fragments are scanned and the last DialogFragment found wins, so if none exists the
        // assertNotNull fails.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof DialogFragment) dialog = (DialogFragment) f;
        assertNotNull(dialog);
        ((TextView) dialog.getView().findViewById(R.id.comment)).setText("这个续航我服");
        dialog.getView().findViewById(R.id.publish).performClick();
        NewsFeedTest.pass(1500);
        // Exactly one row must match the article, the text and the logged-in member. A duplicate
        // post would give 2.
        assertEquals(1, count("comments", c -> Store.str(c, "groupId").equals("n1002") && Store.str(c, "comment").equals("这个续航我服")
                && Store.str(c, "memberId").equals("10001")));
        texts = NewsFeedTest.allTexts(a, list);
        assertTrue(texts.toString(), texts.contains("这个续航我服"));

        // like another member's comment
        View row = rowWithContent(list, "价格呢？");
        row.findViewById(R.id.zan).performClick();
        NewsFeedTest.pass(800);
        // The like is stored as one agree row with agree = 1 for comment 5002, and the comment's
        // agreeNumber becomes 2.
        assertEquals(1, count("agrees", v -> Store.str(v, "memberId").equals("10001") && Store.str(v, "commentId").equals("5002")
                && Store.num(v, "agree") == 1));
        synchronized (BackendServer.store()) {
            assertEquals(2, Store.num(BackendServer.store().row("comments", "id", "5002"), "agreeNumber"));
        }

        // the seeded favourite shows as collected; a tap drops it
        View collect = a.findViewById(R.id.collect);
        // The article is already a seeded favourite, so the button starts selected. The tap clears
        // it, and no collected history row remains for n1002.
        assertTrue(collect.isSelected());
        collect.performClick();
        NewsFeedTest.pass(800);
        assertFalse(collect.isSelected());
        assertEquals(0, count("memberReadHis", h -> Store.str(h, "groupId").equals("n1002") && Store.bool(h, "collected")));
    }

    @Test
    public void aCollectedArticleIsListedInFavourites() {
        AppHarness.login("13800000001", "abc123");
        // Here the article starts uncollected, so the tap adds it, and the favourites screen built
        // afterwards lists its title.
        open("n1001").findViewById(R.id.collect).performClick();
        NewsFeedTest.pass(800);
        CenterCollectActivity c = Robolectric.buildActivity(CenterCollectActivity.class).setup().get();
        AppHarness.settle(1500);
        assertTrue(AppHarness.visibleTexts(c).contains("杭州地铁新线开通，沿线居民出行更方便"));
    }
}
