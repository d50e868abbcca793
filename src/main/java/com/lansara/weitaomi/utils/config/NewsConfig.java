/*
 * Persists news and guide state in the pref_news file through ConfigEditor. Most methods are
 * getter/setter pairs for one key each: request and click timestamps, the account name, keyboard
 * height, a key count, step and date, upload time, notice status and a debug user. Guide progress
 * is one int bit mask stored under KEY_APP_GUIDE. setAppGuideSkipped ORs a flag into it, and each
 * bit-test method reads the mask and checks a single bit. Setting a flag and then checking the
 * same bit therefore returns true. No method here clears a bit.
 */
package com.lansara.weitaomi.utils.config;

import android.content.Context;

public class NewsConfig {
    /**
     * These bit values are OR'd into the KEY_APP_GUIDE mask. A check reads true whenever the
     * stored mask has that bit set, no matter which constant set it.
     */
    public static final int GUIDE_ACCOUNT_MESSAGE_FLAG = 0x10;                  // 公众
    public static final int GUIDE_CENTER_COLLECT_AND_PRINT_MESSAGE_FLAG = 0x40;//我的收藏浏览记录
    public static final int GUIDE_COLLECT_MEAASGE_FLAG = 0x20;//文章界面收藏按钮
    public static final int GUIDE_HOT_WINNER_MESSAGE_FLAG = 0x80;//热点
    public static final int GUIDE_FEED_RANK_FLAG = 0x100;

    public static final int GUIDE_ACCOUNT_SOURCE_FLAG = 0x8;                    // 攻略
    public static final int GUIDE_READ_ACTICLE_FLAG = 0x4;                      // 阅读截图
    public static final int GUIDE_FEED_RECOMMEND_SOURCE_FLAG = 0x2;             // 订阅
    public static final int GUIDE_IS_FIRST_FLAG = 0x100;                      // 首次进入商品页
    public static final int GUIDE_STEP_FLAG = 0x200;                      // 每日拜访
    public static final int GUIDE_SHOP_FLAG = 0x400;                      //商品展示引导

    /**
     * Key of the int bit mask of guide flags; it must stay int-typed because every check reads it
     * with getInt.
     */
    public static final String KEY_APP_GUIDE = "newsUserGuide";
    public static final String KEY_PROMOTE_REQUEST = "promoteTime";
    public static final String KEY_ACCOUNT_NAME_REQUEST = "accountNameTime";
    public static final String KEY_REWARD_REQUEST = "rewardTime";
    public static final String KEY_ACCOUNT_NAME_SAVE = "accountName";
    public static final String KEY_COUNT = "keyCount";
    public static final String KEY_HOME_REFREH_TIME = "refreshTime";
    public static final String KEY_CLICK_TIME = "clickTime";
    public static final String KEY_BOARD_HEIGHT_SAVE = "keyboardHeight";
    public static final String KEY_START_APP_GUIDE = "startGuide";

    public static final String KEY_START_NEWS_DETAIL = "newsComment";//是否显示新闻详情下面引导

    public static final String PREF_NAME = "pref_news";
    /**
     * Returned by getAccountName when no name is stored; getDebugUser uses the same default.
     */
    public static final String DEFAULT_ACCOUNT_NAME = "微淘米平台";

    public static void setGuideStartWelcome(Context context, boolean isFirst) {
        ConfigEditor.writeBooleanPref(context, PREF_NAME, KEY_START_APP_GUIDE, isFirst);
    }

    public static boolean isGuideStartWelcome(Context context) {
        // Reads true until false has been written under KEY_START_APP_GUIDE.
        return ConfigEditor.readBooleanPref(context, PREF_NAME, KEY_START_APP_GUIDE, true);
    }

    public static void setPromoteRequestTime(Context context, long time) {
        ConfigEditor.writeLongPref(context, PREF_NAME, KEY_PROMOTE_REQUEST, time);
    }

    public static long promoteRequestTime(Context context) {
        // Returns 0 until setPromoteRequestTime has stored a value; the other time getters in this
        // class follow the same rule.
        return ConfigEditor.readLongPref(context, PREF_NAME, KEY_PROMOTE_REQUEST, 0);
    }

    public static void setAccountNameRequestTime(Context context, long time) {
        ConfigEditor.writeLongPref(context, PREF_NAME, KEY_ACCOUNT_NAME_REQUEST, time);
    }

    public static long accountNameRequestTime(Context context) {
        return ConfigEditor.readLongPref(context, PREF_NAME, KEY_ACCOUNT_NAME_REQUEST, 0);
    }

    public static void setAccountName(Context context, String accountName) {
        ConfigEditor.writeStringPref(context, PREF_NAME, KEY_ACCOUNT_NAME_SAVE, accountName);
    }

    public static String getAccountName(Context context) {
        // Writing null through setAccountName removes the key (putString treats null as remove),
        // so this getter returns DEFAULT_ACCOUNT_NAME again.
        return ConfigEditor.readStringPref(context, PREF_NAME, KEY_ACCOUNT_NAME_SAVE,
                DEFAULT_ACCOUNT_NAME);
    }

    public static int getKeyboardHeight(Context context) {
        // Returns 0 until a height has been saved.
        return ConfigEditor.readIntPref(context, PREF_NAME, KEY_BOARD_HEIGHT_SAVE, 0);
    }

    public static void setKeyboardHeight(Context context, int height) {
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_BOARD_HEIGHT_SAVE, height);
    }

    /**
     * 判断是否显示新闻详情页评论
     */
    public static boolean isGuideNewsDetailComment(Context context) {
        int guideValue = ConfigEditor.readIntPref(context, PREF_NAME, KEY_APP_GUIDE, 0);
        // Tests GUIDE_FEED_RECOMMEND_SOURCE_FLAG (0x2). For example, a mask of 0x6 gives 0x6 & 0x2
        // = 0x2, so the result is true; a mask of 0x4 gives 0, so it is false.
        return (guideValue & GUIDE_FEED_RECOMMEND_SOURCE_FLAG) != 0;
    }

    /**
     * 判断是否显示阅读本页奖励
     */
    public static boolean isGuideReadArticle(Context context) {
        int guideValue = ConfigEditor.readIntPref(context, PREF_NAME, KEY_APP_GUIDE, 0);
        // With an unset mask, 0 & 0x4 = 0, so this reads false until the 0x4 bit is set.
        return (guideValue & GUIDE_READ_ACTICLE_FLAG) != 0;
    }

    public static boolean isGuideAccount(Context context) {
        int guideValue = ConfigEditor.readIntPref(context, PREF_NAME, KEY_APP_GUIDE, 0);
        return (guideValue & GUIDE_ACCOUNT_SOURCE_FLAG) != 0;
    }

    public static boolean isGuideMessage(Context context) {
        int guideValue = ConfigEditor.readIntPref(context, PREF_NAME, KEY_APP_GUIDE, 0);
        return (guideValue & GUIDE_ACCOUNT_MESSAGE_FLAG) != 0;
    }

    public static boolean isGuideCollectMessage(Context context) {
        int guideValue = ConfigEditor.readIntPref(context, PREF_NAME, KEY_APP_GUIDE, 0);
        return (guideValue & GUIDE_COLLECT_MEAASGE_FLAG) != 0;
    }

    public static boolean isGuideCenterCollcetAndTrackMessage(Context context) {
        int guideValue = ConfigEditor.readIntPref(context, PREF_NAME, KEY_APP_GUIDE, 0);
        return (guideValue & GUIDE_CENTER_COLLECT_AND_PRINT_MESSAGE_FLAG) != 0;
    }

    public static boolean isGuideHotWinnerMessage(Context context) {
        int guideValue = ConfigEditor.readIntPref(context, PREF_NAME, KEY_APP_GUIDE, 0);
        return (guideValue & GUIDE_HOT_WINNER_MESSAGE_FLAG) != 0;
    }

    /**
     * 是否第一次进入商品页
     */
    public static boolean isFirstEntryShop(Context context) {
        int guideValue = ConfigEditor.readIntPref(context, PREF_NAME, KEY_APP_GUIDE, 0);
        // Tests bit 0x100, so any setAppGuideSkipped call whose flag has that bit makes this true.
        return (guideValue & GUIDE_IS_FIRST_FLAG) != 0;
    }

    public static boolean isGuideStepMessage(Context context) {
        int guideValue = ConfigEditor.readIntPref(context, PREF_NAME, KEY_APP_GUIDE, 0);
        return (guideValue & GUIDE_STEP_FLAG) != 0;
    }

    public static boolean isGuideShopMessage(Context context) {
        int guideValue = ConfigEditor.readIntPref(context, PREF_NAME, KEY_APP_GUIDE, 0);
        // Tests bit 0x400. A mask of 0x410 gives 0x400, so the result is true.
        return (guideValue & GUIDE_SHOP_FLAG) != 0;
    }

    /**
     * 设置相应引导页值
     */
    public static void setAppGuideSkipped(Context context, int flag) {
        // Read-modify-write of the mask: existing bits are kept and the flag's bits are added. For
        // example, 0x4 | 0x10 = 0x14. A flag of 0x6 sets both 0x2 and 0x4, and setting a bit that
        // is already set leaves the value unchanged.
        int guideValue = ConfigEditor.readIntPref(context, PREF_NAME, KEY_APP_GUIDE, 0);
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_APP_GUIDE, guideValue | flag);
    }

    public static int getKeyCount(Context context) {
        // Returns 1, not 0, when no count has been stored.
        return ConfigEditor.readIntPref(context, PREF_NAME, KEY_COUNT, 1);
    }

    public static void setKeyCount(Context context, int count) {
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_COUNT, count);
    }

    // ----------------- 阅读奖励更新时间

    public static void setRewardRequestTime(Context context, long time) {
        ConfigEditor.writeLongPref(context, PREF_NAME, KEY_REWARD_REQUEST, time);
    }

    public static long rewardRequestTime(Context context) {
        return ConfigEditor.readLongPref(context, PREF_NAME, KEY_REWARD_REQUEST, 0);
    }

    //----------轮播广告栏点击上报时间间隔

    /**
     * 设置最近一次点击的时间
     */

    public static void setClickRankTime(Context context, long time) {
        ConfigEditor.writeLongPref(context, PREF_NAME, KEY_CLICK_TIME, time);
    }

    /**
     * 获取最近一次点击的时间
     */

    public static long clickRankTime(Context context) {
        return ConfigEditor.readLongPref(context, PREF_NAME, KEY_CLICK_TIME, 0);
    }

    /**
     * 设置首页刷新时间
     */
    public static void setHomeRefreshTime(Context context, long time) {
        ConfigEditor.writeLongPref(context, PREF_NAME, KEY_HOME_REFREH_TIME, time);
    }

    /**
     * 获取首页刷新时间
     */
    public static long getHomeRefreshTime(Context context) {
        return ConfigEditor.readLongPref(context, PREF_NAME, KEY_HOME_REFREH_TIME, 0);
    }

    ///////////每日拜访时间长度\\\\\\\\\\\\\\\\\\

    public static final String KEY_STEP = "step";
    public static final String KEY_DATE = "date";

    public static void setStep(Context context, int step) {
        // Stored as an int; writing any other type under "step" would make getStep's getInt throw
        // ClassCastException.
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_STEP, step);
    }

    public static int getStep(Context context) {
        return ConfigEditor.readIntPref(context, PREF_NAME, KEY_STEP, 0);
    }

    public static void setDate(Context context, String date) {
        ConfigEditor.writeStringPref(context, PREF_NAME, KEY_DATE, date);
    }

    public static final String DEFAULT_ACCOUNT_DATE = "0";

    public static String getDate(Context context) {
        // Returns "0" until setDate stores a value. The format is whatever string the caller
        // saved, and no parsing happens here.
        return ConfigEditor.readStringPref(context, PREF_NAME, KEY_DATE, DEFAULT_ACCOUNT_DATE);
    }

    ///////////////////////////////// 上传步骤 Step ///////////////////
    public static final String KEY_UPLOAD_TIME = "uploadTime";

    public static void setUploadTime(Context context, long time) {
        ConfigEditor.writeLongPref(context, PREF_NAME, KEY_UPLOAD_TIME, time);
    }

    public static long getUploadTime(Context context) {
        return ConfigEditor.readLongPref(context, PREF_NAME, KEY_UPLOAD_TIME, 0);
    }

    /////////////////////////////// 设置通知栏显示权限 Notice Status ////////
    public static final String KEY_NOTICE_STATUS = "noticeStatus";

    public static void setNoticeStatus(Context context, boolean status) {
        // The primitive is boxed for writeBooleanPref, so no null can reach its unboxing here.
        ConfigEditor.writeBooleanPref(context, PREF_NAME, KEY_NOTICE_STATUS, status);
    }

    public static boolean isOpen(Context context) {
        // Reads the notice status, which is true until false is written.
        return ConfigEditor.readBooleanPref(context, PREF_NAME, KEY_NOTICE_STATUS, true);
    }

/////////////////////// 设置测试用户账号Debug User  ////
    public static final String KEY_DEBUG_USER = "debugUser";

    public static void setDebugUser(Context context, String phone) {
        ConfigEditor.writeStringPref(context, PREF_NAME, KEY_DEBUG_USER, phone);
    }

    public static String getDebugUser(Context context) {
        // Returns DEFAULT_ACCOUNT_NAME when no debug user is stored.
        return ConfigEditor.readStringPref(context, PREF_NAME, KEY_DEBUG_USER, DEFAULT_ACCOUNT_NAME);
    }

}
