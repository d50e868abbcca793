/*
 * Walks the older profile page's sub-pages against a freshly reset test backend. One test sets a
 * nickname and then the one-time birthday. Each value is checked both on the profile and in the
 * member record on the server. The other test changes the password, first with a wrong old
 * password and then with the right one. It then shows that the key the app kept still counts as
 * signed in, and opens the WeChat binding page.
 */
package com.lansara.weitaomi.ui.center.activity.aboutme;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.center.activity.aboutme.me.BirthdayActivity;
import com.lansara.weitaomi.ui.center.activity.aboutme.me.ChangePasswordActivity;
import com.lansara.weitaomi.ui.center.activity.aboutme.me.ModifyNicknameActivity;
import com.lansara.weitaomi.ui.center.activity.boundwx.BoundWXActivity;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.wallet.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older profile page: nickname, the one-time birthday, changing the password, and the bound WeChat page. */
@RunWith(AppTestRunner.class)
public class OldProfileTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void nicknameAndBirthdayAreSetFromTheOldProfile() {
        AppHarness.login("13800000003", "abc789");
        PersonalProfileActivity profile = Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();

        // Each sub-page is started for a result. The test builds it from the intent the profile
        // asked to start and acts on it. It then hands the sub-page's result code and intent back
        // through receiveResult, so the profile refreshes its label as it would on return.
        profile.findViewById(R.id.rl_IFNickname).performClick();
        Intent toNick = shadowOf(profile).getNextStartedActivityForResult().intent;
        ModifyNicknameActivity nick = Robolectric.buildActivity(ModifyNicknameActivity.class, toNick).setup().get();
        ((TextView) nick.findViewById(R.id.et_memberName)).setText("老页面米友");
        nick.findViewById(R.id.save).performClick();
        AppHarness.settle(1000);
        shadowOf(profile).receiveResult(toNick, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("老页面米友", ((TextView) profile.findViewById(R.id.mNiceName)).getText().toString());
        // The new nickname has to reach both the profile label and member 10003's record on the
        // server.
        assertEquals("老页面米友", Store.str(BackendServer.store().member("10003"), "memberName"));

        profile.findViewById(R.id.rl_IFBirthday).performClick();
        Intent toBirth = shadowOf(profile).getNextStartedActivityForResult().intent;
        BirthdayActivity birth = Robolectric.buildActivity(BirthdayActivity.class, toBirth).setup().get();
        birth.findViewById(R.id.mSeleTime).performClick();
        // Tapping the date field opens a dialog holding a DatePicker. The test sets 2 January 2000
        // and presses the positive button before submitting the page.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) AppHarness.find(picker.getWindow().getDecorView(), DatePicker.class)).updateDate(2000, Calendar.JANUARY, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle(100);
        birth.findViewById(R.id.tv_summit).performClick();
        AppHarness.settle(1000);
        shadowOf(profile).receiveResult(toBirth, shadowOf(birth).getResultCode(), shadowOf(birth).getResultIntent());
        // The profile shows the date with a suffix marking it as not changeable, in keeping with
        // the birthday being set only once.
        assertEquals("2000-01-02(不可修改)", ((TextView) profile.findViewById(R.id.mBirthday)).getText().toString());
        // The server keeps the birthday as milliseconds. It is read back through a Calendar in the
        // default time zone, and only the year is asserted.
        Calendar stored = Calendar.getInstance();
        stored.setTimeInMillis(Store.num(BackendServer.store().member("10003"), "birth"));
        assertEquals(2000, stored.get(Calendar.YEAR));
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndWeChatPageShowsTheBinding() {
        AppHarness.login("13800000001", "abc123");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((TextView) change.findViewById(R.id.mFormerPassword)).setText("wrong12");
        ((TextView) change.findViewById(R.id.mNewsPassword)).setText("fresh123");
        ((TextView) change.findViewById(R.id.mNewsAgainPassword)).setText("fresh123");
        // A wrong old password must be refused with a toast and must leave the stored password at
        // abc123.
        change.findViewById(R.id.tv_summit).performClick();
        AppHarness.settle(1000);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", Store.str(BackendServer.store().member("10001"), "password"));

        ((TextView) change.findViewById(R.id.mFormerPassword)).setText("abc123");
        change.findViewById(R.id.tv_summit).performClick();
        AppHarness.settle(1000);
        assertEquals("fresh123", Store.str(BackendServer.store().member("10001"), "password"));
        // the app starts again with the key it kept: its requests are still signed in
        SharedPreferencesUtil.initialize(change.getApplication());
        Robolectric.buildActivity(WalletActivity.class).setup();
        AppHarness.settle(1500);
        assertTrue(UserModel.IS_LOGIN);
        // Logging in with the new password yields a key different from the kept one, so the old
        // key and the fresh one are distinct values.
        String kept = UserModel.NEW_PASSWORD;
        AppHarness.login("13800000001", "fresh123");
        assertNotEquals(kept, UserModel.NEW_PASSWORD);

        // For member 10001 the WeChat page shows its not-bound text.
        BoundWXActivity wx = Robolectric.buildActivity(BoundWXActivity.class).setup().get();
        assertTrue(AppHarness.visibleTexts(wx).contains("未绑定微信"));
    }
}
