/*
 * Mutable set of what a share action needs: text, link, image URL or bitmap, position, a switch
 * flag starting false, and a ShareDialogUtils dialog type.
 */
package com.lansara.weitaomi.bean;

import android.graphics.Bitmap;

import com.lansara.weitaomi.utils.ShareDialogUtils;

public class ShareHandleInfo {
    public String shareText;
    public String action;
    public String imageUrl;
    public Bitmap bitmap;
    public String shareContent;
    public String shareLink;

    public int position;
    public boolean isSwithImage;

    public ShareDialogUtils.ShareDialogType shareDialogType;

    public ShareHandleInfo() {
        isSwithImage = false;
    }
}
