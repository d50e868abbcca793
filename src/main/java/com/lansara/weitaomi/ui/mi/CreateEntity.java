/*
 * Builds comment objects locally, filling the author fields from the static UserModel values. Both
 * comment factories zero the counters, stamp the current time in seconds and set the rank to one
 * past the given comment count. The image-param factory also copies uploaded media through
 * getMediaMixed.
 */
package com.lansara.weitaomi.ui.mi;

import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.bean.UpdateImageParam;
import com.lansara.weitaomi.ui.home.UploadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建一个的评论论述。
 */
public class CreateEntity {
    /**
     * Reads comment, fatherId, mediaType and the media fields from imageParam, so imageParam must
     * not be null.
     */
    public  static MiPostDetailsInfo.MemberCommentDto createMemberCommentDto(UpdateImageParam imageParam, int commentLevel, int commentCount, String id) {
        MiPostDetailsInfo.MemberCommentDto nCommentDto = new MiPostDetailsInfo.MemberCommentDto();
        nCommentDto.commentLevel = commentLevel;
        nCommentDto.comment = imageParam.comment;
        nCommentDto.agreeOrDisagree = -1;
        nCommentDto.agreeNumber = 0;
        // Milliseconds divided by 1000 with integer truncation gives whole seconds: a clock of
        // 5999 ms yields 5.
        nCommentDto.createTime = System.currentTimeMillis() / 1000;
        nCommentDto.disAgreeNumber = 0;
        nCommentDto.id = id;
        nCommentDto.fatherId = imageParam.fatherId;
        nCommentDto.memberId = UserModel.NEW_ID;
        nCommentDto.mediaType = imageParam.mediaType;
        // Media are copied only when both the upload list and the prefix are present; otherwise
        // mediaMixed and picPrefix keep whatever the new DTO starts with.
        if (null != imageParam.mediaMixed && null != imageParam.picPrefix) {
            nCommentDto.mediaMixed = getMediaMixed(imageParam.mediaMixed);
            // The stored prefix is a fixed host string followed by the uploaded prefix.
            nCommentDto.picPrefix = "http://cdn.media.example" + imageParam.picPrefix;
        }
        nCommentDto.disAgreeNumber = 0;
        nCommentDto.replyNumber = 0;
        // The rank is one past the current count: with 4 comments already counted, the new one
        // gets rank 5.
        nCommentDto.rank = commentCount + 1;
        nCommentDto.memberInformation = getMemberInformation();
        return nCommentDto;
    }

    /**
     * Sets the same fields as createMemberCommentDto, but from plain values and with no media list
     * or prefix.
     */
    public static MiPostDetailsInfo.MemberCommentDto createNewsCommentDto(String comment, String fatherId, String mediaType, int commentLevel, String id, int commentCount){
        MiPostDetailsInfo.MemberCommentDto nCommentDto = new MiPostDetailsInfo.MemberCommentDto();
        nCommentDto.commentLevel = commentLevel;
        nCommentDto.comment = comment;
        nCommentDto.agreeOrDisagree = -1;
        nCommentDto.agreeNumber = 0;
        nCommentDto.createTime = System.currentTimeMillis() / 1000;
        nCommentDto.disAgreeNumber = 0;
        nCommentDto.id = id;
        nCommentDto.fatherId = fatherId;
        nCommentDto.memberId = UserModel.NEW_ID;
        nCommentDto.mediaType = mediaType;
        nCommentDto.disAgreeNumber = 0;
        nCommentDto.replyNumber = 0;
        nCommentDto.rank = commentCount + 1;
        nCommentDto.memberInformation = getMemberInformation();
        return nCommentDto;
    }

    public static PostDetailInfo.MemberInformation getMemberInformation() {
        PostDetailInfo.MemberInformation information = new PostDetailInfo.MemberInformation();
        information.imageUrl = UserModel.NEW_IMAGEURL;
        // NEW_SEX must hold a decimal integer string, or parseInt throws NumberFormatException.
        information.sex = Integer.parseInt(UserModel.NEW_SEX);
        information.memberName = UserModel.NEW_MEMBERNAME;
        information.memberId = UserModel.NEW_ID;
        information.memberAddress = "";
        return information;
    }

    /**
     * Maps each upload to a media entry in the same order and turns length and width into decimal
     * strings, so a length of 1920 becomes "1920". A null list throws NullPointerException at the
     * loop.
     */
    public static List<MiPostDetailsInfo.MediaMixed> getMediaMixed(List<UploadImage.UploadSerInfo>  list){
        List<MiPostDetailsInfo.MediaMixed> mediaMixedList = new ArrayList<>();
        for(UploadImage.UploadSerInfo upload: list){
            MiPostDetailsInfo.MediaMixed mediaMixed = new MiPostDetailsInfo.MediaMixed();
            mediaMixed.fileName = upload.fileName;
            mediaMixed.length = upload.length + "";
            mediaMixed.width = upload.width + "";
            mediaMixedList.add(mediaMixed);
        }
        return mediaMixedList;
    }
}
