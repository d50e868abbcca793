/*
 * Logs in, opens the recruit web page, and calls the JavaScript bridge the page registers as
 * "newsListener" the same way its script would. It checks that "tudiList" starts the first-level
 * list and "tusunList" the second-level one. Each started activity is built from its recorded
 * intent and must show member names and amounts taken from the backend's seed data.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.message.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recruit page's bridge opens the apprentice lists, which show the member's apprentices and theirs. */
@RunWith(AppTestRunner.class)
public class LevelActivitiesTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    /**
     * Expected names are read from the store, so the checks follow whatever names the seed data
     * gives.
     */
    private static String name(String memberId) {
        return BackendServer.store().member(memberId).get("memberName").getAsString();
    }

    /** What the page's script does: newsListener.jump(name). */
    private static void jump(ConnctionActivity page, String target) throws Exception {
        // The bridge object belongs to the app, so its public jump(String) method is found and
        // called by reflection.
        WebView web = page.findViewById(R.id.webView);
        Object bridge = shadowOf(web).getJavascriptInterface("newsListener");
        Method jump = bridge.getClass().getMethod("jump", String.class);
        jump.invoke(bridge, target);
        // Gives the bridge's activity start 300 ms to happen.
        AppHarness.settle(300);
    }

    @Test
    public void recruitPageOpensApprenticesAndTheirApprentices() throws Exception {
        AppHarness.login("13800000001", "abc123");
        ConnctionActivity page = Robolectric.buildActivity(ConnctionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppInfo.ACT_MAIN_CONNECTION)).setup().get();
        AppHarness.settle(500);
        // Drops any start made while the page was set up, so the next read returns the bridge's
        // start.
        AppHarness.lastStarted();

        jump(page, "tudiList");
        Intent first = AppHarness.lastStarted();
        assertEquals(FirstLevelActivity.class.getName(), first.getComponent().getClassName());
        FirstLevelActivity apprentices = Robolectric.buildActivity(FirstLevelActivity.class, first).setup().get();
        // Lets the list's delayed posts run and its requests be answered before the texts are
        // read.
        pass(200);
        List<String> texts = AppHarness.visibleTexts(apprentices);
        assertTrue(texts.toString(), texts.contains(name("10002")));
        // 6.50 is an amount the seed data gives the apprentice rows.
        assertTrue(texts.toString(), texts.contains("6.50"));

        jump(page, "tusunList");
        Intent second = AppHarness.lastStarted();
        assertEquals(SecondLevelActivity.class.getName(), second.getComponent().getClassName());
        SecondLevelActivity disciples = Robolectric.buildActivity(SecondLevelActivity.class, second).setup().get();
        pass(200);
        texts = AppHarness.visibleTexts(disciples);
        assertTrue(texts.toString(), texts.contains(name("10003")));
        // A second-level row also names the member who recruited that apprentice.
        assertTrue(texts.toString(), texts.contains(name("10002")));   // their master
        assertTrue(texts.toString(), texts.contains("0.40"));
    }

    /** Lets time pass on the main looper (delayed posts run), then waits for the network answers. */
    static void pass(long millis) {
        // Moves the paused main looper clock forward by millis and runs every post that falls due
        // within it.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        AppHarness.settle(1500);
    }
}
