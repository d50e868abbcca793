/*
 * Builds the mini-games screen with the intent shape the doc comment describes: the
 * AppInfo.ACT_MAIN_GAME class with an int extra "id" of 4. It then reads what it shows after the
 * server answers. Logged out, the screen lists its games and raises a login dialog over them.
 * Logged in, a tap on a game's title starts the activity AppInfo.ACT_GAME_DETAIL names.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.Intent;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.bean.message.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mini-games list (GameActivity), opened as the web pages and notices open it (id 4). */
@RunWith(AppTestRunner.class)
public class GameActivityTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void listsTheAndroidGamesOfTheCategoryAndAsksToLogIn() {
        // "id" is passed as an int, not a string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppInfo.ACT_MAIN_GAME).putExtra("id", 4);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // Waits up to 2000 ms for the list request and its answer.
        AppHarness.settle(2000);

        List<String> texts = AppHarness.visibleTexts(game);
        assertTrue(texts.toString(), texts.contains("米粒消消乐"));
        assertTrue(texts.toString(), texts.contains("天天跳一跳"));
        // 苹果专享小游戏 must not be listed, since the test expects only the Android games of the
        // category.
        assertFalse(texts.toString(), texts.contains("苹果专享小游戏"));
        // logged out: the "去登录" dialog
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The list texts stay readable while the dialog shows.
        assertTrue(AppHarness.visibleTexts(game).size() > 0);
    }

    @Test
    public void aTapOnAGameRowsTitleOpensTheGame() {
        AppHarness.login("13800000001", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppInfo.ACT_MAIN_GAME).putExtra("id", 4);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        AppHarness.settle(2000);
        // Read once and dropped, so the call after the tap sees the tap's own start rather than
        // one made during setup.
        AppHarness.lastStarted();
        AppHarness.tap(game, "米粒消消乐");
        Intent opened = AppHarness.lastStarted();
        // The null check sits inside the assertion, so a tap that starts nothing fails with the
        // intent in the message instead of a NullPointerException.
        assertTrue(String.valueOf(opened), opened != null && opened.getComponent().getClassName().equals(AppInfo.ACT_GAME_DETAIL.getName()));
    }
}
