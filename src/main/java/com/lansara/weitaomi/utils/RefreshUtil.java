package com.lansara.weitaomi.utils;

import com.lansara.weitaomi.store.RefreshDao;

import java.util.List;

public class RefreshUtil {
    /**
     * Stores the pull-to-refresh tip texts in the refresh_promote table (RefreshDao); a null or
     * empty list keeps the stored ones.
     */
    public static void saveRefreshList(List<String> list) {
        RefreshDao.updateChannelList(list);
    }
}
