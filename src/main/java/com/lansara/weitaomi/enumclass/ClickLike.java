package com.lansara.weitaomi.enumclass;

/**
 * The two states of a like toggle: AGREE adds a like, POINT_ON removes it.
 */
public enum ClickLike {
    AGREE,//点赞
    POINT_ON//取消点赞
}
