/*
 * Drives the official-accounts management screen against the test backend and checks both the list
 * and the stored rows. One test turns on a listed account with its switch, renames it through the
 * dialog and follows the add button. The other checks that a name with disallowed characters is
 * refused with a toast. Each test starts from a reset backend and a password login, then finds
 * list rows by their title with row and collect, which walk the whole view tree.
 */
package com.lansara.weitaomi.ui.center.activity.manaofficialaccounts;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The member's official accounts: switch one on, rename one, and the add screen. */
@RunWith(AppTestRunner.class)
public class ManagaOfficialAccountsTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        // Resetting gives rows such as account id 402 a known starting state in every test,
        // whatever an earlier test changed.
        BackendServer.reset();
    }

    @Test
    public void switchesOnAndRenamesAnAccount() {
        AppHarness.login("13800000001", "abc123");
        ManagaOfficialAccountsActivity screen = Robolectric.buildActivity(ManagaOfficialAccountsActivity.class).setup().get();
        // The list is filled from a server answer, so the wait must come before row, which fails
        // if no row with the title exists yet.
        AppHarness.settle(1500);
        View closed = row(screen, "杭州吃喝玩乐");
        closed.findViewById(R.id.mImageSw).performClick();
        AppHarness.settle(1500);
        // Store reads are made while holding the store's own monitor, as every store access in
        // these tests is.
        synchronized (BackendServer.store()) {
            // A stored isOpen of 1 shows that the switch tap reached the server, not just that the
            // icon changed.
            assertEquals(1, Store.num(BackendServer.store().row("memberOfficialAccounts", "id", "402"), "isOpen"));
        }

        // The same row view is used again for the rename, and its title is checked below.
        closed.findViewById(R.id.mRedact).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.et);
        name.setText("杭州好吃好玩");
        rename.findViewById(R.id.mPositiveButton).performClick();
        AppHarness.settle(1500);
        // The new name must show in the row itself as well as in the stored userName.
        assertEquals("杭州好吃好玩", ((TextView) closed.findViewById(R.id.mTitle)).getText().toString());
        synchronized (BackendServer.store()) {
            assertEquals("杭州好吃好玩", Store.str(BackendServer.store().row("memberOfficialAccounts", "id", "402"), "userName"));
        }

        // Only the started intent is checked; the add screen itself is never built.
        screen.findViewById(R.id.tv_summit).performClick();
        Intent add = AppHarness.lastStarted();
        assertEquals(OfficialAccountsLoginActivity.class.getName(), add.getComponent().getClassName());
    }

    @Test
    public void aRefusedRenameTellsTheRule() {
        AppHarness.login("13800000001", "abc123");
        ManagaOfficialAccountsActivity screen = Robolectric.buildActivity(ManagaOfficialAccountsActivity.class).setup().get();
        AppHarness.settle(1500);
        row(screen, "杭州吃喝玩乐").findViewById(R.id.mRedact).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et)).setText("杭州 吃喝!");
        rename.findViewById(R.id.mPositiveButton).performClick();
        // There is no settle before this check, so the refusal toast must already be showing
        // straight after the tap.
        assertEquals("昵称只能包含字母、数字、下划线和汉字，且不能以下划线开头或结尾", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the first matching row; if none matches, the assertion message lists every visible
     * text on the screen.
     */
    private static View row(android.app.Activity screen, String title) {
        List<View> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), title, found);
        assertFalse("no row " + title + " in " + AppHarness.visibleTexts(screen), found.isEmpty());
        return found.get(0);
    }

    private static void collect(View v, String title, List<View> found) {
        // Only direct children of a ListView count as rows, so a matching title elsewhere is
        // ignored, but the walk still goes into every ViewGroup, including rows already matched.
        if (v.getParent() instanceof ListView) {
            TextView t = v.findViewById(R.id.mTitle);
            if (t != null && title.equals(t.getText().toString())) found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), title, found);
        }
    }
}
