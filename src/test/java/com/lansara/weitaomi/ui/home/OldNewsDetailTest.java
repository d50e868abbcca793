package com.lansara.weitaomi.ui.home;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.home.activity.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** H5: the older video detail screen with its list of comments (hot and newest) and its mood buttons. */
@RunWith(AppTestRunner.class)
public class OldNewsDetailTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    private static void comment(long id, String text, long agrees, Long father) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("groupId", "n1003");
        c.addProperty("memberId", 10001);
        c.addProperty("comment", text);
        c.addProperty("agreeNumber", agrees);
        if (father != null) c.addProperty("fatherId", father);
        c.addProperty("createTime", System.currentTimeMillis() - (100 - id % 100) * 60_000L);
        synchronized (BackendServer.store()) {
            BackendServer.store().table("comments").add(c);
        }
    }

    @Test
    public void videoDetailListsComments() {
        comment(8101, "这个讲解一针见血", 9, null);
        comment(8102, "学到了", 0, null);
        comment(8103, "同感", 0, 8101L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("id", "n1003");
        VideoActivity a = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        NewsFeedTest.pass(2000);
        ListView list = a.findViewById(R.id.layout_detail_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.setSelection(i);
            NewsFeedTest.pass(60);
            texts.addAll(AppHarness.visibleTexts(a));
        }
        assertTrue(texts.toString(), texts.contains("一分钟看懂今年的个税新规"));
        assertTrue(texts.toString(), texts.contains("这个讲解一针见血"));
        assertTrue(texts.toString(), texts.contains("学到了"));
    }

    @Test
    public void aMoodIsKeptAndShownOnReopening() {
        AppHarness.login("13800000001", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("id", "n1003");
        VideoActivity a = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        NewsFeedTest.pass(2000);
        a.findViewById(R.id.rate_general_iv).performClick();
        NewsFeedTest.pass(1000);
        assertEquals(1, Store.num(BackendServer.store().row("news", "group_id", "n1003"), "middleIdeaNumber"));
        VideoActivity again = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        NewsFeedTest.pass(2000);
        assertEquals("一般 1", ((TextView) again.findViewById(R.id.rate_general_tv)).getText().toString());
    }
}
