package com.lansara.weitaomi.ui.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.home.activity.MainActivity;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PtrRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's news feed by channel: first load, pull-down refresh, load more to the end. */
@RunWith(AppTestRunner.class)
public class NewsFeedTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    /**
     * Lets time pass on the main looper's clock (AppHarness.settle only runs what is due now), so
     * posted delays (the feed's 500 ms auto-refresh) and layout frames run, and answers arrive.
     */
    static void pass(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(15);   // real time for the backend's answers to come in
            } catch (InterruptedException e) {
                return;
            }
        }
        AppHarness.settle(100);
    }

    static MainActivity startMain() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lansara.weitaomi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        pass(2000);
        return main;
    }

    /** What the screen shows while the list is scrolled through all its rows. */
    static List<String> allTexts(android.app.Activity a, RecyclerView list) {
        List<String> all = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            pass(50);
            all.addAll(AppHarness.visibleTexts(a));
        }
        return all;
    }

    static List<String> textsOf(View v) {
        List<String> out = new java.util.ArrayList<>();
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(textsOf(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static void addNews(String id, String title, long minutesAgo) {
        JsonObject n = new JsonObject();
        n.addProperty("group_id", id);
        n.addProperty("title", title);
        n.addProperty("source", "测试来源");
        n.addProperty("tag", "society");
        n.add("tag2", new JsonArray());
        n.add("image_list", new JsonArray());
        n.addProperty("image_url", "http://cdn.image-host.example/news/x.png");
        n.addProperty("createTime", System.currentTimeMillis() - minutesAgo * 60_000L);
        synchronized (BackendServer.store()) {
            BackendServer.store().table("news").add(n);
        }
    }

    /** The feed list of the channel page the pager shows (its fragment is tagged by the pager's id and the page's item id). */
    private static RecyclerView feedList(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.news_pager);
        android.support.v4.app.Fragment page = main.getSupportFragmentManager().findFragmentByTag("home").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":"
                        + ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItemId(pager.getCurrentItem()));
        return ((PtrRecyclerView) page.getView().findViewById(R.id.feed_list)).getRefreshableView();
    }

    @Test
    public void feedLoadsRefreshesAndLoadsMore() {
        for (int i = 1; i <= 12; i++) addNews("old" + i, "往期新闻第" + i + "条", 10_000 + i * 60);
        MainActivity main = startMain();

        // first load: the pinned row, then the newest news
        List<String> texts = allTexts(main, feedList(main));
        assertTrue(texts.toString(), texts.contains("杭州地铁新线开通，沿线居民出行更方便"));
        assertTrue(texts.toString(), texts.contains("国产手机新品发布：续航再创新高"));

        // pull-down after a new item arrived: tapping the shown channel tab refreshes it
        addNews("fresh1", "刚刚发布的一条快讯", 0);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.news_tabs)).getChildAt(0);
        tabs.getChildAt(0).performClick();
        pass(1500);
        texts = allTexts(main, feedList(main));
        assertTrue(texts.toString(), texts.contains("刚刚发布的一条快讯"));
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.refresh_title_news_num, 1)));

        // load more: scrolling to the end asks for the older page, then for nothing more
        RecyclerView list = feedList(main);
        for (int round = 0; round < 4; round++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.scrollBy(0, 10);
            pass(1000);
        }
        List<String> all = allTexts(main, list);
        assertTrue(all.toString(), all.contains("往期新闻第12条"));
        assertTrue(all.toString(), all.contains("已全部加载完成"));
        assertFalse(all.toString(), all.contains("点击加载更多内容"));
    }

    /** The channel grid opens from the arrow; tapping a channel there shows its page and feed. */
    @Test
    public void pickChannelFromGrid() {
        MainActivity main = startMain();
        View page = main.findViewById(R.id.channel_page);
        main.findViewById(R.id.channel_sort_opener).performClick();
        pass(300);
        assertTrue(page.isShown());
        RecyclerView grid = main.findViewById(R.id.channel_container);
        View tech = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.name);
            if (name != null && "科技".equals(name.getText().toString())) tech = grid.getChildAt(i);
        }
        assertTrue(tech != null);
        tech.performClick();
        pass(1500);
        assertFalse(page.isShown());
        ViewPager pager = main.findViewById(R.id.news_pager);
        assertEquals("科技", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        List<String> texts = textsOf(feedList(main));
        // the tech channel's news only
        assertTrue(texts.toString(), texts.contains("国产手机新品发布：续航再创新高"));
        assertFalse(texts.toString(), texts.contains("杭州地铁新线开通，沿线居民出行更方便"));
    }

    /** The 视频 channel's row of the seeded video news, after tapping that channel's tab from the app's start. */
    static View videoRow(MainActivity main) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.news_tabs)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        pass(1500);
        RecyclerView list = feedList(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsOf(list.getChildAt(i)).contains("一分钟看懂今年的个税新规")) return list.getChildAt(i);
        }
        throw new AssertionError(textsOf(list).toString());
    }

    /** The 视频 channel lists its video rows, and a row's play button starts the inline player in the row. */
    @Test
    public void videoChannelRowPlaysInline() {
        MainActivity main = startMain();
        View row = videoRow(main);
        assertTrue(textsOf(row).toString(), textsOf(row).contains("01:02"));
        // on WiFi the play button plays at once (on mobile data it asks first)
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        row.findViewById(R.id.video_start).performClick();
        pass(1500);
        assertFalse(row.findViewById(R.id.feed_item_image).isShown());
        // the player sits in the row and shows the video
        View playing = row.findViewById(R.id.video_view);
        assertTrue(playing != null && playing.isShown());
    }
}
