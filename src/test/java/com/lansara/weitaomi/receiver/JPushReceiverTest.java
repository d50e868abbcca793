/*
 * Drives the app's JPush receiver with broadcasts that use JPush's action strings, after launching
 * the main screen fresh for each test. The shared setUp resets the backend, clears the static
 * activity stack, starts the main screen from the package's launch intent and drains the
 * last-started record, so each test sees only what its own push starts. The push helper builds the
 * broadcast from an action, the JSON extra and an optional title. It then lets queued work run for
 * 300 ms before the test inspects the tab bar's dot, the dialog fragment or the started intents.
 */
package com.lansara.weitaomi.receiver;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.ui.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes reach JPushReceiver as JPush broadcasts: a red dot, the in-app dialog, and an opened notification. */
@RunWith(AppTestRunner.class)
public class JPushReceiverTest {
    private MainActivity main;

    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
        // screens of earlier tests stay in the app's static activity stack
        TaoMeeApplication.mActivityManage.finishAllActivity();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lansara.weitaomi");
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        AppHarness.settle(1000);
        // Calls lastStarted once to discard whatever launching the main screen started, so later
        // reads of lastStarted reflect only the push.
        AppHarness.lastStarted();
    }

    @Test
    public void aCustomMessageShowsTheRedDotOfItsScene() {
        ViewGroup bar = main.findViewById(R.id.main_tab_bar);
        // Child 3 of the tab bar holds the dot that the "personal" scene is expected to light; it
        // must start hidden so the change can only come from the push.
        assertEquals(View.GONE, bar.getChildAt(3).findViewById(R.id.main_tab_dot).getVisibility());
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"scene\":\"personal\"}", null);
        assertEquals(View.VISIBLE, bar.getChildAt(3).findViewById(R.id.main_tab_dot).getVisibility());
    }

    @Test
    public void aNotificationInFrontShowsTheDialogWhichOpensItsTarget() {
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED,
                "{\"status\":\"0\",\"nativeFlag\":\"NotificationMessage\",\"openFlag\":\"7\"}", "系统维护通知");
        // The dialog is looked up by its fragment tag in the main screen's support fragment
        // manager, so the notification has to be shown in the screen in front.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("JPushDialogFragment");
        assertNotNull(dialog);
        View view = dialog.getDialog().getWindow().getDecorView();
        assertEquals("系统维护通知", ((TextView) view.findViewById(R.id.content)).getText().toString());
        assertEquals("通知", ((TextView) view.findViewById(R.id.title)).getText().toString());
        // performClick is enough because only the intent the button starts is checked;
        // resolveActivity then confirms that the app declares a screen for that action.
        view.findViewById(R.id.toFind).performClick();
        Intent target = AppHarness.lastStarted();
        assertEquals("weitaomi.intent.actions.NotificationMessage", target.getAction());
        assertNotNull(main.getPackageManager().resolveActivity(target, 0));
    }

    @Test
    public void anOpenedNotificationStacksItsTargetOverTheMainScreen() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"actionType\":\"1\",\"relatedUrl\":\"http://app.shop.example/web/daka.html\",\"isNeedMemberInfo\":0}", "打卡");
        // Two starts are expected in order: the main screen underneath, then the web screen that
        // carries the pushed link as its "url" extra.
        List<Intent> started = startedIntents();
        assertEquals(started.toString(), 2, started.size());
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        Intent top = started.get(1);
        assertEquals("weitaomi.intent.actions.web", top.getAction());
        assertEquals("http://app.shop.example/web/daka.html", top.getStringExtra("url"));
    }

    private static List<Intent> startedIntents() {
        List<Intent> all = new ArrayList<>();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // getNextStartedActivity pops the most recent start first, so each intent is inserted at
        // index 0 to rebuild the order of starting; the loop ends when the queue is empty and null
        // comes back.
        for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) all.add(0, i);
        return all;
    }

    private static void push(String action, String extra, String title) {
        Intent push = new Intent(action);
        push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        // Custom messages carry no title, so a null title leaves the extra out rather than storing
        // a null value.
        if (title != null) push.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
        Application app = RuntimeEnvironment.getApplication();
        // Sent as an ordinary broadcast on the application, so only a receiver registered for the
        // action gets it; settle then runs what the receiver posted.
        app.sendBroadcast(push);
        AppHarness.settle(300);
    }
}
