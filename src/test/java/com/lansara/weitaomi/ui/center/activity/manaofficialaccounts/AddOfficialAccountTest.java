/*
 * Tests adding an official account from an article link, starting from a reset backend. A link not
 * of the article form is refused with a toast. A valid one starts JsActivity with the link and
 * remark, and that page loads a login page. The test fetches that page to get the authorised link
 * and feeds it to the web view's client. It then checks the stored authorisation and the app's
 * isDredgeManage flag. A remark longer than 100 characters is refused before anything starts.
 */
package com.lansara.weitaomi.ui.center.activity.manaofficialaccounts;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Adding an official account from one of its article links: the link is checked, then the WeChat authorisation page opens. */
@RunWith(AppTestRunner.class)
public class AddOfficialAccountTest {
    /**
     * An article link of the mp.weixin.qq.com /s form with __biz, mid and idx parameters. It
     * serves both as input and as the key under which the authorisation is looked up on the
     * server.
     */
    private static final String ARTICLE = "http://mp.weixin.qq.com/s?__biz=MzA5ODEyMzQ1Ng==&mid=2247483650&idx=1";

    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void anArticleLinkOpensTheAuthorisationWithTheLinkAndRemark() throws java.io.IOException {
        AppHarness.login("13800000001", "abc123");
        OfficialAccountsLoginActivity add = Robolectric.buildActivity(OfficialAccountsLoginActivity.class).setup().get();
        EditText link = add.findViewById(R.id.ed_webUrl);
        link.setText("http://example.com/not-an-article");
        // A link that is not of the article form is refused with the linkFormat toast, and no
        // activity starts.
        add.findViewById(R.id.tv_renzheng).performClick();
        assertEquals(add.getString(R.string.linkFormat), ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.lastStarted());

        link.setText(ARTICLE);
        ((EditText) add.findViewById(R.id.ed_remark)).setText("生活号");
        AppHarness.settle(3100); // past the guard against repeated taps
        add.findViewById(R.id.tv_renzheng).performClick();
        Intent auth = AppHarness.lastStarted();
        // A valid link starts JsActivity, carrying the link and remark as the url and remark
        // extras.
        assertEquals(JsActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals(ARTICLE, auth.getStringExtra("url"));
        assertEquals("生活号", auth.getStringExtra("remark"));

        JsActivity page = Robolectric.buildActivity(JsActivity.class, auth).setup().get();
        WebView web = page.findViewById(R.id.web_official_accounts_list);
        String login = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://www.app.example/index.php/kfz/index/login", login);

        // the user authorises on that page; its link comes back with the auth code
        String authorised;
        // Fetches the login page over HTTP. The \A delimiter makes the Scanner return the whole
        // body as one token, and the first href value in that body is taken as the authorised
        // link.
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(login).openStream(), "UTF-8")) {
            authorised = in.useDelimiter("\\A").next().split("href=\"")[1].split("\"")[0];
        }
        // Passing that link to onPageFinished hands it to the page's web client as a finished
        // load. The app then records the authorisation with its remark on the server and saves
        // isDredgeManage as yes.
        shadowOf(web).getWebViewClient().onPageFinished(web, authorised);
        AppHarness.settle(1500);
        synchronized (BackendServer.store()) {
            com.google.gson.JsonObject a = BackendServer.store().row("officialAuthorisations", "articleUrl", ARTICLE);
            assertEquals("生活号", server.Store.str(a, "remark"));
        }
        assertEquals("yes", page.getSharedPreferences(com.lansara.weitaomi.app.UserModel.NEW_APP_KEY, 0).getString("isDredgeManage", null));
    }

    @Test
    public void aRemarkOver100CharactersIsRefused() {
        AppHarness.login("13800000001", "abc123");
        OfficialAccountsLoginActivity add = Robolectric.buildActivity(OfficialAccountsLoginActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.ed_webUrl)).setText(ARTICLE);
        ((EditText) add.findViewById(R.id.ed_remark)).setText(new String(new char[101]).replace('\0', '字'));
        AppHarness.settle(3100); // past the guard against repeated taps
        // The remark typed above is 101 NUL characters, each replaced, so it is exactly 101
        // characters, one over the limit. The tap therefore gives the remarkSum toast and starts
        // nothing.
        add.findViewById(R.id.tv_renzheng).performClick();
        assertEquals(add.getString(R.string.remarkSum), ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.lastStarted());
    }
}
