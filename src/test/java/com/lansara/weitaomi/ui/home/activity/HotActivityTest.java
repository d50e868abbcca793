/*
 * Covers the wealth ranking screen and its weekly winners screen against seeded ranking data. A
 * logged-in member sees yesterday's order, their own rank and amount, and a share button that
 * claims the bonus. The first claim raises the balance and shows a reward dialog with a spinning
 * shine; a second claim pays nothing. Set-up slows the nineoldandroids animation frames so that
 * this shine cannot keep the main looper busy. Tear-down restores the usual frame delay and drops
 * all running animations, so later tests are unaffected.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.Intent;
import android.view.View;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wealth ranking (HotActivity) and its winners (HotWinnersActivity). */
@RunWith(AppTestRunner.class)
public class HotActivityTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
        // GlobalValues.IS_REQUEST is static, so without resetting it one test's destroyed
        // HotActivity would change how the next one loads.
        GlobalValues.IS_REQUEST = true;   // as in a new process (HotActivity toggles it when destroyed)
        // The reward dialog's shine turns for ever (nineoldandroids); its frames, each drawn on a
        // host vsync that moves the paused clock on, would keep the main looper busy without end.
        // Frames an hour apart leave the dialog standing still.
        ValueAnimator.setFrameDelay(3600_000L);
    }

    @After
    public void tearDown() {
        // Leaves no animation running for the next test in the same process.
        ValueAnimator.clearAllAnimations();
        // 10 ms is nineoldandroids' default frame delay.
        ValueAnimator.setFrameDelay(10);
    }

    /**
     * Reads the member's availableScore as text, such as "15.00", under the store lock.
     */
    private String balance(String memberId) {
        synchronized (BackendServer.store()) {
            return BackendServer.store().member(memberId).get("availableScore").getAsString();
        }
    }

    @Test
    public void showsYesterdaysRankingAndPaysTheBonusOnce() {
        AppHarness.login("13800000001", "abc123");
        HotActivity hot = Robolectric.buildActivity(HotActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppInfo.ACT_MAIN_HOT)).setup().get();
        AppHarness.settle(2500);

        List<String> texts = AppHarness.visibleTexts(hot);
        assertTrue(texts.toString(), texts.contains("财富榜"));
        // yesterday: 10002 earned 6.00, 10001 4.50, 10003 2.00
        assertTrue(texts.toString(), texts.indexOf("米粒小王") > texts.indexOf(BackendServer.store().member("10002").get("memberName").getAsString()));
        // With 6.00, 4.50 and 2.00 earned, 10001 ranks second with 4.50.
        assertEquals("2", ((android.widget.TextView) hot.findViewById(R.id.yesterday_rank)).getText().toString());
        assertEquals("4.50", ((android.widget.TextView) hot.findViewById(R.id.yesterday_wealth)).getText().toString());
        View share = hot.findViewById(R.id.share_hot);
        assertEquals(View.VISIBLE, share.getVisibility());

        share.performClick();   // unclaimed bonus: exchangeRank, then the reward dialog
        AppHarness.settle(1500);
        // The claim is paid on the server before the dialog shows.
        assertEquals("15.00", balance("10001"));
        android.app.Dialog reward = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        String said = ((android.widget.TextView) reward.findViewById(R.id.reward_text)).getText().toString();
        // The reward text names the bonus amount, 3.0.
        assertTrue(said, said.contains("3.0"));
        // Counts the running animations with the dialog open, so that closing it must stop exactly
        // one of them.
        int turning = ValueAnimator.getCurrentAnimationsCount();
        reward.findViewById(R.id.close).performClick();
        AppHarness.settle(300);
        assertEquals(turning - 1, ValueAnimator.getCurrentAnimationsCount());   // the shine stops with the dialog

        // After a claim, the button's next click sends no second payment, and the balance stays
        // 15.00.
        hot.findViewById(R.id.share_hot).performClick();   // taken: no second payment
        AppHarness.settle(1000);
        assertEquals("15.00", balance("10001"));
    }

    @Test
    public void giftIconOpensLastWeeksWinners() {
        // Built logged out and with no intent; the ranking and gift icon still load.
        HotActivity hot = Robolectric.buildActivity(HotActivity.class).setup().get();
        AppHarness.settle(1500);
        // The dot on the gift icon is visible once the screen has loaded.
        assertEquals(View.VISIBLE, hot.findViewById(R.id.winner_point).getVisibility());
        hot.findViewById(R.id.winner_gift).performClick();
        // The gift icon's click starts the winners screen, which is then built from the recorded
        // intent.
        Intent opened = AppHarness.lastStarted();
        assertEquals(HotWinnersActivity.class.getName(), opened.getComponent().getClassName());

        HotWinnersActivity winners = Robolectric.buildActivity(HotWinnersActivity.class, opened).setup().get();
        AppHarness.settle(1500);
        List<String> texts = AppHarness.visibleTexts(winners);
        // last week's first place (10002, 20 + 6 coins) won the weekly gift
        String name = BackendServer.store().member("10002").get("memberName").getAsString();
        assertTrue(texts.toString(), texts.contains(name));
        // The texts are joined into one string, because the gift wording may sit inside a longer
        // line.
        assertTrue(texts.toString(), texts.toString().contains("送50元话费"));
    }

    @Test
    public void weeklyRankingShowsAGiftWithoutANumber() {
        synchronized (BackendServer.store()) {
            // The reward row with typeId 2 and rank 1 gets a new gift text before the screen is
            // built, so that the screen can only have it from the server.
            BackendServer.store().rows("rankRewards", r -> r.get("typeId").getAsInt() == 2 && r.get("rank").getAsInt() == 1)
                    .get(0).addProperty("gift", "送蓝牙音箱");
        }
        HotActivity hot = Robolectric.buildActivity(HotActivity.class).setup().get();
        AppHarness.settle(1500);
        ((android.view.ViewGroup) hot.findViewById(R.id.features)).getChildAt(1).performClick();
        AppHarness.settle(1500);
        List<String> texts = AppHarness.visibleTexts(hot);
        // The gift text is shown as it is, without a number beside it.
        assertTrue(texts.toString(), texts.contains("送蓝牙音箱"));
    }
}
