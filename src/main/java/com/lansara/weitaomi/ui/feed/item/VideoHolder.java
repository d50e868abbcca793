/*
 * Binds a feed item's NewSummaryInfo to the video player inherited from VideoVendor. setVideoInfo
 * fills the cover and duration, and onStart only passes to the parent once an item is bound. When
 * the player prepares, onPrepare requests access credentials for the item's group_id and, if data
 * comes back, hands the title, videoId and credentials to sPlayer.create. The credentials are
 * cached on the summaryInfo so onVideoReload can recreate the player without a new request, and
 * the pending request is kept in message so closing the video can cancel it.
 */
package com.lansara.weitaomi.ui.feed.item;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.social.OptionCallback;
import com.lansara.weitaomi.social.OptionsDailog;
import com.lansara.weitaomi.social.OptionsHandler;
import com.lansara.weitaomi.social.share.base.ShareContent;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;
import com.lansara.weitaomi.video.VideoVendor;

import java.util.HashMap;

/**
 * Feed视频流布局
 */
public class VideoHolder extends VideoVendor {

    /**
     * Item currently bound; autoPlayer can share it with another holder by reference, and
     * isIdentity compares it by reference.
     */
    protected NewSummaryInfo summaryInfo;
    /**
     * Cleared when the access request answers with no data, and set back to true by setVideoInfo;
     * while false, onVideoReload does nothing.
     */
    protected boolean isAvailable = true;
    /**
     * Pending access-info request, kept so cancelInfoRead can cancel it; null when none is held.
     */
    protected HttpMessage message;

    /**
     * Constructor without a fragment; it also calls fromOrigin after the views are bound.
     */
    public VideoHolder(Activity activity, View itemView) {
        this(activity, null, itemView);
        fromOrigin();
    }

    /**
     * Looks up the image, start, title and time views of the item layout and passes them to
     * VideoVendor in that order.
     */
    public VideoHolder(Activity activity, Fragment fragment, View itemView) {
        super(activity, fragment,
                itemView.findViewById(R.id.feed_item_image),
                itemView.findViewById(R.id.video_start),
                itemView.findViewById(R.id.feed_item_title),
                itemView.findViewById(R.id.feed_item_time));
    }

    @Override
    protected void autoPlayerVideo(VideoVendor holder) {
        autoPlayer(holder);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        final HashMap<String,String> params = new HashMap<>();
        Log.e("onConfigurationChanged", "" + GlobalValues.isVideoDetail);
        // Reads summaryInfo.group_id, so an item must already be bound when this runs.
        params.put("groupId", summaryInfo.group_id);
        // playScene is "1" while GlobalValues.isVideoDetail is true, otherwise "0".
        params.put("playScene", GlobalValues.isVideoDetail?"1":"0");
        message = HttpCreater.requestAccessInfo(
                params,
                new HttpCallback<Messages.VIDEO_ACCESS, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
                    @Override
                    public void onCompleted(Messages.VIDEO_ACCESS responseMessage,
                                            Messages.REQUEST_ERROR_MESSGAE fieldMessage,
                                            Messages.REQUEST_ERROR_FOUR_MESSGAE errorMessage,
                                            HttpError errorLog) {
                        // Three outcomes: data present creates the player, a response without data
                        // marks the video unavailable, and no response reports a failure but
                        // leaves isAvailable as it was.
                        if (responseMessage != null) {
                            if(responseMessage.data!=null) {
                                // Cached on the item so onVideoReload can reuse them.
                                summaryInfo.accessKeyId = responseMessage.data.AccessKeyId;
                                summaryInfo.accessKeySecret = responseMessage.data.AccessKeySecret;
                                summaryInfo.securityToken = responseMessage.data.SecurityToken;
                                sPlayer.create(summaryInfo.title, summaryInfo.videoId, responseMessage.data.AccessKeyId, responseMessage.data.AccessKeySecret, responseMessage.data.SecurityToken);
                            }else {
                                onReadError(R.string.video_stolen);
                                isAvailable = false;
                            }
                        } else {
                            onReadError(R.string.video_failed);
                        }
                    }
                }
        );
    }

    @Override
    protected boolean isIdentity(VideoVendor holder) {
        // True only for a VideoHolder bound to the very same NewSummaryInfo object, compared by
        // reference and not with equals.
        return holder instanceof VideoHolder && summaryInfo == ((VideoHolder) holder).summaryInfo;
    }

    @Override
    protected void showDialog(String message, String cancelText, String submitText, DialogInterface.OnClickListener listener) {
        DialogUtils.showBaseDialog(activity, "温馨提示", message,cancelText, submitText, listener);
    }

    @Override
    public void onVideoClosed() {
        super.onVideoClosed();
        // Cancels any pending access request, so its callback cannot create a player after the
        // close.
        cancelInfoRead();
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoReplay() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoReload() {
        // Reuses the credentials cached by onPrepare; skipped after a response that carried no
        // data.
        if (isAvailable) {
            sPlayer.create(summaryInfo.title, summaryInfo.videoId, summaryInfo.accessKeyId, summaryInfo.accessKeySecret, summaryInfo.securityToken);
        }
    }

    @Override
    public void onFullScreen() {
        super.onFullScreen();
    }

    @Override
    public void onItemScreen() {
        super.onItemScreen();
    }

    @Override
    protected void onStart() {
        // Nothing starts until an item is bound.
        if (summaryInfo != null) {
            super.onStart();
        }
    }

    /**
     * With a VideoHolder argument, takes over that holder's summaryInfo object and starts only if
     * it is non-null. With null, it starts with the current item, which onStart itself guards. Any
     * other VideoVendor type is ignored.
     */
    public void autoPlayer(VideoVendor holder) {
        if (holder != null) {
            if (holder instanceof VideoHolder) {
                summaryInfo = ((VideoHolder) holder).summaryInfo;
                if (summaryInfo != null) {
                    onStart();
                }
            }
        } else {
            onStart();
        }
    }

    /**
     * Null is ignored; otherwise the player state is reset and availability restored before the
     * new item's cover and duration are shown.
     */
    public void setVideoInfo(NewSummaryInfo summaryInfo) {
        if (summaryInfo != null) {
            reset();
            isAvailable = true;
            this.summaryInfo = summaryInfo;
            updateVideoInfo(summaryInfo);
        }
    }

    /**
     * Binds the item without reset or view update and starts at once through
     * autoPlayerVideo(null).
     */
    public void setVideoDetailInfo(NewSummaryInfo summaryInfo) {
        if (this.summaryInfo != summaryInfo) {
            this.summaryInfo = summaryInfo;
        }
        autoPlayerVideo(null);
    }

    protected void updateVideoInfo(NewSummaryInfo summaryInfo) {
        setCoverVisibility(View.VISIBLE);
        ImageLoader.loadFromUrl((DraweeView) cover, summaryInfo.image_url);
        // The cover gets rounded corners with radius 30.
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(activity.getResources())
                .setRoundingParams(RoundingParams.fromCornersRadius(30))
                .build();
        ((DraweeView) cover).setHierarchy(hierarchy);
        // duration is scaled by 1000 as a long, so 95 becomes 95000 without int overflow for large
        // values.
        if (time != null) {
            ((TextView) time).setText(TimeUtils.formatTime(summaryInfo.duration * 1000L));
        }
    }

    public void showShareDialog() {
        renderCover(true);
        new OptionsDailog.Builder(activity, new OptionCallback() {
            @Override
            public void onOptionShare(int shareType) {
                // Brings the cover back if it is hidden when a share is chosen.
                if (cover.getVisibility() == View.INVISIBLE) {
                    setCoverVisibility(View.VISIBLE);
                }
                // Share is skipped only when URL, image and title are all empty; any one of them
                // is enough to build the content.
                if (TextUtils.isEmpty(summaryInfo.shareUrl) && TextUtils.isEmpty(summaryInfo.image_url) && TextUtils.isEmpty(summaryInfo.title)) {
                    return;
                }
                // The description argument is null.
                ShareContent content = new ShareContent(summaryInfo.shareUrl, summaryInfo.title, null, summaryInfo.image_url);
                OptionsHandler.shareOption(activity, shareType, content);
            }

            @Override
            public void onCopyLink(String text) {
                ViewUtils.showToast(activity, "复制链接", Toast.LENGTH_SHORT);
                OptionsHandler.copyBaseLink(activity, summaryInfo.shareUrl);
            }

        })
                .addOption(OptionsDailog.OPTION_COPY_LINK)
                .create();
        renderCover(false);
    }

    protected void cancelInfoRead() {
        if (message != null) {
            // Nulled after cancelling, so a second call does nothing.
            message.cancle();
            message = null;
        }
    }
}
