/*
 * Drives the profile screen under Robolectric against the in-process backend and checks that each
 * edit lands in the server's member row and back on the screen. Each test logs in, builds
 * SelfCentredActivity and clicks a row. For rows that start a screen for a result, answer runs
 * that child screen and feeds its result code and intent back to the profile, so the profile takes
 * the same return path as on a device. The birthday goes through a date dialog instead, and the
 * avatar goes through the album picker's static result callback. clickText and find walk the shown
 * view tree to tap a row by its label.
 */
package com.lansara.weitaomi.ui.center.activity.selfcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.SetSexActivity;
import com.lansara.weitaomi.ui.center.activity.aboutme.me.ModifyNicknameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile page and its edits: nickname, sex, profession and the one-time birthday, each kept by the server. */
@RunWith(AppTestRunner.class)
public class SelfCentredActivityTest {
    /**
     * Starts the backend and then resets it, so each test begins from freshly reset server state.
     */
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    /** Clicks the nearest clickable ancestor of the shown TextView with this text. */
    static void clickText(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        // A missing label fails with the list of visible texts, so the message shows what the
        // screen held instead.
        assertNotNull(text + " not shown in " + AppHarness.visibleTexts(activity), v);
        // The label itself is often not clickable, so the loop climbs parents until one has a
        // listener, which is the row that owns the label. Reaching the top without a listener
        // fails the assertion, because the decor view's parent is not a View.
        while (!v.hasOnClickListeners()) {
            ViewParent p = v.getParent();
            assertTrue(text + " has no clickable row", p instanceof View);
            v = (View) p;
        }
        v.performClick();
    }

    /**
     * Depth-first search in child order that returns the first match, so a label repeated on
     * screen resolves to the earliest shown one. A view that is not shown cuts off its whole
     * subtree before any child is visited.
     */
    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Runs the screen the profile started for a result, then hands its result back to the profile. */
    private static <T extends Activity> void answer(SelfCentredActivity self, Class<T> type, Consumer<T> act) {
        // Takes the next pending start-for-result from the profile and checks its target class.
        // The screen is then built from that same intent, so any extras the profile passed reach
        // it.
        Intent started = shadowOf(self).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started).setup().get();
        // Settles before the action so the screen has loaded, and again after it so the save can
        // complete.
        AppHarness.settle(1000);
        act.accept(screen);
        AppHarness.settle(1200);
        // A screen that did not finish means the save did not go through; the failure message
        // lists what it showed instead.
        assertTrue(AppHarness.visibleTexts(screen).toString(), screen.isFinishing());
        // Handing the child's own result code and data to the profile replays onActivityResult,
        // which is how the profile learns the new value.
        shadowOf(self).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void profileEditsReachTheServerAndTheRows() {
        AppHarness.login("13800000003", "abc789");
        SelfCentredActivity self = Robolectric.buildActivity(SelfCentredActivity.class).setup().get();
        List<String> texts = AppHarness.visibleTexts(self);
        assertTrue(texts.toString(), texts.contains("新来的米友"));
        // The asserts below read this same object after each edit, so they depend on the server
        // updating the row in place.
        JsonObject member = BackendServer.store().member("10003");

        self.findViewById(R.id.rl_nickname).performClick();
        answer(self, ModifyNicknameActivity.class, nick -> {
            ((TextView) nick.findViewById(R.id.et_memberName)).setText("米友三号");
            nick.findViewById(R.id.save).performClick();
        });
        assertEquals("米友三号", Store.str(member, "memberName"));

        self.findViewById(R.id.rl_sex).performClick();
        answer(self, SetSexActivity.class, sex -> {
            ((RadioButton) sex.findViewById(R.id.sexMan)).setChecked(true);
            sex.findViewById(R.id.save).performClick();
        });
        // Checking the man button stores sex as "1", which the profile later shows as 男.
        assertEquals("1", Store.str(member, "sex"));

        self.findViewById(R.id.rl_profession).performClick();
        answer(self, ProfessionActivity.class, job -> {
            clickText(job, "程序员");
            job.findViewById(R.id.save).performClick();
        });
        assertEquals("程序员", Store.str(member, "jobs"));

        self.findViewById(R.id.rl_birthday).performClick();
        // The birthday row opens a date dialog directly rather than starting a screen, so the
        // dialog is driven through the latest shown AlertDialog.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) AppHarness.find(picker.getWindow().getDecorView(), DatePicker.class)).updateDate(1995, Calendar.MAY, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle(1200);
        Calendar birth = Calendar.getInstance();
        // The server keeps the birthday as epoch milliseconds. Read back in the local zone, it
        // must fall in 1995 on day 20; the month is checked only through the row text below.
        birth.setTimeInMillis(Store.num(member, "birth"));
        assertEquals(1995, birth.get(Calendar.YEAR));
        assertEquals(20, birth.get(Calendar.DAY_OF_MONTH));

        texts = AppHarness.visibleTexts(self);
        // All four edits reach the rows, and the birthday is shown as year-month-day with a note
        // that it can't be changed.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("米友三号", "男", "程序员", "1995-05-20(不可修改)")));
        // the birthday is set once: the row no longer opens the picker
        self.findViewById(R.id.rl_birthday).performClick();
        // The same dialog object means the second click showed no new picker.
        assertTrue(picker == ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void savingTheSexUnchangedKeepsIt() {
        AppHarness.login("13800000002", "abc456");
        SelfCentredActivity self = Robolectric.buildActivity(SelfCentredActivity.class).setup().get();
        self.findViewById(R.id.rl_sex).performClick();
        // The save is pressed without touching either radio button, so the member's seeded value
        // "2" must survive.
        answer(self, SetSexActivity.class, sex -> sex.findViewById(R.id.save).performClick());
        assertEquals("2", Store.str(BackendServer.store().member("10002"), "sex"));
    }

    @Test
    public void aNewAvatarIsUploadedKeptAndShown() throws Exception {
        AppHarness.login("13800000001", "abc123");
        org.robolectric.android.controller.ActivityController<SelfCentredActivity> c = Robolectric.buildActivity(SelfCentredActivity.class).setup();
        // Tapping the avatar opens the album screen. Its answer is then given by calling the
        // static sResult callback directly with one picked file, as the album would on a choice.
        c.get().findViewById(R.id.image).performClick();
        assertEquals(com.yanzhenjie.album.app.album.AlbumActivity.class.getName(), AppHarness.lastStarted().getComponent().getClassName());
        // A real image file on disk, so the uploaded bytes can be compared with what the image
        // host later serves.
        java.io.File file = new java.io.File(AppHarness.picture("me.png", android.graphics.Color.YELLOW));
        com.yanzhenjie.album.AlbumFile picked = new com.yanzhenjie.album.AlbumFile();
        picked.setPath(file.getAbsolutePath());
        com.yanzhenjie.album.app.album.AlbumActivity.sResult.onAction(new java.util.ArrayList<>(Arrays.asList(picked)));
        c.pause().resume();   // back from the picker: the upload starts
        // The longer settle leaves time for the upload and for the member update that follows it.
        AppHarness.settle(4000);

        String url = Store.str(BackendServer.store().member("10001"), "imageUrl");
        assertTrue(url, url.startsWith("http://cdn.image-host.example/member/headerImage/13800000001/"));
        // The new URL is also kept in the static UserModel.NEW_IMAGEURL, and that value must match
        // the stored one.
        assertEquals(url, com.lansara.weitaomi.app.UserModel.NEW_IMAGEURL);
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            // The host must serve exactly the bytes of the picked file.
            assertTrue(Arrays.equals(java.nio.file.Files.readAllBytes(file.toPath()), in.readAllBytes()));
        }
        assertNotNull(((android.widget.ImageView) c.get().findViewById(R.id.image)).getDrawable());
    }
}
