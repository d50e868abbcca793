/*
 * Saves and restores two ordered channel lists, the message channels and the news categories,
 * through NewsChannelDao. A save writes the full list only when the store is empty; otherwise it
 * uses the DAO's order-update call, so the first save seeds the store. A load returns the stored
 * list when it is non-empty and otherwise falls back to bundled asset JSON. The news loader also
 * tries a JSON copy in shared preferences before it reads the assets.
 */
package com.lansara.weitaomi.ui.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.bean.TaobaoMessageInfo;
import com.lansara.weitaomi.store.NewsChannelDao;
import com.lansara.weitaomi.ui.center.activity.model.FileUtils;
import com.lansara.weitaomi.utils.JsonUtils;

import java.util.Arrays;
import java.util.List;

public class ChannelUtil {
    /**
     * 存储频道列表
     */
    public static void saveChannelsList(List<TaobaoMessageInfo.ChannelInfo> channels) {
        // When the store is empty, the whole list is written. Once the store holds channels, later
        // saves go through updateChannelOrder instead.
        List<TaobaoMessageInfo.ChannelInfo> mChannels = NewsChannelDao.getChannelList();
        if (mChannels.size()>0){
            NewsChannelDao.updateChannelOrder(channels);
            return;
        }
        NewsChannelDao.updateChannelList(channels);
    }

    /**
     * 读取频道列表，没有存储时从 assets 读取默认列表
     */
    public static List<TaobaoMessageInfo.ChannelInfo> loadChannelsList(Context context) {
        List<TaobaoMessageInfo.ChannelInfo> list = NewsChannelDao.getChannelList();
        if (list.size() > 0) {
            return list;
        }
        // This asset fallback is used only when the store is empty. Arrays.asList returns a
        // fixed-size list, so adding to or removing from the result throws
        // UnsupportedOperationException.
        String fromAssets = FileUtils.readFromAsset(context, "channel_list");

        return Arrays.asList(JsonUtils.fromJson(fromAssets, TaobaoMessageInfo.ChannelInfo[].class));
    }

    /**
     * 存储新闻频道列表
     */
    public static void saveNewsChannelsList(List<NewSummaryInfo.NewsCategory> channels) {
        // This applies the same seed-then-reorder rule as saveChannelsList to the news category
        // store.
        List<NewSummaryInfo.NewsCategory> mChannels = NewsChannelDao.getNewsChannelList();
        if (mChannels.size()>0){
            NewsChannelDao.updateNewsChannelOrder(channels);
            return;
        }
        NewsChannelDao.updateNewsChannelList(channels);
    }

    /**
     * 读取新闻频道列表，没有存储时从 assets 读取默认列表
     */
    public static List<NewSummaryInfo.NewsCategory> loadNewsChannelsList(Context context) {
        // Stored news channels win; otherwise news categories are read from shared preferences
        // under "newsCategoryList".
        List<NewSummaryInfo.NewsCategory> stored = NewsChannelDao.getNewsChannelList();
        if (stored.size() > 0) {
            return stored;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
        String categoryJson = sharedPreferences.getString("newsCategoryList", "");
        List<NewSummaryInfo.NewsCategory> channelInfos = null;
        // An empty string means the key is missing or blank, so Gson is skipped and channelInfos
        // stays null.
        if (!categoryJson.equals("")) {
            Gson gson = new Gson();
            channelInfos = gson.fromJson(categoryJson, new TypeToken<List<NewSummaryInfo.NewsCategory>>() {
            }.getType());
        }
        // A null result, for example from the JSON text "null", and an empty array both fall
        // through to the bundled news_list asset.
        if (channelInfos != null && channelInfos.size() > 0) {
            return channelInfos;
        }
        String fromAssets = FileUtils.readFromAsset(context, "news_list");

        return Arrays.asList(JsonUtils.fromJson(fromAssets, NewSummaryInfo.NewsCategory[].class));
    }

}
