/*
 * Drives WeChat login and binding end to end against the local backend, with WeChat's OAuth
 * endpoints answered by an OkHttp interceptor. setUp installs the interceptor into
 * AndroidNetworking's shared client by reflection, and tearDown restores the original client, so
 * only this class's tests see the replies. Each test taps the app's WeChat button, which only
 * shows the not-installed toast, then hands WXEntryActivity an auth response with a code. The
 * interceptor derives openid, unionid and nickname from that code, so the code a test picks
 * decides which backend member, if any, matches. The three tests cover binding from the profile,
 * login of a bound account, and a registration offer for an unknown account.
 */
package com.lansara.weitaomi.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.center.activity.selfcenter.SelfCentredActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat login and binding (WXUtils through WXEntryActivity). WeChat is not installed here, so the
 * SDK refuses to start it; the test then plays WeChat: the auth reply with a code, and WeChat's
 * OAuth server (api.weixin.qq.com), which answers the user of that code.
 */
@RunWith(AppTestRunner.class)
public class WeChatLoginTest {
    /**
     * The client in place before setUp, kept so tearDown can put it back.
     */
    private OkHttpClient realClient;

    @Before
    public void setUp() throws Exception {
        AppHarness.startServer();
        BackendServer.reset();
        realClient = AndroidNetworking.getDefaultClient();
        // newBuilder keeps the existing client's settings and adds the interceptor. Requests to
        // any other host pass through unchanged to the local backend.
        OkHttpClient withWeChat = realClient.newBuilder().addInterceptor(chain -> {
            okhttp3.HttpUrl url = chain.request().url();
            if (!url.host().equals("api.weixin.qq.com")) return chain.proceed(chain.request());
            String json;
            // Token exchange: the code xm gives access_token at-xm and openid open-xm.
            if (url.encodedPath().equals("/sns/oauth2/access_token")) {
                String code = url.queryParameter("code");
                json = "{\"access_token\":\"at-" + code + "\",\"openid\":\"open-" + code + "\"}";
            } else {
                // Any other path, such as the user-info call, recovers the code by stripping the
                // open- prefix: open-xm becomes xm, giving unionid union-xm and nickname 微信xm.
                String code = url.queryParameter("openid").substring("open-".length());
                json = "{\"openid\":\"open-" + code + "\",\"unionid\":\"union-" + code + "\",\"nickname\":\"微信" + code
                        + "\",\"sex\":1,\"headimgurl\":\"http://cdn.image-host.example/wx/" + code + ".png\"}";
            }
            // The JSON is returned as a 200 response without touching the network.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
        }).build();
        client(withWeChat);
    }

    @After
    public void tearDown() throws Exception {
        client(realClient);
    }

    /**
     * Writes AndroidNetworking's private static sClient field; the null target is used because the
     * field is static.
     */
    private static void client(OkHttpClient c) throws Exception {
        Field f = AndroidNetworking.class.getDeclaredField("sClient");
        f.setAccessible(true);
        f.set(null, c);
    }

    /** WeChat's reply to the auth request, as it reaches WXEntryActivity. */
    private static WXEntryActivity weChatAnswers(String code) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        entry.onResp(resp);
        // 1500 ms covers the token call, the user-info call and the backend calls that follow.
        AppHarness.settle(1500);
        return entry;
    }

    @Test
    public void weChatIsBoundFromTheProfile() {
        AppHarness.login("13800000001", "abc123");
        SelfCentredActivity self = Robolectric.buildActivity(SelfCentredActivity.class).setup().get();
        self.findViewById(R.id.rl_wechat).performClick();
        // With no WeChat present, the tap only shows this toast, and the test then plays WeChat's
        // reply itself.
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());

        WXEntryActivity entry = weChatAnswers("xm");
        assertTrue(entry.isFinishing());
        // Backend member 10001 must now hold the unionid and nickname derived from the code xm.
        JsonCheck.member("10001", "wxUnionId", "union-xm");
        JsonCheck.member("10001", "wxNickName", "微信xm");
        // The profile shows the bound nickname with the (不可修改) suffix. The visible texts serve as
        // the failure message.
        assertTrue(AppHarness.visibleTexts(self).toString(), AppHarness.visibleTexts(self).contains("微信xm(不可修改)"));
    }

    @Test
    public void aBoundWeChatLogsIn() {
        // Seeds member 10002 with union-ah while holding the store's monitor, so the code ah
        // matches that member.
        synchronized (BackendServer.store()) {
            BackendServer.store().member("10002").addProperty("wxUnionId", "union-ah");
        }
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        login.findViewById(R.id.wxLogon).performClick();
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // Pausing mimics leaving for WeChat. After resume, the login screen is expected to have
        // finished with RESULT_OK.
        c.pause();
        weChatAnswers("ah");
        // UserModel's static fields carry the login state and the logged-in member id.
        assertTrue(UserModel.IS_LOGIN);
        assertEquals("10002", UserModel.NEW_ID);
        c.resume();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void anUnknownWeChatIsOfferedRegistration() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        c.get().findViewById(R.id.wxLogon).performClick();
        c.pause();
        // The code new maps to union-new, which no member holds, so the login is not completed.
        weChatAnswers("new");
        assertFalse(UserModel.IS_LOGIN);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("该微信还没有注册微淘米账号，去注册吧", ((TextView) dialog.findViewById(R.id.next_prompt)).getText().toString());
        // The positive button is expected to start the screen for the main_set_wx_nicename action.
        dialog.findViewById(R.id.button_positive).performClick();
        Intent next = AppHarness.lastStarted();
        assertEquals("weitaomi.intent.actions.main_set_wx_nicename", next.getAction());
    }

    /**
     * Compares one string field of a backend member against an expected value.
     */
    private static final class JsonCheck {
        static void member(String id, String field, String value) {
            assertEquals(value, Store.str(BackendServer.store().member(id), field));
        }
    }
}
