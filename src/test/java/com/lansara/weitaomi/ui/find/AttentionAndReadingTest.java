/*
 * Loads the follow-and-reading hub for a member whose binding is marked both in the store row and
 * in the static flag UserModel.NEWEST_ISBINGING_WECHAT. Both marks are set before the activity is
 * built, so the server and the app see them from the start. The test checks that both followable
 * accounts are listed, then taps claim-all on the first pager page and confirms. Finally it counts
 * the member's new follow claims in the store.
 */
package com.lansara.weitaomi.ui.find;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.find.activity.AttentionAndReadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow-and-reading hub lists the accounts to follow and claims them all. */
@RunWith(AppTestRunner.class)
public class AttentionAndReadingTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void followTabClaimsEveryOpenAccount() {
        AppHarness.login("13800000001", "abc123");
        // the member has bound WeChat (as WXEntryActivity records it)
        synchronized (BackendServer.store()) {
            BackendServer.store().member("10001").addProperty("wxUnionId", "union-10001");
        }
        UserModel.NEWEST_ISBINGING_WECHAT = true;

        AttentionAndReadingActivity hub = Robolectric.buildActivity(AttentionAndReadingActivity.class).setup().get();
        AppHarness.settle(300);
        // the lists load half a second after they are shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppHarness.settle(1500);
        List<String> texts = AppHarness.visibleTexts(hub);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("深圳美食地图", "米粒生活号")));

        ViewPager pager = hub.findViewById(R.id.viewPager);
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.get_all).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the dialog is what sends the claim.
        confirm.findViewById(R.id.button_positive).performClick();
        AppHarness.settle(1500);

        // both accounts' follow tasks are now the member's
        assertEquals(2, BackendServer.store().rows("taskDraws", d -> d.get("memberId").getAsString().equals("10001")
                && d.get("taskType").getAsLong() == 0).size());
    }
}
