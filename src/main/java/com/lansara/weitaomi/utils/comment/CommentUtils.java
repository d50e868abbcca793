/*
 * Handles comment actions on a post details screen. Like and dislike are forwarded to CommentZan,
 * the like and dislike lists open GlobalZanActivity, reports go through ReportUtils, and deletions
 * and shares are sent to the server with HttpRequest. The methods share the MemberCommentDto
 * objects and the adapter's backing list, and they update both in place. Deletion changes the list
 * and refreshes the adapter before the server request is sent. A share changes the comment's flags
 * and count only after the server reports success.
 */
package com.lansara.weitaomi.utils.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.bean.BannedTypeInfo;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.PostDetailsAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.mi.activity.GlobalZanActivity;
import com.lansara.weitaomi.ui.mi.fragment.ReportPostDetailsDialogFragment;
import com.lansara.weitaomi.utils.ReportUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.post.PostUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentUtils {
  /**
   * Share channel names that are compared with the type argument in shareSucceedRecord.
   */
  public static final String WX = "wx";
  public static final String WB = "wb";
  public static final String QQ = "qq";
  /**
   * Button type passed to CommentZan, which treats any value other than AGREE as a dislike.
   */
  public static final int DISAGREE = 1;
  public static final int AGREE = 0;

  /**
   * Variant for list screens: on success CommentZan refreshes only the row at position in the
   * adapter.
   */
  public static void commentAgreeOrNotAgree(Context context, int type,
                                            MiPostDetailsInfo.MemberCommentDto
                                                memberCommentDto, int position,
                                            RecyclerView.Adapter adapter) {
    CommentZan.agreeOrDisagree(type, memberCommentDto, context, adapter, position);
  }

  /**
   * Variant for callers without an adapter: on success the listener runs after the comment's state
   * and counts have been updated.
   */
  public static void commentAgreeOrNotAgree(Context context, int type, MiPostDetailsInfo
      .MemberCommentDto
                                                memberCommentDto, CommentZan.ComentZanIntener comentZanIntener) {
    CommentZan.agreeOrDisagree(type, memberCommentDto, context, comentZanIntener);
  }

  // 调转赞列表
  public static void skipCommentZan(Activity activity, String itemId) {
    Intent intent = new Intent();
    intent.setClass(activity, GlobalZanActivity.class);
    // The action string tells GlobalZanActivity to show the like list, not the dislike list.
    intent.putExtra(GlobalZanActivity.KEY_ACTION, "zan_action");
    intent.putExtra(GlobalZanActivity.KEY_ITEM_ID, itemId);
    // ACTION_GLOBAL_ZAN_COMMENT_ACTIVITY for the like list and ACTION_GLOBAL_NOT_ZAN_COMMENT_ACTIVITY
    // for the dislike list come back to the caller's onActivityResult.
    activity.startActivityForResult(intent, AppVariable.ACTION_GLOBAL_ZAN_COMMENT_ACTIVITY);
  }

  // 调转踩列表
  public static void skipCommentNotZan(Activity activity, String itemId) {
    Intent intent = new Intent();
    intent.setClass(activity, GlobalZanActivity.class);
    intent.putExtra(GlobalZanActivity.KEY_ACTION, "zan_not_action");
    intent.putExtra(GlobalZanActivity.KEY_ITEM_ID, itemId);
    activity.startActivityForResult(intent, AppVariable.ACTION_GLOBAL_NOT_ZAN_COMMENT_ACTIVITY);
  }

  public static void collect() {

  }

  public static <T> void reportComment(final Context context, String memberName
      , final String tag, final String firstId, final String secondId, final int commentLevel
      , final FragmentManager fragmentManager) {
    // 举报的回调
    final ReportPostDetailsDialogFragment.ReportPostDetailsDialogListener
        reportPostDetailsDialogListener = new ReportPostDetailsDialogFragment
        .ReportPostDetailsDialogListener() {
      @Override
      public void onReportPostDetailsDialogListener(BannedTypeInfo info) {
        // Runs when the user picks a reason in the dialog and builds the report body from the ids
        // captured by reportComment.
        JSONObject params = new JSONObject();
        try {
          params.put("firstId", firstId);
          params.put("reason", info.forbiddenType);
          // Only second-level comments carry secondId; first-level reports send firstId and the
          // chosen reason only.
          if (commentLevel == 2) {
            params.put("secondId", secondId);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // The tag is passed to ReportUtils unchanged, and a toast is shown only on success.
        ReportUtils.collectOrReportPost(context, tag, params, new HttpCallBack<BaseResult<Integer>>() {
          @Override
          public void onSucceed(BaseResult<Integer> data) {
            ViewUtils.showToast(context, "举报成功", Toast.LENGTH_SHORT);
          }
        });
      }
    };
    // The report reasons are fetched first, and the dialog is shown only once they arrive, with
    // the listener above attached to it.
    ReportUtils.getPostReportInfo(context, new ReportUtils.ReportInfoInteface<ArrayList<BannedTypeInfo>>() {
      @Override
      public void onShowData(ArrayList<BannedTypeInfo> postTypeInfo) {
        ReportUtils.reportPostDialog(postTypeInfo, memberName, reportPostDetailsDialogListener, fragmentManager);
      }
    });
  }

  public static void deleteComment(Context context, List<PostDetailInfo.TopicDetail> datas,
                                   int position, RecyclerView.Adapter adapter, int
                                       commentLevelCount) {
    // The row at position must be a MemberCommentDto, and row 0 must be the MiPostDetailsInfo
    // header that holds the comment count; otherwise the casts fail.
    MiPostDetailsInfo.MemberCommentDto data2Delete = (MiPostDetailsInfo.MemberCommentDto)
        datas.get
        (position);
    // The row with the title style carries the comments heading. If it is deleted and more
    // comments remain, the next row takes over that style. For example, with the title row at 3
    // and commentLevelCount 2, row 4 is restyled and refreshed while it is still at index 4, and
    // then row 3 is removed so it moves up to 3.
    if (data2Delete.type == PostDetailsAdapter.PostDetailsStyle.POST_DETAILS_COMMENT_CONTAIN_TITLE) {
      // 如果删除的是topNo1
      if (commentLevelCount > 1) {
        // 然后讲第二条评论改为topNo1
        datas.get(position + 1).type = PostDetailsAdapter.PostDetailsStyle.POST_DETAILS_COMMENT_CONTAIN_TITLE;
        adapter.notifyItemChanged(position + 1);
      }
      datas.remove(position);
      adapter.notifyItemRemoved(position);
    } else {
      datas.remove(position);
      adapter.notifyItemRemoved(position);
    }
    /**删除 相应评论，number -1*/
    ((MiPostDetailsInfo) datas.get(0)).commentNumber--;
    adapter.notifyItemChanged(0);
    // The server request goes out after the local removal, and its success callback does nothing.
    deleteRequest(context, data2Delete);
  }

  public static void deleteRequest(Context context, MiPostDetailsInfo.MemberCommentDto
      memberCommentDto) {
    Map<String, String> params = new HashMap<>();
    // A commentLevel of 1 sends the comment's own id as firstId. Any other level sends the parent
    // id as firstId and the comment's own id as secondId.
    if (memberCommentDto.commentLevel == 1) {
      // 一级
      params.put("firstId", memberCommentDto.id);
    } else {
      // 2级评论
      params.put("firstId", memberCommentDto.fatherId);
      params.put("secondId", memberCommentDto.id);
    }
    HttpRequest.request("deleteComment", 1, params, NET_TYPE.POST, context, new
                            HttpCallBack<BaseResult<Integer>>() {
                              @Override
                              public void onSucceed(BaseResult<Integer> data) {
                              }
                            }
    );
  }

  /**
   * 记录分享成功
   *
   * @param data2Share
   * @param position
   * @param type       分享类型
   * @param context
   * @param adapter
   */
  public static void shareSucceedRecord(final PostDetailInfo.TopicDetail data2Share, final int
      position, final String type, final Context context, final RecyclerView.Adapter adapter) {
    if (data2Share instanceof MiPostDetailsInfo.MemberCommentDto) {
      final MiPostDetailsInfo.MemberCommentDto data = (MiPostDetailsInfo.MemberCommentDto)
          data2Share;
      // The share is recorded only if this channel is not yet flagged on the comment, so each
      // channel is counted at most once. For example, with shareWx true a WX share is skipped,
      // while a QQ share with shareQQ false sends the request.
      if (!((type.equals(QQ) && data.shareQQ) || (type.equals(WX) && data.shareWx) || (type
          .equals(WB) && data.shareWeiBo))) {
        Map<String, String> params = new HashMap<>();
        if (data.commentLevel == 1) {
          params.put("firstId", data.id);
        } else {
          // 第二级评论
          params.put("firstId", data.fatherId);
          params.put("secondId", data.id);
        }
        // 评论分享成功回调
        HttpRequest.request("recordCommentShare", 1, params, NET_TYPE.POST,
                            context, new HttpCallBack<BaseResult<Integer>>() {
                              @Override
                              public void onSucceed(BaseResult<Integer> result) {
                                // Any type other than QQ or WX sets the Weibo flag.
                                if (type.equals(QQ)) {
                                  data.shareQQ = true;
                                } else if (type.equals(WX)) {
                                  data.shareWx = true;
                                } else {
                                  data.shareWeiBo = true;
                                }
                                // sharedNum goes up only after the server confirms, and then only
                                // this row is refreshed.
                                data.sharedNum++;
                                adapter.notifyItemChanged(position);
                              }
                            }
        );
      }
    } else if (data2Share instanceof PostDetailInfo.TopicInfo) {
      // Shares of a topic are handed to PostUtils, and any other TopicDetail subtype is ignored.
      PostUtils.postSharedNum(context, position, type, (PostDetailInfo.TopicInfo) data2Share,
                              adapter);
    }
  }

  public interface CommentCallbackEvent {
    void onCommentCallback();
  }
}
