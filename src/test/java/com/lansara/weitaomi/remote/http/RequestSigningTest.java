/*
 * Checks request signing against the local backend. A request made through HttpRequest, which
 * signs for the path it calls, must come back with data. A request whose headers are signed for a
 * different path than the one it calls must be refused. The refusal is expected as a service error
 * carrying a four-series error message, and it must send the user to the login screen.
 */
package com.lansara.weitaomi.remote.http;

import android.app.Activity;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.bean.AppInitialParam;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.secret.RequestHeader;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** RequestHeader's signature: the server accepts what the app signs, and refuses it for another path. */
@RunWith(AppTestRunner.class)
public class RequestSigningTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void signedRequestIsAcceptedAndAChangedPathIsRefused() {
        // A bare activity is enough as the request's context; nothing here is shown on screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the anonymous callbacks store results that the test reads after
        // settle has let the response arrive.
        final AppInitialParam[] got = new AppInitialParam[1];
        HttpRequest.request("getAppInitialParams", 2, NET_TYPE.GET, activity, new HttpCallBack<BaseResult<AppInitialParam>>() {
            @Override
            public void onSucceed(BaseResult<AppInitialParam> result) {
                got[0] = result.data;
            }
        });
        AppHarness.settle(1500);
        assertNotNull(got[0]);

        final Object[] answer = new Object[2];
        // The URL names getAppInitialParams while the headers are signed for getAppIndex, so the
        // signature does not match the called path.
        new HttpMessage<>(HttpMethod.GET, HttpUrl.DOMAIN_NAME + "/app/index/ordinary/getAppInitialParams",
                RequestHeader.getInstance().setHeaders("/app/index/ordinary/getAppIndex"), null,
                Messages.USER_RELATIVE.class, Messages.REQUEST_ERROR_MESSGAE.class, Messages.REQUEST_ERROR_FOUR_MESSGAE.class,
                new HttpCallback<Messages.USER_RELATIVE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
                    @Override
                    public void onCompleted(Messages.USER_RELATIVE ok, Messages.REQUEST_ERROR_MESSGAE five,
                                            Messages.REQUEST_ERROR_FOUR_MESSGAE other, HttpError status) {
                        // Only the third message and the status are kept, since a refusal is
                        // expected to fill those and leave the others unused.
                        answer[0] = other;
                        answer[1] = status;
                    }
                });
        AppHarness.settle(1500);
        assertEquals(HttpError.SERVICE, answer[1]);
        assertEquals("040005", ((Messages.REQUEST_ERROR_FOUR_MESSGAE) answer[0]).errorCode);
        // The refused request is expected to start the login screen, which lastStarted records.
        assertEquals(LoginActivity.class.getName(),
                AppHarness.lastStarted().getComponent().getClassName());
    }
}
