/*
 * Builds the data behind a share dialog for topics, topic groups, news items and comments. Each
 * builder turns label arrays into icon entries through getShareList. It then composes a share link
 * from a WebUrlUtils base URL, UserModel.NEW_WTMNUMBER and a businessSource tag, and fills the
 * text, content and image fields from the source object. getShareHandleInfo then copies a built
 * ShareImageInfo, plus the tapped action and an optional bitmap, into the object that describes
 * what to do after a tap. Every method is static and keeps no state of its own.
 */
package com.lansara.weitaomi.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.HtmlInfo;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.bean.RiceBallPostShareInfo;
import com.lansara.weitaomi.bean.ShareHandleInfo;
import com.lansara.weitaomi.bean.ShareImageInfo;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * desc   : 帖子分享数据
 */
public class ShareDialogUtils {

    public static ArrayList<RiceBallPostShareInfo> getShareList(String[] shareStr, boolean isCollect) {
        // A null array returns null rather than an empty list, so callers must allow a null row;
        // an empty array gives an empty list.
        if (shareStr == null) return null;
        ArrayList<RiceBallPostShareInfo> shareInfos = new ArrayList<>();
        for (int i = 0; i < shareStr.length; i++) {
            RiceBallPostShareInfo shareInfo = new RiceBallPostShareInfo();
            // The icon is chosen by label and the label becomes both title and action, so a tapped
            // entry reports the string it was built from. Entries keep input order, duplicate
            // labels produce duplicate entries, and unknown labels get the link icon.
            switch (shareStr[i]) {
                case "浏览器":
                    shareInfo.resId = R.mipmap.ic_browser;
                    break;
                case "复制文字":
                    shareInfo.resId = R.mipmap.ic_post_text;
                    break;
                case "QQ":
                    shareInfo.resId = R.mipmap.ic_post_qq;
                    break;
                case "QQ空间":
                    shareInfo.resId = R.mipmap.ic_post_qzone;
                    break;
                case "微信":
                    shareInfo.resId = R.mipmap.ic_post_wchat;
                    break;
                case "朋友圈":
                    shareInfo.resId = R.mipmap.ic_post_fri;
                    break;
                case "收藏":
                    shareInfo.resId = 2130837953L;
                    // Only the 收藏 entry carries isCollect; every other entry keeps the bean's
                    // default.
                    shareInfo.isCollect = isCollect;
                    break;
                case "举报该帖":
                // Each pair of alternative labels here, and the delete pair below, maps to one
                // shared icon, so callers may use either spelling.
                case "举报":
                    shareInfo.resId = R.mipmap.ic_report;
                    break;
                case "删除帖子":
                case "删除":
                    shareInfo.resId = R.mipmap.ic_del;
                    break;
                case "屏蔽话题":
                    shareInfo.resId = R.mipmap.ic_shield;
                    break;
                case "取消屏蔽":
                    shareInfo.resId = R.mipmap.ic_shield_cancle;
                    break;
                case "系统分享":
                    shareInfo.resId = R.mipmap.ic_system;
                    break;
                case "微信收藏":
                    shareInfo.resId = R.mipmap.ic_wx_collect;
                    break;
                case "新浪微博":
                    shareInfo.resId = R.mipmap.ic_weibo;
                    break;
                default:
                    shareInfo.resId = R.mipmap.ic_post_link;
                    break;
            }
            shareInfo.title = shareStr[i];
            shareInfo.action = shareStr[i];
            shareInfos.add(shareInfo);
        }
        return shareInfos;
    }


    /**
     * @param topicInfo    话题信息
     * @param topShareStr  分享内容第一行
     * @param centerAction 分享内容第二行
     * @return ShareImageInfo   分享图片dialog对象
     */
    public static ShareImageInfo getTopicShareInfo(PostDetailInfo.TopicInfo topicInfo, int position, String[] topShareStr, String[] centerAction) {
        ShareImageInfo shareImageInfo = new ShareImageInfo();
        // Both rows take the collected flag from topicInfo, or false when it is null. A null
        // topicInfo still yields both rows and the position, but no link, text or image.
        shareImageInfo.shareTopInfos = getShareList(topShareStr, topicInfo != null && topicInfo.isCollected);
        shareImageInfo.shareCenterInfos = getShareList(centerAction, topicInfo != null && topicInfo.isCollected);
        shareImageInfo.position = position;
        if (topicInfo != null) {
            // Prefers the first media file's URL. When mediaMixed is missing or cannot be parsed,
            // the topic's cover URL is used instead.
            String imageurl = getPostSmallIcon(topicInfo);
            if (imageurl == null) {
                shareImageInfo.imageUrl = topicInfo.coverUrl;
            } else {
                shareImageInfo.imageUrl = imageurl;
            }
            // The link is path-style: the topicview base, then /gid/ with the topic uuid,
            // /wtmNumber/ with the user's number and /businessSource/topic.
            shareImageInfo.shareLink = WebUrlUtils.getInstances().getCommonWebUrlWithTag("topicview") + "/gid/" + topicInfo.uuid + "/wtmNumber/" + UserModel.NEW_WTMNUMBER + "/businessSource/topic";
            // shareText is capped at 100 characters: a 150-character title keeps characters 0 to
            // 99, and a 60-character title is kept whole. topicTitle must be non-null here, while
            // shareContent on the next line keeps the full title.
            shareImageInfo.shareText = topicInfo != null ? topicInfo.topicTitle.length() > 100 ? topicInfo.topicTitle.substring(0, 100) : topicInfo.topicTitle : "";
            shareImageInfo.shareContent = topicInfo != null ? topicInfo.topicTitle : "";
        }
        return shareImageInfo;
    }

    public static ShareImageInfo getNewsShareInfo(String id, String text, String imageUrl, int position, boolean hasCollect, String[] topShareStr, String[] centerStr) {
        ShareImageInfo shareImageInfo = new ShareImageInfo();
        // Uses text for both shareText and shareContent. Neither row shows a collected state, and
        // hasCollect only sets isSwithImage.
        shareImageInfo.shareText = text;
        // News links add the id, wtmNumber and businessSource path segments after the news base
        // URL.
        shareImageInfo.shareLink = WebUrlUtils.getInstances().getNewsBaseUrl() + "id/" + id + "/wtmNumber/" + UserModel.NEW_WTMNUMBER + "/businessSource/main_sutoutiao";
        shareImageInfo.imageUrl = imageUrl;
        shareImageInfo.position = position;
        shareImageInfo.shareContent = text;
        shareImageInfo.shareCenterInfos = getShareList(centerStr, false);
        shareImageInfo.shareTopInfos = getShareList(topShareStr, false);
        shareImageInfo.isSwithImage = hasCollect;
        return shareImageInfo;
    }

    public static ShareImageInfo getNewsShareInfo(String id, String imageUrl, int position, boolean isShow, String[] topShareStr, String[] centerStr, HtmlInfo htmlInfo) {
        // Builds the same link and rows as the text overload, but takes its text from
        // htmlInfo.title and copies desc, time, source and title from htmlInfo. A null htmlInfo
        // leaves all of those text fields unset.
        ShareImageInfo shareImageInfo = new ShareImageInfo();
        shareImageInfo.shareLink = WebUrlUtils.getInstances().getNewsBaseUrl() + "id/" + id + "/wtmNumber/" + UserModel.NEW_WTMNUMBER + "/businessSource/main_sutoutiao";
        shareImageInfo.imageUrl = imageUrl;
        shareImageInfo.position = position;
        shareImageInfo.shareCenterInfos = getShareList(centerStr, false);
        shareImageInfo.shareTopInfos = getShareList(topShareStr, false);
        shareImageInfo.isSwithImage = isShow;
        if (htmlInfo != null) {
            shareImageInfo.shareContent = htmlInfo.title;
            shareImageInfo.shareText = htmlInfo.title;

            shareImageInfo.desc = htmlInfo.desc;
            shareImageInfo.html_time = htmlInfo.html_time;
            shareImageInfo.source = htmlInfo.source;
            shareImageInfo.title = htmlInfo.title;
        }
        return shareImageInfo;
    }

    public static ShareImageInfo getTopicShareInfo(PostDetailInfo.TopicGroup topicGroup, String[] topShareStr, String[] centerStr) {
        ShareImageInfo shareImageInfo = new ShareImageInfo();
        // Unlike the TopicInfo overload, a null topicGroup yields an empty object whose rows are
        // never built. The link uses query parameters on the titleshare page, and shareText puts a
        // fixed recommendation phrase before the group name.
        if (topicGroup != null) {
            shareImageInfo.shareLink = WebUrlUtils.getInstances().getCommonWebUrlWithTag("titleshare") + "?id=" + topicGroup.id + "&wtmNumber=" + UserModel.NEW_WTMNUMBER + "&businessSource=topicWapShared";
            shareImageInfo.imageUrl = topicGroup.topicGroupImage;
            shareImageInfo.shareText = "微淘米推荐话题：" + topicGroup.topicGroupName;
            shareImageInfo.shareContent = topicGroup.topicGroupName;
            shareImageInfo.shareCenterInfos = getShareList(centerStr, false);
            shareImageInfo.shareTopInfos = getShareList(topShareStr, false);
        }
        return shareImageInfo;
    }

    public static ShareImageInfo getCommentShareInfo(MiPostDetailsInfo.MemberCommentDto dto, int position, String[] topShareStr, String[] centerStr) {
        ShareImageInfo shareImageInfo = new ShareImageInfo();
        shareImageInfo.shareTopInfos = getShareList(topShareStr, false);
        shareImageInfo.shareCenterInfos = getShareList(centerStr, false);
        shareImageInfo.position = position;

        if (dto != null) {
            String imageurl = getCommentSmallIcon(dto);
            shareImageInfo.imageUrl = imageurl;

            // commentLevel 1 uses the firstcomment page and the commentLevel1 source. Any other
            // level, including 0, uses sencondcomment and commentLevel2.
            if (dto.commentLevel == 1) {
                shareImageInfo.shareLink = WebUrlUtils.getInstances().getCommonWebUrlWithTag("firstcomment")
                        + "?" + "cid=" + dto.id + "&wtmNumber=" + UserModel.NEW_WTMNUMBER + "&businessSource=commentLevel1";
            } else {
                shareImageInfo.shareLink = WebUrlUtils.getInstances().getCommonWebUrlWithTag("sencondcomment")
                        + "?" + "cid=" + dto.id + "&wtmNumber=" + UserModel.NEW_WTMNUMBER + "&businessSource=commentLevel2";
            }

            shareImageInfo.shareContent = dto.comment;
            // The share text names the comment's author if known, otherwise the current user's
            // name from UserModel, otherwise it uses a generic line.
            if (dto.memberInformation != null && dto.memberInformation.memberName != null) {
                shareImageInfo.shareText = "@" + dto.memberInformation.memberName + "的评论，真是很有趣，希望与你一起分享~";
            } else if (!TextUtils.isEmpty(UserModel.NEW_MEMBERNAME)) {
                shareImageInfo.shareText = "@" + UserModel.NEW_MEMBERNAME + "的评论，真是很有趣，希望与你一起分享~";
            } else {
                shareImageInfo.shareText = "这个评论真是很有趣，希望与你一起分享~";
            }
        }
        return shareImageInfo;
    }


    private static String getPostSmallIcon(PostDetailInfo.TopicInfo topicInfo) {
        // mediaMixed is a JSON array string. The URL is picPrefix, a slash and the first element's
        // fileName, so prefix p and name a.jpg give p/a.jpg. An empty array or a missing fileName
        // throws JSONException and returns null, which sends the caller to coverUrl.
        if (topicInfo == null) return null;
        if (topicInfo.mediaMixed == null) return null;
        String url;
        try {
            JSONArray jsonArray = new JSONArray(topicInfo.mediaMixed);
            url = topicInfo.picPrefix + "/" + jsonArray.getJSONObject(0).getString("fileName");

        } catch (JSONException e) {
            e.printStackTrace();
            url = null;
        }
        return url;
    }

    private static String getCommentSmallIcon(MiPostDetailsInfo.MemberCommentDto dto) {
        if (dto == null) return null;
        // Joins the prefix and name the same way as getPostSmallIcon, but from an already parsed
        // list. A null or empty list gives null, which leaves the comment share without an image
        // URL.
        if (dto.mediaMixed == null || dto.mediaMixed.size() == 0) return null;
        String url = dto.picPrefix + "/" + dto.mediaMixed.get(0).fileName;
        return url;
    }

    /**
     * 获取点击后的保存信息
     */
    public static ShareHandleInfo getShareHandleInfo(String action, Bitmap bitmap, ShareImageInfo shareImageInfo, boolean hasCollect) {
        // shareImageInfo must be non-null. hasCollect decides both isSwithImage and the dialog
        // type: true gives IMAGE and false gives TEXT. The isSwithImage already stored on
        // shareImageInfo is not read.
        ShareHandleInfo shareHandleInfo = new ShareHandleInfo();
        shareHandleInfo.action = action;
        shareHandleInfo.bitmap = bitmap;
        shareHandleInfo.shareContent = shareImageInfo.shareContent;
        shareHandleInfo.imageUrl = shareImageInfo.imageUrl;
        shareHandleInfo.isSwithImage = hasCollect;
        shareHandleInfo.shareDialogType = hasCollect ? ShareDialogType.IMAGE : ShareDialogType.TEXT;
        shareHandleInfo.position = shareImageInfo.position;
        shareHandleInfo.shareLink = shareImageInfo.shareLink;
        shareHandleInfo.shareText = shareImageInfo.shareText;
        return shareHandleInfo;
    }


    /**
     * Picked in getShareHandleInfo from the hasCollect flag alone.
     */
    public enum ShareDialogType {
        IMAGE, TEXT
    }
}
