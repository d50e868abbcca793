/*
 * Runs the task screens for a member with WeChat bound. setUp resets the backend store, writes a
 * union id and nickname onto member 10001 under the store's lock, and logs in. The tests open
 * SubscribeAccountActivity and AccountArticleActivity through their AppInfo actions, take tasks by
 * tapping a row or the "rl_article" bar, and confirm the dialog that follows. They then read the
 * results back from the store: taken counts taskDraws rows, and reality reads a pool's
 * realityNumber. pass advances the looper before waiting so that delayed list loads have run.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.message.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Take the article-reading and account-follow tasks members published (WeChat bound). */
@RunWith(AppTestRunner.class)
public class ReadingTasksTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
        // The edits hold the store's lock, the same lock the read helpers below take, so no read
        // sees a half-written member.
        synchronized (BackendServer.store()) {
            JsonObject m = BackendServer.store().member("10001");
            m.addProperty("wxUnionId", "wx-union-10001");
            m.addProperty("wxNickName", "小王");
        }
        // The helpers count rows for memberId 10001, so this phone and password must belong to
        // that member.
        AppHarness.login("13800000001", "abc123");
    }

    /** The tasks of a type (1 article, 0 account) 10001 has taken. */
    private static int taken(long taskType) {
        // Counts taskDraws rows that match both the member and the type. For example, after the
        // single row tap in the article test this returns 1 for type 1.
        synchronized (BackendServer.store()) {
            return BackendServer.store().rows("taskDraws", x -> x.get("memberId").getAsString().equals("10001")
                    && x.get("taskType").getAsLong() == taskType).size();
        }
    }

    /**
     * Reads realityNumber from the taskPools row with this id; the tests compare it after each
     * take, e.g. 30 for pool 305 and 41 for pool 301.
     */
    private static long reality(String taskId) {
        synchronized (BackendServer.store()) {
            return BackendServer.store().row("taskPools", "id", taskId).get("realityNumber").getAsLong();
        }
    }

    /**
     * Asserts that the newest dialog is actually showing before tapping its positive button, then
     * waits 1500 ms for the request the tap sends.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_positive).performClick();
        AppHarness.settle(1500);
    }

    @Test
    public void takesOneArticleFromItsRowThenTheRest() {
        SubscribeAccountActivity page = Robolectric.buildActivity(SubscribeAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppInfo.ACT_SUBSCRIBE_ACCOUNT)).setup().get();
        // pass is used instead of a bare settle because the list fills from a delayed post.
        pass(600);
        List<String> texts = AppHarness.visibleTexts(page);
        // the running article tasks members published, newest first
        assertTrue(texts.toString(), texts.indexOf("夏天怎么吃不胖") < texts.indexOf("十个省钱小妙招"));
        // Exactly two "领取" buttons means exactly two article tasks are listed, one per row.
        assertEquals(texts.toString(), 2, java.util.Collections.frequency(texts, "领取"));

        // the first row (the newest article) has its own "领取"
        android.support.v7.widget.RecyclerView list =
                ((com.lansara.weitaomi.ui.widget.pulltorefresh.PtrRecyclerView) page.findViewById(R.id.ptr_list)).getRefreshableView();
        // getChildAt(0) is the first laid-out row, which the order check above makes the newest
        // article.
        list.getChildAt(0).findViewById(R.id.task_attention).performClick();
        AppHarness.settle(1500);
        // One type-1 draw after a single row tap; pool 305's count then stands at 30.
        assertEquals(1, taken(1));
        assertEquals(30, reality("305"));   // its last place
        // Dismissing the follow-up dialog leaves the task taken but not done, which the list then
        // marks "待阅读".
        ShadowDialog.getLatestDialog().dismiss();   // "去完成" (read it in WeChat) put off
        texts = AppHarness.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("待阅读"));

        // The bar takes the remaining articles only after confirm() accepts its dialog; that adds
        // the second draw and brings pool 301 to 41.
        page.findViewById(R.id.rl_article).performClick();   // reads left today, then "去完成"
        AppHarness.settle(1500);
        confirm();
        assertEquals(2, taken(1));
        assertEquals(41, reality("301"));
    }

    @Test
    public void takesAllAccountsToFollow() {
        AccountArticleActivity page = Robolectric.buildActivity(AccountArticleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppInfo.ACT_ACCOUNT_ARTICLE)).setup().get();
        pass(600);
        List<String> texts = AppHarness.visibleTexts(page);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("深圳美食地图", "米粒生活号")));

        // One tap on the bar followed by confirm takes both listed accounts, giving two type-0
        // draws and pool 306 at 3.
        page.findViewById(R.id.rl_article).performClick();
        AppHarness.settle(500);
        confirm();
        assertEquals(2, taken(0));
        assertEquals(3, reality("306"));
    }

    /** Lets time pass on the main looper (delayed posts run), then waits for the network answers. */
    static void pass(long millis) {
        // Idling the main looper first runs posts delayed by up to millis; settle then waits up to
        // 1500 ms for any requests they started.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        AppHarness.settle(1500);
    }
}
