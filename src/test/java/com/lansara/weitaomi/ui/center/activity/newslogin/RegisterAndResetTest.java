/*
 * Walks two account flows against the test backend. Registration starts from LoginActivity's
 * message_feedback button and goes through RegisteredActivity (phone and SMS code) to
 * PerfectActivity (sex, nickname, password). It ends with the new member stored and signed in.
 * Password reset on FindPasswordActivity first submits a wrong code, then a freshly sent one, and
 * finally logs in with the new password; codes are read from the backend through
 * LoginActivityTest.sendCode.
 */
package com.lansara.weitaomi.ui.center.activity.newslogin;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering from the login screen (code, then the profile form), and resetting a forgotten password. */
@RunWith(AppTestRunner.class)
public class RegisterAndResetTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void registerWithCodeAndProfileLogsTheNewMemberIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // In this test the message_feedback button is what starts RegisteredActivity, for a
        // result.
        login.findViewById(R.id.message_feedback).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisteredActivity register = Robolectric.buildActivity(RegisteredActivity.class, toRegister).setup().get();
        ((TextView) register.findViewById(R.id.phoneEditText)).setText("13900000009");
        ((TextView) register.findViewById(R.id.verifyEditText)).setText(LoginActivityTest.sendCode(register.findViewById(R.id.sentVerify), "13900000009"));
        // The phone is set before sendCode, which waits for a code sent to that same number.
        register.findViewById(R.id.completeBtn).performClick();
        AppHarness.settle(1000);

        // After the code is accepted, the register screen starts PerfectActivity for a result.
        Intent toPerfect = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(PerfectActivity.class.getName(), toPerfect.getComponent().getClassName());
        PerfectActivity perfect = Robolectric.buildActivity(PerfectActivity.class, toPerfect).setup().get();
        ((RadioButton) perfect.findViewById(R.id.sexWoman)).setChecked(true);
        ((TextView) perfect.findViewById(R.id.niceName)).setText("新米友小林");
        ((TextView) perfect.findViewById(R.id.password)).setText("pass1234");
        perfect.findViewById(R.id.completeBtn).performClick();
        AppHarness.settle(1500);

        assertTrue(perfect.isFinishing());
        // PerfectActivity must return RESULT_OK and leave the new member signed in under the
        // entered nickname.
        assertEquals(Activity.RESULT_OK, shadowOf(perfect).getResultCode());
        assertTrue(UserModel.IS_LOGIN);
        assertEquals("新米友小林", UserModel.NEW_MEMBERNAME);
        // memberByPhone gives null if registration created no member, which the next assertion
        // catches.
        com.google.gson.JsonObject m = BackendServer.store().memberByPhone("13900000009");
        assertNotNull(m);
        assertEquals("2", Store.str(m, "sex"));
        assertEquals("pass1234", Store.str(m, "password"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((TextView) find.findViewById(R.id.phoneEditText)).setText("13800000002");
        String code = LoginActivityTest.sendCode(find.findViewById(R.id.sentVerify), "13800000002");
        ((TextView) find.findViewById(R.id.verifyEditText)).setText(code.equals("123456") ? "654321" : "123456");
        ((TextView) find.findViewById(R.id.passwordEditText)).setText("newpass99");
        find.findViewById(R.id.completeBtn).performClick();
        AppHarness.settle(1000);
        // A refused code keeps the screen open, so a second attempt can be made on it.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(find.isFinishing());

        // a new code (the countdown only blocks taps while it runs)
        ((TextView) find.findViewById(R.id.verifyEditText)).setText(LoginActivityTest.sendCode(find.findViewById(R.id.sentVerify), "13800000002"));
        find.findViewById(R.id.completeBtn).performClick();
        AppHarness.settle(1000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(find.isFinishing());
        // The stored password is the new one exactly as typed.
        assertEquals("newpass99", Store.str(BackendServer.store().memberByPhone("13800000002"), "password"));
        // A real login with the new password confirms that the reset took effect.
        AppHarness.login("13800000002", "newpass99");
        assertTrue(UserModel.IS_LOGIN);
    }
}
