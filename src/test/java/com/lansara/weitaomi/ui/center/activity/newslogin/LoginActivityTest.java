/*
 * Covers logging in with an SMS code on LoginActivity and the first login of a member with no sex
 * on record. sendCode, shared with other tests, taps a send-code button and polls the backend
 * until the last code recorded for the phone changes. loginByCode switches the screen back to code
 * mode, fetches a code, enters either it or a code that cannot match, and submits.
 */
package com.lansara.weitaomi.ui.center.activity.newslogin;

import android.app.Activity;
import android.content.Intent;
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

/** Logging in with the SMS code, and the first login of a member without a sex, who must pick one. */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    /** Taps the send-code button and waits for the SMS code the server sends to the phone. */
    public static String sendCode(android.view.View button, String phone) {
        // The previous code is remembered so the loop can tell when a new one arrives; if the new
        // code equals it, the loop just runs to its limit and returns that code.
        String before = BackendServer.lastCode(phone);
        button.performClick();
        // At most 80 polls of 100 ms, so about 8 s, before giving up on a change.
        for (int i = 0; i < 80 && java.util.Objects.equals(before, BackendServer.lastCode(phone)); i++) AppHarness.settle(100);
        // A further 300 ms once the change is seen, before the code is returned.
        AppHarness.settle(300);
        return BackendServer.lastCode(phone);
    }

    private static LoginActivity loginByCode(String phone, boolean rightCode) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLoginType).performClick();   // password mode, then back to code mode
        login.findViewById(R.id.btnLoginType).performClick();
        ((TextView) login.findViewById(R.id.phoneEditText)).setText(phone);
        String code = sendCode(login.findViewById(R.id.sentVerify), phone);
        assertNotNull(code);
        ((TextView) login.findViewById(R.id.verifyEditText)).setText(rightCode ? code : "000000".equals(code) ? "111111" : "000000");
        login.findViewById(R.id.completeBtn).performClick();
        AppHarness.settle(1500);
        return login;
    }

    @Test
    public void smsCodeLogsInAndAWrongCodeIsRefused() {
        LoginActivity wrong = loginByCode("13800000001", false);
        assertFalse(UserModel.IS_LOGIN);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());

        LoginActivity login = loginByCode("13800000001", true);
        assertTrue(UserModel.IS_LOGIN);
        assertEquals("10001", UserModel.NEW_ID);
        assertEquals("米粒小王", UserModel.NEW_MEMBERNAME);
        assertTrue(login.isFinishing());
        // The login screen hands RESULT_OK back to whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void firstLoginWithoutSexOpensSelectSexAndTheChoiceIsStored() {
        // The member with phone 13800000003 has no sex stored, so the password login must go on to
        // SelectSexActivity for a result.
        LoginActivity login = AppHarness.login("13800000003", "abc789");
        Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(SelectSexActivity.class.getName(), next.getComponent().getClassName());
        SelectSexActivity select = Robolectric.buildActivity(SelectSexActivity.class, next).setup().get();
        // Choosing woman must be stored as "2", both on the server member 10003 and in
        // UserModel.NEW_SEX.
        select.findViewById(R.id.woman).performClick();
        AppHarness.settle(1500);
        assertEquals("2", Store.str(BackendServer.store().member("10003"), "sex"));
        assertEquals("2", UserModel.NEW_SEX);
        assertTrue(select.isFinishing());
    }
}
