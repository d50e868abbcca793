package com.lansara.weitaomi.utils;

import com.lansara.weitaomi.ui.center.activity.model.actionUtil.HandleActionUtil;

public class NewsUtil {
    /**
     * True when the news id (openFlag) names a video article; the rule is
     * HandleActionUtil.isVideo. Null is not a video.
     */
    public static boolean validateVideo(String openFlag) {
        return openFlag != null && HandleActionUtil.isVideo(openFlag);
    }
}
