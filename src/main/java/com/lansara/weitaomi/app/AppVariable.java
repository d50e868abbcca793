/*
 * Holds app-wide shared values: one mutable flag, a block of int codes numbered consecutively from
 * 20 to 60 with no repeats, and three string keys.
 */
package com.lansara.weitaomi.app;

public class AppVariable {
    /**
     * Unlike every other member, this field is not final, so any code can change it at runtime and
     * every reader sees the one shared static value; it starts as true.
     */
    public static boolean CAROUSEL_ESSAY = true;
    /**
     * The int codes run from 20 through 60 in declaration order, one per line; a new code needs a
     * value outside that range or a renumbering, since two equal codes could not be told apart.
     */
    public static final int VIDEO = 20;
    public static final int IMAGE = 21;
    public static final int ADD_IMAGE = 22;
    public static final int ACTION_BOUND_WX = 23;
    public static final int ACTION_LOGIN_WX = 24;
    public static final int ACTION_JPUSH_DATA = 25;
    public static final int ACTION_SETTING_ACTIVITY = 26;
    public static final int ACTION_NATION_LOGIN = 27;
    public static final int ACTION_USER_TOTAL_SOURCE = 28;
    public static final int RESULT_USER_CURRENT_SOUCE = 29;
    public static final int ACTION_USER_INFORMATION = 30;
    public static final int ACTION_USER_SECRET = 31;
    public static final int ACTION_BIND_PHONE = 32;
    public static final int ACTION_HONOR_STATE = 33;
    public static final int ACTION_SEARCH_ACTIVITY = 34;
    public static final int ACTION_GLOBAL_ZAN_ACTIVITY = 35;
    public static final int ACTION_GLOBAL_NOT_ZAN_ACTIVITY = 36;
    public static final int ACTION_RICE_BALL_DETAILS_ACTIVITY = 37;
    public static final int ACTION_GLOBAL_ZAN_COMMENT_ACTIVITY = 38;
    public static final int ACTION_GLOBAL_NOT_ZAN_COMMENT_ACTIVITY = 39;
    public static final int ACTION_GLOBAL_COMMENT_DETAILS_ACTIVITY = 40;
    public static final int ACTION_MI_POST_DETAILS_ACTIVITY = 41;
    public static final int ACTION_ZAN_ACTIVITY = 42;
    public static final int ACTION_INFORM_ACTIVITY = 43;
    public static final int ACTION_REVERT_ACTIVITY = 44;
    public static final int ACTION_ACTIVE_ACTIVITY = 45;
    public static final int ACTION_USER_DETAIL_ACTIVITY = 46;
    public static final int ACTION_MI_STAMPS_ACTIVITY = 47;
    public static final int ACTION_MEDAL_ACTIVITY = 48;
    public static final int ACTION_PROFESSION_ACTIVITY = 49;
    public static final int ACTION_ADDRESS_MANAGE_ACTIVITY = 50;
    public static final int ACTION_SET_SEX_ACTIVITY = 51;
    public static final int ACTION_BINDING_MOBILE_PHONE_ACTIVITY = 52;
    public static final int ACTION_BOUND_PHONE_ACTIVITY = 53;
    public static final int ACTION_PERFECT_ACTIVITY = 54;
    public static final int ACTION_REGISTERED_ACTIVITY = 55;
    public static final int ACTION_SELECT_SEX_ACTIVITY = 56;
    public static final int ACTION_POST_VIDEO_ACTIVITY = 57;
    public static final int ACTION_CREATE_TOPIC_ACTIVITY = 58;
    public static final int ACTION_CREATE_SHIELD_ACTIVITY = 59;
    /**
     * ACTION_INFORM_ACTIVITY2 holds 60, which differs from the 43 held by ACTION_INFORM_ACTIVITY,
     * so the two names are separate codes.
     */
    public static final int ACTION_INFORM_ACTIVITY2 = 60;
    /**
     * The three string keys have distinct values, so data stored under one is never read back
     * under another.
     */
    public static final String KEY_BOUND_WX_RESULT = "bound_wx_result";
    public static final String KEY_JPUSH_DATA = "jpush_data";
    public static final String KEY_SEARCH_RETURN_DATA = "key_search_return_data";
}
