/*
 * Sends a like, dislike or cancel request for a comment and, on success, applies the same change
 * to the comment's local state and counts. It then refreshes an adapter row or calls a listener.
 * Both request and handleData choose the action from the comment's current agreeOrDisagree value
 * (-1 or 0 for none, 1 for liked, 2 for disliked), so the local update matches the request only if
 * that value has not changed while the call is in flight.
 */
package com.lansara.weitaomi.utils.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_CALLBACK;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentZan {
  public static void agreeOrDisagree(final int type, final MiPostDetailsInfo.MemberCommentDto
      memberCommentDto, Context context, final RecyclerView.Adapter adapter, final int position) {
    request(type, memberCommentDto, context, new HttpCallBack<BaseResult<String>>() {
      @Override
      public void onSucceed(BaseResult<String> result) {
        // The DTO is updated before the row is refreshed, so the rebind shows the new state and
        // counts.
        handleData(type, memberCommentDto);
        adapter.notifyItemChanged(position);
      }
    });
  }

  public static void agreeOrDisagree(final int type, final MiPostDetailsInfo.MemberCommentDto
      memberCommentDto, Context context, final ComentZanIntener comentZanIntener) {
    request(type, memberCommentDto, context, new HttpCallBack<BaseResult<String>>() {
      @Override
      public void onSucceed(BaseResult<String> result) {
        handleData(type, memberCommentDto);
        comentZanIntener.onComentZanIntener();
      }
    });
  }

  private static void request(int type, MiPostDetailsInfo.MemberCommentDto memberCommentDto,
                              Context context, NET_CALLBACK
                                  httpCallBack) {
    JSONObject jsonObject = new JSONObject();
    // agreeOrDisagree
    // default: -1
    // 赞   1    踩2
    if (memberCommentDto.agreeOrDisagree == 0 || memberCommentDto.agreeOrDisagree == -1) {
      // 未赞或者踩可以赞
      try {
        // When nothing is chosen yet, AGREE sends 1 and any other type sends 2.
        if (type == CommentUtils.AGREE) {
          jsonObject.put("agreeOrDisagree", 1);
        } else {
          jsonObject.put("agreeOrDisagree", 2);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      // 已经赞或者踩可以选择消除
      try {
        // Once liked or disliked, either button sends 0, which cancels. For example, if the state
        // is 1 and dislike is tapped, the request clears the like rather than switching to a
        // dislike.
        jsonObject.put("agreeOrDisagree", 0);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    try {
      // Second-level comments send the parent id plus their own id; any other level sends only its
      // own id as commentFirstId.
      if (memberCommentDto.commentLevel == 2) {
        // 2级评论
        jsonObject.put("commentFirstId", memberCommentDto.fatherId);
        jsonObject.put("commentSecondId", memberCommentDto.id);
      } else {
        jsonObject.put("commentFirstId", memberCommentDto.id);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    HttpRequest.request("ordinary_agreeOrDisagree", 1, jsonObject,
                        NET_TYPE.POST, context,
                        httpCallBack
    );
  }

  /**
   * Repeats the decision made in request against the same state field, so the local counts follow
   * what was sent.
   */
  private static void handleData(int type, MiPostDetailsInfo.MemberCommentDto memberCommentDto) {
    if (memberCommentDto.agreeOrDisagree == 0 || memberCommentDto.agreeOrDisagree == -1) {
      // 未赞或者踩可以赞
      if (type == CommentUtils.AGREE) {
        memberCommentDto.agreeOrDisagree = 1;
        memberCommentDto.agreeNumber++;
      } else {
        memberCommentDto.agreeOrDisagree = 2;
        memberCommentDto.disAgreeNumber++;
      }
    } else {
      // 已经赞或者踩可以选择消除
      if (type == CommentUtils.AGREE) {
        // On cancel, the counter for the tapped button type is decremented, and the state is then
        // reset to 0 rather than -1.
        memberCommentDto.agreeNumber--;
      } else {
        memberCommentDto.disAgreeNumber--;
      }
      memberCommentDto.agreeOrDisagree = 0;
    }
  }



  /**
   * Lets screens without an adapter react after a successful like or dislike, once the DTO has
   * already been updated.
   */
  public interface ComentZanIntener {
    public void onComentZanIntener();
  }

}
