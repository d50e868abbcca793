/*
 * Keeps titles of read items in memory, newest first, mirrored through ReadListDao. init loads the
 * stored list, isItemRead checks a title, and addReadItem records a title and trims both copies.
 */
package com.lansara.weitaomi.ui.feed;

import com.lansara.weitaomi.store.ReadListDao;

import java.util.ArrayList;

public class FeedExtra {
    public static final int MAX_READ_ITEMS = 500;
    public static final int MAX_READ_CACHE = MAX_READ_ITEMS + 50;

    protected static final ArrayList<String> READLIST = new ArrayList<>();

    public static void init() {
        ReadListDao.readItems(READLIST);
    }

    public static boolean isItemRead(String title) {
        return READLIST.contains(title);
    }

    public static void addReadItem(String title) {
        READLIST.add(0, title);
        ReadListDao.addNewsItem(title);
        // Once 550 entries are reached, the title at index 499 goes to ReadListDao.removeOldItems
        // and memory is cut back to 500 entries. No duplicate check is made.
        if (READLIST.size() >= MAX_READ_CACHE) {
            ReadListDao.removeOldItems(READLIST.get(MAX_READ_ITEMS - 1));
            while (MAX_READ_ITEMS < READLIST.size()) {
                READLIST.remove(MAX_READ_ITEMS);
            }
        }
    }
}
