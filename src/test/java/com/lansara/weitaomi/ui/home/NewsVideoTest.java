/*
 * Seeds one comment on news item n1003 in the backend store, opens that item from the video
 * channel's row on the main screen, and checks what the launched activity renders. It expects the
 * details header, the comments heading, the seeded comment, and a comment count of 1. The store is
 * changed inside a block synchronized on the store itself, the same lock the other tests here take
 * around their reads and writes.
 */
package com.lansara.weitaomi.ui.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.home.activity.NewsVideoInterfaceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A video news item with its details and comments, opened from its row in the 视频 channel. */
@RunWith(AppTestRunner.class)
public class NewsVideoTest {
    @Before
    public void setUp() {
        // Each test starts the server and then resets the backend, so rows added by one test do
        // not reach the next one.
        AppHarness.startServer();
        // If this reset were skipped, a comment left over from another test would raise the count
        // checked at the end above 1.
        BackendServer.reset();
    }

    @Test
    public void showsVideoDetailsAndComments() {
        synchronized (BackendServer.store()) {
            com.google.gson.JsonObject c = new com.google.gson.JsonObject();
            c.addProperty("id", 8001);
            c.addProperty("groupId", "n1003");
            c.addProperty("memberId", 10002);
            c.addProperty("comment", "讲得很清楚");
            // The comment is dated 60,000 ms earlier, one minute before the test runs.
            c.addProperty("createTime", System.currentTimeMillis() - 60_000L);
            BackendServer.store().table("comments").add(c);
        }
        // the 视频 channel's row opens it, from the app's start
        NewsFeedTest.videoRow(NewsFeedTest.startMain()).performClick();
        // Robolectric records a started activity but does not launch it, so the intent is taken
        // from the harness and the activity is built from it by hand.
        Intent intent = AppHarness.lastStarted();
        assertEquals(NewsVideoInterfaceActivity.class.getName(), intent.getComponent().getClassName());
        NewsVideoInterfaceActivity a = Robolectric.buildActivity(NewsVideoInterfaceActivity.class, intent).setup().get();
        // Gives the screen's network requests time to be answered before its list is read.
        NewsFeedTest.pass(2000);
        List<String> texts = NewsFeedTest.allTexts(a, (RecyclerView) a.findViewById(R.id.recyclerView));
        assertTrue(texts.toString(), texts.contains("视频详情"));
        assertTrue(texts.toString(), texts.contains("全部评论"));
        assertTrue(texts.toString(), texts.contains("讲得很清楚"));
        // The count is "1" because exactly one comment was seeded for n1003.
        assertEquals("1", ((TextView) a.findViewById(R.id.messageNumber)).getText().toString());
    }
}
