// Stand-in for the old (4.x) Weibo SDK's WbSdk (not served; the served 11.x has another API): keeps the app's
// registration for tests.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    public static volatile AuthInfo sAuthInfo;

    public static void install(Context context, AuthInfo authInfo) {
        sAuthInfo = authInfo;
    }
}
