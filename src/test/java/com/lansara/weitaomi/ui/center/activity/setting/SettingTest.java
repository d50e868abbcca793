/*
 * Checks the settings screen in one end-to-end test against the in-process backend. It covers
 * clearing a cache file, the count and list of blocked groups, the dialog offered for a newer
 * released version, and logging out. The store and the cache directory are seeded before
 * SettingActivity is built, so the values the screen loads at startup already include them. The
 * blocked-group list and the exit dialog are then checked on the screens those clicks open.
 */
package com.lansara.weitaomi.ui.center.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings screen: cache, blocked groups, the update check, log out. */
@RunWith(AppTestRunner.class)
public class SettingTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void clearsTheCacheShowsBlockedGroupsOffersANewVersionAndLogsOut() throws Exception {
        AppHarness.login("13800000001", "abc123");
        // The store is shared with the backend, and these edits are made while holding its lock.
        synchronized (BackendServer.store()) {
            JsonObject blocked = new JsonObject();
            blocked.addProperty("memberId", 10001);
            blocked.addProperty("groupId", 203);
            BackendServer.store().table("forbiddenGroups").add(blocked);
            // Status 1 on the first version row is what makes it count as released for the update
            // check below.
            BackendServer.store().table("appVersions").get(0).getAsJsonObject().addProperty("status", 1);
        }
        // 4096 bytes in the app cache give the size label something that clearing must remove.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppHarness.settle(1500);
        TextView cache = settings.findViewById(R.id.tv_CacheSize);
        String before = cache.getText().toString();
        settings.findViewById(R.id.mClearCache).performClick();
        assertFalse(cached.exists());
        // Only a change in the label is checked, not a particular size string.
        assertFalse(before.equals(cache.getText().toString()));

        // The single blocked row added above gives the count 1.
        assertEquals("1", ((TextView) settings.findViewById(R.id.shieldTopicNum)).getText().toString());

        settings.findViewById(R.id.shieldTopic).performClick();
        Intent shield = AppHarness.lastStarted();
        assertEquals(ShieldActivity.class.getName(), shield.getComponent().getClassName());
        ShieldActivity list = Robolectric.buildActivity(ShieldActivity.class, shield).setup().get();
        AppHarness.settle(1500);
        // Group 203, blocked above, must appear in the list by its name 搞机研究所.
        assertTrue(AppHarness.visibleTexts(list).toString(), AppHarness.visibleTexts(list).contains("搞机研究所"));

        // the released 3.0.4 (code 304) is newer than the installed 3.0.3
        settings.findViewById(R.id.mCheckUpdates).performClick();
        AppHarness.settle(1500);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(((TextView) update.findViewById(R.id.mVersionCode)).getText().toString().contains("3.0.4"));
        update.findViewById(R.id.mClose).performClick();

        settings.findViewById(R.id.user_exit).performClick();
        AppHarness.settle(300);
        // The exit confirmation is a DialogFragment found by its tag, and its OK button is clicked
        // on the fragment's Dialog.
        Dialog exit = ((android.support.v4.app.DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("ExitDialog")).getDialog();
        exit.findViewById(R.id.button_ok).performClick();
        AppHarness.settle(300);
        // Confirming clears the static login flag and finishes the settings screen.
        assertFalse(UserModel.IS_LOGIN);
        assertTrue(settings.isFinishing());
    }
}
