/*
 * Drives the debug user-switch screen against the test backend, whose store is reset before each
 * test. After signing in as one test user it waits for the list and taps the row carrying another
 * user's name. It then checks three things: the app's current ID becomes 10002, the screen
 * finishes, and the server's login keys for 10002 include the key the app now holds.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The debug user switch lists the device's test users and signs in as the chosen one. */
@RunWith(AppTestRunner.class)
public class SwitcherActivityTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void choosingATestUserSignsInAsIt() {
        AppHarness.login("13800000001", "abc123");
        SwitcherActivity screen = Robolectric.buildActivity(SwitcherActivity.class).setup().get();
        AppHarness.settle(1500);
        assertTrue(AppHarness.visibleTexts(screen).toString(), AppHarness.visibleTexts(screen).contains("淘米阿花"));
        View row = rowNamed(screen.getWindow().getDecorView(), "淘米阿花");
        assertNotNull(row);
        row.performClick();
        assertEquals("10002", UserModel.NEW_ID);
        assertTrue(screen.isFinishing());
        // Reads the server's key list while holding the store's monitor, so the check does not
        // overlap other code synchronizing on that object.
        synchronized (BackendServer.store()) {
            assertTrue(BackendServer.store().loginKeys("10002").contains(UserModel.NEW_PASSWORD));
        }
    }

    /**
     * Depth-first search for the list item whose name label equals the text. A view is compared
     * only when its direct parent is a RecyclerView, so labels outside list items never match. The
     * first match in tree order is returned, and null means no such row.
     */
    private static View rowNamed(View v, String name) {
        if (v.getParent() instanceof RecyclerView) {
            TextView t = v.findViewById(R.id.name);
            if (t != null && name.equals(t.getText().toString())) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = rowNamed(((ViewGroup) v).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }
}
