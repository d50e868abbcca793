/*
 * Action strings for broadcasts about a post being liked or unliked.
 */
package com.lansara.weitaomi.utils.post;

/**
 * @function:帖子广播常量
 */
public class PostConstant {
    public static final String ACTION_ZAN = "zan_action";
    public static final String ACTION_NOT_ZAN = "zan_not_action";
}
