/*
 * Checks where the confirm button of a "05" answer's action dialog sends the member, and that
 * every native flag SkipWithActionUtils knows builds an intent that resolves to a registered
 * activity. confirmNotice stores a notice for member 10001, makes a getCenterInfoVer3 request from
 * a bare Activity, waits, taps confirm and returns the last started intent. resolve asks the
 * package manager which activity would take an intent. In these tests action type 1 leads to the
 * in-app web action with a url extra, type 2 to ACTION_VIEW, and type 0 to the native screen named
 * by nativeFlag.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.CenterInfo;
import com.lansara.weitaomi.ui.center.activity.WebActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.message.activity.DetailMessageInformActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Where a "05" answer's confirm button leads: in-app web, the browser, and every native page the routing builds. */
@RunWith(AppTestRunner.class)
public class ActionRoutingTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void webActionsOpenTheAppsWebPageOrTheBrowser() {
        AppHarness.login("13800000001", "abc123");
        // Action type "1" with a relatedUrl; nativeFlag and itemCode are null because web actions
        // do not use them.
        Intent web = confirmNotice("1", "http://app.shop.example/web/yuedu.html", null, null);
        assertEquals("weitaomi.intent.actions.web", web.getAction());
        // resolve matches with MATCH_DEFAULT_ONLY, so the web action must be declared with the
        // default category; a null here means no activity would open it.
        assertEquals(WebActivity.class.getName(), resolve(web));
        assertEquals("http://app.shop.example/web/yuedu.html", web.getStringExtra("url"));

        Intent browser = confirmNotice("2", "http://www.app.example/activity.html", null, null);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // For the browser case only the action and the data URI are checked, not which app would
        // open it.
        assertEquals(Uri.parse("http://www.app.example/activity.html"), browser.getData());
    }

    @Test
    public void everyNativeFlagResolvesToARegisteredScreen() throws Exception {
        // The list mixes ActionConstant flags with literal flag strings; each one must both build
        // an intent and resolve.
        String[] flags = {ActionConstant.NATIVE_FLAG_ACTI_MESSAGE, ActionConstant.NATIVE_FLAG_NOTI_MESSAGE,
                ActionConstant.NATIVE_FLAG_REGISTER, ActionConstant.NATIVE_FLAG_SUTUTIAO, ActionConstant.NATIVE_FLAG_TAOBAOKE,
                ActionConstant.NATIVE_FLAG_TOPIC, ActionConstant.NATIVE_FLAG_TOPIC_GROUP,
                "wtm_mall", "main_subscribe", "main_article", "main_game", "walk_earn", "morning_sign", "wealth_center", "treasure_box"};
        for (String flag : flags) {
            // A push payload built with org.json: actionType "0" selects native routing and
            // openFlag is "1".
            JSONObject push = new JSONObject().put("actionType", "0").put("nativeFlag", flag).put("openFlag", "1");
            Intent target = SkipWithActionUtils.skipWithMessage(push);
            // The flag is the assertion message, so a failure names the flag that produced no
            // intent.
            assertNotNull(flag, target);
            // No login is needed here, because only intent building and manifest resolution are
            // checked.
            assertNotNull(flag + " -> " + target.getAction(), resolve(target));
        }
    }

    @Test
    public void aNativeNoticeOpensItsScreenWithItsId() {
        AppHarness.login("13800000001", "abc123");
        // itemCode "m4" travels with the intent, and the detail screen then loads that message
        // from the server.
        Intent detail = confirmNotice("0", null, ActionConstant.NATIVE_FLAG_NOTI_MESSAGE, "m4");
        Activity screen = Robolectric.buildActivity(DetailMessageInformActivity.class, detail).setup().get();
        AppHarness.settle(1500);
        assertTrue(AppHarness.visibleTexts(screen).toString(), AppHarness.visibleTexts(screen).contains("你的评论被选为神评"));
    }

    /** The member's next request is answered "05" with the notice; its dialog's confirm starts the returned intent. */
    private static Intent confirmNotice(String actionType, String url, String nativeFlag, String itemCode) {
        // Each call adds one more notice for member 10001; the reset in setUp clears them between
        // tests.
        JsonObject notice = new JsonObject();
        notice.addProperty("memberId", "10001");
        notice.addProperty("message", "活动提醒");
        notice.addProperty("tips", "新活动上线");
        notice.addProperty("confirmButton", "去看看");
        notice.addProperty("cancelButton", "取消");
        notice.addProperty("actionType", actionType);
        // Gson's addProperty stores a null String as JSON null, so web notices carry a null
        // nativeFlag and native ones a null relatedUrl.
        notice.addProperty("relatedUrl", url);
        notice.addProperty("nativeFlag", nativeFlag);
        notice.addProperty("itemCode", itemCode);
        synchronized (BackendServer.store()) {
            BackendServer.store().table("notices").add(notice);
        }
        // A bare Activity hosts the request, so the dialog and the started intent can only come
        // from the request layer's handling of the answer.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback is empty on purpose: only the dialog shown for the "05" answer matters
        // here.
        HttpRequest.request("getCenterInfoVer3", 1, NET_TYPE.GET, screen, new HttpCallBack<BaseResult<CenterInfo>>() {
            @Override
            public void onSucceed(BaseResult<CenterInfo> result) {
            }
        });
        AppHarness.settle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping confirm starts the notice's target, which is read back as the last started
        // intent.
        dialog.findViewById(R.id.button_positive).performClick();
        return AppHarness.lastStarted();
    }

    private static String resolve(Intent intent) {
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Returns null rather than throwing when no activity matches.
        return info == null ? null : info.activityInfo.name;
    }
}
