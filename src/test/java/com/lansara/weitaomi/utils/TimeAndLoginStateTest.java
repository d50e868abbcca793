/*
 * Checks two time formatters and one request gate under the app's Robolectric runner.
 * TimeUtils.showNewsTime takes milliseconds, while TimeUtil takes seconds. The first test builds
 * each expected string from the same instant with SimpleDateFormat, so both sides agree. The
 * second test starts the local backend and sends a member-only request with no one logged in. It
 * then waits and checks that no result reached onSucceed and that the last started screen is
 * LoginActivity.
 */
package com.lansara.weitaomi.utils;

import android.app.Activity;
import android.content.Intent;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.bean.CenterInfo;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class TimeAndLoginStateTest {
    /** TimeUtil takes seconds; the news list passes milliseconds through TimeUtils.showNewsTime. */
    @Test
    public void newsTimesAndServerTimestamps() {
        // Thirty hours back: at 10:00 this gives 04:00 of the previous day, which is expected as
        // 昨天 followed by that clock time.
        long yesterday = System.currentTimeMillis() - 30L * 60 * 60 * 1000;
        String hhmm = new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date(yesterday));
        assertEquals("昨天" + hhmm, TimeUtils.showNewsTime(yesterday));
        // An instant forty days old is expected as a bare yyyy-MM-dd date, with no time.
        long old = System.currentTimeMillis() - 40L * 24 * 60 * 60 * 1000;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(old)), TimeUtils.showNewsTime(old));

        // Integer division drops the milliseconds. For example, 1234567 ms becomes the string
        // "1234", so the expected date is built from 1234000 ms and both sides agree to the
        // second.
        String seconds = String.valueOf(old / 1000);
        // With a null pattern, TimeUtil is expected to use yyyy-MM-dd HH:mm:ss.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(old / 1000 * 1000)),
                TimeUtil.getTimeStamp2Date(seconds, null));
        // Input that is not a number yields an empty string rather than an exception.
        assertEquals("", TimeUtil.getTimeStamp2Date("not a time", "yyyy"));
        // 65 seconds is 1 minute and 5 seconds, which is expected zero-padded as 01:05.
        assertEquals("01:05", TimeUtil.formatLongToTimeStr(65));
    }

    /** A member-only request while logged out is not sent: the login screen opens instead. */
    @Test
    public void memberRequestWhileLoggedOutOpensLogin() {
        AppHarness.startServer();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback store a result, because it can only
        // capture an effectively final local.
        final Object[] got = new Object[1];
        HttpRequest.request("getCenterInfoVer3", 1, NET_TYPE.GET, screen, new HttpCallBack<BaseResult<CenterInfo>>() {
            @Override
            public void onSucceed(BaseResult<CenterInfo> result) {
                got[0] = result;
            }
        });
        // Runs queued work for 500 ms, so a response, had the request been sent, would have had
        // time to arrive before the check.
        AppHarness.settle(500);
        assertNull(got[0]);
        // The component class of the most recently started intent must be LoginActivity.
        Intent next = AppHarness.lastStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
