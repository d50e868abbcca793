/*
 * Covers the screen listing the member's published tasks, starting from a reset backend. The first
 * test finds an article row and opens its edit form in WebActivity. It then pins the task at a
 * chosen rate and revokes it, checking both the server's task record and balance and the same row
 * view afterwards. A second test calls the form page's JavaScript bridge to open a linked page. A
 * third switches to the follow tab and opens an account's records page. Rows are located through
 * the title-matching helpers at the end.
 */
package com.lansara.weitaomi.ui.center.activity.managepublish;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member's published tasks, by tab, and revoking a running article. */
@RunWith(AppTestRunner.class)
public class ManagePublishTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void listsPublishedTasksAndRevokingAnArticleRefundsItsRest() {
        AppHarness.login("13800000001", "abc123");
        ManagePublishActivity screen = Robolectric.buildActivity(ManagePublishActivity.class).setup().get();
        AppHarness.settle(2000);
        List<String> texts = AppHarness.visibleTexts(screen);
        // The first tab lists the article with its read count of 40 out of 100, its running state
        // and the revoke button.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("十个省钱小妙招", "阅读: 40/100", "上架中", "撤销")));

        // edit it: the web task page opens the article form of this task
        View row = firstRow(screen, "十个省钱小妙招");
        row.findViewById(R.id.mModification_btn).performClick();
        // Edit opens WebActivity on the article form. Only the edit=1 start and the taskId=301 end
        // of the URL are checked, so the parameters between them are not.
        Intent edit = AppHarness.lastStarted();
        assertEquals(WebActivity.class.getName(), edit.getComponent().getClassName());
        WebActivity form = Robolectric.buildActivity(WebActivity.class, edit).setup().get();
        String url = shadowOf((WebView) form.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://app.shop.example/app/publiccode/publicarticle?edit=1&") && url.endsWith("&taskId=301"));

        // put it on top at the second rate
        row.findViewById(R.id.rl_Stick).performClick();
        AppHarness.settle(1500);
        // The rate chooser is a support DialogFragment found by its tag. Choosing the 1.5倍 option
        // and pressing button_negative stores isTop 2 on task 301. The row then shows the pinned
        // text and grade 2.
        android.support.v4.app.DialogFragment stick = (android.support.v4.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("StickFragmentDialog");
        View rates = stick.getDialog().getWindow().getDecorView();
        withText(rates, "1.5倍").performClick();
        rates.findViewById(R.id.button_negative).performClick();
        AppHarness.settle(1500);
        synchronized (BackendServer.store()) {
            assertEquals(2, Store.num(BackendServer.store().row("taskPools", "id", "301"), "isTop"));
        }
        assertEquals("置顶中", ((TextView) row.findViewById(R.id.mStick)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.mGrade)).getText().toString());

        // revoke the running article: confirm, then the server ends it and refunds 60 reads x 0.5
        row.findViewById(R.id.mRepeal).performClick();
        // The revoke click opens a confirm dialog. After button_positive the task's isPublishNow
        // is 0 and the balance reads 42.00. The 60 unread reads come from the row's counter: 100 −
        // 40.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button_positive).performClick();
        AppHarness.settle(1500);
        synchronized (BackendServer.store()) {
            JsonObject task = BackendServer.store().row("taskPools", "id", "301");
            assertEquals(0, Store.num(task, "isPublishNow"));
            assertEquals("42.00", Store.str(BackendServer.store().member("10001"), "availableScore"));
        }
        // The same row view, still held from before, must show the finished state, and its revoke
        // button must be disabled.
        assertEquals("已完成", ((TextView) row.findViewById(R.id.mState)).getText().toString());
        assertFalse(row.findViewById(R.id.mRepeal).isEnabled());
    }

    @Test
    public void theTaskPagesInAppLinkOpensAPageWithItsAddress() {
        AppHarness.login("13800000001", "abc123");
        ManagePublishActivity screen = Robolectric.buildActivity(ManagePublishActivity.class).setup().get();
        AppHarness.settle(2000);
        firstRow(screen, "十个省钱小妙招").findViewById(R.id.mModification_btn).performClick();
        // The form page exposes a JavaScript interface named newsListener. Passing getAppMethod a
        // getShowUrl invoke request with flag 0 starts another WebActivity that loads the given
        // url.
        WebActivity form = Robolectric.buildActivity(WebActivity.class, AppHarness.lastStarted()).setup().get();
        ((com.lansara.weitaomi.utils.widget.NormalWebView.JsWebInterface) shadowOf((WebView) form.findViewById(R.id.webview))
                .getJavascriptInterface("newsListener")).getAppMethod("{\"appMethod\":\"getShowUrl\",\"methodType\":\"invoke\","
                + "\"requestParams\":{\"flag\":\"0\",\"url\":\"http://app.shop.example/app/rule\"}}");
        AppHarness.settle(300);
        WebActivity link = Robolectric.buildActivity(WebActivity.class, AppHarness.lastStarted()).setup().get();
        assertEquals("http://app.shop.example/app/rule", shadowOf((WebView) link.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theFollowTabOpensTheRecordsOfItsAccount() {
        AppHarness.login("13800000001", "abc123");
        ManagePublishActivity screen = Robolectric.buildActivity(ManagePublishActivity.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.mViewpager)).setCurrentItem(1);
        AppHarness.settle(2000);
        View row = firstRow(screen, "米粒生活号");
        assertEquals("关注: 5/20", ((TextView) row.findViewById(R.id.mAttentionSum)).getText().toString());
        // the follow rows open their account's records from the third button
        row.findViewById(R.id.mRemove_btn).performClick();
        Intent records = AppHarness.lastStarted();
        assertEquals(ReleaseRecordViewActivity.class.getName(), records.getComponent().getClassName());
        ReleaseRecordViewActivity list = Robolectric.buildActivity(ReleaseRecordViewActivity.class, records).setup().get();
        AppHarness.settle(1500);
        // the running follow task of account 401: unit price, needed, done, and the 15.0 still held
        List<String> shown = AppHarness.visibleTexts(list);
        // The held amount follows from the row: (20 − 5) needed follows × 1.0 unit price = 15.0.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("上架中", "1.0", "20", "5", "15.0")));
    }

    /** The list row (of any shown list) whose title is the given text. */
    private static View firstRow(android.app.Activity screen, String title) {
        // Collects every matching row instead of stopping at the first. If none are found it fails
        // with the title in the message; otherwise it returns the first in tree order.
        List<View> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), title, found);
        assertFalse("no row " + title, found.isEmpty());
        return found.get(0);
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text, checking
     * each view before its children; returns null when none matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View v, String title, List<View> found) {
        // Only shown list items count, so rows under a hidden ancestor, such as a pager page that
        // is not on screen, are skipped.
        if (v.getParent() instanceof ListView && v.isShown()) {
            TextView t = v.findViewById(R.id.mTitle);
            if (t != null && title.equals(t.getText().toString())) found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), title, found);
        }
    }
}
