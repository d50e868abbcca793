package com.lansara.weitaomi.app;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.store.NewsChannelDao;
import com.lansara.weitaomi.ui.find.FindFragment;
import com.lansara.weitaomi.ui.home.activity.MainActivity;
import com.lansara.weitaomi.ui.home.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The app's start: the Application's set-up, the main screen's tabs, and what UserModel.init fetched. */
@RunWith(AppTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        // The server is shared by every test in the JVM, so reset clears what earlier tests left
        // in it.
        BackendServer.reset();
    }

    @Test
    public void startsWithTabsAndStoresNewsChannels() {
        // Before any activity is built, the statics must already hold the main-screen class and
        // the logged-out key.
        assertSame(MainActivity.class, AppInfo.ACT_MAIN_VIEW);
        assertEquals(UserModel.NO_LOGIN_KEY, UserModel.KEY);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lansara.weitaomi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        AppHarness.settle(2000);

        // The Application's activity tracker must report the built MainActivity as the top
        // activity.
        assertSame(main, TaoMeeApplication.mActivityManage.getTopActivity());
        List<String> texts = AppHarness.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("首页", "米团", "发现", "我的")));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home") instanceof HomeFragment);

        ViewGroup bar = main.findViewById(R.id.main_tab_bar);
        // Index 2 of the tab bar is the tab tied to the fragment tagged "find"; clicking it must
        // show that fragment and mark the tab selected.
        bar.getChildAt(2).performClick();
        AppHarness.settle(500);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("find").isVisible());
        assertTrue(bar.getChildAt(2).isSelected());

        // "personal" must light the dot on child 3, the fourth tab.
        main.setRedPosition("personal", true);
        assertEquals(View.VISIBLE, bar.getChildAt(3).findViewById(R.id.main_tab_dot).getVisibility());

        // UserModel.init asked the server for the news channels and kept them in the app's store
        List<String> stored = new ArrayList<>();
        // Compared by tagDesc with containsAll, so the store may hold more channels than the
        // server's table, but each served one must be present.
        for (NewSummaryInfo.NewsCategory c : NewsChannelDao.getNewsChannelList()) stored.add(c.tagDesc);
        List<String> served = new ArrayList<>();
        for (com.google.gson.JsonElement e : BackendServer.store().table("newsCategories")) {
            served.add(e.getAsJsonObject().get("tagDesc").getAsString());
        }
        assertTrue(served.size() > 0);
        assertTrue(stored + " vs " + served, stored.containsAll(served));
        // Only that UserModel.init set appInitialParam is checked, not its contents.
        assertNotNull(UserModel.appInitialParam);
    }
}
