/*
 * Taps the two entries of the help screen for a signed-in member. Help must start
 * BannerWebViewActivity on the question page's address. Feedback must open the feedback SDK once,
 * passing the member's ID and nickname as extra info.
 */
package com.lansara.weitaomi.ui.center.activity.help;

import android.content.Intent;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.home.activity.BannerWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.BackendServer;

import static org.junit.Assert.assertEquals;

/** Help opens the question page; feedback opens the feedback SDK with the member's name and ID. */
@RunWith(AppTestRunner.class)
public class HelpAndFeedbackTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void helpOpensTheQuestionsAndFeedbackCarriesTheMember() throws Exception {
        AppHarness.login("13800000001", "abc123");
        HelpAndFeedbackActivity screen = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        screen.findViewById(R.id.help).performClick();
        Intent help = AppHarness.lastStarted();
        assertEquals(BannerWebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("http://app.shop.example/web/Question.html", help.getStringExtra("messageShowUrl"));

        // sOpenCount is static, so the test compares against its value just before the tap rather
        // than against a fixed count.
        int opened = FeedbackAPI.sOpenCount;
        screen.findViewById(R.id.feedback).performClick();
        assertEquals(opened + 1, FeedbackAPI.sOpenCount);
        // The extra info handed to the feedback SDK carries the member ID and nickname under the
        // two keys read here.
        assertEquals("10001", FeedbackAPI.sAppExtInfo.getString("ID"));
        assertEquals("米粒小王", FeedbackAPI.sAppExtInfo.getString("昵称"));
    }
}
