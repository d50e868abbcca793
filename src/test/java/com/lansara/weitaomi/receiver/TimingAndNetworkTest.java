/*
 * Checks three broadcast-driven paths. The check-in reminder broadcast must post a notification
 * whose tap leads through the main screen, a time change must start the step service, and a
 * connectivity change with no active network must be reported. Each test starts with the backend
 * reset and an empty static activity stack. It sends its broadcast on the application and lets
 * queued work run before reading Robolectric's records of notifications, started services and
 * toasts.
 */
package com.lansara.weitaomi.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.remote.net.NetworkMonitor;
import com.lansara.weitaomi.service.TaomeeStepService;
import com.lansara.weitaomi.ui.center.activity.mibisnatch.WebMiBiSnatchActivity;
import com.lansara.weitaomi.ui.center.activity.punchcard.HomeCardActivity;
import com.lansara.weitaomi.ui.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The check-in reminder and its tap, a time change restarting the step service, and a lost network. */
@RunWith(AppTestRunner.class)
public class TimingAndNetworkTest {
    private Application app;

    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
        TaoMeeApplication.mActivityManage.finishAllActivity();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theCheckInReminderOpensTheCheckInThroughTheMainScreen() {
        // The broadcast is limited to the app's own package, so only a receiver of this app can
        // take it.
        app.sendBroadcast(new Intent("com.weitaomee.timing").setPackage(app.getPackageName()));
        AppHarness.settle(200);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted with id 0, so the reminder must be posted under that id
        // for this lookup to find it.
        Notification reminder = shadowOf(nm).getNotification(0);
        assertNotNull(reminder);
        assertEquals("天天打卡", shadowOf(reminder).getContentTitle().toString());

        // the app is not running: the tap launches it with the check-in marker, and the main screen goes on to the check-in
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        // Builds the main screen from the intent the tap would send, as a launch of the app from
        // the notification does; the screen is then expected to start the check-in and keep
        // running beneath it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        AppHarness.settle(500);
        assertEquals(HomeCardActivity.class.getName(), AppHarness.lastStarted().getComponent().getClassName());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aTimeChangeRestartsTheStepService() {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        AppHarness.settle(200);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(TaomeeStepService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aLostNetworkIsToldToTheScreenInFront() {
        // A screen is put in front first, since the toast about the lost network is expected from
        // the screen in front.
        Robolectric.buildActivity(WebMiBiSnatchActivity.class).setup();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(NetworkMonitor.isAvilable());
        // A null active network must make the monitor report no network once the connectivity
        // broadcast is handled; the assertion just before checks that it starts out available.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHarness.settle(300);
        assertFalse(NetworkMonitor.isAvilable());
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
    }
}
