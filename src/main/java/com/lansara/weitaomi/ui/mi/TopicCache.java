/*
 * Holds one process-wide list of topic UUID strings without duplicates; each method creates the
 * list first if needed, so calls work in any order.
 */
package com.lansara.weitaomi.ui.mi;

import java.util.ArrayList;
import java.util.List;

public class TopicCache {
    private static List<String> topicUuIds;

    public static void cacheUuId(String uuid) {
        initOpicUuIds();
        if (!isContainsUuId(uuid)) {
            topicUuIds.add(uuid);
        }
    }

    public static boolean isContainsUuId(String uuid) {
        initOpicUuIds();
        // A linear scan, using equals.
        return topicUuIds.contains(uuid);
    }

    public static void clearTopicCache() {
        initOpicUuIds();
        topicUuIds.clear();
    }

    private static void initOpicUuIds() {
        if (topicUuIds == null) {
            topicUuIds = new ArrayList<>();
        }
    }
}
