/*
 * Exercises how the request layer handles the server's answer codes, through the login screen and
 * the getCenterInfoVer3 member request. A wrong password keeps LoginActivity open with a toast,
 * while a right one sets UserModel's static login fields and finishes the screen. An ended login
 * clears IS_LOGIN and starts LoginActivity, and a stored notice turns the answer into an action
 * dialog instead of a callback. requestCenterInfo returns a one-slot array filled by onSucceed, so
 * a null slot means the callback never ran.
 */
package com.lansara.weitaomi.ui.center.activity.model.netrequest.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.CenterInfo;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How RequestListener and HttpCallBack route the server's answer codes, through the login screen and a member request. */
@RunWith(AppTestRunner.class)
public class EnvelopeTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void passwordLoginOpensASessionAndAWrongOneShowsTheServerMessage() {
        // The wrong password is tried first on the same phone, so the later success cannot be left
        // over from it.
        LoginActivity wrong = AppHarness.login("13800000001", "wrong99");
        assertFalse(UserModel.IS_LOGIN);
        assertFalse(wrong.isFinishing());
        // Only a non-empty toast is required; its text comes from the server's answer.
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);

        LoginActivity login = AppHarness.login("13800000001", "abc123");
        assertTrue(UserModel.IS_LOGIN);
        assertEquals("10001", UserModel.NEW_ID);
        assertTrue(login.isFinishing());
        // member requests are now signed with the login's key, and answered
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Non-null data shows that the member request made after login was accepted and answered.
        assertNotNull(requestCenterInfo(screen)[0].data);
    }

    @Test
    public void anEndedLoginSendsTheUserToLogIn() {
        AppHarness.login("13800000001", "abc123");
        // The server ends the session while the app still believes it is signed in.
        BackendServer.endLogin("10001");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        requestCenterInfo(screen);
        // The outcome is read from IS_LOGIN and the started intent, not from the callback.
        assertFalse(UserModel.IS_LOGIN);
        Intent next = AppHarness.lastStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNoticeShowsTheActionDialogAndConfirmOpensItsTarget() {
        AppHarness.login("13800000001", "abc123");
        JsonObject notice = new JsonObject();
        notice.addProperty("memberId", "10001");
        notice.addProperty("message", "系统通知");
        notice.addProperty("tips", "你有一条新通知");
        notice.addProperty("confirmButton", "去看看");
        notice.addProperty("cancelButton", "取消");
        notice.addProperty("actionType", "0");
        notice.addProperty("nativeFlag", "NotificationMessage");
        synchronized (BackendServer.store()) {
            BackendServer.store().table("notices").add(notice);
        }
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BaseResult<?>[] got = requestCenterInfo(screen);
        // A null slot shows onSucceed was not called when the answer carried a notice.
        assertNull(got[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's prompt shows the notice's tips field, not its message field.
        assertEquals("你有一条新通知", ((TextView) dialog.findViewById(R.id.next_prompt)).getText().toString());
        dialog.findViewById(R.id.button_positive).performClick();
        Intent next = AppHarness.lastStarted();
        // nativeFlag "NotificationMessage" becomes an action with the "weitaomi.intent.actions."
        // prefix.
        assertEquals("weitaomi.intent.actions.NotificationMessage", next.getAction());
        // Confirm both starts the target and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    private static BaseResult<?>[] requestCenterInfo(Activity screen) {
        // An array holds the result because the anonymous callback can only capture effectively
        // final locals.
        final BaseResult<?>[] got = new BaseResult<?>[1];
        HttpRequest.request("getCenterInfoVer3", 1, NET_TYPE.GET, screen, new HttpCallBack<BaseResult<CenterInfo>>() {
            @Override
            public void onSucceed(BaseResult<CenterInfo> result) {
                got[0] = result;
            }
        });
        // The wait comes before returning so the callback has run, or will not run, by the time
        // the slot is read.
        AppHarness.settle(1500);
        return got;
    }
}
