/*
 * Checks the mall web shell. The mall intent action must resolve to WebMiBiSnatchActivity, and its
 * WebView must load the mall page with a userInfo query. A login call from the page's JavaScript
 * bridge must open LoginActivity, and a later app login must be passed to the page by loading a
 * logintophp javascript URL.
 */
package com.lansara.weitaomi.ui.center.activity.mibisnatch;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall web shell: opened by its action, the page asks for a login, and a login is passed on to the page. */
@RunWith(AppTestRunner.class)
public class WebMiBiSnatchTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void thePagesLoginGoesThroughTheAppsLogin() throws Exception {
        // Precondition: no member is signed in, so the page is first loaded as a signed-out
        // visitor.
        assertFalse(UserModel.IS_LOGIN);
        Intent mall = new Intent("weitaomi.intent.actions.wtm_mall");
        assertEquals(WebMiBiSnatchActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(mall, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // After the action is resolved through the manifest, the class is set explicitly so
        // buildActivity starts that same intent.
        mall.setClass(RuntimeEnvironment.getApplication(), WebMiBiSnatchActivity.class);
        WebMiBiSnatchActivity shell = Robolectric.buildActivity(WebMiBiSnatchActivity.class, mall).setup().get();
        ShadowWebView web = shadowOf((WebView) shell.findViewById(R.id.webview));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://mall.shop.example?userInfo="));

        // The bridge is fetched under the name it was registered with, and login is looked up and
        // invoked by reflection; setAccessible lets the call go through even if the bridge's class
        // is not public.
        Object bridge = web.getJavascriptInterface("jsImageInterface");
        java.lang.reflect.Method login = bridge.getClass().getMethod("login", String.class);
        login.setAccessible(true);
        login.invoke(bridge, "");
        assertEquals(LoginActivity.class.getName(), AppHarness.lastStarted().getComponent().getClassName());

        // The shell is still alive when the login finishes, so the login is pushed into the page
        // that is already loaded.
        AppHarness.login("13800000001", "abc123");
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("javascript:logintophp('"));
    }
}
