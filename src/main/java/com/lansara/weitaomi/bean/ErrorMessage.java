/*
 * Server prompt payload with a jump flag, tip, button labels, member-info flag, native flag,
 * related URL and action type.
 */
package com.lansara.weitaomi.bean;

public class ErrorMessage {

    public String openFlag;//是否为跳转接口标志
    public String tips;//提示语
    public String confirmButton;//确认按钮
    public String cancelButton;//取消按钮
    public int isNeedMemberInfo;//是否需要会员信息
    public String nativeFlag;
    public String relatedUrl;
    public String actionType;
}
