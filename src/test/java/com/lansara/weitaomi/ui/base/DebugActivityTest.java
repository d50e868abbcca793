/*
 * Opens the hidden debug screen from the About screen by tapping its title five times and entering
 * the key in the prompt. It then picks entries in the debug screen's preference lists and checks
 * that the host, the user switch and the log level change. The check covers both the static fields
 * and the stored settings. The log level is saved before each test, and afterwards the static
 * host, indexes, user switch and log level are put back, because they are static and would
 * otherwise carry into later tests.
 */
package com.lansara.weitaomi.ui.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.EditText;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.remote.http.HttpUrl;
import com.lansara.weitaomi.ui.center.activity.setting.RegardToActivity;
import com.lansara.weitaomi.utils.LogCat;
import com.lansara.weitaomi.utils.config.TestConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BackendServer;

import static org.junit.Assert.assertEquals;

/** The hidden debug settings, opened from About with five taps and the key, switch hosts, user switch and log level. */
@RunWith(AppTestRunner.class)
public class DebugActivityTest {
    private int logLevel;

    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
        // Saved so that restore can put back whatever level held before the test.
        logLevel = LogCat.sLogLevel;
    }

    @After
    public void restore() {
        HttpUrl.DOMAIN_INDEX = 0;
        // The host name is reset together with its index, so the two match again after a test that
        // changed them.
        HttpUrl.DOMAIN_NAME = HttpUrl.HOST_DOMAINS[0];
        HttpUrl.DOMAIN_WEB_INDEX = 0;
        HttpUrl.USER_USER_SWITCH = 0;
        LogCat.sLogLevel = logLevel;
    }

    @Test
    public void theKeyOpensTheDebugScreenWhoseChoicesTakeEffect() {
        RegardToActivity about = Robolectric.buildActivity(RegardToActivity.class).setup().get();
        // Exactly five taps on the title are made before the prompt is read as the latest alert
        // dialog.
        for (int i = 0; i < 5; i++) about.findViewById(R.id.centerTitle).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.edit_text)).setText("125125");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle(200);
        Intent debug = AppHarness.lastStarted();
        assertEquals(DebugActivity.class.getName(), debug.getComponent().getClassName());

        DebugActivity screen = Robolectric.buildActivity(DebugActivity.class, debug).setup().get();
        // The preference fragment is taken as the first fragment of the platform fragment manager,
        // not of the support one.
        PreferenceFragment prefs = (PreferenceFragment) screen.getFragmentManager().getFragments().get(0);
        choose(prefs, "domainIndex", "4");
        assertEquals("http://huidu.service.shop.example:8000", HttpUrl.DOMAIN_NAME);
        // Checks that the choice is also stored through TestConfig, not only set on the static
        // field.
        assertEquals(4, TestConfig.getDomainIndex(screen));
        choose(prefs, "userSwitchIndex", "1");
        assertEquals(1, HttpUrl.USER_USER_SWITCH);
        assertEquals(1, TestConfig.getUserSwitchState(screen));
        choose(prefs, "logLevel", "2");
        assertEquals(2, LogCat.sLogLevel);
        // Choosing index 0 last checks that the host goes back to the first of HOST_DOMAINS.
        choose(prefs, "domainIndex", "0");
        assertEquals(HttpUrl.HOST_DOMAINS[0], HttpUrl.DOMAIN_NAME);
    }

    /** What the list dialog does when an entry is picked. */
    private static void choose(PreferenceFragment prefs, String key, String value) {
        ListPreference list = (ListPreference) prefs.findPreference(key);
        // Acts as the list dialog does: the value is stored only when the change listener returns
        // true, so a refused value keeps the old one and the next assertion fails.
        if (list.getOnPreferenceChangeListener().onPreferenceChange(list, value)) list.setValue(value);
        assertEquals(value, list.getValue());
    }
}
