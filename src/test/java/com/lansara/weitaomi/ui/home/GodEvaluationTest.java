package com.lansara.weitaomi.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The outstanding comments tab of the home screen; its list pages through AutoLoadMoreAdapter:
 * the footer shown in its loading state asks for the next page, a short page turns it into "no more".
 */
@RunWith(AppTestRunner.class)
public class GodEvaluationTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void pagesToTheEnd() {
        // 3 seeded outstanding comments plus 12: a full first page, then a short second one
        synchronized (BackendServer.store()) {
            for (int i = 1; i <= 12; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", 9000 + i);
                c.addProperty("groupId", "n1005");
                c.addProperty("memberId", 10003);
                c.addProperty("comment", "神评第" + i + "条");
                c.addProperty("agreeNumber", i);
                c.addProperty("createTime", System.currentTimeMillis() - (200 + i) * 60_000L);
                c.addProperty("amazeTime", System.currentTimeMillis() - (60 + i) * 60_000L);
                BackendServer.store().table("comments").add(c);
            }
        }
        MainActivity main = NewsFeedTest.startMain();
        ViewGroup bars = main.findViewById(R.id.navigationBars);
        bars.getChildAt(1).performClick();
        NewsFeedTest.pass(1500);

        RecyclerView list = findList(main.getSupportFragmentManager().findFragmentByTag("home")
                .getChildFragmentManager().findFragmentByTag("god_evaluation").getView());
        assertEquals(10 + 1, list.getAdapter().getItemCount());   // a page and the footer
        List<String> texts = NewsFeedTest.allTexts(main, list);  // reaching the footer loads page 2
        NewsFeedTest.pass(1000);
        assertEquals(15 + 1, list.getAdapter().getItemCount());
        texts = NewsFeedTest.allTexts(main, list);
        assertTrue(texts.toString(), texts.contains("神评第12条"));
        assertTrue(texts.toString(), texts.contains("续航是真的强"));
        assertTrue(texts.toString(), texts.contains("没有更多了"));
    }

    /** A refused next-page request adds nothing; after a refresh the footer asks for that page again. */
    @Test
    public void failedPageIsAskedAgain() {
        synchronized (BackendServer.store()) {
            for (int i = 1; i <= 12; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", 9000 + i);
                c.addProperty("groupId", "n1005");
                c.addProperty("memberId", 10003);
                c.addProperty("comment", "神评第" + i + "条");
                c.addProperty("createTime", System.currentTimeMillis() - (200 + i) * 60_000L);
                c.addProperty("amazeTime", System.currentTimeMillis() - (60 + i) * 60_000L);
                BackendServer.store().table("comments").add(c);
            }
        }
        AppHarness.login("13800000001", "abc123");
        MainActivity main = NewsFeedTest.startMain();
        ((ViewGroup) main.findViewById(R.id.navigationBars)).getChildAt(1).performClick();
        NewsFeedTest.pass(1500);
        RecyclerView list = findList(main.getSupportFragmentManager().findFragmentByTag("home")
                .getChildFragmentManager().findFragmentByTag("god_evaluation").getView());
        assertEquals(10 + 1, list.getAdapter().getItemCount());

        // the server refuses the member's next request (a pending notice answers it instead)
        AppHarness.refuseNextRequest("10001", "系统维护中");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        NewsFeedTest.pass(1000);
        assertEquals(10 + 1, list.getAdapter().getItemCount());

        // the user refreshes (taps the shown home tab): the list reloads and its footer asks for the next page again
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(0).performClick();
        NewsFeedTest.pass(1500);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        NewsFeedTest.pass(1000);
        assertEquals(15 + 1, list.getAdapter().getItemCount());
    }
}
