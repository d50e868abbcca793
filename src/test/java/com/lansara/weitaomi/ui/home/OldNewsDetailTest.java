/*
 * Drives the older video and news detail screens against comments seeded into the backend store.
 * It checks the main list's newest-first order and the header of hot comments. It also checks the
 * footer that opens the full hot list and the sort tabs. The news screen only fetches comments
 * once its page reports it has finished. A mood tap is stored on the server and read back by a
 * freshly built screen. The helpers find a header by inflating every adapter row afresh and read
 * only the comment items out of an adapter.
 */
package com.lansara.weitaomi.ui.home;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.CommentItemInfo;
import com.lansara.weitaomi.ui.home.activity.HotCommentListActivity;
import com.lansara.weitaomi.ui.home.activity.NewsDetailActivity;
import com.lansara.weitaomi.ui.home.activity.VideoActivity;
import com.lansara.weitaomi.utils.widget.NewsDetailWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older news and video detail screens with their lists of comments (hot and newest) and mood buttons. */
@RunWith(AppTestRunner.class)
public class OldNewsDetailTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    /**
     * Adds a comment row on n1003 for member 10001, dated (100 - id % 100) minutes ago. For
     * example, 8101 is 99 minutes old and 8107 is 93 minutes old, so within one hundred a higher
     * id is always newer.
     */
    private static void comment(long id, String text, long agrees, Long father) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("groupId", "n1003");
        c.addProperty("memberId", 10001);
        c.addProperty("comment", text);
        c.addProperty("agreeNumber", agrees);
        // fatherId is set only for replies. Here 8107 answers 8101, and it does not show up among
        // the list's top-level comment items.
        if (father != null) c.addProperty("fatherId", father);
        c.addProperty("createTime", System.currentTimeMillis() - (100 - id % 100) * 60_000L);
        synchronized (BackendServer.store()) {
            BackendServer.store().table("comments").add(c);
        }
    }

    /** The list's header (or footer) view that holds a view of the type. */
    private static View header(ListView list, Class<?> type) {
        // Each row is inflated afresh with a null convertView and searched. The first match wins,
        // and null is returned when no row holds the type.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View f = AppHarness.find(list.getAdapter().getView(i, null, list), type);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Keeps only CommentInfo items in adapter order, so headers, footers and other row kinds are
     * skipped.
     */
    private static List<String> comments(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CommentItemInfo.CommentInfo) texts.add(((CommentItemInfo.CommentInfo) item).comment);
        }
        return texts;
    }

    @Test
    public void videoDetailListsCommentsAndOpensAllHotOnes() {
        // Five hot comments, 热评1 to 热评5, with 26 to 30 agrees respectively.
        for (int i = 1; i <= 5; i++) comment(8100 + i, "热评" + i, 25 + i, null);
        comment(8106, "学到了", 0, null);
        comment(8107, "同感", 0, 8101L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("id", "n1003");
        VideoActivity a = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        NewsFeedTest.pass(2000);
        ListView list = a.findViewById(R.id.layout_detail_list);
        List<String> texts = new ArrayList<>();
        // Each position is selected and given 60 ms so that rows beyond the first screen are laid
        // out before the visible texts are gathered.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.setSelection(i);
            NewsFeedTest.pass(60);
            texts.addAll(AppHarness.visibleTexts(a));
        }
        assertTrue(texts.toString(), texts.contains("一分钟看懂今年的个税新规"));
        // Top-level comments come newest first. 8106 is 94 minutes old, then 8105 down to 8101;
        // the reply 8107 is not among them.
        assertEquals(Arrays.asList("学到了", "热评5", "热评4", "热评3", "热评2", "热评1"), comments(list));

        HotListView hot = (HotListView) header(list, HotListView.class);
        // The hot header keeps the three with the most agrees: 30, 29 and 28.
        assertEquals(Arrays.asList("热评5", "热评4", "热评3"), comments(hot));
        assertEquals(1, hot.getFooterViewsCount());
        // Position 3 follows the three hot items, so it is the one footer. Its click starts the
        // full hot list.
        hot.getAdapter().getView(3, null, hot).performClick();
        Intent more = AppHarness.lastStarted();
        assertEquals(HotCommentListActivity.class.getName(), more.getComponent().getClassName());
        HotCommentListActivity all = Robolectric.buildActivity(HotCommentListActivity.class, more).setup().get();
        // All five comments with agrees are listed there, while 学到了, with none, is left out.
        assertEquals(5, comments(all.findViewById(R.id.list_view)).size());
    }

    @Test
    public void newsDetailLoadsCommentsOnceItsPageHasLoaded() {
        comment(8201, "早些的评论", 0, null);
        comment(8202, "晚些的评论", 0, null);
        comment(8203, "热门的评论", 9, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("id", "n1003");
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        NewsFeedTest.pass(1500);
        ListView list = a.findViewById(R.id.layout_detail_list);
        // The WebView sits in a list header. Robolectric loads no page, so the test calls
        // onPageFinished on the screen's own client with the last URL it asked for, which is what
        // triggers the comment request.
        WebView web = (WebView) header(list, NewsDetailWebview.class);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        NewsFeedTest.pass(1500);
        // Only 8203, with 9 agrees, counts as hot here.
        assertEquals(Arrays.asList("热门的评论"), comments((HotListView) header(list, HotListView.class)));
        // Newest first: 8203 is 97 minutes old, 8202 is 98 and 8201 is 99.
        assertEquals(Arrays.asList("热门的评论", "晚些的评论", "早些的评论"), comments(list));
        // The comment_last tab reverses the list to oldest first.
        tapSort(list, R.id.comment_last);
        assertEquals(Arrays.asList("早些的评论", "晚些的评论", "热门的评论"), comments(list));
        tapSort(list, R.id.comment_new);
        assertEquals(Arrays.asList("热门的评论", "晚些的评论", "早些的评论"), comments(list));
    }

    /**
     * Clicks the first adapter row whose freshly inflated view holds the tab. It then waits 1500
     * ms for the reload, and still waits when no row has the tab.
     */
    private static void tapSort(ListView list, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View tab = list.getAdapter().getView(i, null, list).findViewById(id);
            if (tab != null) {
                tab.performClick();
                break;
            }
        }
        NewsFeedTest.pass(1500);
    }

    @Test
    public void aMoodIsKeptAndShownOnReopening() {
        // The mood tap is made while logged in.
        AppHarness.login("13800000001", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("id", "n1003");
        VideoActivity a = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        NewsFeedTest.pass(2000);
        a.findViewById(R.id.rate_general_iv).performClick();
        NewsFeedTest.pass(1000);
        // The server's middleIdeaNumber for n1003 went from nothing to 1.
        assertEquals(1, Store.num(BackendServer.store().row("news", "group_id", "n1003"), "middleIdeaNumber"));
        // A new activity on the same intent must get the count back from the server, giving "一般
        // 1".
        VideoActivity again = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        NewsFeedTest.pass(2000);
        assertEquals("一般 1", ((TextView) again.findViewById(R.id.rate_general_tv)).getText().toString());
    }
}
