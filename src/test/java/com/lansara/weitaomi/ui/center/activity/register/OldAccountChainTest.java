/*
 * Checks the older account screens against the test backend. LoginInActivity signs in with phone
 * and password and returns RESULT_OK. Registration runs RegisterActivity,
 * VerificationCodeActivity, SetPasswordActivity and SetNiceName2Activity in order, each built from
 * the intent the previous one started. At the end the member exists with the chosen password and
 * name, the app is signed in, and all four screens are finishing.
 */
package com.lansara.weitaomi.ui.center.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivityTest;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.center.activity.login.LoginInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older screens: password login (LoginInActivity), and registration phone -> code -> password -> nickname. */
@RunWith(AppTestRunner.class)
public class OldAccountChainTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void oldLoginScreenLogsIn() {
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_loginPhone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.et_loginPassword)).setText("abc123");
        login.findViewById(R.id.btnLogin).performClick();
        AppHarness.settle(1500);
        assertTrue(UserModel.IS_LOGIN);
        assertEquals("10001", UserModel.NEW_ID);
        // Like the newer login screen, this one reports RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void registrationChainCreatesTheMemberAndClosesEveryStep() {
        // REGISTER_OR_CHANGE_PASSWORD is static, so it is set to 0 here instead of keeping a value
        // from an earlier test; the chain is then expected to run as a registration.
        UserModel.REGISTER_OR_CHANGE_PASSWORD = 0;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) register.findViewById(R.id.et_phone)).setText("13900000007");
        // The next step is started with a plain startActivity, read back without a result request.
        register.findViewById(R.id.btn_register_next).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        VerificationCodeActivity verify = Robolectric.buildActivity(VerificationCodeActivity.class, next).setup().get();
        ((TextView) verify.findViewById(R.id.mPhone)).setText("13900000007");
        ((TextView) verify.findViewById(R.id.verification_code)).setText(LoginActivityTest.sendCode(verify.findViewById(R.id.tv_sendVerificationCode), "13900000007"));
        // Submitting the code needs a server check, hence the wait before the next started intent
        // is read.
        verify.findViewById(R.id.btn_register_next).performClick();
        AppHarness.settle(1000);

        next = shadowOf(verify).getNextStartedActivity();
        SetPasswordActivity password = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
        ((TextView) password.findViewById(R.id.et_password)).setText("secret77");
        ((TextView) password.findViewById(R.id.et_reset_password)).setText("secret77");
        // No wait after this tap: the next screen is read at once, and the password is only
        // checked on the server after the nickname step.
        password.findViewById(R.id.btn_register_next).performClick();

        next = shadowOf(password).getNextStartedActivity();
        SetNiceName2Activity name = Robolectric.buildActivity(SetNiceName2Activity.class, next).setup().get();
        ((TextView) name.findViewById(R.id.mNiceName)).setText("老版米友");
        name.findViewById(R.id.btn_complite).performClick();
        // The nickname submit is the step after which the member must exist with the password and
        // name from earlier steps.
        AppHarness.settle(1500);

        com.google.gson.JsonObject m = BackendServer.store().memberByPhone("13900000007");
        assertNotNull(m);
        assertEquals("secret77", Store.str(m, "password"));
        assertEquals("老版米友", Store.str(m, "memberName"));
        assertTrue(UserModel.IS_LOGIN);
        // Every step of the chain must be finishing once it completes, not only the last screen.
        assertTrue(name.isFinishing());
        assertTrue(password.isFinishing());
        assertTrue(verify.isFinishing());
        assertTrue(register.isFinishing());
    }
}
