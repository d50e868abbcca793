/*
 * Exercises the profile's phone row against a reset test backend. For an account with a phone, the
 * row leads to a page that changes the number through a dialog and a verification code. The change
 * updates the server, the masked label and the app's preferences, and a second try in the same
 * month is refused. For an account whose phone was cleared after login, the same row leads to a
 * binding page instead.
 */
package com.lansara.weitaomi.ui.center.activity.boundphone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivityTest;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.center.activity.BindingMobilePhoneActivity;
import com.lansara.weitaomi.ui.center.activity.selfcenter.SelfCentredActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the bound phone (once a month) from the profile, and binding one when the account has none. */
@RunWith(AppTestRunner.class)
public class BoundPhoneActivityTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void boundPhoneIsChangedWithACodeAndOnlyOnceAMonth() {
        AppHarness.login("13800000001", "abc123");
        SelfCentredActivity self = Robolectric.buildActivity(SelfCentredActivity.class).setup().get();
        self.findViewById(R.id.rl_mobilePhone).performClick();
        Intent started = shadowOf(self).getNextStartedActivityForResult().intent;
        // An account with a phone is sent to BoundPhoneActivity. The current number is shown
        // masked, keeping the first three and last four digits, so 13800000001 becomes
        // 138****0001.
        assertEquals(BoundPhoneActivity.class.getName(), started.getComponent().getClassName());
        BoundPhoneActivity bound = Robolectric.buildActivity(BoundPhoneActivity.class, started).setup().get();
        assertTrue(AppHarness.visibleTexts(bound).contains("已绑定手机号: 138****0001"));

        bound.findViewById(R.id.tv_summit).performClick();
        AppHarness.settle(1000);
        // The dialog takes the new number and a code. LoginActivityTest.sendCode taps the dialog's
        // send button for that number and returns the code to type.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.et)).setText("13800000011");
        ((TextView) dialog.findViewById(R.id.et_verificationCode)).setText(LoginActivityTest.sendCode(dialog.findViewById(R.id.tv_sendVerificationCode), "13800000011"));
        dialog.findViewById(R.id.mPositiveButton).performClick();
        AppHarness.settle(1000);

        // A successful change updates the server record, the masked label and the news_telephone
        // entry in the app's preferences.
        assertEquals("13800000011", Store.str(BackendServer.store().member("10001"), "telephone"));
        assertTrue(AppHarness.visibleTexts(bound).contains("已绑定手机号: 138****0011"));
        assertEquals("13800000011", RuntimeEnvironment.getApplication()
                .getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE).getString("news_telephone", ""));

        // a second change in the same month is refused before the dialog opens
        bound.findViewById(R.id.tv_summit).performClick();
        AppHarness.settle(1000);
        // assertSame shows that no new dialog was created; only the toast refusing a second change
        // within the month appears.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("一个月内只能修改一次手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAccountWithoutPhoneBindsOne() {
        // an account without a phone (the login screens need one, so it is taken away after logging in)
        AppHarness.login("13800000003", "abc789");
        // Clears the phone both on the server, under the store's monitor, and in UserModel, so the
        // server and the app each see an account without one.
        synchronized (BackendServer.store()) {
            BackendServer.store().member("10003").addProperty("telephone", "");
        }
        UserModel.NEW_TELEPHONE = "";
        SelfCentredActivity self = Robolectric.buildActivity(SelfCentredActivity.class).setup().get();
        self.findViewById(R.id.rl_mobilePhone).performClick();
        Intent started = shadowOf(self).getNextStartedActivityForResult().intent;
        // With no phone, the same profile row opens BindingMobilePhoneActivity. Binding with a
        // sent code stores the number on the server and in UserModel, and the page finishes.
        BindingMobilePhoneActivity bind = Robolectric.buildActivity(BindingMobilePhoneActivity.class, started).setup().get();
        ((TextView) bind.findViewById(R.id.inputPhoneNumber)).setText("13800000033");
        ((TextView) bind.findViewById(R.id.inputVerifyNumber)).setText(LoginActivityTest.sendCode(bind.findViewById(R.id.btnGetVerify), "13800000033"));
        bind.findViewById(R.id.determine).performClick();
        AppHarness.settle(1000);
        assertEquals("13800000033", Store.str(BackendServer.store().member("10003"), "telephone"));
        assertEquals("13800000033", UserModel.NEW_TELEPHONE);
        assertTrue(bind.isFinishing());
    }
}
