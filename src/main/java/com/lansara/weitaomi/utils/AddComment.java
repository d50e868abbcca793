/*
 * Publishing waits on login: logged out, addComment opens the login screen instead of the dialog.
 * The dialog's publish callback runs publish, which fills an UpdateImageParam from the target.
 * With no images, publish sends at once; with images, it uploads them and sends from the upload's
 * finish callback with picture media. send turns the param into JSON through Gson and posts it to
 * addMemberComment. On success it shows a toast and passes the result on to mListener.
 */
package com.lansara.weitaomi.utils;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.bean.UpdateImageParam;
import com.lansara.weitaomi.dialog.ArcDialogFragment;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.home.UploadImage;
import com.lansara.weitaomi.ui.mi.fragment.AddCommentDialogFragment;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a comment on a post, or a reply to a comment, from an AddCommentDialogFragment. Picked
 * images are uploaded first (UploadImage) and sent as mediaMixed. On success the listener gets
 * the sent parameters, the comment level (1 top-level, 2 reply), the new comment's id and the
 * position passed to addComment.
 */
public class AddComment {
    /** type of a news comment (CommentDetailsActivity.NEWS_COMMEND_TYPE); any other is a post. */
    private static final int NEWS_TYPE = 2;
    /**
     * Passed as the second argument of startUploadImage.
     */
    private static final int UPLOAD_SPEED = 10;

    private final FragmentManager mManager;
    private final Activity mActivity;
    private final InsertionDataListener mListener;
    private final int mType;
    /**
     * One uploader per instance; publish replaces its finish listener each time, so only the
     * latest publish is sent when an upload finishes.
     */
    private final UploadImage mUploadImage;

    public AddComment(FragmentManager manager, Activity activity, InsertionDataListener listener, int type) {
        mManager = manager;
        mActivity = activity;
        mListener = listener;
        mType = type;
        mUploadImage = new UploadImage(activity, new ArcDialogFragment(), manager);
    }

    /**
     * target is the post (a TopicInfo: top-level comment on its uuid) or a comment (a reply: to a
     * first-level comment by its id; to a reply by its father's id, naming the reply as target).
     * Logged out, the login screen opens instead of the dialog.
     */
    public void addComment(final PostDetailInfo.TopicDetail target, AddCommentDialogFragment dialog, final int position) {
        // Returns before the dialog gets a listener, so the dialog is never shown.
        if (!LoginState.getLoginState()) {
            LoginState.toLogin(mActivity);
            return;
        }
        // The callback captures this call's target and position; a later addComment with the same
        // dialog replaces it.
        dialog.setOnPublishListener(new AddCommentDialogFragment.AddCommentDialogListener() {
            @Override
            public void onShowData(List<AlbumFile> images, String comment) {
                publish(target, images, comment, position);
            }
        });
        dialog.show(mManager, "AddComment");
    }

    private void publish(PostDetailInfo.TopicDetail target, List<AlbumFile> images, String comment, final int position) {
        final UpdateImageParam param = new UpdateImageParam();
        param.comment = comment;
        // mType picks the comment scene sent to the server.
        param.commentScene = mType == NEWS_TYPE ? "main_sutoutiao" : "topic";
        // Starts as text and becomes pic only after images upload.
        param.mediaType = "txt";
        final int level;
        // A comment target is checked first and always gives a reply at level 2.
        if (target instanceof MiPostDetailsInfo.MemberCommentDto) {
            MiPostDetailsInfo.MemberCommentDto dto = (MiPostDetailsInfo.MemberCommentDto) target;
            level = 2;
            // Replies stay two levels deep. Replying to first-level comment 3 gives fatherId 3.
            // Replying to reply 7 under father 3 gives fatherId 3 and targetCommentId 7.
            if (dto.commentLevel == 1) {
                param.fatherId = dto.id;
            } else {
                param.fatherId = dto.fatherId;
                param.targetCommentId = dto.id;
            }
        } else {
            level = 1;
            // Any other TopicDetail leaves itemId unset.
            if (target instanceof PostDetailInfo.TopicInfo) {
                param.itemId = ((PostDetailInfo.TopicInfo) target).uuid;
            }
        }
        // A null or empty list skips the upload.
        if (images == null || images.isEmpty()) {
            send(param, level, position);
            return;
        }
        mUploadImage.setOnUpDateImageListener(new UploadImage.UpDateImageListener() {
            @Override
            public void onFinish(List<UploadImage.RequestInfo> requestInfos) {
                List<UploadImage.UploadSerInfo> media = new ArrayList<>();
                // One media entry per uploaded file, in the order the uploader returns them;
                // height is stored as length.
                for (UploadImage.RequestInfo info : requestInfos) {
                    UploadImage.UploadSerInfo serInfo = new UploadImage.UploadSerInfo();
                    serInfo.fileName = info.name;
                    serInfo.width = info.width;
                    serInfo.length = info.height;
                    media.add(serInfo);
                }
                param.mediaType = "pic";
                param.mediaMixed = media;
                // The first file's prefix stands for all of them.
                param.picPrefix = requestInfos.get(0).picPrefix;
                send(param, level, position);
            }
        });
        try {
            // Uploads a copy of the picked list.
            mUploadImage.startUploadImage(new ArrayList<>(images), UPLOAD_SPEED, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void send(final UpdateImageParam param, final int level, final int position) {
        JSONObject json = null;
        try {
            // Gson serializes the param's fields, and the JSONObject form is what
            // HttpRequest.request takes.
            json = new JSONObject(new Gson().toJson(param));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.request("addMemberComment", 1, json, NET_TYPE.POST, mActivity, new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> result) {
                ViewUtils.showToast(mActivity, "发表成功", Toast.LENGTH_SHORT);
                if (mListener != null) {
                    // result.data is passed on as the new comment's id, with level and position,
                    // so the caller can insert the comment locally.
                    mListener.insertion(param, level, result.data, position);
                }
            }
        });
    }

    public interface InsertionDataListener {
        void insertion(UpdateImageParam param, int commentLevel, String commentId, int position);
    }
}
