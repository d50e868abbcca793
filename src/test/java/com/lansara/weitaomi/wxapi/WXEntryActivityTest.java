/*
 * Plays WeChat's replies back into the app's two WeChat entry screens, in a 1600dp-tall window.
 * The share test installs a package under WeChat's name and logs in. It opens
 * RiceBallDetailsActivity for id 201, taps the more button in one post's row and picks WeChat in
 * the share sheet. It then hands WXEntryActivity a successful share response and reads that post's
 * share count from the backend store. The payment test registers this instance on the default
 * EventBus and checks that WXPayEntryActivity posts the response code once and finishes. withText
 * and row locate list rows by their visible text.
 */
package com.lansara.weitaomi.wxapi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.mi.activity.RiceBallDetailsActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What WeChat hands back: a share result and a payment result. WeChat itself is not here; the test plays its reply. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class WXEntryActivityTest {
    /**
     * Codes received by onPayResult, in arrival order.
     */
    private final List<Integer> payResults = new ArrayList<>();

    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    /**
     * EventBus delivers Integer events here only while this instance is registered, which happens
     * only inside the payment test.
     */
    @Subscribe
    public void onPayResult(Integer code) {
        payResults.add(code);
    }

    /**
     * Searches depth-first for the first shown TextView whose trimmed text matches, and returns
     * null when none does. The isShown check skips hidden views that carry the same text.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString().trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Climbs from the matching text to the view whose parent is the RecyclerView, that is, the
     * item root. A later findViewById then searches only that row. Returns null when the text is
     * not found.
     */
    private static View row(View root, String text) {
        View v = withText(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void aWeChatShareOfAPostCardIsCounted() {
        // A package under WeChat's name makes the SDK treat WeChat as present.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Not WeChat's real signature: the SDK refuses to hand the request over, as with no WeChat.
        wechat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // Share counting is tested with a logged-in user.
        AppHarness.login("13800000001", "abc123");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RiceBallDetailsActivity.class);
        i.putExtra(RiceBallDetailsActivity.KEY_ID, 201L);
        RiceBallDetailsActivity group = Robolectric.buildActivity(RiceBallDetailsActivity.class, i).setup().get();
        // Gives the screen time to load the group's posts from the backend before the row is
        // searched.
        AppHarness.settle(1500);
        // The itemMore view inside this post's row opens the share sheet.
        row(group.getWindow().getDecorView(), "自制奶茶教程，三分钟学会").findViewById(R.id.itemMore).performClick();
        AppHarness.settle(300);
        // The sheet is looked up by its fragment tag, shareDialog.
        DialogFragment sheet = (DialogFragment) group.getSupportFragmentManager().findFragmentByTag("shareDialog");
        // Tapping the 微信 row starts the WeChat share, which the SDK does not hand over.
        row(sheet.getDialog().getWindow().getDecorView(), "微信").performClick();
        AppHarness.settle(500);

        // A fresh WXEntryActivity, as WeChat would launch it with its reply.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        AppHarness.settle(1000);
        // The entry screen finishes once it has handled the reply.
        assertTrue(entry.isFinishing());
        // 4 is the sharedNumber expected in the topics row t3004 after the app reports this share
        // to the backend.
        assertEquals(4, Store.num(BackendServer.store().row("topics", "uuid", "t3004"), "sharedNumber"));
    }

    @Test
    public void aPaymentResultIsPostedAndNothingIsPaidByItself() {
        // Registers before the screen is built, so anything posted during onCreate is caught. The
        // finally block unregisters, because EventBus rejects registering the same subscriber
        // twice.
        EventBus.getDefault().register(this);
        try {
            WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            // Started without WeChat's reply, the screen reports nothing.
            assertTrue(payResults.isEmpty());
            PayResp cancelled = new PayResp();
            cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            pay.onResp(cancelled);
            // ERR_USER_CANCEL, -2, must arrive unchanged as exactly one Integer event.
            assertEquals(java.util.Collections.singletonList(-2), payResults);
            assertTrue(pay.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
