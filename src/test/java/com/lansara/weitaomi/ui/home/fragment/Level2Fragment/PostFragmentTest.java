/*
 * Starts MainActivity from the package's launch intent and switches to the second entry of
 * main_tab_bar. It checks that the posts page lists the three categories and the newest post of
 * the first one. It then taps the "美食" tab and checks the newest post of that category. Looper
 * idling and settle alternate so that both delayed steps and the network answers they wait on
 * finish. tab finds a category tab by its exact text anywhere in the window.
 */
package com.lansara.weitaomi.ui.home.fragment.Level2Fragment;

import android.content.Intent;
import android.view.ViewGroup;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

import static org.junit.Assert.assertTrue;

/** The rice-ball tab's posts page shows the topic categories and the posts of the chosen one. */
@RunWith(AppTestRunner.class)
public class PostFragmentTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void showsCategoriesAndTheirPosts() {
        // The launch intent starts the activity the way the launcher does, so MainActivity
        // receives the same intent it gets on a real start.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lansara.weitaomi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        AppHarness.settle(1500);
        ViewGroup bar = main.findViewById(R.id.main_tab_bar);
        // Child 1 of the tab bar is the second tab.
        bar.getChildAt(1).performClick();   // 米团
        // There are two rounds of idle and settle because work posted once the first answers
        // arrive needs its own round of looper time and network waiting.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        AppHarness.settle(2000);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        AppHarness.settle(1500);

        List<String> texts = AppHarness.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("生活", "美食", "数码")));
        // 生活 (first tab): the newest post of its groups, in 萌宠日记
        assertTrue(texts.toString(), texts.contains("我家猫又胖了"));

        // The whole decor view is searched because the category tabs sit inside the fragment's own
        // layout.
        tab(main.getWindow().getDecorView(), "美食").performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        AppHarness.settle(2000);
        texts = AppHarness.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("自制奶茶教程，三分钟学会"));   // newest in 吃货联盟
    }

    private static android.view.View tab(android.view.View v, String text) {
        // Depth-first, this returns the first shown TextView whose text equals the given text
        // exactly; isShown skips copies that are hidden. It returns null when nothing matches, and
        // the caller's performClick would then throw.
        if (v instanceof android.widget.TextView && v.isShown() && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.view.View found = tab(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
