/*
 * Follows publishing a task from ManagePublishActivity into PublishTaskActivity, whose two
 * ViewPager tabs each hold a fragment with a WebView form. The test plays the page's side through
 * the publicAttention JavaScript interface. A type 1 netPortEvent shows a prompt whose confirm
 * starts RechargeActivity, and result code 29 from there makes the screen ask for the balance and
 * pass it to the page through getmibi. The second tab's form URL and the cookie set for it are
 * checked last.
 */
package com.lansara.weitaomi.ui.center.activity.publishtask;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.grossassets.RechargeActivity;
import com.lansara.weitaomi.ui.center.activity.managepublish.ManagePublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a task through the web form: the form page, its prompt to recharge, and the balance handed back to it. */
@RunWith(AppTestRunner.class)
public class PublishTaskTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void theFormAsksForARechargeAndGetsTheNewBalance() throws Exception {
        AppHarness.login("13800000001", "abc123");
        ManagePublishActivity manage = Robolectric.buildActivity(ManagePublishActivity.class).setup().get();
        manage.findViewById(R.id.tv_summit).performClick();
        Intent publish = AppHarness.lastStarted();
        assertEquals(PublishTaskActivity.class.getName(), publish.getComponent().getClassName());

        PublishTaskActivity screen = Robolectric.buildActivity(PublishTaskActivity.class, publish).setup().get();
        // The wait lets the first fragment create its view and load its form before the URL is
        // read.
        AppHarness.settle(500);
        // mFragments is read directly; index 0 is the tab whose form loads the publicarticle page.
        WebView form = ((android.support.v4.app.Fragment) screen.mFragments[0]).getView().findViewById(R.id.mWebView);
        ShadowWebView web = shadowOf(form);
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://app.shop.example/app/publiccode/publicarticle?"));

        // the page finds the balance too low: type 1 offers the recharge
        Object port = web.getJavascriptInterface("publicAttention");
        // netPortEvent takes five strings and is invoked with type "1" plus the texts the prompt
        // shows.
        Method event = port.getClass().getMethod("netPortEvent", String.class, String.class, String.class, String.class, String.class);
        event.invoke(port, "1", "米币余额不足，请先充值", "温馨提示", "去充值", "取消");
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Confirming the prompt must start RechargeActivity.
        prompt.findViewById(R.id.button_positive).performClick();
        Intent recharge = AppHarness.lastStarted();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());

        // back from a recharge (result 29): the balance is asked again and handed to the page
        shadowOf(screen).receiveResult(recharge, 29, null);
        // The wait lets the balance request come back before the evaluated script is read.
        AppHarness.settle(1500);
        // The balance "12.00" from the backend reaches the page as a quoted string argument.
        assertEquals("getmibi('12.00')", web.getLastEvaluatedJavascript());

        // the follow-task form is the other tab; its page gets the app's cookie
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.mViewpager)).setCurrentItem(1);
        // The second fragment's view and page exist only after the pager moves to it.
        AppHarness.settle(500);
        WebView follow = ((android.support.v4.app.Fragment) screen.mFragments[1]).getView().findViewById(R.id.mWebView);
        String followUrl = shadowOf(follow).getLastLoadedUrl();
        assertTrue(followUrl, followUrl.startsWith("http://app.shop.example/app/publiccode/publish?"));
        // String.valueOf turns a missing cookie into "null", so the check fails with a readable
        // message instead of throwing.
        assertTrue(String.valueOf(CookieManager.getInstance().getCookie(followUrl)),
                String.valueOf(CookieManager.getInstance().getCookie(followUrl)).contains("weitaomi=hello"));
    }
}
