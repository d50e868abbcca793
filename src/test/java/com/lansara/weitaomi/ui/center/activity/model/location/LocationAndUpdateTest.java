/*
 * Starts MainActivity from the launcher intent against the test backend and checks two start-up
 * effects. With a coarse-location grant and a last known network location, the latitude and
 * longitude are stored on member 10001. With the first appVersions row set to status 1,
 * UserModel.NEWEST_VERSION becomes "3.0.4" and an offer dialog shows that version. setUp closes
 * activities left open and clears the static version, so each launch starts from the same app
 * state.
 */
package com.lansara.weitaomi.ui.center.activity.model.location;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's start-up checks: the member's location goes to the server, a released version is offered. */
@RunWith(AppTestRunner.class)
public class LocationAndUpdateTest {
    private Application app;

    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
        // The activity manager is static and outlives a test, so activities from earlier tests are
        // closed first.
        TaoMeeApplication.mActivityManage.finishAllActivity();
        app = RuntimeEnvironment.getApplication();
        // NEWEST_VERSION is static; clearing it means the later assertion can only pass if this
        // launch set it.
        UserModel.NEWEST_VERSION = "";
    }

    @Test
    public void aSignedInStartSendsTheLastKnownLocation() {
        AppHarness.login("13800000001", "abc123");
        // Only coarse location is granted and only the network provider is enabled, so the last
        // known network location is the one on offer.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.16);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        Robolectric.buildActivity(MainActivity.class, launch()).setup();
        AppHarness.settle(5500);
        synchronized (BackendServer.store()) {
            // The stored values are compared as the text "30.25" and "120.16", matching the
            // location set above.
            assertEquals("30.25", Store.str(BackendServer.store().member("10001"), "latitude"));
            assertEquals("120.16", Store.str(BackendServer.store().member("10001"), "longitude"));
        }
    }

    @Test
    public void aReleasedVersionIsOfferedAtStart() {
        // Only storage permissions are granted and there is no login, so the update check runs for
        // a signed-out start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        synchronized (BackendServer.store()) {
            // The test expects status 1 on the first appVersions row to make "3.0.4" the offered
            // version.
            BackendServer.store().table("appVersions").get(0).getAsJsonObject().addProperty("status", 1);
        }
        Robolectric.buildActivity(MainActivity.class, launch()).setup();
        AppHarness.settle(2000);
        assertEquals("3.0.4", UserModel.NEWEST_VERSION);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        StringBuilder texts = new StringBuilder();
        // Every TextView's text in the dialog is joined with '|', so the version can be found
        // wherever the dialog shows it.
        collect(offer.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("3.0.4"));
    }

    private Intent launch() {
        // The package's launcher intent is the same one the system uses to start the app from its
        // icon.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
