/*
 * Checks the in-app web page activity and the calls that its page script makes into the app
 * through JavaScript bridges. Each test loads a page URL, then plays the script's part by
 * reflectively invoking bridge methods found under their registered names. After each call it
 * checks the Intent the app starts, or whether the activity finishes. The last test also checks
 * which links the WebViewClient keeps inside the page and which it hands to the browser.
 */
package com.lansara.weitaomi.ui.home;

import android.content.Intent;
import android.webkit.WebView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.home.activity.BannerWebViewActivity;
import com.lansara.weitaomi.ui.home.activity.NewsInterfaceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An in-app web page and the calls its script makes through the JavaScript bridge. */
@RunWith(AppTestRunner.class)
public class BannerWebViewTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    /**
     * Looks up the object registered under the bridge name and invokes the public method by
     * reflection, with no argument when arg is null and one String otherwise. A missing method
     * throws and fails the test. The following 300 ms let the app act on the call.
     */
    private static void call(WebView web, String bridge, String method, String arg) throws Exception {
        Object o = shadowOf(web).getJavascriptInterface(bridge);
        if (arg == null) o.getClass().getMethod(method).invoke(o);
        else o.getClass().getMethod(method, String.class).invoke(o, arg);
        NewsFeedTest.pass(300);
    }

    @Test
    public void pageLoadsAndItsScriptDrivesTheApp() throws Exception {
        String url = "http://app.shop.example/web/daka.html";
        BannerWebViewActivity a = Robolectric.buildActivity(BannerWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BannerWebViewActivity.class).putExtra("messageShowUrl", url)).setup().get();
        NewsFeedTest.pass(500);
        WebView web = a.findViewById(R.id.webview);
        // The check uses startsWith, so the loaded URL may carry more after the given one.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(url));

        // the page asks for a login (logged out): the login screen opens
        AppHarness.lastStarted();
        // The payload is the JSON the page script sends: methodType "invoke" with appMethod
        // "login" makes the logged-out app open LoginActivity.
        call(web, "newsListener", "getAppMethod", "{\"methodType\":\"invoke\",\"appMethod\":\"login\"}");
        assertEquals(LoginActivity.class.getName(), AppHarness.lastStarted().getComponent().getClassName());

        // the page opens a news article
        call(web, "newsListener", "getAppMethod",
                "{\"methodType\":\"notify\",\"appMethod\":\"main_sutoutiao\",\"requestParams\":{\"openFlag\":\"n1002\"}}");
        Intent news = AppHarness.lastStarted();
        assertEquals(NewsInterfaceActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("n1002", news.getStringExtra("key_itemId"));

        // the page closes itself
        call(web, "publicAttention", "exitSetup", null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void memberInfoAndTheBridgeStayWithTheAppsOwnPages() throws Exception {
        BannerWebViewActivity a = Robolectric.buildActivity(BannerWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BannerWebViewActivity.class)
                        .putExtra("messageShowUrl", "http://app.shop.example/web/daka.html")).setup().get();
        NewsFeedTest.pass(500);
        WebView web = a.findViewById(R.id.webview);
        AppHarness.lastStarted();

        // the page opens one of the app's pages and another site in the browser, both asking for member info
        call(web, "newsListener", "onSendShowUrlAndroid", "{\"flag\":\"2\",\"isNeedMemberInfo\":true,\"url\":\"http://app.shop.example/web/a.html\"}");
        // Only the app's own host gets the member info appended as a userInfo query parameter. The
        // other site is opened with its URL unchanged, as the next check shows.
        assertTrue(AppHarness.lastStarted().getDataString().startsWith("http://app.shop.example/web/a.html?userInfo="));
        call(web, "newsListener", "onSendShowUrlAndroid", "{\"flag\":\"2\",\"isNeedMemberInfo\":true,\"url\":\"https://uland.taobao.example/a\"}");
        assertEquals("https://uland.taobao.example/a", AppHarness.lastStarted().getDataString());

        // a link to another site leaves the page (and its bridge) for the browser; the app's own links stay
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://uland.taobao.example/a"));
        assertEquals(Intent.ACTION_VIEW, AppHarness.lastStarted().getAction());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.shop.example/web/b.html"));
    }
}
