/*
 * Carries one string flag used when opening a news page.
 */
package com.lansara.weitaomi.bean.message;

/**
 * 用于资讯模块跳转
 */

public class WebNewsInfo {
    public String openFlag;
}
