/*
 * Parameters for posting a comment with media. mediaMixed holds UploadImage.UploadSerInfo entries,
 * and all ids are kept as strings.
 */
package com.lansara.weitaomi.bean;

import com.lansara.weitaomi.ui.home.UploadImage;

import java.util.List;

public class UpdateImageParam {

    public String comment;
    public String commentScene;
    public String itemId;
    public String fatherId;
    public String targetCommentId;
    public String mediaType;
    public List<UploadImage.UploadSerInfo> mediaMixed;
    public String picPrefix;
}
