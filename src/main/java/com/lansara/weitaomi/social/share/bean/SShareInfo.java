package com.lansara.weitaomi.social.share.bean;

/**
 * Describe: 统一分享参数
 */

public class SShareInfo {
}
