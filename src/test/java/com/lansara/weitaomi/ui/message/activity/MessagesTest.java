/*
 * Opens each message screen directly, with an intent carrying "messageId" (a type number as a
 * string) or "id" (a message id). It checks the listed texts against the reset backend store while
 * logged in as 13800000001. Calling lastStarted() and discarding the result clears intents started
 * earlier, so the next call returns the one the click caused. rowWith finds the list row
 * containing a text and fails with the visible texts when none does.
 */
package com.lansara.weitaomi.ui.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.mi.activity.CommentDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The message screens, each started as a registered activity with the type its caller passes. */
@RunWith(AppTestRunner.class)
public class MessagesTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
        AppHarness.login("13800000001", "abc123");
    }

    /**
     * Waits once, idles the main looper 200 ms, then waits again. Screens that load at once and
     * those that refresh a moment later are therefore both filled when this returns.
     */
    private static <T extends Activity> T open(Class<T> screen, String extra, String value) {
        T a = Robolectric.buildActivity(screen, new Intent().putExtra(extra, value)).setup().get();
        AppHarness.settle(300);
        // the older lists refresh a moment after they open
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        AppHarness.settle(1500);
        return a;
    }

    @Test
    public void noticesListAndSwipeDeleteOwnOnly() {
        // "messageId" "1" is the notice type; the same value opens MessageInformActivity in a
        // later test.
        InformActivity inform = open(InformActivity.class, "messageId", "1");
        List<String> texts = AppHarness.visibleTexts(inform);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("通知", "淘米官方", "你的评论被选为神评", "欢迎使用")));

        // a notice for everyone cannot be deleted
        rowWith(inform, "欢迎使用").findViewById(R.id.item_delete).performClick();
        // Deleting the notice meant for everyone is refused on the client with the toast "不可删除",
        // and the row stays.
        AppHarness.settle(500);
        assertEquals("不可删除", ShadowToast.getTextOfLatestToast());

        // The member's own notice is deleted: store message m4 is gone and its row leaves the
        // list.
        rowWith(inform, "你的评论被选为神评").findViewById(R.id.item_delete).performClick();
        AppHarness.settle(1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(BackendServer.store().row("messages", "id", "m4"));
        assertTrue(!AppHarness.visibleTexts(inform).contains("你的评论被选为神评"));

        // the master/apprentice list fills the title's keyword in
        InformActivity apprentices = open(InformActivity.class, "messageId", "5");
        // The same activity with type "5" shows the "师徒" title, and the row text has the other
        // member's name filled in.
        texts = AppHarness.visibleTexts(apprentices);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("师徒", "新来的米友 成为了你的徒弟")));
    }

    @Test
    public void likesReceivedOpenTheComment() {
        // Type "4" lists the likes received; "等2人" shows that a row stands for more than one
        // liker.
        ZanActivity zan = open(ZanActivity.class, "messageId", "4");
        List<String> texts = AppHarness.visibleTexts(zan);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("淘米阿花", "赞了你“续航是真的强”的那条评论。", "等2人")));

        // The discarded call clears earlier started intents, so the call after the click returns
        // only what the click started.
        AppHarness.lastStarted();
        // Tapping a row's content opens CommentDetailsActivity for comment 5001 with
        // "commend_type" 2, read here with a default of 0.
        rowWith(zan, "淘米阿花").findViewById(R.id.item_content).performClick();
        Intent opened = AppHarness.lastStarted();
        assertEquals(CommentDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5001", opened.getStringExtra("key_commentId"));
        assertEquals(2, opened.getIntExtra("commend_type", 0));
    }

    @Test
    public void repliesReceived() {
        RevertActivity revert = open(RevertActivity.class, "messageId", "3");
        List<String> texts = AppHarness.visibleTexts(revert);
        // The check below finds a messageReads row for member 10001 and message m2, so opening
        // this list marks those replies as read.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("淘米阿花", "回复了 你：“续航是真的强”", "价格呢？")));
        // listing the replies read them
        assertTrue(!BackendServer.store().rows("messageReads",
                r -> r.get("memberId").getAsLong() == 10001 && r.get("messageId").getAsString().equals("m2")).isEmpty());
    }

    @Test
    public void activityMessagesAndTheirDetail() {
        // Type "2" lists activity messages. Tapping a row fires the "weitaomi.intent.actions.web"
        // action with a "url" extra.
        ActiveActivity active = open(ActiveActivity.class, "messageId", "2");
        List<String> texts = AppHarness.visibleTexts(active);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("活动", "夏日签到赢米币")));
        AppHarness.lastStarted();
        rowWith(active, "夏日签到赢米币").performClick();
        Intent web = AppHarness.lastStarted();
        assertEquals("weitaomi.intent.actions.web", web.getAction());
        // Only the prefix is compared, so the URL may carry more after the page path.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith("http://app.shop.example/web/daka.html"));

        // The detail screens take a message id under "id" rather than a type under "messageId".
        DetailMessageActiveActivity detail = open(DetailMessageActiveActivity.class, "id", "m5");
        texts = AppHarness.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("夏日签到赢米币", "连续签到七天，最高可得 10 米币。")));
    }

    @Test
    public void olderNoticeListsAndNoticeDetail() {
        // The older list shows each title with the "【通知】" prefix added.
        MessageInformActivity notices = open(MessageInformActivity.class, "messageId", "1");
        List<String> texts = AppHarness.visibleTexts(notices);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("【通知】你的评论被选为神评", "【通知】欢迎使用")));

        MessageActiveActivity actives = open(MessageActiveActivity.class, "messageId", "2");
        // The joined string is searched, so the title may appear inside a longer text view.
        assertTrue(AppHarness.visibleTexts(actives).toString(), AppHarness.visibleTexts(actives).toString().contains("夏日签到赢米币"));

        DetailMessageInformActivity detail = open(DetailMessageInformActivity.class, "id", "m4");
        texts = AppHarness.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("你的评论被选为神评", "评论“续航是真的强”获得 0.5 米币奖励。")));
    }

    @Test
    public void aNoticePageOpensAnInAppPageAtTheAddressItAsks() {
        DetailMessageInformActivity detail = open(DetailMessageInformActivity.class, "id", "m4");
        // This clears earlier intents so the one read after the bridge call is the page it opened.
        AppHarness.lastStarted();
        ((com.lansara.weitaomi.utils.widget.NormalWebView.JsWebInterface) org.robolectric.Shadows.shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView))
                .getJavascriptInterface("newsListener")).getAppMethod("{\"appMethod\":\"getShowUrl\",\"methodType\":\"invoke\","
                + "\"requestParams\":{\"flag\":\"0\",\"url\":\"http://app.shop.example/app/rule\"}}");
        // The page's JavaScript is not run. The "newsListener" interface registered on the WebView
        // is called directly with the "getShowUrl" request JSON, and a short wait lets the
        // resulting start be recorded.
        AppHarness.settle(300);
        Intent page = AppHarness.lastStarted();
        // The address from "requestParams.url" arrives unchanged as "messageShowUrl" on
        // BannerWebViewActivity.
        assertEquals("com.lansara.weitaomi.ui.home.activity.BannerWebViewActivity", page.getComponent().getClassName());
        assertEquals("http://app.shop.example/app/rule", page.getStringExtra("messageShowUrl"));
    }

    /** The list row (a child of a RecyclerView) showing the text. */
    static View rowWith(Activity a, String text) {
        // The assertion message lists every visible text, so a missing row shows what the screen
        // held instead.
        View row = rowWith(a.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + AppHarness.visibleTexts(a), row);
        return row;
    }

    /**
     * At each RecyclerView its direct children are tested first, and a matching child is returned
     * as the row. Only if none matches does the search go on into the children. The result is the
     * first list, depth-first, that has such a child, or null.
     */
    private static View rowWith(View v, String text) {
        if (v instanceof android.support.v7.widget.RecyclerView) {
            ViewGroup list = (ViewGroup) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (has(list.getChildAt(i), text)) return list.getChildAt(i);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = rowWith(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static boolean has(View v, String text) {
        // This uses contains, not equals, so a row whose text is longer than the wanted string
        // still counts as a match.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
