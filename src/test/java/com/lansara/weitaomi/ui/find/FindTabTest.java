/*
 * Checks the find tab's cards against totals recomputed from the store, and the red list's three
 * ranking pages. The first test opens tab 2 of MainActivity and rebuilds today's paid coins and
 * the online article count the way the labels show them. It then checks that the first card opens
 * RedListActivity. The second test reads each ranking page's RecyclerView through the pager
 * adapter, switching with the second radio button before pages 1 and 2 are counted.
 */
package com.lansara.weitaomi.ui.find;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.find.activity.RedListActivity;
import com.lansara.weitaomi.ui.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The find tab's cards with the server's totals, the red list's three rankings. */
@RunWith(AppTestRunner.class)
public class FindTabTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void findTabShowsTotalsAndOpensRedList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.settle(1500);
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        AppHarness.settle(1500);

        List<String> texts = AppHarness.visibleTexts(main);
        // today's coins paid out, goods with a coupon, official articles online
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        // Local midnight today: flows created at or after it count as today's.
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        midnight.set(java.util.Calendar.MILLISECOND, 0);
        double paid = 0;
        for (com.google.gson.JsonObject f : BackendServer.store().rows("scoreFlows", x -> x.get("createTime").getAsLong() >= midnight.getTimeInMillis())) {
            paid += f.get("score").getAsDouble();
        }
        int articles = BackendServer.store().rows("articles", a -> a.get("isOnline").getAsInt() == 1).size();
        // Rounded to two places and then formatted without trailing zeros, so 1.50 shows as 1.5米
        // and 2.00 as 2米.
        String coins = new java.text.DecimalFormat("#.##").format(Math.round(paid * 100) / 100.0) + "米";
        // The coupon count 2张 is checked as a literal, unlike the computed coins and article
        // count.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("红人榜", "惠惠买", "关注与阅读", coins, "2张", articles + "条")));

        RecyclerView cards = main.findViewById(R.id.rv_find);
        // Read and discarded before the click, so the intent checked after it is the one the card
        // started.
        AppHarness.lastStarted();
        cards.getChildAt(0).findViewById(R.id.cardview).performClick();
        Intent opened = AppHarness.lastStarted();
        assertEquals(RedListActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void redListShowsTheThreeRankings() {
        RedListActivity red = Robolectric.buildActivity(RedListActivity.class).setup().get();
        AppHarness.settle(1500);
        List<String> texts = AppHarness.visibleTexts(red);
        // 优选: 10001 had two comments picked this week, worth 0.5 + 0.3
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("红人榜（周）", "1.", "米粒小王", "X2", "价值0.8米")));
        // The first ranking page holds a single member.
        assertEquals(1, rows(red, 0).getAdapter().getItemCount());

        red.findViewById(R.id.rb_redListTwo).performClick();
        AppHarness.settle(1500);
        // 神评: one each, ranked by what they earned; 推荐: everyone picked, by coins
        assertEquals(3, rows(red, 1).getAdapter().getItemCount());
        assertEquals(3, rows(red, 2).getAdapter().getItemCount());
        texts = AppHarness.visibleTexts(red);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("X1", "2.", "淘米阿花", "价值0.0米")));
    }

    /** The list of the red list's page. */
    private static RecyclerView rows(RedListActivity red, int page) {
        // Reaches the page's fragment through the pager adapter and searches its view for a list.
        android.support.v4.view.ViewPager pager = red.findViewById(R.id.viewPager);
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return find((ViewGroup) f.getView());
    }

    /**
     * Depth-first in child order, testing each child before descending into it, so the first
     * RecyclerView reached wins. It returns null when there is none, and rows then fails at
     * getAdapter.
     */
    private static RecyclerView find(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof RecyclerView) return (RecyclerView) g.getChildAt(i);
            if (g.getChildAt(i) instanceof ViewGroup) {
                RecyclerView r = find((ViewGroup) g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
