/*
 * Exercises two services. The notification listener must start the step service both when it is
 * created and when a notification is posted. The countdown service's binder takes a callback and a
 * server time in seconds and hands a text to the callback on each tick. The countdown test starts
 * the clock at 06:00 today, records every text, stops the binder and checks that no ticks arrive
 * after that.
 */
package com.lansara.weitaomi.service;

import android.app.Application;
import android.content.Intent;
import android.text.SpannableString;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.ui.center.activity.model.bind.KeepTimeBind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification listener keeps the step service running; the bound countdown service ticks its clock. */
@RunWith(AppTestRunner.class)
public class KeepAliveServicesTest {
    @Test
    public void theNotificationListenerStartsTheStepService() {
        Application app = RuntimeEnvironment.getApplication();
        ProtectService listener = Robolectric.buildService(ProtectService.class).create().get();
        // Creating the listener alone must already start the step service; getNextStartedService
        // pops that start, so the later check sees only the start caused by the posted
        // notification.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(TaomeeStepService.class.getName(), started.getComponent().getClassName());
        // A null notification is passed, as the listener is expected to start the step service
        // whatever was posted.
        listener.onNotificationPosted(null);
        assertEquals(TaomeeStepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theBoundCountdownTicksFromTheServersTime() {
        KeepTimeService service = Robolectric.buildService(KeepTimeService.class).create().get();
        KeepTimeBind bind = (KeepTimeBind) service.onBind(new Intent(service, KeepTimeService.class));
        final List<String> shown = new ArrayList<>();
        Calendar sixAm = Calendar.getInstance();
        sixAm.set(Calendar.HOUR_OF_DAY, 6);
        sixAm.set(Calendar.MINUTE, 0);
        sixAm.set(Calendar.SECOND, 0);
        // The binder takes seconds, hence the millisecond value divided by 1000; the calendar
        // keeps today's date and the default time zone.
        bind.getTime(new Recorder(shown), sixAm.getTimeInMillis() / 1000);
        // 2300 ms gives the one-second timer time for at least two ticks.
        AppHarness.settle(2300);
        bind.stop();
        assertTrue(shown.toString(), shown.size() >= 2);
        // 06:00 without a sign-up: the countdown to 08:00 signs-up closing, one second less each tick
        assertEquals("早起报名倒计时 01:59:59", shown.get(0));
        assertEquals("早起报名倒计时 01:59:58", shown.get(1));
        // The count taken after stop must not grow during another 1200 ms, which would allow one
        // more tick if the timer were still running.
        int ticks = shown.size();
        AppHarness.settle(1200);
        assertEquals(ticks, shown.size());
    }

    /**
     * Keeps only the text of each setText call; the other callbacks stay empty because only the
     * countdown text is checked.
     */
    private static final class Recorder implements KeepTimeService.CallBack {
        private final List<String> shown;

        Recorder(List<String> shown) {
            this.shown = shown;
        }

        @Override
        public void setText(SpannableString string, boolean flag, int num) {
            shown.add(string.toString());
        }

        @Override
        public void onRefreshHomeData() {
        }

        @Override
        public void updateReminder(String time) {
        }

        @Override
        public void updatePartitionMibi(String numMibi) {
        }

        @Override
        public void refurbishPresentPager(boolean flag) {
        }

        @Override
        public void toShowDialog(KeepTimeService.Code cd) {
        }

        @Override
        public void getCheckResultAndDialog(KeepTimeService.Code cd) {
        }
    }
}
