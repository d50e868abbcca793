/*
 * Two int flags, 0 and 2, that tag requests for version information.
 */
package com.lansara.weitaomi.ui.center.activity.model.apkUtils;

/**
 * 请求新版本信息的标识（网络请求上的标识）
 */
public class VersionRequest {

    public static final int INFO_VERSION_FLAG=0;

    public static final int DIALOG_VERSION_FLAG=2;

}
