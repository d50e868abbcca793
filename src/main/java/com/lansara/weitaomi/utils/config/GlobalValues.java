/*
 * Holds process-wide static state shared across screens: guide flags, counters, paging and reward
 * indexes, position maps and app identifiers. All of it resets to these initial values when the
 * process restarts. Of these values, only the sign-in result is also written to storage.
 * setUserSinginResult and getUserSignInResult keep one UserSignInfo in memory, tagged with its
 * user id, and mirror it to a per-user JSON file at credit/credit_<userId>. Repeated reads for the
 * same user therefore skip the file, and the value outlives the process.
 */
package com.lansara.weitaomi.utils.config;

import android.content.Context;
import android.text.TextUtils;

import com.lansara.weitaomi.bean.UserSignInfo;
import com.lansara.weitaomi.ui.center.activity.model.FileUtils;
import com.lansara.weitaomi.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class GlobalValues {
    public static boolean isVideoDetail = false;
    public static boolean isLAST = false;
    public static final long PLACEMENT_ID_INMOBI = 0L;//imobi 广告位
    public static double ADMOB_REWARD = 0;
    public static int ADMOB_REWARD_POSITION = 0;

    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SCOPE = "";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
     */
    public static final long MILLISECONDS_IN_DAY = 86400000;
    public static int LOAD_INDEX = 1;
    public static int USER_REWARD_COUNT = 0;//连续赞次数
    public static int KEY_COUNT = 1;
    public static long ZAN_LAS_TIME = 0;
    public static long ZAN_WITH_CAI_START_TIME = 0;
    public static int mIsMemberWordAllowed = 1;
    public static int ZAN_WITH_CAI_COUNT = 0;
    public static int pageIndex = 0;//首页广告刷新下标
    public static boolean IS_FIRST_POSITION = true;
    public static boolean IS_REQUEST = true;

    public static boolean isGuideCenterCollectAndTrackMessage = false;
    public static boolean isGuideHotWinner = false;
    public static boolean isGuideAccount = false;

    public static boolean isGuideReadArticle = false;
    public static boolean isGuideSportMessage = false;
    public static boolean isGuideNewscollectMessage = false;

    public static boolean isGuideMainMessage = false;
    public static boolean isGuideisFirstEntryShop = false;
    public static boolean isGuideShop = false;

    public static boolean isGuideDetailsNewsComment = false;

    /**
     * HashMap is not synchronized, so any use from more than one thread needs outside
     * coordination.
     */
    public static Map<Integer, String> RECORD_POSITION_LIST = new HashMap<Integer, String>();//存储recyclerView数据

    public static Map<Integer, String> RECORD_VISIVLE_POSITION_LIST = new HashMap<Integer, String>();//记录recyclerView用户可见的数据

    public static String WEB_SHARE_PIC_STREAM = "shopPicStream";

    private static final String FILE_PREFIX_CREDIT = "credit/credit_";
    private static UserSignInfo userSignInfo;
    private static String userSignInfoUserId;

    /**
     * Updates the cache and the file together, so a later getUserSignInResult for this userId
     * returns info without reading the file. A null info leaves the cache empty, so the next read
     * goes back to the file.
     */
    public static void setUserSinginResult(Context context, String userId, UserSignInfo info) {
        userSignInfo = info;
        userSignInfoUserId = userId;
        FileUtils.writeDataToFile(context, FILE_PREFIX_CREDIT + userId,
                JsonUtils.toJson(info));
    }

    public static UserSignInfo getUserSignInResult(Context context, String userId) {
        // Only one result is cached, together with the userId it was set or loaded for. A
        // different userId reloads from that user's file.
        if (userSignInfo == null || !TextUtils.equals(userId, userSignInfoUserId)) {
            // The old entry is cleared and the new userId recorded before reading. If the file is
            // missing or unparsable, the method returns null and the cache is still tagged with
            // this user.
            userSignInfo = null;
            userSignInfoUserId = userId;
            String json = FileUtils.readFromFile(context, FILE_PREFIX_CREDIT + userId);
            // A null json means there is nothing stored for this user, so the result stays null.
            if (json != null) {
                try {
                    userSignInfo = JsonUtils.fromJson(json, UserSignInfo.class);
                } catch (Exception e) {
                    // A file that fails to parse is deleted, so the next call for this user finds
                    // no file and returns null.
                    FileUtils.deleteFile(context, FILE_PREFIX_CREDIT + userId);
                    e.printStackTrace();
                }

            }
        }
        return userSignInfo;
    }

}
