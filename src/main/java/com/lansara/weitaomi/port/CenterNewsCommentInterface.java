/*
 * Callbacks from message-center notification items, each taking an item id: like, unlike, look
 * over, front or inverted order, reply, skip to essay or detail, and long press.
 */
package com.lansara.weitaomi.port;

/**
 * 消息中心 通知适配回调
 */
public interface CenterNewsCommentInterface {
    void onCenterNewsCommentZan(int id);//点赞接口回调
    void onCenterNewsCommentNoZan(int id);//取消点赞接口回调
    void onCenterNewsCommentLookOver(int id);//点击查看评论帖子接口回调
    void onCenterNewsCommentFrontOrder(int id);
    void onCenterNewsCommentReply(int id);//回复接口回调
    void onCenterNewsCommentInvertedOrder(int id);
    void onCenterNewsCommentSkipEssay(int id);
    void onCenterNewsCommentSkipDetail(int id);//跳转话题详情
    void onCenterNewsCommentLongPress(int id);//长按
}
