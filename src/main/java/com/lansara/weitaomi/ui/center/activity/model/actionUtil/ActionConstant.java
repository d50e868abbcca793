/*
 * String keys matched exactly in switch statements. ActionOperateFactory compares an action type
 * with the three status values to pick a handler. DetailActionOperateFactory compares a native
 * flag with the page values to pick a detail handler.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil;

/**
 * description  ActionConstant  跳转常量
 */

public class ActionConstant {
    //跳转类型
    public final static String ACTION_STATUS_NATIVE = "0";//本地页面跳转
    public final static String ACTION_STATUS_NET_IN_SIDE = "1";//网络内部
    public final static String ACTION_STATUS_NET_OUT_SIDE = "2";//网络外部

    //本地跳转页面内容
    public final static String NATIVE_FLAG_ACTI_MESSAGE = "ActivityMessage";//活动消息首页
    public final static String NATIVE_FLAG_NOTI_MESSAGE = "NotificationMessage";//通知公告页
    public final static String NATIVE_FLAG_REGISTER = "main_register";//注册
    public final static String NATIVE_FLAG_SUTUTIAO = "main_sutoutiao";//速头条tab
    public final static String NATIVE_FLAG_TAOBAOKE = "main_taobaoke";//淘宝客tab
    public final static String NATIVE_FLAG_TOPIC = "topic";//专题
    public final static String NATIVE_FLAG_TOPIC_GROUP = "topicGroup";//专题组图
}
