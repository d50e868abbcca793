// Stand-in for Alibaba's FeedbackAPI (not served): records that the feedback screen was asked for and the
// extra info handed to it.
package com.alibaba.sdk.android.feedback.impl;

import org.json.JSONObject;

public class FeedbackAPI {
    public static volatile int sOpenCount;
    public static volatile JSONObject sAppExtInfo;

    public static void openFeedbackActivity() {
        sOpenCount++;
    }

    public static void setAppExtInfo(JSONObject info) {
        sAppExtInfo = info;
    }
}
