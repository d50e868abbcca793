package com.lansara.weitaomi.ui.center.activity.model.BaseEntity;

import com.google.gson.annotations.SerializedName;

/**
 * 05信息
 */

public class Base05Result {
    @SerializedName(value = "actionType", alternate = "status")
    public String actionType;//	否	string	跳转类型
    @SerializedName(value = "relatedUrl", alternate = "webShowUrl")
    public String relatedUrl;//	否	string	关联URL或网页URL
    @SerializedName(value = "itemCode", alternate = "openFlag")
    public String itemCode;//	否	string	跳转类型判断标记
    public String nativeFlag;//	否	string	判断本地页面类型,在跳转类型为0的情况下需要使用这个
    public String tips;//	否	string	弹窗提示的文字
    public String confirmButton;//确定按钮显示文字
    public String cancelButton;//	取消按钮显示文字
    public int isNeedMemberInfo;//  是否需要用户信息做参数(1需要  其他不需要)
}
