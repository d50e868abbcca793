package com.lansara.weitaomi.utils;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.utils.comment.CommentUtils;

public class CommentReport {

    /**
     * Reports a news comment through the reason dialog of CommentUtils.reportComment: a first-level
     * comment by its own id, a reply by its father's id plus its own.
     */
    public static void report(Activity activity, MiPostDetailsInfo.MemberCommentDto comment, FragmentManager manager) {
        String name = comment.memberInformation != null ? comment.memberInformation.memberName : null;
        CommentUtils.reportComment(activity, name, "reportComment",
                comment.commentLevel == 1 ? comment.id : comment.fatherId,
                comment.id, comment.commentLevel, manager);
    }
}
