/*
 * Carries a target URL, a string flag and a member-info switch that defaults to false.
 */
package com.lansara.weitaomi.bean;

/**
 * 进入详情页
 */
public class WebStartInfo {
    public boolean isNeedMemberInfo = false;
    public String url;
    // 0 表示第一个标志是成立的 1 标识第二个标志是成立的
    public String flag;
}
