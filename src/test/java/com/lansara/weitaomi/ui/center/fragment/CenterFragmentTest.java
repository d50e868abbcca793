/*
 * Walks the Me tab of MainActivity first as a guest and then as a logged-in member, without
 * rebuilding the activity. The guest sees a zero balance, and one tile routes to the login screen.
 * After login, a pause and resume of the same activity brings up the member's header. The header's
 * counter is compared with the member's comment count in the store, and a red dot appears on the
 * tab.
 */
package com.lansara.weitaomi.ui.center.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Me tab: a guest's header and login-gated tiles, then a member's header filled from getCenterInfoVer3. */
@RunWith(AppTestRunner.class)
public class CenterFragmentTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void guestSeesZeroesAndTilesAskForLoginThenMemberSeesOwnCountersAndRedDot() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        AppHarness.settle(1000);
        ViewGroup bar = main.findViewById(R.id.main_tab_bar);
        // Child 3 of the tab bar is the Me tab.
        bar.getChildAt(3).performClick();
        AppHarness.settle(500);
        List<String> texts = AppHarness.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("0.00米"));
        // Read and discarded before the click, so the intent checked after it is the one the tile
        // started.
        AppHarness.lastStarted();
        main.findViewById(R.id.commend).performClick();
        Intent next = AppHarness.lastStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        AppHarness.login("13800000001", "abc123");
        // The pause-resume cycle is what brings the member's data into the already built tab.
        c.pause().resume();
        AppHarness.settle(1500);
        texts = AppHarness.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("米粒小王"));
        int comments = BackendServer.store().rows("comments", x -> server.Store.str(x, "memberId").equals("10001")).size();
        // myMi shows the member's comment count taken from the store.
        assertEquals(String.valueOf(comments), ((TextView) main.findViewById(R.id.myMi)).getText().toString());
        // todayMi must be digits, a point, exactly two decimals and 米, whatever its value.
        assertTrue(texts.toString(), ((TextView) main.findViewById(R.id.todayMi)).getText().toString().matches("\\d+\\.\\d\\d米"));
        // 10001 has a new medal: the Me tab shows its red dot
        assertEquals(View.VISIBLE, bar.getChildAt(3).findViewById(R.id.main_tab_dot).getVisibility());
    }
}
